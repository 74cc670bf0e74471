/*
 * Wraps a layout whose only view is a FragmentContainerView, so the root and the fragmentContainer
 * field are the same object. inflate builds the layout from a fixed layout resource, optionally
 * adds it to a parent, and then calls bind. bind checks that the root is not null and casts it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dralevia.page365.R;

public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;
  
    @NonNull
    public final FragmentContainerView fragmentContainer;
  
    private FragmentContainerBinding(@NonNull final FragmentContainerView rootView,
        @NonNull final FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull final View rootView) {
        // No child views are searched, so the only check is on the root itself, made at runtime
        // even though the parameter is marked NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a FragmentContainerView.
        final FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;
        return new FragmentContainerBinding((FragmentContainerView) rootView, fragmentContainer);
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root gets no layout params from a parent
        // and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, while the parent can still
        // supply layout params. Attaching happens below only when asked, so attachToParent set to
        // true needs a non-null parent.
        final View root = inflater.inflate(R.layout.partial_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
