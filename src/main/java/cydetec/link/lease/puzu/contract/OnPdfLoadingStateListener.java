/*
 * Callback pair that reports whether a contract PDF finished loading or failed.
 */
package cydetec.link.lease.puzu.contract;

/**
 * 合同 PDF 的加载结果
 */
public interface OnPdfLoadingStateListener {
    void onPdfLoadingComplete();

    void onPdfLoadingError();
}
