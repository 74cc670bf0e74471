/*
 * Shows a list of album view models in a RecyclerView, one row per album. Each row has a title, an
 * optional description, a hidden-state label, a thumbnail loaded by Glide, an album-type badge and
 * an optional "more" button. The adapter owns its own list: setItems replaces it wholesale,
 * removeById drops one entry with a removal animation, and setMoreVisible rebinds every row to
 * show or hide the more button. Each row's click handler reads the item at its current adapter
 * position from that same list and forwards it to the AlbumItemListener, so a tap always resolves
 * against the list as it stands at click time.
 */
package com.dralevia.page365.flow.generic.album.main.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract;

import app.binding.DataBinder;
import app.ui.CollectionHelper;

import java.util.ArrayList;
import java.util.List;

public class MainAlbumRecyclerAdapter extends RecyclerView.Adapter<MainAlbumRecyclerAdapter.ViewHolder>{

    /**
     * The adapter's own list. setItems copies entries into it, so later changes to the caller's
     * list don't reach the adapter.
     */
    private final List<MainAlbumContract.ViewModel> items = new ArrayList<>();

    /**
     * Shared by every row and read only during bind, which is why setMoreVisible has to trigger a
     * rebind.
     */
    private boolean moreVisible = true;

    private final AlbumItemListener listener;

    public MainAlbumRecyclerAdapter(AlbumItemListener listener) {
        this.listener = listener;
    }

    /**
     * Compares by id only, so two distinct models with equal ids count as the same item.
     */
    private static Boolean matchesId(long id, MainAlbumContract.ViewModel item) {
        return item.getId() == id;
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.Companion.sizeOf(items);
    }

    /**
     * Clears first so old and new entries never mix. notifyDataSetChanged rebinds all rows without
     * per-item animations.
     */
    public void setItems(List<MainAlbumContract.ViewModel> viewModels) {
        items.clear();
        items.addAll(viewModels);
        notifyDataSetChanged();
    }

    public void removeById(long id) {
        // indexOfFirst returns the earliest match or -1 when none matches. With duplicate ids,
        // each call removes only the first of them.
        final int index = CollectionsKt.indexOfFirst(items, item -> matchesId(id, item));

        // item isn't in the list
        if (index == -1) {
            return;
        }

        items.remove(index);
        // Notifying the exact index lets RecyclerView animate the removal and shift the later
        // rows; e.g. removing index 2 of 5 moves old rows 3 and 4 to positions 2 and 3.
        notifyItemRemoved(index);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder is bound only when hasIndex accepts the position for the current list.
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            holder.bind(items.get(position), moreVisible);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album_item, parent, false));
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;

        // The range covers every current row; e.g. with 4 items, positions 0 to 3 are rebound. The
        // call is skipped when the list is empty.
        if (getItemCount() > 0) {
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * An inner, non-static class, so onClick can read the adapter's items and listener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_page365_album_item_title)
        TextView tvTitle;

        @BindView(R.id.textview_page365_album_item_description)
        TextView tvDescription;

        @BindView(R.id.imageview_page365_album_item_more)
        ImageView imgMore;

        @BindView(R.id.imageview_page365_album_item_thumbnail_1)
        ImageView imgThumbnail1;

        @BindView(R.id.imageview_album_item_album_type)
        ImageView imgAlbumType;

        @BindView(R.id.textview_page365_album_item_not_show)
        TextView tvNotShow;

        @BindColor(R.color.red_88_transparent)
        int colorRedFilter;

        @BindColor(R.color.green_88_transparent)
        int colorGreenFilter;

        @BindColor(R.color.black_66_transparent)
        int colorBlackFilter;

        @BindDrawable(R.drawable.ic_broken_image_gray888_24dp)
        Drawable drawableBrokenImage;

        @BindDrawable(2131231355)
        Drawable drawablePage365;

        @BindDrawable(R.drawable.ic_facebook_box_white_24dp)
        Drawable drawableFacebook;

        @BindDrawable(R.drawable.ic_instagram_white_24dp)
        Drawable drawableInstagram;

        @BindDrawable(R.drawable.ic_photo_library_white_24dp)
        Drawable drawablePhotoLibrary;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through MainAlbumRecyclerAdapter$ViewHolder_ViewBinding.
            // Every bound field is null until this returns.
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item returns at once and leaves the row untouched, so a recycled holder keeps the
         * previous album's content.
         */
        public void bind(MainAlbumContract.ViewModel item, boolean moreVisible) {
            if (item == null) {
                return;
            }

            // The stored title can be this key instead of a display name. The key is matched
            // ignoring case and replaced by the localized default-category string.
            if ("product_category.default_name".equalsIgnoreCase(item.getTitle())) {
                tvTitle.setText(R.string.product_category_default_name);
            } else {
                tvTitle.setText(item.getTitle());
            }
            // The description is hidden when null or empty and shown again on the next non-empty
            // bind. Both branches are needed because rows are recycled.
            if (TextUtils.isEmpty(item.getDescription())) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(item.getDescription());
            }

            // tvNotShow is visible only for albums that are not enabled.
            if (item.isEnabled()){
                tvNotShow.setVisibility(View.GONE);
            } else {
                tvNotShow.setVisibility(View.VISIBLE);
            }

            // Glide loads the image from the slug value and shows the broken-image drawable as its
            // placeholder while the request runs.
            Glide.with(imgThumbnail1.getContext())
                    .load(item.getSlug())
                    .apply(RequestOptions.placeholderOf(drawableBrokenImage))
                    .into(imgThumbnail1);

            // Listeners are set again on every bind. The holder handles both clicks itself and
            // tells them apart by view id in onClick.
            imgMore.setVisibility(moreVisible ? View.VISIBLE : View.GONE);
            imgMore.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // -404 marks the photo library album
            switch (item.getAlbumType()){
                case 1:
                    imgAlbumType.setImageDrawable(drawablePage365);
                    break;
                case 3:
                    imgAlbumType.setImageDrawable(drawableInstagram);
                    break;
                case 2:
                    imgAlbumType.setImageDrawable(drawableFacebook);
                    break;
                case -404:
                    imgAlbumType.setImageDrawable(drawablePhotoLibrary);
                    break;
                // Album types not listed here leave the badge drawable unchanged.
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // getAdapterPosition can return -1 (NO_POSITION) while a row is being removed or
            // rebound. This check runs before any items.get call reads the list.
            if (listener != null && CollectionHelper.Companion.hasIndex(items, getAdapterPosition() )) {
                // Clicks are told apart by comparing view ids, so imgMore and itemView need
                // different ids. A tap on the row body goes to the listener's bind, together with
                // the view's context.
                if (id == imgMore.getId()) {
                    listener.onMoreClicked(v, items.get(getAdapterPosition()));
                } else if (id == itemView.getId()) {
                    listener.bind(v.getContext(), items.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Row taps arrive through bind, inherited from DataBinder, and taps on the more button arrive
     * through onMoreClicked.
     */
    public interface AlbumItemListener extends
            DataBinder<MainAlbumContract.ViewModel> {
        void onMoreClicked(View v, MainAlbumContract.ViewModel item);
    }
}
