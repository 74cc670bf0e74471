// Stand-in for Groupie (com.github.lisawray.groupie), which no registry here serves: only the
// members the app calls. An item knows its row layout, makes its view holder and binds it.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class Item<VH extends GroupieViewHolder> {

    @LayoutRes
    public abstract int getLayout();

    /**
     * Abstract here; Groupie's own default returns a plain GroupieViewHolder.
     */
    @NonNull
    public abstract VH createViewHolder(@NonNull View itemView);

    public abstract void bind(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads);
}
