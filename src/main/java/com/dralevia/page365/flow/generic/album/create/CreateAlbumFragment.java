/*
 * Dialog for creating an album: the user enters a title and an optional description and builds a
 * grid of images. The grid starts with any images passed in the arguments, and the floating
 * button's picker adds more. showImages hands selectedImages to the grid adapter by reference, so
 * both hold one list and changes the adapter makes show up here. Tapping the done menu item
 * validates the title; if a listener is set, it then receives the title, description and list, and
 * the dialog closes.
 */
package com.dralevia.page365.flow.generic.album.create;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.collections.CollectionsKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.recyclerview.layoutmanager.GridAutofitLayoutManager;
import com.dralevia.page365.flow.generic.album.create.view.CreateAlbumItemRecyclerAdapter;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.CollectionHelper;
import app.ui.DimensionUtils;

import app.imagepicker3.ImagePickers;

public class CreateAlbumFragment extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.toolbar_album_detail)
    Toolbar mToolbar;

    @BindView(R.id.edittext_album_detail_title)
    MaterialEditText mEditTextTitle;

    @BindView(R.id.edittext_album_detail_description)
    MaterialEditText mEditTextDescription;

    @BindView(R.id.fab_album_detail_new_image)
    FloatingActionButton mFabAddNewImage;

    @BindView(R.id.recyclerview_album_detail)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefreshlayout_album_detail)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindString(R.string.This_field_is_required)
    String requiredFieldMessage;

    @BindString(R.string.storefront_album_create_header)
    String createAlbumHeader;

    /**
     * Starts empty, and onCreate may fill it from the arguments. After onViewCreated it is the
     * same object as the adapter's item list.
     */
    private List<ImageEntryEntity> selectedImages = new ArrayList<>();
    /**
     * Item taps do nothing. A remove tap reaches removeImage only after the adapter has already
     * taken the entry out of its own list.
     */
    private CreateAlbumItemRecyclerAdapter adapter = new CreateAlbumItemRecyclerAdapter(new CreateAlbumItemRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(@NonNull Context context, @NonNull ImageEntryEntity imageEntryEntity) {

        }

        @Override
        public void onItemRemove(@NonNull Context context, @NonNull ImageEntryEntity entity) {
            removeImage(entity);
        }
    });

    /**
     * While this is null, the done action neither saves nor closes the dialog.
     */
    private CreateAlbumFragment.AlbumSaveListener listener;

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without the "IMAGE_NAME_PATH_MAPS" list the dialog opens with no
        // images.
        android.os.Bundle args = getArguments();
        if (args != null) {
            ArrayList<ImageEntryEntity> newImages = args.getParcelableArrayList("IMAGE_NAME_PATH_MAPS");
            if (newImages != null) {
                // Clearing before adding makes the list hold exactly the passed entries.
                selectedImages.clear();
                selectedImages.addAll(newImages);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album_create, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupListeners();
        setupRecyclerView();
        // Runs after the grid is set up and hands the starting entries to the adapter, which keeps
        // this very list.
        showImages(selectedImages);
    }

    private void validateInput() {
        String title = getViewText(mEditTextTitle);

        boolean isTitleValid = true;
        // Clearing first removes an error left over from an earlier failed attempt once the title
        // has been filled in.
        mEditTextTitle.setError(null);
        // Only the title is required, so an empty description passes. Focus moves to the title so
        // the error is seen.
        if (TextUtils.isEmpty(title)) {
            isTitleValid = false;
            mEditTextTitle.setError(requiredFieldMessage);
            mEditTextTitle.requestFocus();
        }

        if (isTitleValid) {
            submit();
        }
    }

    private void showImages(@NonNull List<ImageEntryEntity> images) {
        adapter.setImages(images);
    }

    private void submit() {
        if (listener != null) {
            final String title = getViewText(mEditTextTitle);
            final String description = getViewText(mEditTextDescription);

            // The listener gets the live selectedImages list, not a copy.
            listener.onSave(title, description, selectedImages);

            // The dialog dismisses only after a listener has been called; without one it stays
            // open.
            dismiss();
        }
    }

    private void setupRecyclerView() {
        // Grid cells are sized from 108 dp converted to pixels for this screen's density.
        mRecyclerView.setLayoutManager(new GridAutofitLayoutManager(getContext(), DimensionUtils.dpToPx(getContext(), 108)));
        mRecyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        mToolbar.setTitle(createAlbumHeader);
        setToolbarNavigation(mToolbar, this::onNavigateBack);
        mToolbar.inflateMenu(R.menu.menu_done);
        mToolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
    }

    private void setupListeners() {
        mFabAddNewImage.setOnClickListener(this);
        // Pull-to-refresh is turned off; the layout only wraps the grid here.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void onNavigateBack(View v) {
        dismiss();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Returning true marks the done item as handled; any other item falls through to default
        // handling.
        if (item.getItemId() == R.id.menuitem_done) {
            validateInput();
            return true;
        }
        return false;
    }

    private void onImagesPicked(ArrayList<ImageEntryEntity> entities) throws Exception {
        if (!CollectionHelper.Companion.isEmpty(entities)) {
            for (ImageEntryEntity entity : entities) {
                // addImage returns the adapter's live list, so this assignment keeps
                // selectedImages pointing at the list the grid shows.
                selectedImages = adapter.addImage(entity);
            }
        }
    }

    private static Boolean isSameImage(ImageEntryEntity baseImage, ImageEntryEntity imageEntryEntity) {
        // TextUtils.equals is null-safe, so two entries that both lack a path count as the same
        // image.
        return TextUtils.equals(imageEntryEntity.getPath(), baseImage.getPath());
    }

    private void removeImage(ImageEntryEntity imageEntryEntity) {
        // Matches by path rather than identity, so every entry pointing at the same file is
        // collected. When the list is shared with the adapter, the tapped entry itself is already
        // gone by now.
        List<ImageEntryEntity> images = new ArrayList<>(CollectionsKt.filter(selectedImages, item -> CreateAlbumFragment.isSameImage(imageEntryEntity, item)));
        if (!CollectionHelper.Companion.isEmpty(images)) {
            selectedImages.removeAll(images);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add-image button is registered with this listener.
        if (view.getId() == mFabAddNewImage.getId()) {
            ImagePickers.pickMultiple(view.getContext(), 999, this::onImagesPicked);
        }
    }

    /**
     * Receives the entered title, description and selected images once the title passes the check.
     */
    public interface AlbumSaveListener {
        void onSave(String title, String description, List<ImageEntryEntity> imageEntries);
    }
}
