/*
 * Wraps FragmentManager transactions for swapping content fragments and for showing and dismissing
 * BaseDialogFragment dialogs only when the host can take them. All showing goes through one
 * private helper, which adds a dialog at most once and commits even after state has been saved.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dralevia.page365.R;

import app.dialog.BaseActivity;
import app.dialog.BaseDialogFragment;

public class FragmentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int layout_id) {
        replaceFragmentWithTag(fragmentManager, fragment, layout_id, null);
    }

    public static void replaceFragmentWithTag(FragmentManager fragmentManager, Fragment fragment, int layout_id, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Animations must be set before replace so that they apply to this operation.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(layout_id, fragment, tag);
        // Uses a plain commit, which throws if the activity's state has already been saved.
        transaction.commit();
    }

    public static void dismissDialogSafely(BaseDialogFragment fragment) {
        // Dismisses only when canShowDialog holds and the dialog is attached and resumed;
        // otherwise the call does nothing.
        if (fragment.canShowDialog()) {
            if (fragment.getFragmentManager() != null
                    && fragment.isResumed()) {
                fragment.dismiss();
            }
        }
    }

    private static void showDialogSafely(FragmentManager fragmentManager, BaseDialogFragment fragment, String tag) {
        if (!fragment.isAdded()) {
            // Running pending transactions first lets an add still queued for this fragment show
            // up in isAdded, so a quick second call does not add it twice.
            fragmentManager.executePendingTransactions();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, tag);
            // Allowing state loss lets the dialog show after onSaveInstanceState, at the cost of
            // the dialog not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public static void showDialogIfActive(BaseActivity activity, BaseDialogFragment fragment, String tag) {
        if (!activity.isFinishing()
                && !activity.isActivityDestroyed()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            showDialogSafely(fragmentManager, fragment, tag);
        }
    }

    public static void showChildDialog(BaseDialogFragment parentFragment, BaseDialogFragment fragment) {
        showChildDialogWithTag(parentFragment, fragment, null);
    }

    public static void showChildDialogWithTag(BaseDialogFragment parentFragment, BaseDialogFragment fragment, String tag) {
        if (parentFragment.canShowDialog()) {
            // Uses the parent's own manager, so the new dialog becomes a sibling of the parent,
            // not its child.
            FragmentManager fragmentManager = parentFragment.getFragmentManager();
            showDialogSafely(fragmentManager, fragment, tag);
        }
    }

}
