/*
 * Binds an inflated layout rooted at a RelativeLayout to typed fields for its button, Flow helper,
 * five TextInputLayouts and toolbar. bind looks up each child by resource id in a fixed order and
 * constructs the binding only when all eight are found; otherwise it throws NullPointerException
 * naming the first id it could not find. getRoot returns the view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class AdminRoleSettingBinding implements ViewBinding {

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final Flow flow;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final TextInputLayout thirdInputLayout;

    @NonNull
    public final TextInputLayout fourthInputLayout;

    @NonNull
    public final TextInputLayout fifthInputLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Kept private and exposed through getRoot, which satisfies ViewBinding with the narrower
     * RelativeLayout type.
     */
    private final RelativeLayout rootView;

    private AdminRoleSettingBinding(@NonNull final RelativeLayout rootView,
                                    @NonNull final MaterialButton button,
                                    @NonNull final Flow flow,
                                    @NonNull final TextInputLayout firstInputLayout,
                                    @NonNull final TextInputLayout secondInputLayout,
                                    @NonNull final TextInputLayout thirdInputLayout,
                                    @NonNull final TextInputLayout fourthInputLayout,
                                    @NonNull final TextInputLayout fifthInputLayout,
                                    @NonNull final Toolbar toolbar) {
        this.rootView = rootView;
        this.button = button;
        this.flow = flow;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
        this.fourthInputLayout = fourthInputLayout;
        this.fifthInputLayout = fifthInputLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static AdminRoleSettingBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up at each step, so when a lookup fails it still names that
        // view for the error message built after the nested checks.
        int id;
        id = R.id.button;
        // findChildViewById searches rootView's children for the id and returns null when none
        // matches; the element type is taken from the variable it is assigned to.
        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow != null) {
                id = R.id.firstInputLayout;
                TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
                if (firstInputLayout != null) {
                    id = R.id.secondInputLayout;
                    TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (secondInputLayout != null) {
                        id = R.id.thirdInputLayout;
                        TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
                        if (thirdInputLayout != null) {
                            id = R.id.fourthInputLayout;
                            TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
                            if (fourthInputLayout != null) {
                                id = R.id.fifthInputLayout;
                                TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
                                if (fifthInputLayout != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        // Reached only when all eight lookups succeeded. The cast
                                        // requires the root to be a RelativeLayout; any other root
                                        // type throws ClassCastException here.
                                        return new AdminRoleSettingBinding((RelativeLayout) rootView, button, flow, firstInputLayout, secondInputLayout, thirdInputLayout, fourthInputLayout, fifthInputLayout, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if button and flow are found but firstInputLayout is not, id still equals
        // R.id.firstInputLayout, so the message carries that resource's full name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
