/*
 * Lets the user edit a storefront's cover image, logo and description text, acting as the view for
 * a storefront presenter. onViewCreated builds a StorefrontEditPresenter, attaches this fragment
 * to it and asks it to load the storefront. The StorefrontView methods here let the attached
 * presenter show data, titles, spinners, saved notices and errors. Taps on the cover card, logo
 * card, description field and example button all go through onClick, which opens an image picker
 * or a text dialog, or navigates away. Each picked image or edited text is handed back to the
 * presenter. Most callbacks use the bound views without null checks, so they expect onCreateView
 * to have run.
 */
package com.dralevia.page365.flow.storefront.manage;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralevia.page365.R;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.dralevia.page365.util.imagepicker.viewmodel.SimpleImageEntryEntity;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.account.storefront.StorefrontContract;
import app.account.storefront.StorefrontEditPresenter;
import app.account.storefront.StorefrontView;

import app.api.service.RankingService;
import app.api.service.Storefront;

import app.dialog.BaseDialogFragment;

import app.imagepicker3.ImagePicker;

import app.injection2.DependencyLocator;

import app.navigation.Screen;

import app.tour.TourCallback;

import app.ui.DialogUtils;
import app.ui.ServiceLocator;

import account.data.AccountInfoRepository;

import java.util.ArrayList;

public class StoreManagementFragment extends BaseDialogFragment implements StorefrontView, View.OnClickListener {

