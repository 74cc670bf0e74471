/*
 * Grid adapter for the images of an album being created. Each cell loads an entry's path with
 * Glide and shows a fixed broken-image drawable when there is nothing to load. Each cell also
 * carries a remove button. A remove tap takes the entry out of the adapter's list, notifies the
 * grid and then tells the listener, so the owner learns of a removal after it has happened.
 * setImages keeps the caller's list object as its own, which lets the owner and the adapter share
 * one list.
 */
package com.dralevia.page365.flow.generic.album.create.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralevia.page365.R;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;

import java.util.ArrayList;
import java.util.List;

import app.ui.CollectionHelper;

import listener.BaseItemClickListener;

public class CreateAlbumItemRecyclerAdapter extends RecyclerView.Adapter<CreateAlbumItemRecyclerAdapter.ViewHolder> {

    /**
     * setImages replaces this by reference, so it may be a list the caller also holds and changes.
     */
    private List<ImageEntryEntity> items = new ArrayList<>();
    /**
     * May be null, in which case item and remove taps do nothing.
     */
    private final ItemClickListener listener;

    public CreateAlbumItemRecyclerAdapter(@Nullable ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.Companion.sizeOf(items);
    }

    /**
     * Returns the live list rather than a copy, and the caller keeps it as its own selection.
     */
    public List<ImageEntryEntity> addImage(ImageEntryEntity entity) {
        items.add(entity);
        notifyItemInserted(items.indexOf(entity));
        return items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions outside the list are skipped, leaving the cell as it was.
        if (CollectionHelper.Companion.hasIndex(items, position)) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_create_album_image_item, parent, false));
    }

    /**
     * The first notify reports the old contents as emptied before the new list is stored. No copy
     * is made, so later changes by the caller show up here.
     */
    public void setImages(List<ImageEntryEntity> newImages) {
        this.items.clear();
        notifyDataSetChanged();

        this.items = newImages;
        notifyDataSetChanged();
    }

    public interface ItemClickListener extends BaseItemClickListener<ImageEntryEntity> {
        void onItemRemove(@NonNull Context context, @NonNull ImageEntryEntity itemVM);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imageview_page_album_item)
        ImageView imgAlbumItem;

        @BindView(R.id.imageview_page_album_item_remove)
        ImageView imgAlbumItemRemove;

        @BindDrawable(R.drawable.ic_broken_image_gray888_24dp)
        Drawable drawableBrokenImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The remove button is always shown on this screen.
            imgAlbumItemRemove.setVisibility(View.VISIBLE);

            imgAlbumItem.setOnClickListener(this);
            imgAlbumItemRemove.setOnClickListener(this);
        }

        public void bind(ImageEntryEntity entity) {
            // A null entry or path gets the broken-image drawable directly, skipping Glide;
            // otherwise Glide uses that drawable as its placeholder.
            if (entity == null || entity.getPath() == null) {
                imgAlbumItem.setImageDrawable(drawableBrokenImage);
            } else {
                Glide.with(imgAlbumItem.getContext())
                        .load(entity.getPath())
                        .apply(RequestOptions.placeholderOf(drawableBrokenImage))
                        .into(imgAlbumItem);
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == imgAlbumItem.getId()) {
                // The position check guards against a holder that no longer sits at a valid index
                // in the list.
                if (listener != null && CollectionHelper.Companion.hasIndex(items, getAdapterPosition())) {
                    listener.onItemClick(v.getContext(), items.get(getAdapterPosition()));
                }
            } else if (viewId == imgAlbumItemRemove.getId()) {
                if (listener != null && CollectionHelper.Companion.hasIndex(items, getAdapterPosition())) {
                    // The entry is taken out and the removal announced before the listener runs,
                    // so the listener sees the list without it.
                    ImageEntryEntity entity = items.get(getAdapterPosition());
                    items.remove(entity);
                    notifyItemRemoved(getAdapterPosition());
                    listener.onItemRemove(v.getContext(), entity);
                }
            }
        }
    }
}
