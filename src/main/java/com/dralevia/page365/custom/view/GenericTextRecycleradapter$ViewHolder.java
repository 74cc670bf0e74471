package com.dralevia.page365.custom.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bare holder with a null item view.
 */
public class GenericTextRecycleradapter$ViewHolder extends RecyclerView.ViewHolder
{

    protected GenericTextRecycleradapter$ViewHolder()
    {
        super(null);
    }

}
