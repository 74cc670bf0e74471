/*
 * Lists the products of one album as recycler rows. The adapter keeps two lists: allItems holds
 * every loaded model, and visibleItems holds the subset chosen by the current filter type, which
 * is all items, only enabled ones or only disabled ones. Loading, appending, refiltering and
 * removal keep both lists in step, and onBindViewHolder and getItemCount read visibleItems only.
 * Each row reports checkbox toggles, clicks on the more icon, clicks on the row and clicks on the
 * no-product label to the listener, always resolving the model from visibleItems by the holder's
 * current adapter position.
 */
package com.dralevia.page365.flow.generic.album.albumdetail.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;
import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel;

import app.binding.DataBinder;
import app.page.PriceFormatter;
import app.ui.CollectionHelper;
import app.ui.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;

public class AlbumProductRecyclerAdapter extends BaseRecyclerAdapter<AlbumDetailUiModel, AlbumProductRecyclerAdapter.ViewHolder> {

    /**
     * Fixed at construction. It decides whether each holder shows or hides the more icon.
     */
    private final boolean showMoreOption;
    private final AlbumProductItemListener listener;
    /**
     * Defaults to 1, which keeps every item, so nothing is filtered until setFilterType changes
     * it.
     */
    private int filterType = 1;

    public AlbumProductRecyclerAdapter(AlbumProductItemListener listener) {
        this(false, listener);
    }

    public AlbumProductRecyclerAdapter(boolean showMoreOption, AlbumProductItemListener listener) {
        super();
        this.showMoreOption = showMoreOption;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position outside visibleItems binds nothing, and the holder keeps whatever it last
        // showed.
        if (CollectionHelper.Companion.hasIndex(getVisibleItems(), position)) {
            holder.bind(getVisibleItems().get(position));
        }
    }

