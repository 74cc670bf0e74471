/*
 * Shows evidence items as a list of rows, each with an image and a title, and passes a tapped
 * row's item to the DataBinder given to the constructor. setItems replaces the list and refreshes
 * the whole view. Each row shows its item's local image path first, then its image URL, and
 * otherwise the add-photo drawable. The adapter keeps the RecyclerView it is attached to, which
 * focusEvidenceById and each holder's focusView need; before attachment both do nothing.
 */
package com.dralevia.page365.flow.storefront.verify.evidence;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;

import app.binding.DataBinder;
import app.ui.CollectionHelper;
import app.ui.ViewUtils;

import app.document.EvidenceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountBalanceEvidenceRecyclerAdapter extends RecyclerView.Adapter<AccountBalanceEvidenceRecyclerAdapter.ViewHolder> {

    private List<EvidenceItem> items = new ArrayList<>();

    private final DataBinder<EvidenceItem> listener;

    private RecyclerView recyclerView;

    public AccountBalanceEvidenceRecyclerAdapter(DataBinder<EvidenceItem> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionHelper.instance.sizeOf(items);
    }

    /**
     * Matches id against each item's document type, not against a position. Every matching item
     * whose holder is currently laid out is scrolled to and focused, and matches with no holder on
     * screen are passed over.
     */
    public void focusEvidenceById(int id) {
        if (CollectionHelper.instance.isEmpty(items) || recyclerView == null) {
            return;
        }


        for (int i = 0; i < items.size(); i++) {
            EvidenceItem item = items.get(i);

            if (item != null && id == item.getDocumentType()) {

                RecyclerView.ViewHolder productViewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                if (productViewHolder != null && productViewHolder instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) productViewHolder;

                    recyclerView.smoothScrollToPosition(i);

                    holder.focusView();
                }
            }
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A position outside the list leaves the holder as it was instead of throwing.
        if (CollectionHelper.instance.hasIndex(items, position)) {
            viewHolder.bind(items.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but is not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_account_balance_evidence, parent, false));
    }

    /**
     * Copies the given collection into the adapter's own list, so later changes to the argument
     * don't reach the rows.
     */
    public void setItems(Collection<EvidenceItem> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageview_account_balance_evidence_image)
        ImageView imgEvidence;
        @BindView(R.id.textview_account_balance_evidence_title)
        TextView tvTitle;

        @BindDrawable(R.drawable.ic_add_a_photo_black_op50_120dp)
        Drawable drawableAddPhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(EvidenceItem item) {
            if (item != null) {
                tvTitle.setText(item.getTitle());
                // A local file path wins over the remote URL. For either source the add-photo
                // drawable shows while Glide loads.
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getPath())) {

                    Glide.with(itemView.getContext())
                            .load(item.getImage().getPath())
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(drawableAddPhoto))
                            .into(imgEvidence);

                } else if (!TextUtils.isEmpty(item.getImageUrl())) {

                    Glide.with(itemView.getContext())
                            .load(item.getImageUrl())
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(drawableAddPhoto))
                            .into(imgEvidence);

                } else {
                    imgEvidence.setImageDrawable(drawableAddPhoto);

                }

                // The click listener is set only for non-null items.
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Focuses the whole list rather than this row, and hides the soft keyboard for the row's
         * window.
         */
        public void focusView() {
            if (recyclerView != null) {
                recyclerView.requestFocus();
                ViewUtils.hideSoftKeyboard(itemView);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so a row moved since binding reports the item
            // now at its position. A position that hasIndex rejects is ignored.
            if (listener != null && CollectionHelper.instance.hasIndex(items, getAdapterPosition())) {
                listener.bind(v.getContext(), items.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Stored so that the scroll and focus calls can reach the list.
        this.recyclerView = recyclerView;
    }
}
