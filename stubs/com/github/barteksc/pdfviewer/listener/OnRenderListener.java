// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served: first render callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
