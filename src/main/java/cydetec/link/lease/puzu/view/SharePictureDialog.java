package cydetec.link.lease.puzu.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.activity.ShareQQHandlerActivity;
import com.cydetec.alliance.share.util.ImageUtil;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;

/**
 * @desc 图片分享弹窗
 */
public class SharePictureDialog extends SafeDialog implements View.OnClickListener {

    /**
     * 来源类型，决定上报哪一类埋点
     * FROM_PUZU 上报铺租埋点  FROM_APARTMENT 上报公寓埋点
     */
    public static final int FROM_PUZU = 0;
    /**
     * The source constants decide which analytics manager a share reports to. Any other value
     * passed to setFromType still shares, but posts no event, because every branch tests only
     * these two values.
     */
    public static final int FROM_APARTMENT = 1;
    /**
     * Defaults to FROM_PUZU, so a dialog whose caller never calls setFromType reports through
     * HouseDigStaticsManager.
     */
    private int from_type = FROM_PUZU;
    /**
     * 微信分享
     */
    private LinearLayout mLlShareWeichat;
    /**
     * 微信朋友圈分享
     */
    private LinearLayout mLlShareFriend;
    /**
     * QQ分享
     */
    private LinearLayout mLlShareQQ;
    /**
     * QQ空间分享
     */
    private LinearLayout mLlShareQzone;
    /**
     * IM分享入口
     */
    private LinearLayout mLlShareLink;
    /**
     * 取消
     */
    private Button mBtCancel;
    /**
     * IM分享
     */
    private ShareDialog.IShareToImWithTypeListener mShareImWithTypeListener;
    /**
     * 分享结果listener
     */
    private ShareDialog.IShareStateListener mStateListener;
    /**
     * 图片路径
     */
    private String pictureFile;
    /**
     * Used for the toasts and the bitmap save. The share calls themselves use the application
     * context from LibConfig instead.
     */
    private Context mContext;
    /**
     * Each constructor sets only one of bitmap and pictureFile. Each share method checks bitmap
     * first and writes it to a file before sharing.
     */
    private Bitmap bitmap;

    /**
     * Both listeners are read from the ShareManager singleton once, here, so a listener registered
     * after the dialog is built is not seen by this dialog.
     */
    public SharePictureDialog(Context context, Bitmap bitmap) {
        super(context, R.style.dialog_at_bottom);
        this.bitmap = bitmap;
        this.mContext = context;
        mShareImWithTypeListener = ShareManager.getInstance().getShareImWithTypeListener();
        mStateListener = ShareManager.getInstance().getStateListener();
    }

    /**
     * With a file path, each share method hands the path straight to the share call and skips the
     * save step.
     */
    public SharePictureDialog(Context context, String pictureFile) {
        super(context, R.style.dialog_at_bottom);
        this.pictureFile = pictureFile;
        this.mContext = context;
        mShareImWithTypeListener = ShareManager.getInstance().getShareImWithTypeListener();
        mStateListener = ShareManager.getInstance().getStateListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, since its findViewById calls look up views
        // in this content.
        setContentView(R.layout.lease_house_picture_share_layout);
        // Anchors the window to the bottom at full width and content height, together with the
        // dialog_at_bottom style passed in the constructors.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        /**
         * 分享微信
         */
        mLlShareWeichat = findViewById(R.id.ll_share_weichat);
        // The dialog itself handles clicks for all six targets; onClick tells them apart by view
        // id.
        mLlShareWeichat.setOnClickListener(SharePictureDialog.this);
        /**
         * 分享朋友圈
         */
        mLlShareFriend = findViewById(R.id.ll_share_friend);
        mLlShareFriend.setOnClickListener(SharePictureDialog.this);
        /**
         * 分享QQ
         */
        mLlShareQQ = findViewById(R.id.ll_share_qq);
        mLlShareQQ.setOnClickListener(SharePictureDialog.this);
        /**
         * 分享QQ空间
         */
        mLlShareQzone = findViewById(R.id.ll_share_qzone);
        mLlShareQzone.setOnClickListener(SharePictureDialog.this);
        /**
         * IM分享
         */
        mLlShareLink = findViewById(R.id.ll_share_link);
        mLlShareLink.setOnClickListener(SharePictureDialog.this);
        /**
         * 取消分享
         */
        mBtCancel = findViewById(R.id.btn_cancel);
        mBtCancel.setOnClickListener(SharePictureDialog.this);
        // The link entry's icon and label are set in code here, to a fixed drawable and the
        // literal text "IM".
        ImageView imageView = findViewById(R.id.lease_link_icon);
        Drawable drawable = getContext().getDrawable(R.drawable.lease_icon_share_aplus);

        imageView.setImageDrawable(drawable);
        TextView shareLink = findViewById(R.id.lease_link_text);
        shareLink.setText("IM");
    }

