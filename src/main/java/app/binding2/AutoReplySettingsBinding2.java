/*
 * Holds typed references to the views of an auto-reply settings screen whose root is a
 * LinearLayout. The static bind method finds a swipe-refresh layout and three included sections by
 * id. It wraps each section in a PreferenceGroupItemBinding and passes everything to the private
 * constructor, so bind is the only way callers get an instance. If any required view is absent,
 * binding stops with a NullPointerException that names the missing id.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class AutoReplySettingsBinding2 implements ViewBinding{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomSwipeRefreshLayout swipeRefresh;

    /**
     * Each of the three PreferenceGroupItemBinding fields is bound on its own included view, so
     * each section's children are reached through its own binding object.
     */
    @NonNull
    public final PreferenceGroupItemBinding awayGroup;

    @NonNull
    public final PreferenceGroupItemBinding questionersGroup;

    @NonNull
    public final PreferenceGroupItemBinding autoMessagesItem;

    /**
     * Stores the views without checks; bind reaches this only after every lookup has returned
     * non-null.
     */
    private AutoReplySettingsBinding2(@NonNull final LinearLayout rootView,
                                      @NonNull final CustomSwipeRefreshLayout swipeRefresh, @NonNull final PreferenceGroupItemBinding awayGroup,
                                      @NonNull final PreferenceGroupItemBinding questionersGroup,
                                      @NonNull final PreferenceGroupItemBinding autoMessagesItem) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.awayGroup = awayGroup;
        this.questionersGroup = questionersGroup;
        this.autoMessagesItem = autoMessagesItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoReplySettingsBinding2 bind(@NonNull final View rootView) {
        // id is set just before each lookup and read only after the labeled block, so on failure
        // it holds exactly the id whose lookup returned null.
        int id;
        missingId: {
            id = R.id.swiperefreshlayout_auto_reply_settings;
            final CustomSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.view_autoreply_away_group;
            final View awayGroupView = ViewBindings.findChildViewById(rootView, id);
            if (awayGroupView == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so
            // PreferenceGroupItemBinding.bind never receives null from this method.
            final PreferenceGroupItemBinding awayGroup = PreferenceGroupItemBinding.bind(awayGroupView);

            id = R.id.view_autoreply_questioners_group;
            final View questionersGroupView = ViewBindings.findChildViewById(rootView, id);
            if (questionersGroupView == null) {
                break missingId;
            }
            final PreferenceGroupItemBinding questionersGroup = PreferenceGroupItemBinding.bind(questionersGroupView);

            id = R.id.viewgroup_autoreply_auto_messages_item;
            final View autoMessagesItemView = ViewBindings.findChildViewById(rootView, id);
            if (autoMessagesItemView == null) {
                break missingId;
            }
            final PreferenceGroupItemBinding autoMessagesItem = PreferenceGroupItemBinding.bind(autoMessagesItemView);

            // Casting the root to LinearLayout requires the layout's top view to be a
            // LinearLayout; any other type fails here with ClassCastException, after all lookups
            // have already succeeded.
            return new AutoReplySettingsBinding2((LinearLayout) rootView, swipeRefresh, awayGroup,
                    questionersGroup, autoMessagesItem);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message, so a missing swipe layout gives a message ending in
        // id/swiperefreshlayout_auto_reply_settings.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
