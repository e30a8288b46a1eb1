// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc:android-pdf-viewer, not served): reads the page
// count from the PDF asset, shows the current page number and reports the callbacks registered on its Configurator.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final TextView pageView;
    private final GestureDetector gestures;
    private Configurator config;
    private int pageCount = 0;
    private int currentPage = 0;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pageView = new TextView(context);
        pageView.setGravity(Gravity.CENTER);
        pageView.setTextColor(Color.BLACK);
        pageView.setTextSize(28);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (config != null && config.onTap != null) config.onTap.onTap(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.swipe) return false;
                jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1, true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** page is 0-based, as in the library. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        pageView.setText("Page " + (currentPage + 1) + " / " + pageCount);
        if (config.onPageChange != null) config.onPageChange.onPageChanged(currentPage, pageCount);
        if (config.onPageScroll != null) {
            // Unlike the library, whose offset follows the scroll position, this stub derives it
            // from the page alone as page/(pageCount-1): page index 2 of 5 pages gives 0.5.
            config.onPageScroll.onPageScrolled(currentPage, pageCount > 1 ? currentPage / (float) (pageCount - 1) : 0f);
        }
        if (config.scrollHandle != null) {
            config.scrollHandle.setPageNum(currentPage + 1);
            config.scrollHandle.show();
            config.scrollHandle.hideDelayed();
        }
    }

    /** Counts the page objects ("/Type /Page", not "/Pages") of a PDF file. */
    static int countPages(byte[] pdf) {
        // Pages are found by matching the raw bytes read as Latin-1, not by parsing with Pdfium as
        // the library does, so page objects held only inside compressed streams are not matched.
        Matcher m = PAGE_OBJECT.matcher(new String(pdf, StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    public class Configurator {
        private final String assetName;
        private boolean swipe = true;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnErrorListener onError;
        private OnRenderListener onRender;
        private OnTapListener onTap;
        private ScrollHandle scrollHandle;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator enableSwipe(boolean enable) { swipe = enable; return this; }
        public Configurator onLoad(OnLoadCompleteListener l) { onLoad = l; return this; }
        public Configurator onPageChange(OnPageChangeListener l) { onPageChange = l; return this; }
        public Configurator onPageScroll(OnPageScrollListener l) { onPageScroll = l; return this; }
        public Configurator onError(OnErrorListener l) { onError = l; return this; }
        public Configurator onRender(OnRenderListener l) { onRender = l; return this; }
        public Configurator onTap(OnTapListener l) { onTap = l; return this; }
        public Configurator scrollHandle(ScrollHandle handle) { scrollHandle = handle; return this; }
        /**
         * This stub ignores the argument of this option and the four below, while the library
         * applies them when it renders.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) { return this; }
        public Configurator enableAntialiasing(boolean antialiasing) { return this; }
        public Configurator pageFitPolicy(FitPolicy policy) { return this; }
        public Configurator fitEachPage(boolean fitEachPage) { return this; }
        public Configurator spacing(int spacing) { return this; }

        /**
         * Unlike the library, which decodes in a background task and calls back later, this reads
         * the whole asset and fires onLoad, onRender and onPageChange before returning, and draws
         * only a page label.
         */
        public void load() {
            int pages;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
                pages = countPages(out.toByteArray());
                if (pages == 0) throw new IOException(assetName + " holds no page");
            } catch (IOException e) {
                Log.e("PDFView", "load failed", e);
                if (onError != null) onError.onError(e);
                return;
            }
            config = this;
            pageCount = pages;
            if (scrollHandle != null) scrollHandle.setupLayout(PDFView.this);
            if (onLoad != null) onLoad.loadComplete(pages);
            if (onRender != null) onRender.onInitiallyRendered(pages);
            currentPage = 0;
            pageView.setText("Page 1 / " + pages);
            if (onPageChange != null) onPageChange.onPageChanged(0, pages);
            if (scrollHandle != null) scrollHandle.setPageNum(1);
        }
    }
}
