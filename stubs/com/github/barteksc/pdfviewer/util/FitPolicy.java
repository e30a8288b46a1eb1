// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served: page fit policy.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
