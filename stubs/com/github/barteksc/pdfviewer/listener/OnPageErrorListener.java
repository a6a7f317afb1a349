// Stand-in for the PDF viewer library's OnPageErrorListener callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
