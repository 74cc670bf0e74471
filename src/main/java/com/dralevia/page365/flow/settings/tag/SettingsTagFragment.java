/*
 * Shows an account's tags in a swipe-to-refresh list and lets the user rename one through an input
 * dialog. newInstance puts the account id into the arguments and builds a TagPresenterImpl tied to
 * the fragment. The presenter reaches the fragment through the TagView callbacks, and the fragment
 * calls the presenter to load on resume, to reload on swipe and to save an edit. Loaded tags
 * arrive in showTags, are wrapped as TagItemImpl in the shared tags list and pushed to the
 * adapter, after which a cached account lookup may append one upgrade entry. Every presenter call
 * is skipped while setPresenter has not run.
 */
package com.dralevia.page365.flow.settings.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import account.AccountInfoLegacyRepository;

import app.bank.SettingsApi;
import app.dialog.BaseDialogFragment;
import app.dialog.DefaultIntProvider;
import app.dialog.IntProvider;
import app.tag.TagItem;
import app.tag.TagItemImpl;
import app.tag.TagPresenter;
import app.tag.TagPresenterImpl;
import app.tag.TagView;
import app.ui.DialogUtils;

import analytics.AnalyticsTracker;

import retrofit2.Retrofit;

import com.dralevia.page365.R;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.generic.Tag;

import java.util.ArrayList;
import java.util.List;

public class SettingsTagFragment extends BaseDialogFragment implements TagView {

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview_settings_tag)
    RecyclerView mRecyclerViewTags;
    @BindView(R.id.swiperefreshlayout_settings_tag)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindDrawable(R.drawable.ic_local_offer_gray_24dp)
    Drawable mDrawableTagGray;
    @BindString(R.string.settings_tabs_tags)
    String mStringSettingsTabsTags;
    @BindString(R.string.edit)
    String mStringEdit;
    @BindString(R.string.settings_tags_succeed_save)
    String mStringSettingsTagsSucceedSave;

    /**
     * Item taps go to the edit dialog and the upgrade row goes to the user page; this listener is
     * fixed when the fragment is constructed, before any view exists.
     */
    private SettingsTagRecyclerAdapter tagAdapter = new SettingsTagRecyclerAdapter(new SettingsTagRecyclerAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(View anchor, TagItem item) {
            // A tapped item whose Tag is null opens nothing.
            if (item != null && item.getTag() != null) {
                showEditDialog(anchor.getContext(), item.getTag());
            }
        }

        @Override
        public void onUpgradeClick(View view) {
            openUserPage("Settings Tag");
            AnalyticsTracker.INSTANCE.trackEvent2("UpgradeAccountTappedFromSettingsTag", null);
        }
    });

    private String accountId;
    private TagPresenter presenter;
    /**
     * Holds the rows shown: converted tags, optionally followed by the upgrade entry. The adapter
     * keeps its own copy, so each change here must be followed by setItems.
     */
    private List<IntProvider> tags = new ArrayList<>();

    // Looks up the account to decide whether the upgrade entry is shown
    private void loadTags() {
        // Skips the account lookup when the list already holds the upgrade entry.
        if (!tags.contains(DefaultIntProvider.getInstance())) {
            AccountInfoLegacyRepository.INSTANCE.getCachedAccount(accountId, SettingsTagFragment.this::onAccountLoaded);
        }
    }

    private void setupRecyclerView() {
        mRecyclerViewTags.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewTags.setAdapter(tagAdapter);
    }

    private void setupToolbar() {
        mToolbar.setTitle(mStringSettingsTabsTags);
        setupToolbar(mToolbar);
    }

    /**
     * Replaces all rows with freshly converted tags, which drops any earlier upgrade entry, then
     * redraws and asks the account again whether to re-append it.
     */
    private void applyTags(List list) throws Exception {
        tags.clear();
        tags.addAll(toItems(list));
        tagAdapter.setItems(tags);
        loadTags();
    }

    /**
     * Appends the upgrade entry after the tags and pushes the whole list again so the adapter sees
     * the new row.
     */
    private void addUpgradeItem() throws Exception {
        tags.add(DefaultIntProvider.getInstance());
        tagAdapter.setItems(tags);
    }

    private void onAccountLoaded(AccountResponse response) throws Exception {
        if (response != null && response.getAccount() != null && response.getAccount().getCanUpgradeTo() != null) {
            // Only a non-null, true solo flag adds the entry; the list is checked again because it
            // may have changed since loadTags checked it.
            if (response.getAccount().getCanUpgradeTo().getSolo() != null && response.getAccount().getCanUpgradeTo().getSolo() && !tags.contains(DefaultIntProvider.getInstance())) {
                runOnUi(SettingsTagFragment.this::addUpgradeItem);
            }
        }
    }

    /**
     * The dialog text is passed unchanged together with the original Tag; nothing happens without
     * a presenter.
     */
    private void saveTag(Tag newTag, String text) throws Exception {
        if (presenter != null) {
            presenter.updateTag(newTag, text);
        }
    }

    /**
     * Without a presenter the swipe spinner is stopped at once, so it does not keep spinning.
     */
    private void refreshTags() {
        if (presenter != null) {
            presenter.loadTags();
        } else {
            hideRefreshing();
        }
    }

    /**
     * Only the account id is stored in the arguments. The Retrofit-created SettingsApi goes to the
     * presenter, which this method keeps in no variable, so the fragment's presenter field is
     * filled only through setPresenter.
     */
    public static SettingsTagFragment newInstance(String accountId, Retrofit retrofit) {
        Bundle bundle = new Bundle();
        bundle.putString("ACCOUNT_ID", accountId);

        SettingsTagFragment fragment = new SettingsTagFragment();
        fragment.setArguments(bundle);
        new TagPresenterImpl(retrofit.create(SettingsApi.class), accountId, fragment);

        return fragment;
    }

    private void showEditDialog(Context context, final Tag tag) {
        if (tag != null) {
            // The input dialog starts with the tag's current name under the edit title and the
            // gray tag icon; its result is handed to saveTag.
            DialogUtils.showInputDialog(context, mStringEdit, tag.getName(), mDrawableTagGray, text -> saveTag(tag, text), 1);
        }
    }

    /**
     * Wraps each Tag in a TagItemImpl, keeping the order; an empty list gives no rows.
     */
    private List<TagItem> toItems(List<Tag> tags) {
        List<TagItem> items = new ArrayList<>();
        for (Tag tag : tags) {
            items.add(new TagItemImpl(tag));
        }
        return items;
    }

    @Override
    public boolean isFullScreenDialog() {
        return false;
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    public void showTags(final List<Tag> tags) {
        // The list is applied through runOnUi, the same path the upgrade entry takes, so both
        // edits to tags go through it.
        runOnUi(() -> applyTags(tags));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
    }

    @Override
    public void setPresenter(TagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTagUpdated() {
        showMessage(mStringSettingsTagsSucceedSave);
    }

    /**
     * Despite the parameter name, this toggles the loading indicator, not the swipe spinner that
     * setRefreshing drives.
     */
    @Override
    public void setEnabled(boolean isRefreshing) {
        if (isRefreshing) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields an empty id; with no arguments at all, accountId stays null.
            accountId = getArguments().getString("ACCOUNT_ID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_tag, container, false);
        // Binding here fills the views, drawable and strings that onViewCreated and the edit
        // dialog rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not only on first display.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe gestures call refreshTags, which reloads through the presenter.
        setupSwipeRefresh(mSwipeRefreshLayout, () -> refreshTags());
        setupRecyclerView();
        setupToolbar();
    }

}
