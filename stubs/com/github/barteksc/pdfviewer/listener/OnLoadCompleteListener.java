// Stand-in for the PDF viewer library's OnLoadCompleteListener callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
