/*
 * Shows a template field as a clickable row that collects pictures. fillView parses the item's
 * stored value into mPicList. A click hands that list to PhotoMainActivity, which returns the
 * edited list through mOnDataBack, and getValue serialises the list back into the item and returns
 * the comma-joined ids. startUpload sends each picture to a URL with UploadFileTask, and each
 * successful upload swaps that picture's local path for the returned id, url and thumbnail, so
 * getValue includes the new ids only after the upload finishes.
 */
package com.cydetec.lease.common.template.input;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.MapInfoVo;
import com.cydetec.lease.common.model.UploadResultVo;
import com.cydetec.lease.common.template.HousePaperUpProgressDialog;
import com.cydetec.lease.common.template.TemplateInputItemVo;
import com.cydetec.lease.common.template.UploadEntity;
import com.cydetec.lease.common.template.UploadFileTask;
import com.cydetec.lease.common.util.PhoneStatusUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class FileUploadInputContainer extends BaseInputContainer implements View.OnClickListener {
    /**
     * Above this many pictures, canContinue asks PhoneStatusUtils whether the upload may go on.
     */
    public static final int UPLOAD_HINT_NUM = 3;
    /**
     * Watermark type set on PhotoMainActivity before every launch.
     */
    public static final int WATERMARK_ALLIANCE = 1;

    private TextView mTvName;
    private TextView mTvSub;
    /**
     * Built in fillView during the base constructor, so it has no initializer; a subclass
     * initializer would run after that and overwrite it.
     */
    private List<PictureEntity> mPicList;
    /**
     * Passed to PhotoMainActivity on each launch; set only through setEditable.
     */
    private boolean mCanEditable;
    private HousePaperUpProgressDialog mProgressDialog;

    public FileUploadInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup root) {
        super(context, item, root);
        // The whole row is the click target; this is set after super returns, because the root
        // view exists only once the base constructor has run.
        mRootView.setOnClickListener(this);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_input_click_item, root, false);
        mTvName = viewGroup.findViewById(R.id.tv_name);
        mTvSub = viewGroup.findViewById(R.id.tv_sub_title);
        return viewGroup;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        if (!TextUtils.isEmpty(mPaperItem.displayValue)) {
            mTvSub.setText(mPaperItem.displayValue);
        } else {
            mTvSub.setText(R.string.house_please_import);
        }
        fillPicList(item.value);
    }

    // value holds "id;scalePath;path" triples joined by ';'
    private void fillPicList(String value) {
        if (mPicList == null) {
            mPicList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Fields are read in groups of three. index cycles 0, 1, 2 and an entity is added only on
        // its third field, so a trailing partial group is dropped: "a;s;p;b;t" yields one picture,
        // a.
        String[] items = value.split(";");
        int index = 0;
        PictureEntity entity = null;
        for (String item : items) {
            switch (index) {
                case 0:
                    entity = new PictureEntity();
                    entity.setId(item);
                    break;
                case 1:
                    entity.setScalePath(item);
                    break;
                case 2:
                    entity.setPath(item);
                    mPicList.add(entity);
                    break;
            }
            index = (index + 1) % 3;
        }
    }

    @Override
    public boolean validate() {
        if (mPaperItem.limit.required && (mPicList == null || mPicList.size() == 0)) {
            ToastUtilWrapper.toast(mContext.getString(R.string.house_please_import) + "照片");
            return false;
        }
        // max is the item's upper limit cast to int, and zero or less means no cap: with max 3,
        // four pictures fail, and with max 0 any count passes.
        int max = (int) mPaperItem.limit.max;
        if (max > 0) {
            if (mPicList.size() > max) {
                ToastUtilWrapper.toast("您选择的图片不得多于" + max + "张");
                return false;
            }
        }
        return true;

    }

    @Override
    public Pair<String, String> getValue() {
        // With no pictures the item's value is cleared and null is returned instead of a pair.
        if (mPicList == null || mPicList.size() == 0) {
            mPaperItem.value = null;
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder displaySb = new StringBuilder();
        // Pictures without an id are skipped. Ids x and y with thumbnails t1, t2 and paths p1, p2
        // give the pair value "x,y" and the item value "x;t1;p1;y;t2;p2", the triple format
        // fillPicList reads, with each trailing separator cut off.
        for (PictureEntity entity : mPicList) {
            if (!TextUtils.isEmpty(entity.getId())) {
                sb.append(entity.getId()).append(",");
                displaySb.append(entity.getId()).append(";").append(entity.getScalePath()).append(";").append(entity.getPath()).append(";");
            }
        }
        mPaperItem.value = displaySb.length() > 0 ? displaySb.substring(0, displaySb.length() - 1) : "";
        return new Pair<>(mPaperItem.key, sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
    }

    @Override
    public void setEditable(boolean isEditable) {
        mCanEditable = isEditable;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        // The casts need mContext to be an Activity and mPicList an ArrayList, or they throw
        // ClassCastException. An empty list offers camera, album or cancel; a non-empty list goes
        // straight to the sort page.
        final int maxNum = (int) mPaperItem.limit.max;
        if (mPicList.size() == 0) {
            List<String> labelList = new ArrayList<>();
            labelList.add(mContext.getString(R.string.photograph));
            labelList.add(mContext.getString(R.string.select_from_album));
            labelList.add(mContext.getString(R.string.cancel));
            DialogUtils.showListDialog(mContext, labelList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l))
                        return;
                    // Index 2 is the cancel label and has no case, so nothing is started.
                    switch (i) {
                        case 0:
                            Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList, PageName.CameraPage, maxNum, 0, (Activity) mContext, mCanEditable, mOnDataBack);
                            // The watermark type is set before each launch.
                            setWaterMarkOfPhoto();
                            mContext.startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList, PageName.AlbumPage, maxNum, 0, (Activity) mContext, mCanEditable, mOnDataBack);
                            setWaterMarkOfPhoto();
                            mContext.startActivity(intent1);
                            break;
                    }
                }
            });
        } else {
            Intent intent2 = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList, PageName.SortPage, maxNum, 0, (Activity) mContext, mCanEditable, mOnDataBack);
            setWaterMarkOfPhoto();
            mContext.startActivity(intent2);
        }
    }

    /**
     * This field initializer runs after the base constructor, which works because it is only read
     * on click. A null result becomes an empty list, and the subtitle shows either the picture
     * count or the import prompt.
     */
    private PhotoMainActivity.OnDataBack mOnDataBack = new PhotoMainActivity.OnDataBack() {
        @Override
        public void onDataBack(List<PictureEntity> responseArrayList) {
            mPicList = responseArrayList;
            if (mPicList == null) {
                mPicList = new ArrayList<>();
            }
            if (mPicList.size() == 0) {
                mTvSub.setText(mContext.getString(R.string.house_please_import));
            } else {
                mTvSub.setText(mContext.getString(R.string.house_import_already, mPicList.size()));
            }
        }
    };

    private void setWaterMarkOfPhoto() {
        PhotoMainActivity.setWaterMarkType(WATERMARK_ALLIANCE);
    }

    public List<PictureEntity> getPicList() {
        return mPicList;
    }

    /**
     * Builds one UploadEntity per picture, each with its own form-data parts built from
     * extraParam; a null extraParam gives empty part lists. The progress dialog is created once
     * and reused across calls.
     */
    public void startUpload(String url, List<MapInfoVo<String, String>> extraParam, final OnUploadListener listener) {
        List<UploadEntity> entityList = new ArrayList<>();
        for (PictureEntity entity : mPicList) {
            UploadEntity uploadEntity = new UploadEntity(entity);
            List<MultipartBody.Part> queryList = new ArrayList<>();
            if (extraParam != null) {
                for (MapInfoVo<String, String> mapInfoVo : extraParam) {
                    queryList.add(MultipartBody.Part.createFormData(mapInfoVo.key, mapInfoVo.val));
                }
            }
            uploadEntity.setQueryList(queryList);
            entityList.add(uploadEntity);
        }
        if (mProgressDialog == null) {
            mProgressDialog = new HousePaperUpProgressDialog(mContext);
        }

        final UploadFileTask uploadFileTask = new UploadFileTask(mContext, url, entityList, new UploadFileTask.UpdateListener() {
            @Override
            public void onStart(int max, int current) {
                mProgressDialog.show();
                mProgressDialog.setCurrentProgress(current);
                mProgressDialog.setTotalProgress(max);
            }

            @Override
            public void onFailed(final UploadFileTask task, UploadEntity entity, Result result, Throwable throwable) {
                mProgressDialog.dismiss();
                // Only IOException failures offer a confirm dialog whose button restarts the same
                // task; other failures just close the progress dialog.
                if (throwable instanceof IOException) {
                    DialogUtils.showComfirmDialog(mContext, mContext.getString(R.string.paper_upload_failed_hint), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                return;
                            task.start();
                        }
                    });
                }
            }

            @Override
            public void onUpdate(UploadEntity entity, UploadResultVo data, int current, int max) {
                // current counts finished uploads, so current == max means the last one is done;
                // otherwise the dialog moves to the next item, so after 1 of 3 it shows 2.
                updateFile2Url(entity.getPath(), data);
                if (current == max) {
                    mProgressDialog.dismiss();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    mProgressDialog.setCurrentProgress(current + 1);
                }
            }

            @Override
            public boolean canContinue(UploadFileTask task) {
                // Up to UPLOAD_HINT_NUM pictures the task always continues; beyond that
                // PhoneStatusUtils decides, and a refusal closes the dialog.
                if (mPicList.size() > UPLOAD_HINT_NUM) {
                    boolean could = PhoneStatusUtils.canContinue(mContext, task);
                    if (!could) {
                        mProgressDialog.dismiss();
                    }
                    return could;
                }
                return true;
            }
        });
        // Cancelling from the dialog cancels the running task.
        mProgressDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                uploadFileTask.cancel();
            }
        });
        uploadFileTask.start();
    }

    /**
     * Matches by local path, updates only the first picture with that path and reports whether one
     * matched; an empty path matches nothing.
     */
    private boolean updateFile2Url(String path, UploadResultVo uploaded) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (PictureEntity entity : mPicList) {
            if (path.equals(entity.getPath())) {
                entity.setId(uploaded.id);
                entity.setPath(uploaded.url);
                entity.setScalePath(uploaded.thumbnail);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDisplayValue() {
        return mTvSub.getText().toString();
    }


    public interface OnUploadListener {
        void onSuccess();
    }
}
