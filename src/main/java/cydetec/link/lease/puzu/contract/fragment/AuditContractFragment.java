/*
 * Shows a contract PDF for review and lets the reviewer pass or reject it. onCreate reads the PDF
 * URL and three IDs from the arguments and fixes a cache file path. loadPdf then runs a
 * DownloadPdfTask that writes the file there; on success the PDFView renders it and calls back
 * loadComplete, and the bottom buttons appear. loadComplete starts a one-minute poll of the
 * contract state, and a false status from either that poll or the audit post shows a blocking tips
 * dialog whose button finishes the activity. The state field, shared by loadPdf, cancelLoad,
 * loadComplete and onError, stops a repeated load of the same URL from starting a second download.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ExecutorUtil;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.RefreshContractListEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.OnPdfLoadingStateListener;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.ContractStateBean;
import cydetec.link.lease.puzu.contract.bean.PuzuContractTabType;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * The fragment itself is passed to the PDFView builder as its page-change, load, page-error and
 * error callback, and it also handles the four bottom-button clicks.
 */
public class AuditContractFragment extends BaseFragment implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {

    private static final String TAG = "AuditContractFragment";

    private PDFView pdfView;

    /**
     * Load states kept in state: IDLE 0, LOADING 1, COMPLETE 2, ERROR 3. loadPdf skips only
     * LOADING and COMPLETE for the same URL, and ERROR is replaced by IDLE right away because
     * onError calls cancelLoad.
     */
    private static final int IDLE = 0;
    private static final int LOADING = IDLE + 1;
    private static final int COMPLETE = LOADING + 1;
    private static final int ERROR = COMPLETE + 1;

    private int state = IDLE;

    /**
     * Argument keys read in onCreate.
     */
    private static final String PDFURL = "pdfUrl";
    private static final String CONTRACTID = "contractId";
    private static final String INSTANCEID = "instanceId";
    private static final String TASKID = "taskId";

    /**
     * Last page index reported by onPageChanged; it is passed as defaultPage so that a new render
     * opens on the same page.
     */
    Integer pageNumber = 0;

    private ProgressLayout mProgressLayout;
    /**
     * Told of load completion or failure only while isVisible() is true.
     */
    OnPdfLoadingStateListener mOnPdfLoadingStateListener;

    private String url;

    private BottomBtnsLayout bottomBtnsLayout;

    /**
     * Remark from the writeRemake dialog. checkTurnData requires it for a rejection, it is sent
     * with either decision, and onDestroyView clears it.
     */
    private String remakeContentStr;

    //合同id
    private String contractId;
    //流程实例id
    private String instanceId;
    //待办任务id
    private String taskId;

    /**
     * Single-thread scheduler created in onViewCreated. It runs queryContractState every minute
     * once the PDF has loaded, and it is shut down in onDestroyView or when a query gives an
     * unusable answer.
     */
    private ScheduledThreadPoolExecutor buzzerTimer;

    private ContractApi contractApi;

