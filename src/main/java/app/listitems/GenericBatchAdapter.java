/*
 * Shows a list of tags as text chips, each labelled with the tag's name and tinted with the tag's
 * own color state list. The list is copied at construction and never changed later, so the item
 * count is fixed for the adapter's life.
 */
package app.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

import tags.TagItem;

import java.util.ArrayList;
import java.util.List;

public class GenericBatchAdapter extends RecyclerView.Adapter<GenericBatchAdapter.BatchViewHolder> {
  private List<TagItem> items;

  public GenericBatchAdapter(List<TagItem> items) {
    // The copy means later changes to the caller's list do not reach this adapter and are not
    // shown without a new adapter.
    this.items = new ArrayList(items);
  }

  @Override
  public void onBindViewHolder(final BatchViewHolder holder,
      final int position) {
    TagItem tagItem = items.get(position);

    // Set value
    holder.nameText.setText(tagItem.getName());
    // The tint is set on every bind because recycled holders still carry the previous tag's color.
    ViewCompat.setBackgroundTintList(holder.nameText,
        tagItem.getColorStateList());
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public BatchViewHolder onCreateViewHolder(final ViewGroup parent,
      final int viewType) {
    // Each chip is inflated from one layout, and attachToRoot is false so that RecyclerView can
    // attach it.
    return new BatchViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_generic_batch_item, parent, false));
  }

  public class BatchViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView nameText;

    public BatchViewHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.textview_generic_batch);
    }
  }
}
