/*
 * Builds a share image for a rental listing and opens the share dialog over a transparent screen.
 * initView parses the listing JSON from the leaseShareInfo extra and takes its house id as
 * delCode. getLinkCall fetches share info for that code, and fillView hands the result to
 * buildSharePicture. That method fills a card inflated into the progress layout and loads the
 * background image, then passes either the raw image or a render of the whole card to showDialog.
 * The screen finishes on network error or cancel, on missing data, on image failure, and when the
 * dialog is dismissed.
 */
package cydetec.link.lease.puzu.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.LeaseShareBean;
import cydetec.link.lease.puzu.bean.ShareWeChatInfoBean;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;
import cydetec.link.lease.puzu.helpr.HouseShareHelper;
import cydetec.link.lease.puzu.puzzle.activity.PuzzleShareActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.view.CommonHouseDetailBottomView;

public class ShareDialogContainerActivity extends PluginBaseLinkActivity<ShareWeChatInfoBean> {

    private String delCode;
    private HouseSourceApi houseSourceApi;
    private static final String LEASE_SHARE_INFO = "leaseShareInfo";
    private LeaseShareBean leaseShareBean;
    private static final String NO = "no";
    private static final String VR = "vr";
    private static final String HOT_HOUSE = "hot_house";
    private static final String BIG_SALE = "big_sales";
    private ShareWeChatInfoBean data;
    private LeaseShareDialog shareDialog;

    @Override
    protected void onNetCancel() {
        super.onNetCancel();
        mProgressLayout.setVisibility(View.INVISIBLE);
        this.finish();
    }

    @Override
    protected void onNetError() {
        super.onNetError();
        mProgressLayout.setVisibility(View.INVISIBLE);
        ToastUtil.toast(this, "网络错误，分享失败");
        this.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_share_dialog_container_layout;
    }

    private LeaseShareBean mockLeaseShareBean() {
        LeaseShareBean leaseShareBean = new LeaseShareBean();
        leaseShareBean.bathroomAmount = 1;
        leaseShareBean.bedroomAmount = 2;
        leaseShareBean.kitchenAmount = 1;
        leaseShareBean.livingroomAmount = 1;
        leaseShareBean.floorDesc = "低楼层";
        leaseShareBean.houseArea = "768";
        leaseShareBean.houseId = "103104069883";
        leaseShareBean.imageUrl = "";
        leaseShareBean.miniProgramKey = "YOUR_MINI_PROGRAM_ID";
        leaseShareBean.miniProgramPath = "/subpackages/rent/pages/detail/index?house_code=HZ2473701523549863936&ucid_channel=share&ucid=1000000000000000";
        leaseShareBean.mUrl = "https://m.rent.example/chuzu/hz/zufang/HZ2473701523549863936.html";
        leaseShareBean.name = "";
        leaseShareBean.shareHouseTags = new ArrayList<>();
        leaseShareBean.oriented = "东南/南";
        leaseShareBean.resblockName = "杭州市测试4";
        leaseShareBean.housePrice = 567;
        return leaseShareBean;
    }

    @Override
    protected HttpCall<Result<ShareWeChatInfoBean>> getLinkCall() {
        // delCode is only set when the extra parsed into a bean, so null here means there is
        // nothing to share; the screen closes and null is returned as the call.
        if (delCode == null) {
            this.finish();
            return null;
        }
        return houseSourceApi.getShareWeChatInfo(delCode);
    }

    @Override
    protected void initView(View rootView) {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        String leaseShareInfo = getIntent().getStringExtra(LEASE_SHARE_INFO);
        // When parsing yields null, delCode stays null and getLinkCall stops the request.
        leaseShareBean = GsonUtils.getData(leaseShareInfo, LeaseShareBean.class);
        if (leaseShareBean != null) {
            delCode = leaseShareBean.houseId;
        }
    }

    @Override
    protected void fillView(ShareWeChatInfoBean data) {
        this.data = data;
        buildSharePicture();
    }

