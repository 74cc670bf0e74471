/*
 * Binds a settings screen rooted in a ConstraintLayout with a title, two buttons, a layout Barrier
 * and an included block wrapped in its own CreditCardBinding. bind looks up each child by id in
 * order and throws a NullPointerException naming the first one missing. The included view is found
 * first and then handed to CreditCardBinding.bind.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SolvilixChainSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatButton cancelSolvilixChainButton;

    @NonNull
    public final AppCompatButton controlPanelButton;

    /**
     * A nested binding, not a view; its root is the child with id setting, and its fields come
     * from CreditCardBinding.bind.
     */
    @NonNull
    public final CreditCardBinding setting;

    @NonNull
    public final TextView title;

    /**
     * Private; called only from bind with views it has already found.
     */
    private SolvilixChainSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                                     @NonNull AppCompatButton cancelSolvilixChainButton,
                                     @NonNull AppCompatButton controlPanelButton,
                                     @NonNull CreditCardBinding setting, @NonNull TextView title) {
        this.rootView =  rootView;
        this.barrier =  barrier;
        this.cancelSolvilixChainButton = cancelSolvilixChainButton;
        this.controlPanelButton =  controlPanelButton;
        this.setting = setting;
        this.title =  title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a ConstraintLayout root; the cast runs only after every lookup and the nested bind
     * succeed.
     */
    @NonNull
    public static SolvilixChainSettingBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.buttonCancelSolvilixChain;
            AppCompatButton cancelSolvilixChainButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelSolvilixChainButton == null) {
                break missingId;
            }

            id = R.id.buttonControlPanel;
            AppCompatButton controlPanelButton = ViewBindings.findChildViewById(rootView, id);
            if (controlPanelButton == null) {
                break missingId;
            }

            id = R.id.setting;
            // Found as a plain View because only the nested binding needs its concrete type.
            View viewsetting = ViewBindings.findChildViewById(rootView, id);
            if (viewsetting == null) {
                break missingId;
            }
            // Runs before the title lookup, so anything CreditCardBinding.bind throws leaves this
            // method before textViewTitle is checked, and nothing here catches it.
            CreditCardBinding setting = CreditCardBinding.bind(viewsetting);

            id = R.id.textViewTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SolvilixChainSettingBinding((ConstraintLayout) rootView, barrier, cancelSolvilixChainButton, controlPanelButton, setting, title);
        }
        // For example, if textViewTitle is absent, the four earlier steps succeed and the message
        // names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