    /**
     * Tips dialog reused by showTipsDialog. It is separate from the local confirm dialogs built in
     * onClick.
     */
    private MyAlertDialog myAlertDialog;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(PDFURL);
            contractId = arguments.getString(CONTRACTID);
            instanceId = arguments.getString(INSTANCEID);
            taskId = arguments.getString(TASKID);
        }
        // The path is computed once from the argument URL; a later loadPdf with another URL still
        // writes to this same file.
        mPdfPath = getPdfFilePath(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.lease_audit_contract_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Starts the download. contractApi and buzzerTimer are assigned after it, but they are
        // ready before loadComplete needs them, because that callback only comes after the PDFView
        // has rendered the file, later on the main thread.
        loadPdf(url);
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
        buzzerTimer = ExecutorUtil.getInstance().newScheduledThreadPool(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns at once while the download started in onViewCreated is still LOADING for the
        // same URL.
        loadPdf(url);
    }

    private void initView(View view) {
        pdfView = view.findViewById(R.id.pdfView);
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge drops the click; otherwise retry
                // reloads the same URL, which proceeds because onError has left state at IDLE.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                loadPdf(url);
            }
        });
        bottomBtnsLayout = view.findViewById(R.id.bottom_button_container);
        // The buttons stay hidden until notifyLoadCompleted. removeAllBtn runs first so that
        // exactly these four buttons exist: reject and pass on the right, remark and history on
        // the left.
        bottomBtnsLayout.setVisibility(View.GONE);
        bottomBtnsLayout.removeAllBtn();
        bottomBtnsLayout.addRightBtn(R.string.audit_turn, R.id.audit_turn_tv, R.color.sub_color, R.color.white, this);
        bottomBtnsLayout.addRightBtn(R.string.audit_pass, R.id.audit_pass_tv, R.color.main_color, R.color.white, this);

        bottomBtnsLayout.addLeftBtn(R.drawable.house_audit_remark, R.string.audit_remark, R.id.audit_remark_tv, this);
        bottomBtnsLayout.addLeftBtn(R.drawable.house_audit_history, R.string.audit_history, R.id.audit_history_tv, this);
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.audit_turn_tv) {
            // A rejection needs a remark; without one, checkTurnData shows its own prompt and no
            // confirmation is asked.
            if (!checkTurnData()) {
                return;
            }
            // The shared tips dialog is dismissed so that it is not stacked under the
            // confirmation.
            dissTipsDialog();
            MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
            myAlertDialog.setMessage("\n确认审核驳回吗？\n确认后不可修改");
            myAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    postAudioContract(false);
                }
            });
            myAlertDialog.setNegativeButton("取消", null);
            myAlertDialog.show();

        } else if (v.getId() == R.id.audit_pass_tv) {
            dissTipsDialog();
            MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
            myAlertDialog.setSubTitle(null);
            myAlertDialog.setMessage("\n确认审核通过吗？\n确认后不可修改");
            myAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    postAudioContract(true);
                }
            });
            myAlertDialog.setNegativeButton("取消", null);
            myAlertDialog.show();

        } else if (v.getId() == R.id.audit_remark_tv) {
            writeRemake();
        } else if (v.getId() == R.id.audit_history_tv) {
            // The history page is opened by route with the contract ID; without an ID only a toast
            // appears.
            if (contractId == null || contractId.isEmpty()) {
                ToastUtilWrapper.toast("合同ID异常");
                return;
            }
            Router.create("lianjiaalliance://flutter/prirevio/container")
                    .with("flutter_url", "lease/puzu/house_contract_audit_history_page")
                    .with("contractId", contractId)
                    .navigate(getPluginContext());
        }
    }

    /**
     * 检测数据
     */
    private boolean checkTurnData() {
        // With no remark, returns false and shows a dialog whose button opens writeRemake so that
        // the user can add one.
        if (remakeContentStr == null || remakeContentStr.isEmpty()) {
            dissTipsDialog();
            MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
            myAlertDialog.setMessage("\n驳回需填写备注信息，请返回填写");
            myAlertDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    writeRemake();
                }
            });
            myAlertDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求数据
     */
    private void postAudioContract(boolean isPass) {
        // The IDs are checked in order; the first missing one is toasted and no request is sent.
        if (contractId == null || contractId.isEmpty()) {
            ToastUtilWrapper.toast("合同ID异常");
            return;
        }
        if (instanceId == null || instanceId.isEmpty()) {
            ToastUtilWrapper.toast("实例ID异常");
            return;
        }
        if (taskId == null || taskId.isEmpty()) {
            ToastUtilWrapper.toast("任务ID异常");
            return;
        }
        contractApi.postAuditContract(contractId, instanceId, taskId, remakeContentStr, isPass).enqueue(new LinkCallbackAdapter<Result<ContractStateBean>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ContractStateBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Nothing is shown when the adapter's dataCorrect flag is false or the body or its
                // data is null; a nonzero errno only toasts the server error.
                if (dataCorrect && result != null && result.data != null) {
                    if (result.errno == 0) {
                        ContractStateBean data = result.data;
                        // A false status means the contract cannot be audited now: the tips dialog
                        // blocks further action and finishes the activity once acknowledged. A
                        // true status toasts, asks the list to refresh, returns RESULT_OK and
                        // finishes.
                        if (!data.status) {
                            showTipsDialog(data.tips);
                        } else {
                            ToastUtilWrapper.toast(data.tips);
                            LeaseEventBusIPCUtil.post(new RefreshContractListEvent(PuzuContractTabType.DEFAULT));
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }

                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
            }
        });
    }

    /**
     * 写备注
     */
    public void writeRemake() {
        EnterTextDialogBuilder textDialogBuilder = new EnterTextDialogBuilder(getActivity());
        textDialogBuilder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                // Only a confirm replaces the remark; cancelling keeps the previous text.
                remakeContentStr = text;
            }

            @Override
            public void onCancel() {

            }
        });
        textDialogBuilder.setmOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Pre-fills the stored remark so that editing continues from the last entry.
        if (remakeContentStr != null) {
            textDialogBuilder.setDefaultText(remakeContentStr);
        }
        // Text shown when the user confirms an empty remark.
        textDialogBuilder.setEmptyAlertText("备注内容不可以为空");
        textDialogBuilder.setTitle("备注信息");
        // Remarks are limited to 200 characters.
        textDialogBuilder.setTextMaxLength(200);
        textDialogBuilder.setCanceledOnTouchOutside(true);
        textDialogBuilder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tips dialog is dismissed and dropped with the view, so that the next showTipsDialog
        // builds a new one.
        if (myAlertDialog != null) {
            if (myAlertDialog.isShowing()) {
                myAlertDialog.dismiss();
            }
            myAlertDialog = null;
        }
        remakeContentStr = null;
        // Cancels any running download and stops the poll, so that no state query runs after the
        // view is gone.
        cancelLoad();
        shutDownTimer();
    }

    private void shutDownTimer() {
        // Called from onDestroyView and from failed queries. With the executor's default policy,
        // shutdown also cancels the periodic query, so polling stops for good.
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            buzzerTimer.shutdown();
        }
    }

    private String mPdfPath;

    private PdfTask pdfLoadTask;

    /**
     * Opens the URL as a stream and hands it to displayFromInputStream. The fragment is held only
     * weakly, so a finished task whose fragment is gone displays nothing.
     */
    private static class PdfTask extends AsyncTask<String, Void, InputStream> {
        private WeakReference<AuditContractFragment> mWeakReference;

        private InputStream inputStream;

        public PdfTask(AuditContractFragment delegate) {
            mWeakReference = new WeakReference(delegate);
        }

        @Override
        protected InputStream doInBackground(String... params) {
            String url = params[0];
            try {
                // Uses a 5 s connect timeout and no read timeout. A non-200 reply or an
                // IOException returns null, which displayFromInputStream turns into a network
                // error.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(5000);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return connection.getInputStream();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // The stream is kept so that close() can release it after a cancel.
            this.inputStream = inputStream;
            Log.e(TAG, "call onPostExecute");
            AuditContractFragment fragment = mWeakReference.get();
            if (fragment != null) {
                fragment.displayFromInputStream(inputStream);
            }
        }

        @Override
        protected void onCancelled(InputStream inputStream) {
            super.onCancelled(inputStream);
            Log.e(TAG, "pdf load task onCancelled");
            close();
        }

        public void close() {
            // This is the static AsyncTask.execute(Runnable), so the stream is closed on
            // AsyncTask's serial executor rather than on the calling thread; the field is cleared
            // so that a second close does nothing.
            execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (inputStream != null) {
                            Log.e(TAG, "inputStream closed");
                            inputStream.close();
                            inputStream = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Downloads the PDF to the file at mPath and renders it from there. doInBackground returns
     * null, so the result passed on carries no stream, and success is read from mDownloaded
     * instead.
     */
    private static class DownloadPdfTask extends PdfTask {
        protected WeakReference<AuditContractFragment> mWeakReference;
        private String mPath;
        /**
         * Becomes true only after the whole response body has been copied to the file.
         */
        private boolean mDownloaded;

        public DownloadPdfTask(AuditContractFragment delegate, String path) {
            super(delegate);
            mWeakReference = new WeakReference(delegate);
            mPath = path;
        }

        @Override
        protected InputStream doInBackground(String... params) {
            downloadPdf(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            AuditContractFragment fragment = mWeakReference.get();
            if (fragment != null) {
                // The file at mPath is shown only if this download wrote it completely. On a
                // non-200 reply or an exception, onError shows the error view instead. An
                // unreadable file ends in onError, which hides the buttons again.
                if (!mDownloaded) {
                    fragment.onError(new ConnectException("download failed"));
                    return;
                }
                fragment.displayFromFile(mPath);
                fragment.notifyLoadCompleted();
            }

        }

        @Override
        protected void onCancelled(InputStream inputStream) {
            // On a cancel, AsyncTask calls this instead of onPostExecute, so the fragment is not
            // updated by a cancelled download.
            super.onCancelled(inputStream);
            Log.e(TAG, "pdf load task onCancelled");
            close();
        }

        public void downloadPdf(String url) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                HttpURLConnection conn;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                // Read timeout as well as connect timeout, so a stalled transfer ends in an
                // exception and then an error view instead of waiting forever.
                conn.setReadTimeout(5000);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    // The file at mPath is overwritten on each load, so an earlier copy is never
                    // reused.
                    fos = new FileOutputStream(mPath);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    // Not reached after an exception in the loop, so a partly written file leaves
                    // mDownloaded false.
                    mDownloaded = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the file does not
                // skip closing the connection stream. Errors are ignored here because mDownloaded
                // already holds the outcome.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }

                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    private static final String INSTANCE_POSTFIX = ".pdf";

    private String getPdfFilePath(String url) {
        String fileName;
        if (TextUtils.isEmpty(url)) {
            fileName = "temp" + INSTANCE_POSTFIX;
        } else {
            String[] array = url.split("/");
            fileName = array[array.length - 1];
            if (fileName.contains(INSTANCE_POSTFIX)) {
                try {
                    // Adding 4, the length of ".pdf", keeps the extension and drops whatever
                    // follows it.
                    fileName = fileName.substring(0, fileName.indexOf(INSTANCE_POSTFIX) + 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return FileCacheUtil.getCacheDirectory(getContext()).getAbsolutePath() + File.separator + fileName;
    }

    public void notifyLoadCompleted() {
        // Called after displayFromFile; if the file then fails to parse, onError hides the buttons
        // again.
        bottomBtnsLayout.setVisibility(View.VISIBLE);
    }

    private void loadPdf(String url) {
        // Without a URL nothing loads and the progress view is left as it is.
        if (url == null)
            return;
        // The same URL already loading or loaded needs no second download.
        if (url.equals(this.url) && (state == LOADING || state == COMPLETE)) {
            return;
        }
        // Switching URLs mid-download cancels the old task so that its result cannot render over
        // the new one.
        if (!url.equals(this.url) && (this.state == LOADING)) {
            cancelLoad();
        }
        this.url = url;
        this.state = LOADING;

        mProgressLayout.showLoading();

        // A new task is made for each load, because an AsyncTask can be executed only once.
        pdfLoadTask = new DownloadPdfTask(this, mPdfPath);
        pdfLoadTask.execute(url);
    }

    /**
     * 停止后台线程，关闭inputStream(若已打开)。
     */
    public void cancelLoad() {
        // State is reset first, so a later loadPdf of the same URL starts a fresh download.
        this.state = IDLE;
        if (pdfLoadTask != null && !pdfLoadTask.isCancelled()) {
            Log.e(TAG, "call cancel load");
            // cancel(true) interrupts the worker thread; AsyncTask then calls onCancelled instead
            // of onPostExecute.
            pdfLoadTask.cancel(true);
            pdfLoadTask.close();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is the index of the page now shown; it is kept for the next render's defaultPage.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        // Called by PDFView once the document is parsed. Marking COMPLETE makes later loadPdf
        // calls for this URL return early.
        state = COMPLETE;
        mProgressLayout.showContent();
        if (mOnPdfLoadingStateListener != null && isVisible()) {
            mOnPdfLoadingStateListener.onPdfLoadingComplete();
        }
        Log.e(TAG, "call loadComplete");
        // An initial delay of 0 runs the first state query at once, then one every minute.
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                queryContractState();
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    /**
     * 查询合同状态
     */
    private void queryContractState() {
        // Without a contract ID the poll cannot query anything, so it stops itself.
        if (contractId == null || contractId.isEmpty()) {
            shutDownTimer();
            return;
        }
        contractApi.getContractState(contractId, instanceId).enqueue(new LinkCallbackAdapter<Result<ContractStateBean>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ContractStateBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A zero errno keeps polling, and each false status shows the tips dialog again. A
                // nonzero errno, a false dataCorrect or no data stops the timer.
                if (dataCorrect && result != null && result.data != null) {
                    if (result.errno == 0) {
                        ContractStateBean data = result.data;
                        if (!data.status) {
                            showTipsDialog(data.tips);
                        }
                    } else {
                        shutDownTimer();
                    }
                } else {
                    shutDownTimer();
                }
            }
        });
    }

    /**
     * 展示弹窗提示，此时不允许做任何操作
     */
    private void showTipsDialog(String message) {
        // The dialog is created once and reused. Without an attached Activity none is made and
        // nothing is shown.
        if (myAlertDialog == null) {
            if (getActivity() != null) {
                myAlertDialog = new MyAlertDialog(getActivity());
                myAlertDialog.setCanceledOnTouchOutside(false);
            }

        }
        if (myAlertDialog == null)
            return;
        // The dialog is dismissed before its message is reset, so that repeated polls reshow one
        // dialog instead of stacking new ones.
        if (myAlertDialog.isShowing()) {
            myAlertDialog.dismiss();
        }
        myAlertDialog.setMessage("\n" + message);
        myAlertDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // The button sends the same refresh-and-finish result as a successful audit, so
                // leaving this screen always marks the list for reload.
                if (getActivity() != null) {
                    LeaseEventBusIPCUtil.post(new RefreshContractListEvent(PuzuContractTabType.DEFAULT));
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        myAlertDialog.show();
    }

    private void dissTipsDialog() {
        // The instance is kept so that showTipsDialog can reuse it.
        if (myAlertDialog != null && myAlertDialog.isShowing()) {
            myAlertDialog.dismiss();
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // A bad page is only logged; the document and the buttons stay as they are.
        Log.e(TAG, "Cannot load page " + page);
    }

    @Override
    public void onError(Throwable t) {
        state = ERROR;
        // Failed downloads and a missing stream or path are all reported as ConnectException, so
        // they show the network-error view; parse errors from PDFView show the generic failure
        // view.
        if (t instanceof ConnectException) {
            mProgressLayout.showNetError();
        } else {
            mProgressLayout.showFailed();
        }
        bottomBtnsLayout.setVisibility(View.GONE);
        Log.e(TAG, "load page error " + t);
        // Stops any running task and leaves state at IDLE, so the retry button can start a new
        // download.
        cancelLoad();
        if (mOnPdfLoadingStateListener != null && isVisible()) {
            mOnPdfLoadingStateListener.onPdfLoadingError();
        }
    }

    /**
     * Used by the base PdfTask; a null stream, as after a non-200 reply, is reported as a network
     * error.
     */
    private void displayFromInputStream(InputStream input) {
        if (input != null) {
            pdfView.setVisibility(View.VISIBLE);
            // Renders from the stream, with the fragment as every PDFView callback and opening on
            // the last viewed page.
            pdfView.fromStream(input)
                    .defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .spacing(10) // in dp
                    .onPageError(this)
                    .onError(this)
                    .load();
        } else {
            onError(new ConnectException("inputStream is null"));
        }
    }

    /**
     * Used after a complete download; PDFView reports an unreadable file through onError and a
     * good one through loadComplete.
     */
    private void displayFromFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            pdfView.setVisibility(View.VISIBLE);
            pdfView.fromFile(new File(path))
                    .defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .spacing(10) // in dp
                    .onPageError(this)
                    .onError(this)
                    .load();
        } else {
            onError(new ConnectException("inputStream is null"));
        }
    }
}