    @BindView(R.id.imageview_storefront_manage_logo_photo)
    ImageView mImageViewLogo;
    @BindView(R.id.imageview_storefront_manage_cover_photo)
    ImageView mImageViewCover;
    @BindView(R.id.cardview_storefront_manage_cover_photo_container)
    CardView mCardCoverContainer;
    @BindView(R.id.edittext_storefront_manage_store_details)
    MaterialEditText mEditTextDetailInfo;
    @BindView(R.id.swiperefreshlayout_storefront_manage)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cardview_storefront_manage_logo_container)
    CardView mCardCoverLogoContainer;
    @BindView(R.id.textview_storefront_manage_title)
    TextView mTextViewTitle;
    @BindView(R.id.button_storefront_manage_see_example)
    Button mButtonSeeExample;
    /**
     * Starts with whatever ServiceLocator holds so the field is never empty before the view
     * exists; onViewCreated replaces it with a new StorefrontEditPresenter bound to this view, and
     * setPresenter can replace it again.
     */
    private StorefrontContract presenter = ServiceLocator.get(StorefrontContract.class);
    /**
     * Default completion callback from ServiceLocator; onAttach swaps in the host context when
     * that context implements TourCallback, and showSaved notifies whichever one is held at that
     * moment.
     */
    private TourCallback tracker2 = ServiceLocator.get(TourCallback.class);

    /**
     * Sets the plain hint and the floating label to the same header string; editDetailInfo later
     * reads this label back as its dialog title. Returns early when the fragment is not attached
     * to a context.
     */
    private void initDescriptionHint() {
        if (getContext() == null) {
            return;
        }
        mEditTextDetailInfo.setHint(R.string.storefront_details_description_header);
        mEditTextDetailInfo.setFloatingLabelText(getStringRes(R.string.storefront_details_description_header));
    }

    /**
     * Every clickable view shares this fragment as its listener, so onClick has to tell them apart
     * by view id; a swipe on the refresh layout reloads through loadStore.
     */
    private void bindListeners() {
        mCardCoverContainer.setOnClickListener(this);
        mCardCoverLogoContainer.setOnClickListener(this);
        mEditTextDetailInfo.setOnClickListener(this);
        mButtonSeeExample.setOnClickListener(this);
        setupSwipeRefresh(mSwipeRefreshLayout, this::loadStore);
    }

    private void loadStore() {
        presenter.loadStorefront();
    }

    /**
     * Passes the edited text to the presenter's onKeywordChanged; showStorefront fills the
     * description field from the storefront's keyword.
     */
    private void saveDescription(final String desc) throws Exception {
        presenter.onKeywordChanged(desc);
    }


    @Override
    public void showError(final String t) {
        // A null message shows nothing; otherwise the message goes on a new line under the generic
        // update-error text.
        if (t == null) {
            return;
        }
        showToastDuration(getString(R.string.noty_welcome_popup_update_error) + "\n" + t, true);

    }


    @Override
    public void hideTitle() {
        mTextViewTitle.setVisibility(View.GONE);
    }

    @Override
    public void showCoverImage(final String path) {
        // Memory and disk caching are both off, so each call loads the image again instead of
        // reusing a cached copy; a failed load shows the grey block drawable.
        Glide.with(mImageViewCover.getContext())
                .load(path)
                .apply(RequestOptions.errorOf(R.drawable.ic_block_gray_96dp))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mImageViewCover);
    }

    @Override
    public void setPresenter(final StorefrontContract presenter) {
        // Null is ignored, so the presenter already held stays in place.
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;
    }

    @Override
    public void showCallDetailError() {
        if (getContext() == null) {
            return;
        }
        showToastDuration(getString(R.string.alert_page365express_pickup_cant_call_detail), true);
    }

    /**
     * Opens a picker capped at one image. On a pick, only the first entry's path is wrapped and
     * sent to the presenter as the new cover; a cancel or an empty result changes nothing.
     * requireContext throws if the fragment is not attached.
     */
    public void pickCoverImage() {
        ImagePicker.Builder imagePickerBuilder = new ImagePicker.Builder(requireContext(), new ImagePicker.ImagePickerCallback() {


            @Override
            public void onPicked(ArrayList<ImageEntryEntity> imagePaths) {
                if (imagePaths.isEmpty()) {
                    return;
                }
                presenter.setCoverImage(new SimpleImageEntryEntity(imagePaths.get(0).getPath()));
            }

            @Override
            public void onCancel() {
            }
        });
        imagePickerBuilder.setMaxCount(1);
        final ImagePicker imagePicker = imagePickerBuilder.build();
        imagePicker.launch();

    }

    /**
     * Same flow as pickCoverImage, but the chosen path is sent to setLogoImage instead.
     */
    public void pickLogoImage() {
        ImagePicker.Builder imagePickerBuilder = new ImagePicker.Builder(requireContext(), new ImagePicker.ImagePickerCallback() {


            @Override
            public void onPicked(ArrayList<ImageEntryEntity> imagePaths) {
                if (imagePaths.isEmpty()) {
                    return;
                }
                presenter.setLogoImage(new SimpleImageEntryEntity(imagePaths.get(0).getPath()));
            }

            @Override
            public void onCancel() {
            }
        });
        imagePickerBuilder.setMaxCount(1);
        final ImagePicker imagePicker = imagePickerBuilder.build();
        imagePicker.launch();
    }

    /**
     * Opens a plain text input dialog titled with the field's floating label and prefilled with
     * its current text, and passes the entered text to saveDescription. Does nothing once the
     * bound field has been cleared to null.
     */
    public void editDetailInfo() {
        if (mEditTextDetailInfo != null) {
            DialogUtils.showInputDialogPlain(
                    mEditTextDetailInfo.getContext(),
                    mEditTextDetailInfo.getFloatingLabelText(),
                    getViewText(mEditTextDetailInfo), (desc) -> saveDescription(
                    desc), InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_FLAG_MULTI_LINE
            );
        }
    }

    @Override
    public void showSaved() {
        // Shows the saved notice first, then tells the tour callback that this step is finished.
        showToastRes(R.string.noty_storefront_details_saved);
        tracker2.onFinished();
    }

    @Override
    public void setRefreshing(final boolean isLoading) {
        if (isLoading) {
            showRefreshing();
            return;
        }
        hideRefreshing();
    }

    @Override
    public void setLoading(final boolean isLoading) {
        if (isLoading) {
            showLoading();
            return;
        }
        hideLoading();
    }

    @Override
    public void showStorefront(final Storefront storefront) {
        // A null storefront leaves the screen as it is. Logo and cover load only when present, so
        // a missing one keeps the image already shown; the keyword text always replaces the
        // description field.
        if (storefront == null) {
            return;
        }
        final Storefront.LogoImage logo = storefront.getLogo();
        if (logo != null) {
            Glide.with(mImageViewLogo)
                    .load(logo.getUrl())
                    .apply(RequestOptions.errorOf(R.drawable.ic_block_gray_96dp))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mImageViewLogo);
        }
        final Storefront.CoverImage cover = storefront.getCover();
        if (cover != null) {
            Glide.with(mImageViewCover)
                    .load(cover.getUrl())
                    .apply(RequestOptions.errorOf(R.drawable.ic_block_gray_96dp))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mImageViewCover);
        }
        mEditTextDetailInfo.setText(storefront.getKeyword());

    }

    @Override
    public void showLogoImage(final String path) {
        Glide.with(mImageViewLogo.getContext())
                .load(path)
                .apply(RequestOptions.errorOf(R.drawable.ic_block_gray_96dp))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mImageViewLogo);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared against the bound views rather than fixed constants; a click from any
        // other view matches no branch and does nothing.
        final int vid = (int) view.getId();
        if (vid == mCardCoverContainer.getId()) {
            pickCoverImage();
        } else if (vid == mCardCoverLogoContainer.getId()) {
            pickLogoImage();
        } else if (vid == mEditTextDetailInfo.getId()) {
            editDetailInfo();
        } else if (vid == mButtonSeeExample.getId()) {
            navigateTo(Screen.GO_TO_KRONOS);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The activity that opened store management for its tour hears when the tour is done.
        if (context instanceof TourCallback) {
            tracker2 = (TourCallback) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without attaching to the container because the fragment framework adds the
        // returned view itself; binding here fills the @BindView fields before onViewCreated runs.
        final View rootView = inflater.inflate(R.layout.fragment_storefront_manage, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is built from DependencyLocator services each time the view is
        // created. It is attached before listeners are set and before the first load, so
        // loadStorefront already has a view to report to.
        final StorefrontEditPresenter p = new StorefrontEditPresenter((RankingService) DependencyLocator.get(RankingService.class),
                (AccountInfoRepository) DependencyLocator.get(AccountInfoRepository.class)
        );
        p.attachView(this);
        presenter = p;
        hideKeyboard(view);
        bindListeners();
        initDescriptionHint();
        presenter.loadStorefront();

    }

    @Override
    public void showTitle(final String t) {
        // Makes the title visible again in case hideTitle had set it to GONE.
        mTextViewTitle.setVisibility(View.VISIBLE);
        mTextViewTitle.setText(t);
    }


}
