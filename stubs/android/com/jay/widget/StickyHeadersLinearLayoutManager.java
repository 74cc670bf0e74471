// Stand-in for sticky-layoutmanager (com.github.qiujayen), which no registry here serves: only the
// members the app calls. It lays rows out as a vertical list; headers scroll with the rows instead
// of sticking.
package com.jay.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaders> extends LinearLayoutManager {
    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }
}
