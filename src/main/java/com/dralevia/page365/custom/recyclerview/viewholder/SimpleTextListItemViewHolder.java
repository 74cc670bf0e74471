package com.dralevia.page365.custom.recyclerview.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

/**
 * List row holding an icon and a text, bound by id through ButterKnife.
 */
public class SimpleTextListItemViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.imageview_simple_list_item_with_icon_icon)
    public ImageView imgIcon = null;
    @BindView(R.id.textview_simple_list_item_with_icon_text)
    public TextView textView = null;

    public SimpleTextListItemViewHolder(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates the row into the parent without attaching it, as RecyclerView requires.
     */
    public static SimpleTextListItemViewHolder create
            (ViewGroup parent)
    {
        return new
                SimpleTextListItemViewHolder
                (LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.view_simple_list_item_with_icon,
                                parent, false));
    }
}
