/*
 * Binds an upgrade-plan screen rooted in a ConstraintLayout. It holds a content container, an app
 * bar and a loading block, with the last two wrapped in nested bindings, plus a pager with a page
 * indicator, a list and two text views. bind checks eight children by id in order, builds the two
 * nested bindings from the included views, and throws a NullPointerException naming the first id
 * missing.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.viewpager.KKViewPager;
import com.rd.PageIndicatorView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradePlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout content;

    /**
     * A nested binding over the included view with id loading; its fields come from
     * RootOnlyBinding.bind.
     */
    @NonNull
    public final RootOnlyBinding loading;

    /**
     * The field name differs from its id, which is mainAppbar; MainAppBarBinding.bind builds this
     * nested binding.
     */
    @NonNull
    public final MainAppBarBinding appbar;

    @NonNull
    public final PageIndicatorView planIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView planInfo;

    @NonNull
    public final TextView moreInformation;

    @NonNull
    public final KKViewPager viewPager;

    /**
     * Private; bind passes the root and the eight values in field order.
     */
    private UpgradePlanBinding(@NonNull ConstraintLayout rootView,
                               @NonNull LinearLayout content, @NonNull RootOnlyBinding loading,
                               @NonNull MainAppBarBinding appbar,
                               @NonNull PageIndicatorView planIndicator,
                               @NonNull RecyclerView recyclerView,
                               @NonNull AppCompatTextView planInfo,
                               @NonNull TextView moreInformation,
                               @NonNull KKViewPager viewPager) {
        this.rootView =  rootView;
        this.content =  content;
        this.loading = loading;
        this.appbar = appbar;
        this.planIndicator = planIndicator;
        this.recyclerView =  recyclerView;
        this.planInfo =  planInfo;
        this.moreInformation =  moreInformation;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a ConstraintLayout root; the cast runs only after every lookup and both nested
     * binds succeed.
     */
    @NonNull
    public static UpgradePlanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.loading;
            View viewloading = ViewBindings.findChildViewById(rootView, id);
            if (viewloading == null) {
                break missingId;
            }
            // Runs before the app bar is looked up, so an exception from RootOnlyBinding.bind
            // stops binding here without reporting any later missing ids.
            RootOnlyBinding loading = RootOnlyBinding.bind(viewloading);

            id = R.id.mainAppbar;
            View viewappbar = ViewBindings.findChildViewById(rootView, id);
            if (viewappbar == null) {
                break missingId;
            }
            // Same pattern as loading: the view is found as a plain View, then wrapped, before the
            // indicator lookup runs.
            MainAppBarBinding appbar = MainAppBarBinding.bind(viewappbar);

            id = R.id.pageindicatorview_upgrade_plan_plan_indicator;
            PageIndicatorView planIndicator = ViewBindings.findChildViewById(rootView, id);
            if (planIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.textViewPlanInfo;
            AppCompatTextView planInfo = ViewBindings.findChildViewById(rootView, id);
            if (planInfo == null) {
                break missingId;
            }

            id = R.id.textview_upgrade_plan_more_information;
            TextView moreInformation = ViewBindings.findChildViewById(rootView, id);
            if (moreInformation == null) {
                break missingId;
            }

            id = R.id.viewpager;
            // Found by id like the other views; bind does not connect the pager to planIndicator
            // or to any adapter.
            KKViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new UpgradePlanBinding((ConstraintLayout) rootView, content, loading,
                    appbar, planIndicator, recyclerView,
                    planInfo, moreInformation, viewPager);
        }
        // For example, if the pager id is missing, seven lookups pass and the message names
        // viewpager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
