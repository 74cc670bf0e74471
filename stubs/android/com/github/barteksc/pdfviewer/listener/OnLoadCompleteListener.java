/*
 * Stand-in for barteksc android-pdf-viewer's load listener (no registry serves the library):
 * called with the page count once a document is loaded.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
