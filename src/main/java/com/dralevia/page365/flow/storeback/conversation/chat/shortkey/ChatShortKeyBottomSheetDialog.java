/*
 * Shows a bottom sheet listing chat message templates handed in through newInstance's arguments.
 * onCreate turns those templates into UI models, and onViewCreated wires the list, starts an
 * account refresh, and sets up the toolbar menu and scroll listener. When the account comes back,
 * the list is pushed to the adapter, and for an upgraded account a single default entry is
 * appended. Tapping a row or the settings menu item reports to the Listener and closes the sheet,
 * and a row with neither text nor attachment counts as an upgrade request.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.shortkey;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract;
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsUiModel;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson.Template;

import account.AccountInfoLegacyRepository;
import analytics.AnalyticsTracker;
import app.dialog.BaseDialogFragment;
import app.dialog.DefaultIntProvider;
import app.dialog.IntProvider;
import app.ui.DimensionUtils;
import app.ui.ViewUtils;
import settings.messagetemplate.ShortkeySettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatShortKeyBottomSheetDialog extends BaseDialogFragment {
    /**
     * These three views are filled by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    @BindView ( R.id.recyclerview_chat_shortkey ) RecyclerView mRecyclerView;
    @BindView ( R.id.toolbar_chat_shortkey ) Toolbar mToolbar;
    @BindView ( R.id.appbarlayout_chat_shortkey ) AppBarLayout mAppBar;

    private Listener listener;
    /**
     * Target app bar elevation in pixels: 3dp once onCreateView runs, and 0 before.
     */
    private int elevation = 0;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // An offset of 0 means the list sits at its top, so the app bar is drawn flat.
            if (recyclerView.computeVerticalScrollOffset() == 0) {
                ViewCompat.animate(mAppBar).translationZ(0f).setInterpolator(ViewUtils.revealInterpolator);
                ViewCompat.setElevation(mAppBar, 0f);
            } else if (ViewCompat.getElevation(mAppBar) != elevation) {
                ViewCompat.animate(mAppBar).translationZ(0f).setInterpolator(ViewUtils.revealInterpolator);
                ViewCompat.animate(mAppBar).translationZ(elevation).setInterpolator(ViewUtils.revealInterpolator);
                ViewCompat.setElevation(mAppBar, elevation);
            }
        }
    };

    private List<IntProvider> templates = new ArrayList<>();
    /**
     * Created with the fragment, so refreshAdapter works even before the view exists.
     */
    private ShortkeySettingsAdapter adapter = new ShortkeySettingsAdapter(
            new ShortkeySettingsAdapter.ShortkeyListener() {
                @Override
                public void onShortkeyClick(Context context, ShortkeySettingsContract.UiModel data) {
                    if (getListener() != null) {
                        // A row with both text and attachment empty is taken as an upgrade
                        // request, not a template choice. Without a listener nothing is reported
                        // and the sheet stays open.
                        if (TextUtils.isEmpty(data.getText())
                            && TextUtils.isEmpty(data.getAttachment())) {
                            getListener().onUpgradeRequested();
                        } else {
                            getListener().onTemplateSelected(data);
                        }
                        dismiss();
                    }
                }

                @Override
                public void onUpgradeClick() {
                    // Tracks the tap and opens the user page, without closing the sheet or calling
                    // the listener.
                    AnalyticsTracker.INSTANCE.trackEvent2("UpgradeAccountTappedFromChatKeyShortcutBottomDialog",
                                                          null
                    );
                    openUserPage("Chat Message Template");
                }
            });


    private void fetchAccount() {
        // Skips the account refresh once the default entry is in the list, and the response goes
        // to onAccountLoaded.
        if (!this.templates.contains(DefaultIntProvider.getInstance())) {
            AccountInfoLegacyRepository.INSTANCE.forceUpdate(getUserId(), accountResponse -> {
                onAccountLoaded(accountResponse);
            });
        }
    }

    private void setupScrollListener() {
        // Below Lollipop no scroll listener is attached, so the app bar elevation never changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void setupRecyclerView() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 1 is DividerItemDecoration's vertical orientation, which draws a divider between stacked
        // rows.
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
        this.mRecyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        this.mToolbar.inflateMenu(R.menu.menu_settings_gray);
        this.mToolbar.setOnMenuItemClickListener(item -> onMenuItemClicked(item));
    }

    private void addDefaultTemplate() throws Exception {
        this.templates.add(DefaultIntProvider.getInstance());
        this.refreshAdapter();
    }

    private void onAccountLoaded(AccountResponse accountResponse) throws Exception {
        // The adapter is refreshed for every response, a null one included, before the upgrade
        // check.
        refreshAdapter();
        // A missing response or a missing upgrade flag counts as not upgraded.
        if (accountResponse == null || accountResponse.getUpgrade() == null || !accountResponse.getUpgrade()) {
            return;
        }

        // Checking again keeps a response that arrives after the default entry was added from
        // appending it a second time.
        if (!this.templates.contains(DefaultIntProvider.getInstance())) {
            this.runOnUi(() -> {
                addDefaultTemplate();
            });
        }
    }

    private boolean onMenuItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.menuitem_settings_gray_settings) {
            // As in the click handler above, with no listener attached nothing happens.
            if (getListener() != null) {
                getListener().onUpgradeRequested();
                dismiss();
            }
            // Returning true marks the settings click as handled, and other items fall through
            // with false.
            return true;
        } else {
            return false;
        }
    }

    public interface Listener {
        void onTemplateSelected(ShortkeySettingsContract.UiModel template);

        void onUpgradeRequested();
    }

    /**
     * The templates go into the arguments under the key onCreate reads, while the listener is kept
     * only in a field.
     */
    public static ChatShortKeyBottomSheetDialog newInstance(
            ArrayList<Template> templates,
            Listener listener
    ) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("TEMPLATE_DATAS", templates);
        ChatShortKeyBottomSheetDialog fragment = new ChatShortKeyBottomSheetDialog();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private List<ShortkeySettingsContract.UiModel> toUiModels(List<Template> templates) {
        List<ShortkeySettingsContract.UiModel> models = new ArrayList<>();
        for (Template t : templates) {
            // Makes one UI model per template, in the same order.
            models.add(new ShortkeySettingsUiModel(t));
        }
        return models;
    }

    public void refreshAdapter() {
        if (this.adapter != null) {
            // Hands the adapter the template list itself, and rows reach the adapter only through
            // this method.
            this.adapter.setItems(this.templates);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            ArrayList<Template> arr = this.getArguments()
                                         .getParcelableArrayList("TEMPLATE_DATAS");
            // Without arguments or this list, templates stays empty until an upgraded account adds
            // the default entry.
            if (arr != null) {
                // Clearing first keeps the list to exactly the argument templates.
                this.templates.clear();
                this.templates.addAll(this.toUiModels(arr));
            }
        }
    }

    @Override
    public boolean isBottomSheet() {
        return true;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.bottomsheet_chat_shortkey, container, false);
        ButterKnife.bind(this, view);
        // 3dp converted for this screen's density, which the scroll listener uses as the raised
        // elevation.
        elevation = DimensionUtils.dpToPx(this.getContext(), 3);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the account request, so the rows that refreshAdapter sets
        // once the response arrives have a list to appear in.
        this.setupRecyclerView();
        this.fetchAccount();
        this.setupToolbar();
        setupScrollListener();
    }
}
