package com.dralevia.page365.custom.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bare holder around the item view it is given.
 */
public class GenericTextRecycleradapter$ViewHolder extends RecyclerView.ViewHolder
{

    protected GenericTextRecycleradapter$ViewHolder(View itemView)
    {
        super(itemView);
    }

}
