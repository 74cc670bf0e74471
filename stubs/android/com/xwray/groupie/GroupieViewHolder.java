// Stand-in for Groupie (com.github.lisawray.groupie), which no registry here serves: only the
// members the app calls.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    public GroupieViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