    /**
     * Replaces both lists. visibleItems receives the filtered subset of the input, and allItems
     * receives the full input so a later setFilterType can refilter it.
     */
    public void setItems(List<AlbumDetailUiModel> items) {
        allItems.clear();
        visibleItems.clear();
        // This first notify reports the cleared state before the new items are added.
        notifyDataSetChanged();
        visibleItems.addAll(filterItems(filterType, items));
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setFilterType(int filterType) {

        this.filterType = filterType;
        // Refilters from allItems, which this method never changes, so moving from type 2 back to
        // type 1 restores every item.
        ArrayList<AlbumDetailUiModel> clonedItems = new ArrayList<>(allItems);
        visibleItems.clear();
        notifyDataSetChanged();
        visibleItems.addAll(filterItems(this.filterType, clonedItems));
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return CollectionHelper.Companion.sizeOf(getVisibleItems());
    }

    @Override
    public void setFilteredItems(List<AlbumDetailUiModel> payload) {
        visibleItems.clear();
        visibleItems.addAll(filterItems(filterType, payload));
        notifyDataSetChanged();
    }

    /**
     * Appended items are filtered with the current filter type before being added to
     * visibleItems.
     */
    public void addItems(List<AlbumDetailUiModel> items) {
        // The full appended list goes into allItems whatever the filter, so switching filters
        // later can show it.
        allItems.addAll(items);
        visibleItems.addAll(filterItems(filterType, items));
        notifyDataSetChanged();
    }

    public List<AlbumDetailUiModel> filterItems(int filterType, List<AlbumDetailUiModel> items) {

        List<AlbumDetailUiModel> addList = new ArrayList<>();

        // Example: for items [A enabled, B disabled, C enabled], type 1 returns all three, type 2
        // returns [A, C], type 3 returns [B], and any other value returns an empty list. The input
        // list is never modified.
        if (filterType == 1) {
            addList.addAll(items);
        } else {
            List<AlbumDetailUiModel> filteredList = new ArrayList<>();
            for (AlbumDetailUiModel albumDetailUiModel : items) {
                // filter type 2 keeps enabled items, 3 keeps disabled ones
                if (filterType == 2 && albumDetailUiModel.isEnabled()) {
                    filteredList.add(albumDetailUiModel);
                } else if (filterType == 3 && !albumDetailUiModel.isEnabled()) {
                    filteredList.add(albumDetailUiModel);
                }
            }
            if (!CollectionHelper.Companion.isEmpty(filteredList)) {
                addList.addAll(filteredList);
            }
        }
        return addList;

    }

    public List<AlbumDetailUiModel> getVisibleItems() {
        return visibleItems;
    }

    public int getFilterType() {
        return filterType;
    }

    public void notifyItemChangedById(long productId) {
        // Matches by product id in allItems and then finds each match's position in visibleItems.
        // indexOf returns -1 for a model that is not shown, and only positions passing hasIndex
        // are notified.
        List<AlbumDetailUiModel> albumDetailUiModels = new ArrayList<>(CollectionsKt.filter(allItems, item -> item.getProductId() == productId));
        if (!CollectionHelper.Companion.isEmpty(albumDetailUiModels)) {
            for (AlbumDetailUiModel albumDetailUiModel : albumDetailUiModels) {
                int index = visibleItems.indexOf(albumDetailUiModel);
                if (CollectionHelper.Companion.hasIndex(visibleItems, index)) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    public void removeItemsById(long productId) {
        // The matches are copied into a new list before the loop, so removing them from allItems
        // inside the loop does not change the list being iterated.
        List<AlbumDetailUiModel> albumDetailUiModels = new ArrayList<>(CollectionsKt.filter(allItems, item -> item.getProductId() == productId));
        if (!CollectionHelper.Companion.isEmpty(albumDetailUiModels)) {
            for (AlbumDetailUiModel albumDetailUiModel : albumDetailUiModels) {
                allItems.remove(albumDetailUiModel);
                // Only items shown in visibleItems are removed from it and notified, using their
                // visible position.
                int index = visibleItems.indexOf(albumDetailUiModel);
                if (CollectionHelper.Companion.hasIndex(visibleItems, index)) {
                    visibleItems.remove(index);
                    notifyItemRemoved(index);
                }
            }
        }
    }

    /**
     * Along with the two callbacks declared here, the inherited bind method serves as the handler
     * for row clicks and clicks on the no-product label.
     */
    public interface AlbumProductItemListener extends DataBinder<AlbumDetailUiModel> {
        void onCheckChanged(View v, AlbumDetailUiModel data);

        void onMoreClick(View v, AlbumDetailUiModel data);
    }

    /**
     * Non-static, so it can read the adapter's showMoreOption, listener and visibleItems.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageview_page365_album_product_item_more)
        ImageView imgMore;
        @BindView(R.id.imageview_page365_album_product_item_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.textview_page365_album_product_item_title)
        TextView tvTitle;
        @BindView(R.id.textview_page365_album_product_item_price)
        TextView tvPrice;
        @BindView(R.id.textview_page365_album_product_item_description)
        TextView tvDescription;
        @BindView(R.id.linearlayout_album_product_item_not_show_container)
        LinearLayout linearLayoutNotShowContainer;
        @BindView(R.id.textview_page365_album_product_item_code)
        TextView tvCode;
        @BindView(R.id.checkbox_album_product_item_enable)
        SafeCheckBox checkBoxEnable;
        @BindView(R.id.textview_album_product_item_no_product)
        TextView tvNoProduct;

        @BindDrawable(R.drawable.ic_broken_image_gray888_24dp)
        Drawable drawableBrokenImage;

        @BindString(R.string.storefront_product_unname)
        String Lstorefront_product_unname;
        @BindString(R.string.number_currency_format_unit)
        String Lnumber_currency_format_unit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before any annotated field is used, since the views and resources below are
            // null until it fills them.
            ButterKnife.bind(this, itemView);

            // Hidden with INVISIBLE rather than GONE, so the icon's space stays reserved in the
            // row layout.
            if (!showMoreOption) {
                imgMore.setVisibility(View.INVISIBLE);
            } else {
                imgMore.setVisibility(View.VISIBLE);
            }

            TextViewUtils.setUnderline(tvCode);
        }

        public void bind(AlbumDetailUiModel data) {

            // With null data nothing is reset, and the row keeps its previous contents.
            if (data != null) {

                // With an empty URL the thumbnail is cleared, so a recycled row does not show the
                // previous item's image.
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    Glide.with(imgThumbnail.getContext())
                            .load(data.getImageUrl())
                            .apply(RequestOptions.errorOf(drawableBrokenImage))
                            .into(imgThumbnail);
                } else {
                    Glide.with(imgThumbnail.getContext()).clear(imgThumbnail);
                    imgThumbnail.setImageDrawable(null);
                }

                // An empty or null title falls back to the "unnamed product" string.
                if (TextUtils.isEmpty(data.getTitle())) {
                    tvTitle.setText(Lstorefront_product_unname);
                } else {
                    // The default category key is shown with its localized name
                    if (data.getTitle().equalsIgnoreCase("product_category.default_name")) {
                        tvTitle.setText(itemView.getContext().getString(R.string.product_category_default_name));
                    } else {
                        tvTitle.setText(data.getTitle());
                    }
                }

                if (!TextUtils.isEmpty(data.getDescription())) {
                    tvDescription.setVisibility(View.VISIBLE);
                    tvDescription.setText(data.getDescription());
                } else {
                    tvDescription.setVisibility(View.GONE);
                    // A hidden description still gets "-" so it holds no text from a recycled row;
                    // the item code below does the same.
                    tvDescription.setText("-");
                }

                if (data.isEnabled()) {
                    linearLayoutNotShowContainer.setVisibility(View.GONE);
                } else {
                    linearLayoutNotShowContainer.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(data.getItemCode())) {
                    tvCode.setVisibility(View.VISIBLE);
                    tvCode.setText(data.getItemCode());
                } else {
                    tvCode.setVisibility(View.GONE);
                    tvCode.setText("-");
                }

                // Rows without a product hide the checkbox and price and show the no-product
                // label. The label's click listener is attached only in that case and is removed
                // otherwise, so a recycled row does not keep it.
                if (data.getHasProduct()) {
                    checkBoxEnable.setVisibility(View.VISIBLE);
                    tvNoProduct.setVisibility(View.GONE);
                    tvNoProduct.setOnClickListener(null);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(PriceFormatter.INSTANCE.formatPrice(Double.valueOf(data.getPrice()), true));
                } else {
                    checkBoxEnable.setVisibility(View.GONE);
                    tvNoProduct.setVisibility(View.VISIBLE);
                    // Clicks on the label go to onClick, which forwards them to listener.bind.
                    tvNoProduct.setOnClickListener(ViewHolder.this);
                    tvPrice.setVisibility(View.GONE);
                    tvPrice.setText("");
                }

                // The state is set before the listener is replaced; setSafeChecked is expected not
                // to fire the user callback.
                checkBoxEnable.setSafeChecked(data.isEnabled());
                // A new listener is set on every bind. It looks the model up by adapter position
                // instead of capturing data, and it updates that model through
                // setEnabledWithProduct before calling the listener.
                checkBoxEnable.setOnSafeCheckedListener(new SafeCheckBox.CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reads from visibleItems using the adapter position, which matches the
                        // row shown.
                        if (CollectionHelper.Companion.hasIndex(visibleItems, getAdapterPosition())) {
                            AlbumDetailUiModel data = visibleItems.get(getAdapterPosition());
                            data.setEnabledWithProduct(isChecked);
                            if (listener != null) {
                                listener.onCheckChanged(buttonView, data);
                            }
                        }
                    }

                    @Override
                    public void onSafeCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    }
                });
                // The more icon gets this handler even when it is invisible.
                imgMore.setOnClickListener(ViewHolder.this);
                itemView.setOnClickListener(ViewHolder.this);

                // Highlight text if filter text is specified
                if (!TextUtils.isEmpty(getFilterText())) {
                    // Runs after every setText, so each highlight applies to the text just bound.
                    TextViewUtils.highlightMatch(tvTitle, getFilterText());
                    TextViewUtils.highlightMatch(tvDescription, getFilterText());
                    TextViewUtils.highlightMatch(tvCode, getFilterText());
                    TextViewUtils.highlightMatch(tvPrice, getFilterText());
                }

            }

        }

        @Override
        public void onClick(View v) {

            // With no listener, clicks are ignored.
            if (listener != null) {
                // A stale or missing adapter position is rejected here, so a click during an
                // update does not read the wrong model.
                if (CollectionHelper.Companion.hasIndex(visibleItems, getAdapterPosition())) {
                    AlbumDetailUiModel data = visibleItems.get(getAdapterPosition());
                    int id = v.getId();
                    // Dispatch is by the clicked view's id: the more icon goes to onMoreClick,
                    // while the whole row and the no-product label both go to listener.bind.
                    if (id == imgMore.getId()) {
                        listener.onMoreClick(v, data);
                    } else if (id == itemView.getId()
                            || id == tvNoProduct.getId()) {
                        // The listener receives the clicked view's context along with the model.
                        listener.bind(v.getContext(), data);
                    }
                }
            }

        }
    }
}
