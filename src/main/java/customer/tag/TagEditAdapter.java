/*
 * Abstract RecyclerView adapter that only creates rows: each holder inflates the tag edit item
 * layout and caches its TextView, while subclasses supply the item count and binding.
 */
package customer.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

public abstract class TagEditAdapter extends RecyclerView.Adapter<TagEditAdapter.TagViewHolder> {
  @Override
  public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot false lets RecyclerView attach the row itself while the parent's layout
    // parameters still apply.
    return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_customer_detail_tag_edit_item, parent, false));
  }

  public class TagViewHolder extends RecyclerView.ViewHolder {
    public final TextView tagText;

    public TagViewHolder(View itemView) {
      super(itemView);
      tagText = itemView.findViewById(R.id.textview_customer_detail_tag_edit_item);
    }
  }
}
