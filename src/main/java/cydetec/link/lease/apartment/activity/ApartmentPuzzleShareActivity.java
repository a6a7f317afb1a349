/*
 * Apartment version of the puzzle share screen. Callers launch it through one of two start methods
 * that pack delCode, isOutSide and the puzzle bean into the intent; the second also sets a
 * friend-circle flag and a share source. The overrides change how the base screen renders. The
 * share source falls back to a default, the price line is drawn in two text sizes, and the
 * room-count and promotion rows follow the bean. The QR code is fetched from ApartmentApi with
 * that share source and shown from either an embedded image or a URL.
 */
package cydetec.link.lease.apartment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.io.IOException;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.ApartmentConstantUtil;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.bean.ApartmentQrCodeBean;
import cydetec.link.lease.puzu.puzzle.activity.PuzzleShareActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

public class ApartmentPuzzleShareActivity extends PuzzleShareActivity {
    private TextView tvPromotionTitle;
    private TextView tvPromotionDesc;
    private TextView tvRoomLeft;
    private TextView tvLayoutIntroduceTitle;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an Activity. It
     * sets no shareSource extra, so getShareSource uses its default.
     */
    public static void start(Context context, String delCode, boolean isOutSide, PuzuPuzzleBean puzuPuzzleBean) {
        final Intent intent = new Intent(context, ApartmentPuzzleShareActivity.class);
        intent.putExtra("delCode", delCode);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", puzuPuzzleBean);
        context.startActivity(intent);
    }

    public static void start(Context context, String delCode, boolean isOutSide, PuzuPuzzleBean puzuPuzzleBean, boolean isShareToFriendCircle) {
        final Intent intent = new Intent(context, ApartmentPuzzleShareActivity.class);
        // NEW_TASK lets this overload start the screen from a non-activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("delCode", delCode);
        intent.putExtra("isOutSide", isOutSide);
        intent.putExtra("data", puzuPuzzleBean);
        intent.putExtra("isShareToFriendCircle", isShareToFriendCircle);
        intent.putExtra("shareSource", ApartmentConstantUtil.ShareSources.QRCODE_MOMENTS_APLUS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        hasWaterMarker = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getShareSource(boolean isShareToFriendCircle) {
        // The source comes from the intent extra alone, and a missing or empty extra yields
        // QRCODE_PUZZLE_APLUS.
        shareSource = getIntent().getStringExtra("shareSource");

        if (TextUtils.isEmpty(shareSource))
            shareSource = ApartmentConstantUtil.ShareSources.QRCODE_PUZZLE_APLUS;
    }

    @Override
    protected void setPriceInfo(int price) {
        String priceSource;
        // When the price equals the maximum, a single figure is printed; otherwise a range. 3000
        // with maximum 3000 gives "¥ 3000 元/月", and 2800 with maximum 3500 gives "¥ 2800-3500
        // 元/月".
        if (price == mPuzuPuzzleBean.maxHousePrice) {
            priceSource = "¥ " + price + " 元/月";
        } else {
            priceSource = "¥ " + price + "-" + mPuzuPuzzleBean.maxHousePrice + " 元/月";
        }

        // the last 4 characters are the " 元/月" unit suffix
        int priceLenth = priceSource.length();
        SpannableString spannableString = new SpannableString(priceSource);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(19, true);
        StyleSpan bolStyle = new StyleSpan(Typeface.BOLD);
        // For "¥ 2800-3500 元/月" the length is 15, so characters 0 to 11 are drawn at 19dp bold and
        // 11 to 15 at 11dp. The true argument makes both sizes density-independent.
        spannableString.setSpan(sizeSpan, 0, priceLenth - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(bolStyle, 0, priceLenth - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), priceLenth - 4, priceLenth, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        priceTv.setText(spannableString);
    }

    @Override
    public void initData(PuzuPuzzleBean puzuPuzzleBean) {
        super.initData(puzuPuzzleBean);
        tvPromotionTitle = findViewById(R.id.tv_prompting_title);
        tvPromotionDesc = findViewById(R.id.tv_prompting_desc);
        tvRoomLeft = findViewById(R.id.tv_house_left_desc);
        tvRoomLeft.setVisibility(View.VISIBLE);
        // Five or fewer rooms, zero included, show the red "仅剩N间" wording, and six or more show
        // grey "剩余N间".
        if (puzuPuzzleBean.remainRoomNum <= 5) {
            tvRoomLeft.setText("仅剩" + puzuPuzzleBean.remainRoomNum + "间");
            tvRoomLeft.setTextColor(Color.parseColor("#FA3F3F"));
        } else {
            tvRoomLeft.setText("剩余" + puzuPuzzleBean.remainRoomNum + "间");
            tvRoomLeft.setTextColor(Color.parseColor("#999999"));
        }

        tvLayoutIntroduceTitle = findViewById(R.id.tv_layout_introduce_title);
        // These rows are only ever switched to VISIBLE here. When their text is empty they keep
        // whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(puzuPuzzleBean.commentContent)) {
            tvLayoutIntroduceTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(puzuPuzzleBean.promotionsDesc)) {
            tvPromotionTitle.setVisibility(View.VISIBLE);
            tvPromotionDesc.setVisibility(View.VISIBLE);
            tvPromotionDesc.setText(puzuPuzzleBean.promotionsDesc);
        }
    }

    @Override
    protected void requestQRcode(String code, boolean enablesharecode) {
        // Empty code or disabled sharing returns before the progress bar is shown, so there is
        // nothing to dismiss.
        if (TextUtils.isEmpty(code) || !enablesharecode) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.show();
        }

        final HttpCall<Result<ApartmentQrCodeBean>> linkCall = ServiceGenerator.createService(ApartmentApi.class)
                .getApartmentQRCodeInfo(code, shareSource);
        linkCall.enqueue(new LinkCallbackAdapter<Result<ApartmentQrCodeBean>>(this) {
            @Override
            public void onSuccess(Result<ApartmentQrCodeBean> result, HttpCall<?> linkCall) {
                super.onSuccess(result, linkCall);
                if (result != null && result.data != null) {
                    // A base64 image is preferred and decoded locally, and the URL is loaded only
                    // when no base64 is present. The description is set and the QR layout is shown
                    // even if neither image field is filled.
                    if (!TextUtils.isEmpty(result.data.wechatAppletUrlBase64)) {
                        Bitmap bitmap = ImageUtil.getBitmapFromBase64(result.data.wechatAppletUrlBase64);
                        qrCodeIv.setImageBitmap(bitmap);
                    } else if (!TextUtils.isEmpty(result.data.weChatAppletUrl)) {
                        ImageUtil.loadCenterCrop(ApartmentPuzzleShareActivity.this, result.data.weChatAppletUrl, qrCodeIv);
                    }

                    promptWordTv.setText(result.data.weChatAppletDesc);
                    layoutQrcode.setVisibility(View.VISIBLE);


                }
                // The progress bar is dismissed on every outcome: success (a null result
                // included), error, cancel and network error.
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
            }

            @Override
            public void onError(Throwable e, HttpCall<?> linkCall) {
                super.onError(e, linkCall);
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
            }

            @Override
            public void onCanceled(HttpCall<?> linkCall) {
                super.onCanceled(linkCall);
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
            }

            @Override
            public void networkError(IOException e, HttpCall<Result<ApartmentQrCodeBean>> linkCall) {
                super.networkError(e, linkCall);
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
            }
        });


    }


    @Override
    protected int getPuzzleFrom() {
        // Returns the fixed value 1 to the base screen.
        return 1;
    }

}
