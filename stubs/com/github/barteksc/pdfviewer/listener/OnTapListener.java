// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served: tap callback.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
