package com.dralevia.page365.custom.recyclerview.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that also listens for clicks; its click handler does nothing when called.
 */
public class GenericImageRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder
  implements View.OnClickListener
{

    protected GenericImageRecyclerAdapter$ViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void onClick(View view)
    {
    }

}