    private void showDialog(Bitmap bitmap) {
        // The bitmap is null for the "no" activity type, the raw background for big_sales, and a
        // render of the filled card otherwise.
        shareDialog = HouseShareHelper.shareHouse(this, buildHouseDetailHeadModel(),
                false, false, bitmap, new CommonHouseDetailBottomView.OnHandlerShareToFriend() {
                    @Override
                    public void onHandler(int type, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                        if (leaseShareBean != null) {
                            // For friend sharing with a listing image, this opens the puzzle share
                            // screen with the house code and a puzzle model built from the
                            // listing. It then clears the web URL on the third-app bean passed to
                            // this callback. Without an image URL, nothing happens here.
                            if (type == ShareConstants.ShareChannel.SHARE_FRIEND
                                    && !TextUtils.isEmpty(leaseShareBean.imageUrl)) {
                                PuzzleShareActivity.startActivity(getBaseContext(),
                                        delCode, true, buildPuzuPuzzleBean(), true);
                                shareToThirdAppBean.mWebUrl = null;
                            }
                        }
                    }
                });
		// When no dialog comes back, no listener is attached; otherwise dismissing the dialog also
		// closes this screen.
		if(shareDialog!=null){
			shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
    }

    /**
     * 构建分享
     */
    private HouseDetailHeadModel buildHouseDetailHeadModel() {
        // This is only reached after the request ran. The request needs delCode, which is only set
        // when leaseShareBean parsed, so leaseShareBean is non-null here.
        HouseDetailHeadModel shareBean = new HouseDetailHeadModel();
        shareBean.delCode = leaseShareBean.houseId;
        shareBean.mUrl = leaseShareBean.mUrl;
        shareBean.miniProgramKey = leaseShareBean.miniProgramKey;
        shareBean.miniProgramPath = leaseShareBean.miniProgramPath;
        shareBean.resblockName = leaseShareBean.resblockName;
        shareBean.bedroomAmount = leaseShareBean.bedroomAmount;
        shareBean.bathroomAmount = leaseShareBean.bathroomAmount;
        shareBean.livingroomAmount = leaseShareBean.livingroomAmount;
        shareBean.kitchenAmount = leaseShareBean.kitchenAmount;
        shareBean.housePrice = leaseShareBean.housePrice;
        shareBean.titleImage = leaseShareBean.titleImage;
        shareBean.oriented = leaseShareBean.oriented;
        shareBean.houseArea = leaseShareBean.houseArea;
        return shareBean;
    }

    /**
     * 构建拼图分享数据
     */
    private PuzuPuzzleBean buildPuzuPuzzleBean() {
        // Builds a one-image puzzle from the listing's imageUrl and name, plus the agent's avatar,
        // name and mobile from ConfigRouter.
        PuzuPuzzleBean puzuPuzzleBean = new PuzuPuzzleBean();
        AgentInfoVo agentInfoVo = ConfigRouter.getAgentInfo();
        puzuPuzzleBean.housePrice = leaseShareBean.housePrice;
        puzuPuzzleBean.houseDesc = leaseShareBean.oriented;

        puzuPuzzleBean.imageList = new ArrayList<>();
        PuzuPuzzleBean.PuzzleImageBean puzzleImageBean = new PuzuPuzzleBean.PuzzleImageBean();
        puzzleImageBean.imageUrl = leaseShareBean.imageUrl;
        puzzleImageBean.name = leaseShareBean.name;
        puzuPuzzleBean.imageList.add(puzzleImageBean);

        puzuPuzzleBean.userInfo = new PuzuPuzzleBean.UserInfoBean();
        puzuPuzzleBean.userInfo.avatar = agentInfoVo.avatar;
        puzuPuzzleBean.userInfo.name = agentInfoVo.name;
        puzuPuzzleBean.userInfo.mobile = agentInfoVo.mobile;

        // Replaces the earlier houseDesc with a summary line: resblockName "A", 2 bedrooms, 1
        // living room, 1 bathroom, oriented "南", area "80" and floor "低楼层" give "A 2室1厅1卫 南 80㎡
        // 低楼层".
        puzuPuzzleBean.houseDesc = leaseShareBean.resblockName + " "
                + leaseShareBean.bedroomAmount + "室"
                + leaseShareBean.livingroomAmount + "厅"
                + leaseShareBean.bathroomAmount + "卫 "
                + leaseShareBean.oriented + " "
                + leaseShareBean.houseArea + "㎡ "
                + leaseShareBean.floorDesc;

        puzuPuzzleBean.houseTags = leaseShareBean.shareHouseTags;
        return puzuPuzzleBean;
    }

    private void buildSharePicture() {
        // Null share data closes the screen without showing a dialog.
        if (data == null) {
            finish();
            return;
        }
        // inflate with attachToRoot true returns the progress_layout container itself, so the
        // lookups below find the card's views through that container.
        View cardView = LayoutInflater.from(this).inflate(R.layout.card_detail_basic_info_new_share,
                ((ViewGroup) findViewById(R.id.progress_layout)), true);
        LinearLayout llCardContainer = cardView.findViewById(R.id.ll_card_container);
        ImageView ivBgPic = cardView.findViewById(R.id.iv_bg_pic);
        ImageView ivMustLookHouse = cardView.findViewById(R.id.iv_must_look_house);
        LinearLayout llVrTake = cardView.findViewById(R.id.ll_vr_take);
        ImageView ivVrTake = cardView.findViewById(R.id.iv_vr_take);
        TextView tvVrTakeDesc = cardView.findViewById(R.id.tv_vr_take_desc);
        TextView tvSharePayMoney = cardView.findViewById(R.id.tv_share_pay_money);
        TextView tvPayUnitAndPayWay = cardView.findViewById(R.id.tv_pay_unit_and_pay_way);
        TextView tvTitle = cardView.findViewById(R.id.tvTitle);
        TextView tvDirectionValue = cardView.findViewById(R.id.tv_text_direction_value);
        TextView tvDirectionKey = cardView.findViewById(R.id.tv_text_direction_key);
        TextView tvAreaValue = cardView.findViewById(R.id.tv_text_area_value);
        TextView tvAreaKey = cardView.findViewById(R.id.tv_text_area_key);
        TextView tvLevelValue = cardView.findViewById(R.id.tv_text_level_value);
        TextView tvLevelKey = cardView.findViewById(R.id.tv_text_level_key);
        TextView tvTimeValue = cardView.findViewById(R.id.tv_text_time_value);
        TextView tvTimeKey = cardView.findViewById(R.id.tv_text_time_key);
        // The "no" type hides both badges and shows the dialog without a picture. It returns
        // before the base-data check, so that type needs none of the fields below. hot_house shows
        // the must-look badge and vr the VR row; any other type, big_sales included, changes
        // neither.
        if (NO.equals(data.activity_type)) {
            ivMustLookHouse.setVisibility(View.GONE);
            llVrTake.setVisibility(View.GONE);
            showDialog(null);
            return;
        } else if (HOT_HOUSE.equals(data.activity_type)) {
            ivMustLookHouse.setVisibility(View.VISIBLE);
        } else if (VR.equals(data.activity_type)) {
            llVrTake.setVisibility(View.VISIBLE);
        }
        // The card has four key/value rows filled from meta_info indexes 0 to 3. Fewer than four
        // entries, or a missing base or price info, closes the screen instead.
        if (data.base == null || data.base.rent_price_info == null
                || data.base.meta_info == null || data.base.meta_info.size() < 4) {
            finish();
            return;
        }
        tvTitle.setText(data.base.house_title);
        tvSharePayMoney.setText(data.base.rent_price_info.pay_number);
        tvPayUnitAndPayWay.setText(data.base.rent_price_info.pay_desc);
        tvDirectionKey.setText(data.base.meta_info.get(0).name);
        tvDirectionValue.setText(data.base.meta_info.get(0).desc);
        tvAreaKey.setText(data.base.meta_info.get(1).name);
        tvAreaValue.setText(data.base.meta_info.get(1).desc);
        tvLevelKey.setText(data.base.meta_info.get(2).name);
        tvLevelValue.setText(data.base.meta_info.get(2).desc);
        tvTimeKey.setText(data.base.meta_info.get(3).name);
        tvTimeValue.setText(data.base.meta_info.get(3).desc);
        // The dialog waits for the background load; a failed load shows a toast and closes the
        // screen without a dialog.
        ImageUtil.loadWithBitmapListener(this, data.background_url, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // big_sales shares the background bitmap alone, while other types put it into the
                // card and share a render of the whole container.
                if (BIG_SALE.equals(data.activity_type)) {
                    showDialog(bitmap);
                    return;
                }
                ivBgPic.setImageBitmap(bitmap);
                Bitmap linearLayoutBitmap = getLinearLayoutBitmap(llCardContainer);
                showDialog(linearLayoutBitmap);
            }

            @Override
            public void onFail() {
                ToastUtil.toast(getBaseContext(), "分享失败，请重试");
                finish();
            }
        });

    }


    private Bitmap getLinearLayoutBitmap(LinearLayout mLlCardContainer) {
        // Height is the sum of each child's measured height plus 20dp of padding. measure(0, 0)
        // passes UNSPECIFIED specs, so each child reports its natural size. For example, children
        // of 100, 200 and 50 px, at a density where 20dp is 60 px, give a 410 px bitmap.
        int h = 0;
        for (int i = 0; i < mLlCardContainer.getChildCount(); i++) {
            mLlCardContainer.getChildAt(i).measure(0, 0);
            h += mLlCardContainer.getChildAt(i).getMeasuredHeight();
        }
        h += DensityUtil.dipToPx(20, this);
        mLlCardContainer.measure(0, 0);
        // Width comes from measuring the container the same way. RGB_565 has no alpha channel, so
        // the canvas is filled white before the container draws onto it.
        Bitmap bitmap = Bitmap.createBitmap(mLlCardContainer.getMeasuredWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mLlCardContainer.draw(canvas);
        return bitmap;
    }


    @Override
    public void setTheme(int resId) {
        // Ignores resId and always applies MyTransparent.
        super.setTheme(R.style.MyTransparent);
    }


}
