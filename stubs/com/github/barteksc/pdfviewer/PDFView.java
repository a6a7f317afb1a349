// Stand-in for the PDF viewer library's PDFView (not served by a registry). It opens the given file
// or stream, checks it is a PDF, counts its pages from the page objects, and shows the current page
// number as plain text (no page rendering). Load-complete, page-change and error are called back on
// the main looper, as the library does after decoding in the background.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final TextView mText;
    private int mPageCount;
    private int mCurrentPage;
    private boolean mRecycled = true;
    private OnPageChangeListener mPageChangeListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEEEEE);
        mText = new TextView(context);
        mText.setTextColor(Color.DKGRAY);
        mText.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mText, lp);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void recycle() {
        mRecycled = true;
        mPageCount = 0;
        mText.setText("");
    }

    public void jumpTo(int page) {
        if (mRecycled || mPageCount == 0) {
            return;
        }
        mCurrentPage = Math.max(0, Math.min(page, mPageCount - 1));
        mText.setText("PDF " + (mCurrentPage + 1) + " / " + mPageCount);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
    }

    /** Counts the page objects of a PDF; throws if the bytes are no PDF or hold no page. */
    static int countPages(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File not in PDF format or corrupted");
        }
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("PDF has no pages");
        }
        return pages;
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source mSource;
        private int mDefaultPage;
        private OnLoadCompleteListener mOnLoad;
        private OnPageChangeListener mOnPageChange;
        private OnPageErrorListener mOnPageError;
        private OnErrorListener mOnError;

        Configurator(Source source) {
            mSource = source;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChange = listener;
            return this;
        }

        /**
         * The listener is stored but never called in this stub, whereas the library calls it when
         * a single page cannot be rendered.
         */
        public Configurator onPageError(OnPageErrorListener listener) {
            mOnPageError = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mOnError = listener;
            return this;
        }

        /**
         * The flag is ignored here, whereas the library's PDFView also draws annotations such as
         * comments and form fields when it is true.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * The value is ignored and no pages are laid out, whereas the library puts this many dp
         * between pages.
         */
        public Configurator spacing(int spacingDp) {
            return this;
        }

        public void load() {
            recycle();
            mPageChangeListener = mOnPageChange;
            int pages;
            try {
                // The whole source is read and scanned on the calling thread, whereas the library
                // decodes in the background; only the callbacks below are posted to the main
                // looper.
                pages = countPages(mSource.open());
            } catch (final IOException | RuntimeException e) {
                mHandler.post(() -> {
                    if (mOnError != null) {
                        mOnError.onError(e);
                    }
                });
                return;
            }
            final int count = pages;
            mHandler.post(() -> {
                mRecycled = false;
                mPageCount = count;
                if (mOnLoad != null) {
                    mOnLoad.loadComplete(count);
                }
                jumpTo(mDefaultPage);
            });
        }
    }
}
