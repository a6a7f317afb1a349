// Stand-in for the PDF viewer library's OnErrorListener callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
