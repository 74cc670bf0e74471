/*
 * Inflates the platform's two-line row for every view type and keeps its two text views in the
 * holder. Subclasses supply getItemCount and onBindViewHolder, setting title and subtitle there.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows show a title over a subtitle (the platform's two-line list item); subclasses
 * give the count and fill the rows.
 */
public abstract class TwoLineAdapter extends RecyclerView.Adapter<TwoLineAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, while false leaves attaching the row to
        // the RecyclerView.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(row);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextView ids inside simple_list_item_2.
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