    /**
     * 分享微信
     */
    private void doShareWeiXin() {
        // With neither source there is nothing to share; onClick still dismisses the dialog
        // afterwards.
        if (pictureFile == null && bitmap == null) {
            return;
        }
        // Used only on the bitmap path: once ImageUtil has written the bitmap, the saved file path
        // is shared the same way pictureFile would be.
        ImageUtil.OnSaveListener onSaveListener = new ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                // False here versus true in doShareFriendCircle is the only difference in the call
                // to this helper between the two targets.
                WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), filePath, false);
               // The event is posted right after the share call is issued. For example, with
               // from_type FROM_APARTMENT the event is tagged "chat".
               if (from_type == FROM_PUZU){
                   HouseDigStaticsManager.postPuZuPuzzleWXShare();
               }else if (from_type == FROM_APARTMENT){
                   ApartmentDigStaticsManager.postPuzzleShareEvent("chat");

               }
            }

            @Override
            public void onFail() {
                // The toast only needs a context, so it still shows after onClick has dismissed
                // the dialog.
                Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }
        };
        // This order means bitmap would win if both fields were set; no constructor sets both.
        if (null != bitmap) {
            ImageUtil.saveImgToFileFromBitmap(mContext, bitmap, onSaveListener);
        } else if (pictureFile != null) {
            // Repeats the onSuccess body at once, using pictureFile in place of the saved path.
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), pictureFile, false);
            if (from_type == FROM_PUZU){
                HouseDigStaticsManager.postPuZuPuzzleWXShare();
            }else if (from_type == FROM_APARTMENT){
                ApartmentDigStaticsManager.postPuzzleShareEvent("chat");
            }
        }
    }

    /**
     * 分享朋友圈
     */
    private void doShareFriendCircle() {
        // Same flow as doShareWeiXin, with the flag true and moments events instead of chat
        // events.
        if (pictureFile == null && bitmap == null) {
            return;
        }
        ImageUtil.OnSaveListener onSaveListener = new ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), filePath, true);
                if (from_type == FROM_PUZU){
                    HouseDigStaticsManager.postPuZuPuzzleWXFriendShare();
                }else if (from_type == FROM_APARTMENT){
                    ApartmentDigStaticsManager.postPuzzleShareEvent("moments");
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }
        };
        if (null != bitmap) {
            ImageUtil.saveImgToFileFromBitmap(mContext, bitmap, onSaveListener);
        } else if (pictureFile != null) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), pictureFile, true);
            if (from_type == FROM_PUZU){
                HouseDigStaticsManager.postPuZuPuzzleWXFriendShare();
            }else if (from_type == FROM_APARTMENT){
                ApartmentDigStaticsManager.postPuzzleShareEvent("moments");
            }
        }
    }

    /**
     * QQ分享
     */
    private void doShareQQ() {
        if (pictureFile == null && bitmap == null) {
            return;
        }
        // The QQ targets check for the client before doing any work, so the no_install_qq toast
        // appears before any bitmap is written to a file.
        if (!isQQClientAvailable(LibConfig.getContext().getApplicationContext())) {
            Toast.makeText(mContext, R.string.no_install_qq, Toast.LENGTH_LONG).show();
            return;
        }
        ImageUtil.OnSaveListener onSaveListener = new ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                // Receives the application context and a file path, which is either the saved
                // bitmap or the path given to the constructor.
                ShareQQHandlerActivity.shareToQQ(LibConfig.getContext().getApplicationContext(), filePath);
                if (from_type == FROM_PUZU){
                    HouseDigStaticsManager.postPuZuPuzzleQQShare();
                }else if (from_type == FROM_APARTMENT){
                    ApartmentDigStaticsManager.postPuzzleShareEvent("QQ");
                }

            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }
        };
        if (null != bitmap) {
            ImageUtil.saveImgToFileFromBitmap(mContext, bitmap, onSaveListener);
        } else if (pictureFile != null) {
            ShareQQHandlerActivity.shareToQQ(LibConfig.getContext().getApplicationContext(), pictureFile);
            if (from_type == FROM_PUZU){
                HouseDigStaticsManager.postPuZuPuzzleQQShare();
            }else if (from_type == FROM_APARTMENT){
                ApartmentDigStaticsManager.postPuzzleShareEvent("QQ");
            }
        }
    }

    /**
     * QQ空间分享
     */
    private void doShareQzone() {
        if (pictureFile == null && bitmap == null) {
            return;
        }
        // Same check as doShareQQ, since the Qzone share also goes through ShareQQHandlerActivity.
        if (!isQQClientAvailable(LibConfig.getContext().getApplicationContext())) {
            Toast.makeText(mContext, R.string.no_install_qq, Toast.LENGTH_LONG).show();
            return;
        }
        ImageUtil.OnSaveListener onSaveListener = new ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                ShareQQHandlerActivity.shareToQzone(LibConfig.getContext().getApplicationContext(), filePath);
                if (from_type == FROM_PUZU){
                    HouseDigStaticsManager.postPuZuPuzzleQzoneShare();
                }else if (from_type == FROM_APARTMENT){
                    ApartmentDigStaticsManager.postPuzzleShareEvent("QQ_zone");
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }
        };
        if (null != bitmap) {
            // The save runs with a callback; sharing and the event happen only in onSuccess, and
            // onFail shows share_failed instead.
            ImageUtil.saveImgToFileFromBitmap(mContext, bitmap, onSaveListener);
        } else if (pictureFile != null) {
            ShareQQHandlerActivity.shareToQzone(LibConfig.getContext().getApplicationContext(), pictureFile);
            if (from_type == FROM_PUZU){
                HouseDigStaticsManager.postPuZuPuzzleQzoneShare();
            }else if (from_type == FROM_APARTMENT){
                ApartmentDigStaticsManager.postPuzzleShareEvent("QQ_zone");
            }
        }
    }

    /**
     * Walks the whole list of installed packages and returns true on the first exact match. It
     * returns false when the list is null or empty.
     */
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic PackageInfo only, which is enough to read packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享IM
     */
    protected void doShareIm() {
        // Protected, unlike the other share methods, so a subclass can replace the IM path.
        if (pictureFile == null && bitmap == null) {
            return;
        }
        // On the bitmap path the file is saved even when mShareImWithTypeListener is null. The
        // listener is checked only inside onSuccess, and when it is null nothing is shared and no
        // event is posted.
        ImageUtil.OnSaveListener onSaveListener = new ImageUtil.OnSaveListener() {

            @Override
            public void onSuccess(String filePath) {
                if (mShareImWithTypeListener != null) {
                    // Passes the literal 1 with the path, then reports completion with share type
                    // 5 and success true.
                    mShareImWithTypeListener.doShareIm(1, filePath);
                    onShareComplete(5, true);
                    if (from_type == FROM_PUZU){
                        HouseDigStaticsManager.postPuZuPuzzleIMShare();
                    }else if (from_type == FROM_APARTMENT){
                        ApartmentDigStaticsManager.postPuzzleShareEvent("Link");
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }
        };
        if (null != bitmap) {
            ImageUtil.saveImgToFileFromBitmap(mContext, bitmap, onSaveListener);
        } else if (pictureFile != null) {
            // Without an IM listener the path branch does nothing, with no toast or event.
            if (mShareImWithTypeListener != null) {
                mShareImWithTypeListener.doShareIm(1, pictureFile);
                onShareComplete(5, true);
                if (from_type == FROM_PUZU){
                    HouseDigStaticsManager.postPuZuPuzzleIMShare();
                }else if (from_type == FROM_APARTMENT){
                    ApartmentDigStaticsManager.postPuzzleShareEvent("Link");
                }

            }
        }
    }

    /**
     * Whatever isSuccess is, the call ends by removing the transient state listener from
     * ShareManager. The only callers shown are in doShareIm, and both pass true.
     */
    public void onShareComplete(int shareType, boolean isSuccess) {
        if (isSuccess) {
            if (mStateListener != null) {
            }
        }
        ShareManager.getInstance().removeTransientStateListener();
    }

    /**
     * 设置从哪里跳转
     */
    public void setFromType(int from_type){
        // Read when the share fires. On the bitmap path that is inside the save callback, so a
        // change made before the save finishes changes which event is posted.
        this.from_type = from_type;
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, handling stops before any share or dismiss runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

        // Each branch only starts a share. On the bitmap path the share finishes later, in a save
        // callback, after the dialog has been dismissed below.
        if (view.getId() == R.id.ll_share_weichat) {
            //微信图片分享
            doShareWeiXin();
        } else if (view.getId() == R.id.ll_share_friend) {
            //朋友圈分享
            doShareFriendCircle();
        } else if (view.getId() == R.id.ll_share_qq) {
            //QQ好友分享
            doShareQQ();
        } else if (view.getId() == R.id.ll_share_qzone) {
            //QQ空间分享
            doShareQzone();
        } else if (view.getId() == R.id.ll_share_link) {
            //IM分享
            doShareIm();
        } else if (view.getId() == R.id.btn_cancel) {
            //取消分享
            this.dismiss();
        }
        // Every click that gets past the analytics check ends here, even one matching no id. For
        // cancel this follows the dismiss already called in its own branch.
        this.dismiss();
    }
}
