/*
 * Uploads a list of pictures one at a time to a given address, keeping its place in mIndex so a
 * retry resumes at the failed item. start asks the listener for permission, reports onStart and
 * calls uploadNext. uploadNext either skips an entity that is already uploaded or sends one
 * multipart request. Each success runs onUploaded, which advances mIndex, reports onUpdate and
 * moves on. At most one request is in flight, held in mCall, and the callbacks ignore replies from
 * any request that is no longer mCall.
 */
package com.cydetec.lease.common.template;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.UploadResultVo;
import com.cydetec.lease.common.net.BasicApi;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 逐张上传图片到 url：每张一个 multipart 请求（表单字段 file 加上它自己的参数）。
 * 失败时停在这一张，再次 start 从这一张接着传；已有 id 的图片已在服务端，不再上传。
 */
public class UploadFileTask {

    public interface UpdateListener {
        /**
         * 开始上传，current 为正在上传的是第几张（从 1 起）
         */
        void onStart(int max, int current);

        /**
         * 这一张没有传成：result 为服务端的错误回复，throwable 为请求的错误，其一为 null
         */
        void onFailed(UploadFileTask task, UploadEntity entity, Result result, Throwable throwable);

        /**
         * 第 current 张已上传，current == max 时全部传完
         */
        void onUpdate(UploadEntity entity, UploadResultVo data, int current, int max);

        /**
         * 开始前问一次能否上传；返回 false 时不上传
         */
        boolean canContinue(UploadFileTask task);
    }

    private final Context mContext;
    private final String mUrl;
    private final List<UploadEntity> mEntityList;
    private final UpdateListener mListener;
    private final BasicApi mApi;
    /**
     * Index of the next entity to send; it only grows, and only in onUploaded.
     */
    private int mIndex;
    /**
     * Non-null only while a request is out; start returns early while it is set.
     */
    private HttpCall<Result<UploadResultVo>> mCall;
    /**
     * Checked in uploadNext and in the callbacks, so nothing more is sent or reported after cancel
     * until start clears it.
     */
    private boolean mCanceled;

    public UploadFileTask(Context context, String url, List<UploadEntity> entityList, UpdateListener listener) {
        mContext = context;
        mUrl = url;
        // A null list becomes empty; start then reports onStart(0, 0), sends nothing and never
        // calls onUpdate.
        mEntityList = entityList == null ? new ArrayList<UploadEntity>() : entityList;
        mListener = listener;
        mApi = LeaseNetGenerator.createService(BasicApi.class);
    }

    public void start() {
        if (mCall != null) {
            return;
        }
        mCanceled = false;
        // Asked on every start, including resumes after a failure.
        if (!mListener.canContinue(this)) {
            return;
        }
        // Reports the 1-based item about to go, capped at the size, so a finished task with 3
        // entities reports (3, 3) rather than (3, 4).
        mListener.onStart(mEntityList.size(), Math.min(mIndex + 1, mEntityList.size()));
        uploadNext();
    }

    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
            // Cleared at once so a later start is not blocked; the onCanceled callback then finds
            // that mCall is no longer its own request.
            mCall = null;
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    private void uploadNext() {
        if (mCanceled || mIndex >= mEntityList.size()) {
            return;
        }
        final UploadEntity entity = mEntityList.get(mIndex);
        // An entity with an id is not sent. A result is built from its local data and counted
        // straight away, so a run of such entities advances without any network call.
        if (!TextUtils.isEmpty(entity.getPicture().getId())) {
            UploadResultVo uploaded = new UploadResultVo();
            uploaded.id = entity.getPicture().getId();
            uploaded.url = entity.getPath();
            uploaded.thumbnail = entity.getPicture().getScalePath();
            onUploaded(entity, uploaded);
            return;
        }
        File file = new File(entity.getPath());
        // A missing file stops the run at this index with an IOException; a later start retries
        // the same entity.
        if (!file.isFile()) {
            mListener.onFailed(this, entity, null, new IOException("no file " + entity.getPath()));
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);
        // The entity's extra parts go with the file; a null list becomes empty.
        List<MultipartBody.Part> parts = entity.getQueryList() == null
                ? new ArrayList<MultipartBody.Part>() : entity.getQueryList();
        // Kept in a local so each callback can tell whether it belongs to the current request.
        final HttpCall<Result<UploadResultVo>> thisCall = mApi.uploadFile(mUrl, filePart, parts);
        mCall = thisCall;
        mCall.enqueue(new LinkCallbackAdapter<Result<UploadResultVo>>(mContext) {
            @Override
            public void onSuccess(Result<UploadResultVo> result, HttpCall<?> call) {
                super.onSuccess(result, call);
                // Replies for a request that cancel has already dropped are ignored.
                if (mCall != thisCall) {
                    return;
                }
                // Cleared before reporting, so the listener may call start again from onFailed.
                mCall = null;
                if (mCanceled) {
                    return;
                }
                // dataCorrect comes from LinkCallbackAdapter; the item counts as done only when it
                // is set and data is non-null, and otherwise the server reply goes to onFailed.
                if (dataCorrect && result.data != null) {
                    onUploaded(entity, result.data);
                } else {
                    mListener.onFailed(UploadFileTask.this, entity, result, null);
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                if (mCall != thisCall) {
                    return;
                }
                mCall = null;
                if (!mCanceled) {
                    mListener.onFailed(UploadFileTask.this, entity, null, throwable);
                }
            }

            @Override
            public void networkError(IOException e, HttpCall<Result<UploadResultVo>> call) {
                super.networkError(e, call);
                if (mCall != thisCall) {
                    return;
                }
                mCall = null;
                if (!mCanceled) {
                    mListener.onFailed(UploadFileTask.this, entity, null, e);
                }
            }

            @Override
            public void onCanceled(HttpCall<?> call) {
                super.onCanceled(call);
                // Clears mCall only if it still refers to this request; cancel has usually cleared
                // it already.
                if (mCall == thisCall) {
                    mCall = null;
                }
            }
        });
    }

    private void onUploaded(UploadEntity entity, UploadResultVo data) {
        // Advancing before reporting makes current the count of finished items: with 3 entities,
        // the second success reports (2, 3), and after the third, uploadNext returns because
        // mIndex equals the size.
        mIndex++;
        mListener.onUpdate(entity, data, mIndex, mEntityList.size());
        uploadNext();
    }
}
