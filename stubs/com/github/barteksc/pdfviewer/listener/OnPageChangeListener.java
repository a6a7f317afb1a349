// Stand-in for the PDF viewer library's OnPageChangeListener callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
