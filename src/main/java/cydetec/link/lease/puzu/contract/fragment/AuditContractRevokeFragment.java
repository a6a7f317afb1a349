/*
 * Shows one contract-revocation audit: it fetches the revocation detail by contract and revoke id,
 * builds the bottom buttons from the returned audit status, and displays the contract PDF. The PDF
 * is downloaded into the cache directory on a background thread, then rendered on the main thread
 * through a posted runnable. Pass and reject each open a confirmation dialog whose confirm button
 * posts the decision with the fetched flow id. On a successful submission it broadcasts a refresh
 * of the pending-revocation list and finishes the host activity.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.RefreshContractListEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.AudioRevokeDetailBean;
import cydetec.link.lease.puzu.contract.bean.AuditRevokeSubmitBean;
import cydetec.link.lease.puzu.contract.bean.InstanceStatusEnum;
import cydetec.link.lease.puzu.contract.bean.PuzuContractTabType;

import retrofit2.Response;

@Deprecated
public class AuditContractRevokeFragment extends PluginBaseFragment implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener {

    private PDFView pdfView;
    private BottomBtnsLayout bottomBtnsLayout;
    private TextView tvPageIndex;
    private ProgressLayout mProgressLayout;

    /**
     * Audit status from the detail response: 0 means pending; InstanceStatusEnum.PASSED and
     * REJECTED mean finished. addBottomLayout chooses the buttons from it.
     */
    private int auditStatus;

    private ContractApi contractApi;
    private String contractId;
    private String revokeId;
    /**
     * Both start empty rather than null. pdfPath stays empty when pdfUrl is empty, and loadPdf
     * then shows the empty state instead of downloading.
     */
    private String pdfUrl = "";
    private String pdfPath = "";
    /**
     * Holds the detail request while it is in flight. Each callback clears it.
     */
    private HttpCall<Result<AudioRevokeDetailBean>> mLinkCall;

    /**
     * The latest download executor, kept so onDestroyView can shut it down.
     */
    private ExecutorService execute;
    /**
     * Taken from the detail response and sent back as flowId when a decision is submitted.
     */
    private long flowId;

    /**
     * The currently open pass or reject dialog. It is kept in a field because the submit response,
     * not the button, dismisses it.
     */
    private MyAlertDialog myAlertDialog;
    /**
     * Trimmed text of the reject dialog's input, updated on every edit.
     */
    private String rejectReason = "";
    /**
     * True while a pass or reject request is in flight. It blocks duplicate submissions.
     */
    private boolean submitting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null and are still sent to the detail request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contractId = bundle.getString("contractId");
            revokeId = bundle.getString("revokeId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.lease_audit_contract_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        if (v.getId() == R.id.audit_history_tv) {
            //审核记录
            goToFlutterPage(1);
        } else if (v.getId() == R.id.audit_remark_tv) {
            //审核备注
            goToFlutterPage(2);
        } else if (v.getId() == R.id.audit_pass_tv) {
            //审核通过
            clickPass();
        } else if (v.getId() == R.id.audit_turn_tv) {
            //审核驳回
            clickReject();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        // Runs once PDFView reports the document loaded. Only then do the buttons and page counter
        // appear and the progress layout switch to content.
        bottomBtnsLayout.setVisibility(View.VISIBLE);
        tvPageIndex.setVisibility(View.VISIBLE);
        mProgressLayout.showContent();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // PDFView pages are zero-based, so page 0 of 5 is shown as "1/5".
        String text = String.valueOf(page + 1) + "/" + pageCount;
        SensitiveDataMonitor.monitor(text);
        tvPageIndex.setText(text);
    }

    private String getPdfFilePath() {
        if (pdfUrl == null || pdfUrl.isEmpty()) {
            return "";
        }

        // The file name is the URL's last path segment, cut just after ".pdf". For example,
        // ".../files/doc.pdf?sign=1" gives "doc.pdf". A segment without ".pdf" is kept whole.
        String[] split = pdfUrl.split("/");
        String fileName = split[split.length - 1];
        if (fileName.contains(".pdf")) {
            try {
                fileName = fileName.substring(0, fileName.indexOf(".pdf") + 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file goes in the app cache directory. A later download to the same name overwrites
        // it.
        return FileCacheUtil.getCacheDirectory(getContext()).getAbsolutePath() + File.separator + fileName;
    }

    private void initView(@NonNull View view) {

        mProgressLayout = view.findViewById(R.id.progress_layout);
        // Loading is shown until the detail request or the PDF load settles the state. Retry
        // re-runs the whole detail request.
        mProgressLayout.showLoading();
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                getData();
            }
        });

        pdfView = view.findViewById(R.id.pdfView);
        tvPageIndex = view.findViewById(R.id.tv_page_index);
        bottomBtnsLayout = view.findViewById(R.id.bottom_button_container);

        // The service must exist before getData, which calls it immediately.
        contractApi = LeaseNetGenerator.createService(ContractApi.class);

        getData();
    }

    private void getData() {
        // A null call means no request was made, so the network-error state is shown.
        mLinkCall = contractApi.getRevokeDetail(contractId, revokeId);
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<AudioRevokeDetailBean>>(getContext()) {
                @Override
                public void onSuccess(Result<AudioRevokeDetailBean> result, HttpCall<?> httpCall) {
                    // The view may be gone by the time the response arrives. Each callback returns
                    // early in that case.
                    if (isDestroyed()) return;

                    mLinkCall = null;

                    if (result.errno == 0) {
                        if (result.data != null) {
                            AudioRevokeDetailBean bean = result.data;
                            // pdfUrl must be set before getPdfFilePath, which derives the cache
                            // path from it.
                            pdfUrl = bean.pdfUrl;
                            auditStatus = bean.auditStatus;
                            flowId = bean.flowId;
                            addBottomLayout();
                            pdfPath = getPdfFilePath();
                            loadPdf();
                        } else {
                            // Success with no data shows the empty state. A non-zero errno shows
                            // the server message, if any, and the failed state.
                            mProgressLayout.showNone(null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        }
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> httpCall) {
                    if (isDestroyed()) return;

                    mLinkCall = null;
                    // A cancel only changes the screen if it is still loading, so a state already
                    // shown is left alone.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isDestroyed()) return;

                    mLinkCall = null;
                    mProgressLayout.showNetError();
                }
            });
        } else {
            mProgressLayout.showNetError();
        }
    }

    private void addBottomLayout() {
        // Buttons are cleared first so a retry after a previous success does not add them twice.
        bottomBtnsLayout.removeAllBtn();

        // Pending: history and remark links go on the left, pass and reject on the right. Finished
        // statuses get only the info and history buttons. Any other status leaves the bar empty.
        if (auditStatus == 0) {
            //待审核
            bottomBtnsLayout.addLeftBtn(R.drawable.house_audit_history, R.string.audit_record, R.id.audit_history_tv, this);
            //审核备注
            bottomBtnsLayout.addLeftBtn(R.drawable.house_audit_remark, R.string.audit_revoke_info, R.id.audit_remark_tv, this);

            bottomBtnsLayout.addRightBtn(R.string.audit_pass, R.id.audit_pass_tv, R.color.main_color, R.color.white, this);
            bottomBtnsLayout.addRightBtn(R.string.audit_turn, R.id.audit_turn_tv, R.color.sub_color, R.color.white, this);

        } else if (auditStatus == InstanceStatusEnum.PASSED || auditStatus == InstanceStatusEnum.REJECTED) {
            //已驳回，已完成
            bottomBtnsLayout.addRightBtn(R.string.audit_revoke_info, R.id.audit_remark_tv, R.color.main_color, R.color.white, this);
            bottomBtnsLayout.addRightBtn(R.string.audit_record, R.id.audit_history_tv, R.color.sub_color, R.color.white, this);
        }
    }


    private void loadPdf() {
        if (pdfPath == null || pdfPath.isEmpty()) {
            mProgressLayout.showNone();
            return;
        }

        // A new single-thread executor is created per call, and only the latest is stored.
        // Download and rendering run in order on it.
        execute = Executors.newSingleThreadExecutor();
        execute.execute(new Runnable() {
            @Override
            public void run() {
                // downloadPdf catches every exception, so refreshLayout runs even when nothing was
                // written. refreshLayout then shows the failed state when no file is at pdfPath.
                downloadPdf();
                refreshLayout();
            }
        });
    }

    private void downloadPdf() {
        InputStream inStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] bytes;
        boolean ok = false;

        try {
            // Any failure here, from a bad URL to a timeout, lands in the catch block, leaving ok
            // false.
            URL url = new URL(pdfUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            // Connect and read each time out after 5 seconds.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            // Only HTTP 200 writes the file. Any other result removes the cached file.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = connection.getInputStream();
                // This overwrites any earlier file at pdfPath. The body is copied in 1024-byte
                // chunks until read returns -1.
                fileOutputStream = new FileOutputStream(pdfPath);
                bytes = new byte[1024];
                int len;

                while ((len = inStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileOutputStream.flush();
                // ok is set only after the whole body is written and flushed, so an interrupted
                // copy counts as a failure.
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed before the delete below, so the partial file is released first.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (!ok) {
                new File(pdfPath).delete();
            }
        }
    }

    private void refreshLayout() {
        // Download runs off the main thread, so view changes are posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Because a failed download deletes the file, an existing file means the last
                // download completed.
                if (!new File(pdfPath).exists()) {
                    mProgressLayout.showFailed();
                    return;
                }
                pdfView.setVisibility(View.VISIBLE);
                // Opens at the first page with 10 spacing and annotation rendering. Page changes
                // and load completion call back into this fragment.
                pdfView.fromFile(new File(pdfPath))
                        .defaultPage(0)
                        .onPageChange(AuditContractRevokeFragment.this)
                        .enableAnnotationRendering(true)
                        .onLoad(AuditContractRevokeFragment.this)
                        .spacing(10)
                        .load();
            }
        });

    }

    /**
     * 进入审核历史、审核备注页面
     */
    void goToFlutterPage(int pageId) {
        // Opens a Flutter container page for this revocation. pageId 1 is the audit history and 2
        // is the remarks, as chosen in onClick.
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", "lease/puzu/house_contract_audit_revoke_page")
                .with("contractId", contractId)
                .with("revokeId", revokeId)
                .with("pageId", pageId)
                .navigate(getActivity());
    }

    /**
     * 点击「审核通过」
     */
    void clickPass() {
        // Auto-dismiss is off, so the dialog stays open until the submit response dismisses it.
        myAlertDialog = new MyAlertDialog(getActivity());
        myAlertDialog.setMessage("\n确认审核通过吗？\n确认后不可修改！");
        myAlertDialog.setCancelable(false);
        myAlertDialog.setAutoDismiss(false);
        myAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                    return;
                }
                // Status 2 means pass.
                postPassOrReject(2);
            }
        });
        myAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEventsBridge.onDialogButtonClick(dialog,which);
            }
        }).setCancelable(false);

        myAlertDialog.show();
    }

    /**
     * 点击「审核驳回」
     */
    void clickReject() {
        // Cleared so text from an earlier reject dialog cannot be submitted.
        rejectReason = "";

        myAlertDialog = new MyAlertDialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.lease_audit_revoke_reject_dialog_layout, null);
        myAlertDialog.setView(view);
        myAlertDialog.setCancelable(false);
        // As in clickPass, auto-dismiss is off, so an empty reason leaves the dialog open for
        // correction.
        myAlertDialog.setAutoDismiss(false);
        myAlertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                    return;
                }
                // The reason is trimmed, so input of only spaces is refused with a prompt toast.
                if (rejectReason.isEmpty()) {
                    ToastUtilWrapper.toast("请输入驳回原因");
                    return;
                }
                // Status 3 means reject. rejectReason is sent as memo.
                postPassOrReject(3);
            }
        });
        myAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEventsBridge.onDialogButtonClick(dialog,which);
            }
        }).setCancelable(false);

        // Each edit stores the trimmed text, so the confirm button reads the latest input without
        // looking at the view.
        EditText editText = view.findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                rejectReason = editText.getText().toString().trim();
            }
        });

        myAlertDialog.show();
    }

    /**
     * 审核通过或驳回场景的接口请求
     *
     * @param processStatus 操作类型，2 审核通过，3 审核驳回
     */
    void postPassOrReject(int processStatus) {
        // Repeated confirm taps while a request is pending are ignored. The flag is reset in
        // onResponse, whatever the outcome.
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("contractId", contractId);
        params.put("processStatus", processStatus);
        params.put("flowId", flowId);
        // Only a rejection carries memo.
        if (processStatus == 3) {
            params.put("memo", rejectReason);
        }

        contractApi.postAuditRevoke(params).enqueue(new LinkCallbackAdapter<Result<AuditRevokeSubmitBean>>(getActivity()) {
            @Override
            public void onResponse(Result<AuditRevokeSubmitBean> data, Response<?> originalResponse, Throwable error) {
                // The adapter's own handling runs first. dataCorrect is read only after that call.
                super.onResponse(data, originalResponse, error);
                submitting = false;

                // The dialog closes on every response, success or failure.
                if (myAlertDialog != null) {
                    myAlertDialog.dismiss();
                }

                if (dataCorrect && data != null && data.data != null) {
                    if (data.errno == 0) {
                        AuditRevokeSubmitBean bean = data.data;
                        // A response can be successful yet refused through status. Server tips are
                        // shown when present; otherwise the default success or failure text is.
                        if (bean.status) {
                            ToastUtilWrapper.toast(!TextUtils.isEmpty(bean.tips) ? bean.tips : "提交成功");
                            // Pending-revocation list listeners get a refresh before this screen
                            // is closed.
                            LeaseEventBusIPCUtil.post(new RefreshContractListEvent(PuzuContractTabType.REVOKE_WAIT_AUDIT));
                            Objects.requireNonNull(getActivity()).finish();
                        } else {
                            ToastUtilWrapper.toast(!TextUtils.isEmpty(bean.tips) ? bean.tips : "提交失败");
                        }
                    } else {
                        // A non-zero errno shows the server error, or a generic network message
                        // when there is none. The same generic message covers an unusable
                        // response.
                        ToastUtilWrapper.toast(data.error != null ? data.error : "网络错误 请稍后再试");
                    }
                } else {
                    ToastUtilWrapper.toast("网络错误 请稍后再试");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (execute != null) {
            // shutdown stops new tasks from being accepted but does not interrupt a download
            // already running.
            execute.shutdown();
        }
    }
}
