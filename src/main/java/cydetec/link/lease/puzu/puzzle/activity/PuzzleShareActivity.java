/*
 * Builds a shareable long image of a house listing. It reads a listing bean, a code and flags from
 * the launching intent, fills the price, the images, the tags, the comment and the agent details,
 * then asks the server for a QR code, which it shows from base64 or from a URL. When the right
 * title button is tapped, the scroll view's content is drawn into a bitmap. That bitmap is either
 * saved and sent to WeChat moments or handed to a share dialog, and each path recycles it when
 * done. The views and the API service made in initView must exist before the intent data is read,
 * since filling and requesting both use them.
 */
package cydetec.link.lease.puzu.puzzle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.BitmapUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.bean.PuzzleQRcodeBean;
import cydetec.link.lease.puzu.puzzle.bean.QRcodeBean;
import cydetec.link.lease.puzu.puzzle.view.HousePuzzleSharePictureView;
import cydetec.link.lease.puzu.view.SharePictureDialog;

import retrofit2.Response;

public class PuzzleShareActivity extends PluginBaseActivity {
    private ScrollView scrollView;
    private ImageView mainTopIv;
    protected TextView priceTv;
    private TextView flagTv;
    private TextView titleTv;
    private TextView descTv;
    private HousePuzzleSharePictureView housePuzzleSharePictureView;
    private TagLayout flowLayout;
    protected LinearLayout layoutQrcode;
    protected ImageView qrCodeIv;
    private ImageView iconIv;
    private TextView nameTv;
    private TextView telTv;
    private String mQrCodeUrl;
    private String mWxBase64Pic;
    /**
     * Listing passed in by the intent; initData mutates its image list, so the bean no longer
     * holds the first image afterwards.
     */
    protected PuzuPuzzleBean mPuzuPuzzleBean;
    protected MyProgressBar mProgressBar;
    private HouseSourceApi houseSourceApi;
    protected String shareSource;
    /**
     * Decides whether image URLs are rewritten through the house-frames helper and is also passed
     * to the picture view; subclasses can change it before initData runs.
     */
    protected boolean hasWaterMarker = true;
    protected TextView promptWordTv;
    //分享到微信朋友圈
    private boolean isShareToFriendCircle;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the context should be an activity; no shareSource extra
     * is set, so getShareSource falls back to a value picked by isOutSide.
     */
    public static void startActivity(Context context, String uuid, boolean isOutSide, PuzuPuzzleBean data) {
        Intent intent = new Intent(context, PuzzleShareActivity.class);
        intent.putExtra("delCode", uuid);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    //isShareToFriendCircle 是否分享到朋友圈
    public static void startActivity(Context context, String uuid, boolean isOutSide, PuzuPuzzleBean data, boolean isShareToFriendCircle) {
        // NEW_TASK lets this launcher be called from a non-activity context, and it pins
        // shareSource to the moments value instead of the isOutSide fallback.
        Intent intent = new Intent(context, PuzzleShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("delCode", uuid);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", data);
        intent.putExtra("isShareToFriendCircle", isShareToFriendCircle);
        intent.putExtra("shareSource", "qrcode_puzu_share_moments_aplus");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_puzzle_share_activity);
        // initView must run first: getIntentData calls initData and requestQRcode, which use the
        // views and houseSourceApi created there.
        initView();
        getIntentData();
    }

    /**
     * Nothing is filled and no request is made unless the "data" extra is a PuzuPuzzleBean; a
     * missing or empty "delCode" still fills the page but skips the QR request.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        String uuid = getIntent().getStringExtra("delCode");
        boolean isOutSide = getIntent().getBooleanExtra("isOutSide", false);
        isShareToFriendCircle = getIntent().getBooleanExtra("isShareToFriendCircle", false);
        // shareSource must be set before requestQRcode, since it is sent as a request parameter.
        getShareSource(isOutSide);
        Serializable data = getIntent().getSerializableExtra("data");
        if (data instanceof PuzuPuzzleBean) {
            mPuzuPuzzleBean = (PuzuPuzzleBean) data;
            initData(mPuzuPuzzleBean);
            requestQRcode(uuid, isOutSide);
        }
    }

    /**
     * An explicit extra wins; otherwise outside shares use "qrcode_zufang_A" and inside shares use
     * "share_aplusapp_rent_pintudianpu". For example, the first launcher with isOutSide false
     * gives the second value.
     */
    protected void getShareSource(boolean isOutSide) {
        shareSource = getIntent().getStringExtra("shareSource");
        if (TextUtils.isEmpty(shareSource)) {
            shareSource = isOutSide ? "qrcode_zufang_A" : "share_aplusapp_rent_pintudianpu";
        }
    }

    public void initView() {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        mProgressBar = new MyProgressBar(this);
        LinkTitleBar titleBar = findViewById(R.id.title_bar_puzzle_share);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped without finishing or
                // sharing.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                finish();
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                saveAndShare();
            }
        });
        scrollView = findViewById(R.id.scroll_puzzle_share);
        mainTopIv = findViewById(R.id.iv_main_top);
        priceTv = findViewById(R.id.tv_house_price);
        flagTv = findViewById(R.id.tv_house_flag);
        titleTv = findViewById(R.id.tv_house_title);
        descTv = findViewById(R.id.tv_house_desc);
        housePuzzleSharePictureView = findViewById(R.id.layout_pic_view);
        // The picture view keeps this activity reference for its own use.
        housePuzzleSharePictureView.setActivity(this);
        flowLayout = findViewById(R.id.house_puzzle_share_taglayout);
        layoutQrcode = findViewById(R.id.layout_qrcode);
        qrCodeIv = findViewById(R.id.iv_qrcode);
        iconIv = findViewById(R.id.iv_user_pic);
        nameTv = findViewById(R.id.tv_user_name);
        telTv = findViewById(R.id.tv_user_tel);
        promptWordTv = findViewById(R.id.tv_prompting_word);
    }

    /**
     * A null bean leaves the layout untouched; each missing part either hides its view or leaves
     * the layout's default in place.
     */
    public void initData(final PuzuPuzzleBean data) {
        if (data == null) {
            return;
        }
        if (data.imageList != null && data.imageList.size() > 0) {
            // The first image becomes the large top picture, and its name becomes the flag label.
            // It is then removed from the bean's list, so only the rest go to the picture view. A
            // second call on the same bean would therefore promote the next image.
            final PuzuPuzzleBean.PuzzleImageBean imageBean = data.imageList.get(0);
            ImageUtil.loadCenterCrop(this,
                    hasWaterMarker ? ImageUriUtil.getImageUrlForHouseFrames(imageBean.imageUrl, false) : imageBean.imageUrl, R.drawable.img_default, R.drawable.img_default, mainTopIv);
            flagTv.setText(imageBean.name);
            data.imageList.remove(0);
            housePuzzleSharePictureView.setHasWaterMarker(hasWaterMarker);
            housePuzzleSharePictureView.setData(data.imageList);
        }
        setPriceInfo(data.housePrice);
        titleTv.setText(data.houseDesc);
        if (data.houseTags != null && data.houseTags.size() > 0) {
            // Old tags are cleared so the chips always match the current tag list.
            flowLayout.removeAllViews();
            for (String tag : data.houseTags) {
                flowLayout.addView(new TagColorView(this)
                        .setTagText(tag)
                        .setTagBackgroundColor(UIUtils.getColor(R.color.color_EDF0F3))
                        .setTagTextColor(UIUtils.getColor(R.color.color_849AAE))
                        .setTagBorderColor(UIUtils.getColor(R.color.color_EDF0F3))
                        .setTagPadding(8, 5, 8, 5)
                        .build());
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.commentContent)) {
            descTv.setText(data.commentContent);
        } else {
            descTv.setVisibility(View.GONE);
        }
        // Without user info, the avatar, name and phone views keep whatever the layout sets.
        PuzuPuzzleBean.UserInfoBean userInfo = data.userInfo;
        if (userInfo != null) {
            ImageUtil.loadCenterCropWithCircle(this,
                    userInfo.avatar, R.drawable.house_icon_avator_placeholder, R.drawable.house_icon_avator_placeholder, iconIv);
            nameTv.setText("经纪人：" + userInfo.name);
            telTv.setText("电话：" + userInfo.mobile);
        }

    }

    /**
     * Zero is treated as "no price" and gets placeholder text with no spans. Otherwise the string
     * always ends in the four characters " 元/月". The large bold spans cover everything before them
     * and the small span covers them. For example, if subZero returns "3500", the text is "¥ 3500
     * 元/月" of length 10: characters 0 to 5 are drawn at 19dp bold and characters 6 to 9 at 11dp.
     */
    protected void setPriceInfo(int price) {
        if (price == 0) {
            priceTv.setText("暂无价格");
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String data = "¥ " + MathUtils.subZero(String.valueOf(price), decimalFormat) + " 元/月";
        int dataLength = data.length();
        SpannableString spannableString = new SpannableString(data);
        // The true flag makes the size count in dip, not pixels.
        AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(19, true);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(bigSizeSpan, 0, dataLength - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, 0, dataLength - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(11, true);
        spannableString.setSpan(smallSizeSpan, dataLength - 4, dataLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(spannableString);
    }

    protected void requestQRcode(String uuid, boolean isOutSide) {
        // An empty code returns before the progress bar is shown, so there is nothing to dismiss.
        if (TextUtils.isEmpty(uuid)) return;
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        // The prompt text is set before the request, so it shows even if the QR code never
        // arrives.
        promptWordTv.setText(getString(isOutSide ? R.string.house_puzzle_share_hint_detail : R.string.house_puzzle_share_hint_agent));
        // The outside flag is sent as 1 or 0 alongside the code and shareSource.
        lifeCycle(houseSourceApi.getPuzzleQRcode(uuid, shareSource, isOutSide ? 1 : 0))
                .enqueue(new LinkCallbackAdapter<Result<PuzzleQRcodeBean>>(this) {
                    @Override
                    public void onResponse(Result<PuzzleQRcodeBean> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect is inherited from the callback adapter and is read after
                        // super.onResponse has handled the result.
                        if (dataCorrect) {
                            if (result.data != null && result.data.appletInfo != null) {
                                if (!dataCorrect) return;
                                QRcodeBean qrcodeBean = result.data.appletInfo;
                                // The status picks the source: 0 with a base64 image decodes it,
                                // and 1 with an outside URL loads it. Any other mix, such as
                                // status 1 with an empty URL, only dismisses the progress bar,
                                // leaving the QR layout as the layout file sets it.
                                if (!TextUtils.isEmpty(qrcodeBean.wxBase64Pic) && qrcodeBean.qrCodeStatus == 0) {
                                    mWxBase64Pic = qrcodeBean.wxBase64Pic;
                                    setQrCodeFromBase64(mWxBase64Pic);
                                } else if (!TextUtils.isEmpty(qrcodeBean.qrCodeUrlOutside) && qrcodeBean.qrCodeStatus == 1) {
                                    mQrCodeUrl = qrcodeBean.qrCodeUrlOutside;
                                    setQrCodeFromUrl(mQrCodeUrl);
                                } else {
                                    if (mProgressBar != null) {
                                        mProgressBar.dismiss();
                                    }
                                }
                            } else if (mProgressBar != null) {
                                mProgressBar.dismiss();
                            }
                        } else {
                            // A failed response cancels the progress bar rather than dismissing
                            // it.
                            if (mProgressBar != null) {
                                mProgressBar.cancel();
                            }
                        }
                    }
                });
    }

    //设置二维码
    private void setQrCodeFromBase64(String base64) {
        // The progress bar is closed before decoding, so it goes away even if decoding yields
        // nothing.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        Bitmap bitmap = ImageUtil.getBitmapFromBase64(base64);
        qrCodeIv.setImageBitmap(bitmap);
        // The QR block is shown only once a code source is chosen.
        layoutQrcode.setVisibility(View.VISIBLE);
    }

    //设置二维码
    private void setQrCodeFromUrl(String url) {
        // Here the image loads asynchronously, so the block becomes visible before the QR picture
        // appears.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        ImageUtil.loadCenterCrop(this, url, qrCodeIv);
        layoutQrcode.setVisibility(View.VISIBLE);
    }

    private void saveAndShare() {
        // A null bitmap means rendering failed and the user was already told by a toast.
        final Bitmap bitmap = getBitmapByView(this, scrollView);
        if (bitmap == null) {
            return;
        }
        //分享至朋友圈
        if (isShareToFriendCircle) {
            saveAndShareToFriendCircle(bitmap);
        } else {
            SharePictureDialog sharePictureDialog = new SharePictureDialog(this, bitmap);
            sharePictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BitmapUtils.recycleBitmap(bitmap);
                }
            });
            // Subclasses report their origin through getPuzzleFrom; this class passes 0.
            sharePictureDialog.setFromType(getPuzzleFrom());
            sharePictureDialog.show();
            // The click statistic is posted only for the dialog path; the moments path posts its
            // own on a successful save.
            HouseDigStaticsManager.postPuZuPuzzleClickShare();
        }

    }

    //分享到朋友圈
    private void saveAndShareToFriendCircle(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The save runs with callbacks, and both outcomes recycle the bitmap, so it must not be
        // used after this method hands it over.
        com.cydetec.alliance.share.util.ImageUtil.OnSaveListener onSaveListener = new com.cydetec.alliance.share.util.ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                // The application context is used for the WeChat call, so it does not depend on
                // this activity still being alive.
                WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), filePath, true);
                HouseDigStaticsManager.postPuZuPuzzleWXFriendShare();
                BitmapUtils.recycleBitmap(bitmap);
            }

            @Override
            public void onFail() {
                Toast.makeText(PuzzleShareActivity.this, R.string.share_failed, Toast.LENGTH_LONG).show();
                BitmapUtils.recycleBitmap(bitmap);
            }
        };
        if (bitmap != null) {
            com.cydetec.alliance.share.util.ImageUtil.saveImgToFileFromBitmap(PuzzleShareActivity.this, bitmap, onSaveListener);
        }
    }

    /**
     * Sums the heights of the scroll view's children to size a bitmap for the full content, not
     * just the visible part. Each child gets a white background because RGB_565 has no alpha, and
     * transparent areas would otherwise keep the bitmap's blank fill. For example, one child
     * 2400px tall in a 1080px-wide view gives a 1080×2400 bitmap.
     */
    public Bitmap getBitmapByView(Context context, ScrollView scrollView) {
        int h = 0;
        try {
            // 获取scrollview实际高度
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
                // This background change stays on the live views after the capture.
                scrollView.getChildAt(i).setBackgroundColor(context.getResources().getColor(com.cydetec.lease.common.R.color.white));
            }
            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            ToastUtilWrapper.toast("分享出错，请稍后重试");
        }
        return null;
    }

    /**
     * Hook for subclasses to tell the share dialog where the picture came from.
     */
    protected int getPuzzleFrom() {
        return 0;
    }

}
