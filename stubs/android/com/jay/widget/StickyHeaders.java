// Stand-in for sticky-layoutmanager (com.github.qiujayen), which no registry here serves: only the
// members the app calls.
package com.jay.widget;

/** An adapter that tells which of its positions are headers that should stick. */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
