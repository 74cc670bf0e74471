/*
 * Binds a form screen rooted in a ConstraintLayout. It holds a two-option radio group, two text
 * input layouts, two text views, a list tile, a button, a divider and an included block wrapped in
 * its own QrCodeBinding. bind looks up the twelve children in a fixed order, turning the included
 * view into a nested binding as it goes, and throws a NullPointerException naming the first id
 * that is absent. Only bind creates instances, and the fields point into the caller's view tree.
 */
package app.binding2;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;
import com.dralevia.page365.common.widget.ListTileView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagTargetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton button;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View divider;

    /**
     * A nested binding for the included view with id image, not an image view itself.
     */
    @NonNull
    public final QrCodeBinding image;

    @NonNull
    public final ListTileView listTileView;

    /**
     * Looked up on its own, apart from targetRadioGroup; bind does not check that the two radio
     * buttons sit inside that group.
     */
    @NonNull
    public final RadioButton ntnTargetRadio;

    @NonNull
    public final RadioButton tagTargetRadio;

    @NonNull
    public final RadioGroup targetRadioGroup;

    /**
     * A child of the root found by id like the rest; the root itself is the ConstraintLayout, not
     * this scroll view.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextInputLayout messageLayout;

    @NonNull
    public final TextInputLayout tagLayout;

    /**
     * Private; bind passes the root and the twelve found children in the order the fields are
     * declared.
     */
    private TagTargetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
                             @NonNull View divider, @NonNull QrCodeBinding image,
                             @NonNull ListTileView listTileView, @NonNull RadioButton ntnTargetRadio,
                             @NonNull RadioButton tagTargetRadio,
                             @NonNull RadioGroup targetRadioGroup,
                             @NonNull NestedScrollView scrollView, @NonNull TextView textView1, @NonNull TextView textView2,
                             @NonNull TextInputLayout messageLayout, @NonNull TextInputLayout tagLayout) {
        this.rootView =  rootView;
        this.button =  button;
        this.divider = divider;
        this.image = image;
        this.listTileView =  listTileView;
        this.ntnTargetRadio = ntnTargetRadio;
        this.tagTargetRadio = tagTargetRadio;
        this.targetRadioGroup = targetRadioGroup;
        this.scrollView = scrollView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.messageLayout = messageLayout;
        this.tagLayout = tagLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout; the cast is reached only after all lookups and
     * the nested QrCodeBinding.bind call succeed.
     */
    @NonNull
    public static TagTargetBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.image;
            // Kept as a plain View because QrCodeBinding.bind takes a View, and the nested binding
            // carries the typed fields.
            View viewimage = ViewBindings.findChildViewById(rootView, id);
            if (viewimage == null) {
                break missingId;
            }
            // Runs before the list tile lookup, so any exception from QrCodeBinding.bind ends
            // binding here, uncaught.
            QrCodeBinding image = QrCodeBinding.bind(viewimage);

            id = R.id.listTileView;
            // findChildViewById returns a generic type, so a view of another class on this id
            // would fail here with ClassCastException instead of the missing-view error.
            ListTileView listTileView = ViewBindings.findChildViewById(rootView, id);
            if (listTileView == null) {
                break missingId;
            }

            id = R.id.radioButtonNtnTarget;
            RadioButton ntnTargetRadio = ViewBindings.findChildViewById(rootView, id);
            if (ntnTargetRadio == null) {
                break missingId;
            }

            id = R.id.radioButtonTagTarget;
            RadioButton tagTargetRadio = ViewBindings.findChildViewById(rootView, id);
            if (tagTargetRadio == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup targetRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (targetRadioGroup == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tilMessage;
            TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = R.id.tilTag;
            TextInputLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            return new TagTargetBinding((ConstraintLayout) rootView, button, divider,
                    image, listTileView, ntnTargetRadio,
                    tagTargetRadio, targetRadioGroup,
                    scrollView, textView1, textView2,
                    messageLayout, tagLayout);
        }
        // For example, if tilTag is the only missing id, eleven lookups succeed and the message
        // names tilTag.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
