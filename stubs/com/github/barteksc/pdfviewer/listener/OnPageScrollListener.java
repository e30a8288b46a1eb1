// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served: page scroll callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
