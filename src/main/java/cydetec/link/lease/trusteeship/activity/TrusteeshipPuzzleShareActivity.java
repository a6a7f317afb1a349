/*
 * Shows the share page for a trusteeship house puzzle on top of the shared puzzle share page.
 * Callers open it through one of two start methods. Both put delCode, isOutSide and the puzzle
 * bean into the intent; the second also adds a share-source tag chosen by the bean's house-manage
 * flag. getShareSource fills the shareSource field from that extra, or derives a different pair of
 * tags from the bean when the extra is absent. requestQRcode then sends shareSource with delCode
 * to fetch the mini-program QR code, which is shown from a base64 picture or from a URL.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.Serializable;

import cydetec.link.lease.puzu.puzzle.activity.PuzzleShareActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.bean.PuzzleQRcodeBean;
import cydetec.link.lease.puzu.puzzle.bean.QRcodeBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import retrofit2.Response;

/**
 * 拼图分享
 */

public class TrusteeshipPuzzleShareActivity extends PuzzleShareActivity {

    /**
     * 打开拼图分享页
     */
    public static void start(Context context, String delCode, boolean isOutSide, PuzuPuzzleBean data) {
        // Sets no share-source extra, so getShareSource derives one from the bean.
        Intent intent = new Intent(context, TrusteeshipPuzzleShareActivity.class);
        intent.putExtra("delCode", delCode);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 打开拼图分享页,并标记是否分享到朋友圈
     */
    public static void start(Context context, String delCode, boolean isOutSide, PuzuPuzzleBean data, boolean isShareToFriendCircle) {
        Intent intent = new Intent(context, TrusteeshipPuzzleShareActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this variant start the page from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("delCode", delCode);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", data);
        intent.putExtra("isShareToFriendCircle", isShareToFriendCircle);
        // A null bean or null userInfo falls through to the second tag, the same as a bean without
        // the house-manage flag.
        if (data != null && data.userInfo != null && data.userInfo.isHouseManage) {
            intent.putExtra("shareSource", "qrcode_rent_qtg_pintu_moment_gj");
        } else {
            intent.putExtra("shareSource", "qrcode_rent_qtg_pintu_moment");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getShareSource(boolean isOutSide) {
        // Only the second start method sets this extra. When it is null or empty, the tag is
        // derived from the bean instead.
        shareSource = getIntent().getStringExtra("shareSource");
        if (TextUtils.isEmpty(shareSource)) {
            Serializable dataS = getIntent().getSerializableExtra("data");
            // If the extra is not a PuzuPuzzleBean, or its userInfo is null, shareSource stays
            // null or empty and is sent to the server as it is.
            if (dataS instanceof PuzuPuzzleBean) {
                mPuzuPuzzleBean = (PuzuPuzzleBean) dataS;
                if (mPuzuPuzzleBean != null && mPuzuPuzzleBean.userInfo != null) {

                    if (mPuzuPuzzleBean.userInfo.isHouseManage) {
                        shareSource = "qrcode_rent_qtg_pintu_wechat_gj";
                    } else {
                        shareSource = "qrcode_rent_qtg_pintu_wechat";
                    }
                }
            }

        }
    }

    @Override
    protected void requestQRcode(String delCode, boolean isOutSide) {
        LeaseNetGenerator.createService(TrusteeshipSourceApi.class)
                .getTrusteeshipPuzzleQRcode(delCode, shareSource)
                .enqueue(new LinkCallbackAdapter<Result<PuzzleQRcodeBean>>(this) {
                    @Override
                    public void onResponse(Result<PuzzleQRcodeBean> result, Response<?> rawResponse, Throwable throwable) {
                        super.onResponse(result, rawResponse, throwable);
                        // The QR code is shown only when errno is 0 and applet info is present. A
                        // base64 picture takes precedence over qrCodeUrl, and the QR layout
                        // becomes visible even if both are empty.
                        if (result != null && result.errno == 0 && result.data != null) {
                            PuzzleQRcodeBean puzuPuzzleBean = result.data;
                            if (puzuPuzzleBean != null && puzuPuzzleBean.appletInfo != null) {
                                QRcodeBean qRcodeBean = puzuPuzzleBean.appletInfo;
                                if (!TextUtils.isEmpty(qRcodeBean.wxBase64Pic)) {
                                    Bitmap bitmap = ImageUtil.getBitmapFromBase64(qRcodeBean.wxBase64Pic);
                                    qrCodeIv.setImageBitmap(bitmap);
                                } else if (!TextUtils.isEmpty(qRcodeBean.qrCodeUrl)) {
                                    ImageUtil.loadCenterCrop(TrusteeshipPuzzleShareActivity.this, qRcodeBean.qrCodeUrl, qrCodeIv);
                                }
                                layoutQrcode.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    @Override
    public void initData(PuzuPuzzleBean data) {
        super.initData(data);
    }


    @Override
    protected int getPuzzleFrom() {
        return 2;
    }
}
