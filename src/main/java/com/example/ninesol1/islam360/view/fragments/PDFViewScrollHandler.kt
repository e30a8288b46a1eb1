/*
 * Passes the PDF viewer's scroll-handle calls on to a listener. The viewer sets the page number,
 * show hands that number to onShowScroller, and hide or the delayed hide calls onHideScroller. The
 * handle draws nothing itself, so setScroll and setupLayout stay empty. A single hide runnable is
 * shared: show and destroyLayout cancel it, and hideDelayed posts it.
 */
package com.example.ninesol1.islam360.view.fragments

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.ScrollHandle

/**
 * Scroll handle of the Quran PDF: instead of drawing its own bubble it reports the page being
 * scrolled to, so QuranViewReadFragment shows it in its own "N / of total" card, and hides it a
 * second after scrolling stops.
 */
class PDFViewScrollHandler(context: Context, private val listener: onScrollerEvents) : ScrollHandle {

    interface onScrollerEvents {
        fun onShowScroller(pageNumber: Int)
        fun onHideScroller()
    }

    /**
     * Main-looper handler, so the delayed hide runs on the UI thread whichever thread posted it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }
    private var pageNum = 0
    private var shown = false

    override fun setScroll(position: Float) {}

    override fun setupLayout(pdfView: PDFView) {}

    override fun destroyLayout() {
        handler.removeCallbacks(hideRunnable)
    }

    override fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    override fun shown() = shown

    override fun show() {
        handler.removeCallbacks(hideRunnable)
        shown = true
        listener.onShowScroller(pageNum)
    }

    override fun hide() {
        shown = false
        listener.onHideScroller()
    }

    override fun hideDelayed() {
        handler.postDelayed(hideRunnable, 1000)
    }
}
