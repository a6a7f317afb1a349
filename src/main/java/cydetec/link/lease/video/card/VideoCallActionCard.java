/*
 * Builds a card of up to four buttons for a video call, each opening an H5 page through RouterUtil
 * once the call has connected. onViewCreated finds the buttons and styles them; initViewWithData
 * then reads an appointment id and view mode from a string map, hides two buttons for one view
 * mode, and attaches click listeners. Buttons still null when initViewWithData runs get no
 * listener, so it depends on onViewCreated having run first.
 */
package cydetec.link.lease.video.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.prirevio.video_call.manager.VideoCallCacheManager;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.view.BaseViewCard;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;
import cydetec.link.lease.video.helper.VideoCallBaseUrl;

/**
 * The map type carries the appointment id and view mode as strings under the two keys below.
 */
public class VideoCallActionCard extends BaseViewCard<Map<String, String>> {

    /**
     * Looked up in onViewCreated and null-checked at every use, since findViewById returns null
     * when the layout lacks the id.
     */
    private View mBtnRecommendHouse;
    private View mBtnPassword;
    private View mBtnCoupon;
    private View mBtnWarning;

    /**
     * Keys written by the int overload and read by the map overload.
     */
    private final static String PARAM_APPOINTMENT_KEY = "appointmentId";
    private final static String PARAM_VIEW_MODE_KEY = "viewMode";

    public VideoCallActionCard(Context context) {
        super(context);
    }

    @Override
    public int onBindLayoutId() {
        return R.layout.card_video_call_action;
    }

    /**
     * Only the exact string "2" hides the password and warning buttons; any other value, including
     * null when the key is missing, shows them. For example viewMode 2 becomes "2" and hides both,
     * while 1 becomes "1" and shows both.
     */
    private void updateViewMode(String viewMode) {
        if (Objects.equals(viewMode, "2")) {
            if (mBtnPassword != null) {
                mBtnPassword.setVisibility(View.GONE);
            }
            if (mBtnWarning != null) {
                mBtnWarning.setVisibility(View.GONE);
            }
        } else {
            if (mBtnPassword != null) {
                mBtnPassword.setVisibility(View.VISIBLE);
            }
            if (mBtnWarning != null) {
                mBtnWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Packs the arguments into a fresh map, turning viewMode into its decimal string, and
     * delegates to the map overload.
     */
    public void initViewWithData(String appointmentId, int viewMode) {
        Map<String, String> data = new HashMap<>();
        data.put(PARAM_APPOINTMENT_KEY, appointmentId);
        data.put(PARAM_VIEW_MODE_KEY, String.valueOf(viewMode));
        initViewWithData(data);
    }

    @Override
    public void initViewWithData(Map<String, String> data) {
        // Both values are captured by the lambdas below, and rebinding replaces each listener, so
        // clicks use the latest bound values.
        String appointmentId = data.get(PARAM_APPOINTMENT_KEY);
        String viewMode = data.get(PARAM_VIEW_MODE_KEY);
        updateViewMode(viewMode);
        if (mBtnPassword != null) {
            mBtnPassword.setOnClickListener(view -> {
                // The connected flag is checked at click time, so a button bound before connection
                // starts working once the flag turns true; until then a toast asks the user to
                // wait for the other side to connect.
                if (!VideoCallCacheManager.INSTANCE.getHasConnected()) {
                    ToastUtil.toast(getContext(), "请等待对方接通后再操作");
                } else {
                    RouterUtil.start(getContext(), VideoCallBaseUrl.getLeaseH5BaseUrl() + "unattended/selectHouse/pwd?appointmentId=" + appointmentId + "&roomId=" + VideoCallCacheManager.INSTANCE.getRoomId() + "&fromUserId=" + PersonalConfigSP.getUcid());
                }
            });
        }
        if (mBtnRecommendHouse != null) {
            mBtnRecommendHouse.setOnClickListener(view -> {
                if (!VideoCallCacheManager.INSTANCE.getHasConnected()) {
                    ToastUtil.toast(getContext(), "请等待对方接通后再操作");
                } else {
                    // Only this URL also forwards the view mode.
                    RouterUtil.start(getContext(), VideoCallBaseUrl.getLeaseH5BaseUrl() + "unattended/pushHouse?roomId=" + VideoCallCacheManager.INSTANCE.getRoomId() + "&fromUserId=" + PersonalConfigSP.getUcid() + "&appointmentId=" + appointmentId + "&viewMode=" + viewMode);
                }
            });
        }
        if (mBtnCoupon != null) {
            mBtnCoupon.setOnClickListener(view -> {
                if (!VideoCallCacheManager.INSTANCE.getHasConnected()) {
                    ToastUtil.toast(getContext(), "请等待对方接通后再操作");
                } else {
                    RouterUtil.start(getContext(), VideoCallBaseUrl.getLeaseH5BaseUrl() + "unattended/selectHouse/coupon?appointmentId=" + appointmentId + "&roomId=" + VideoCallCacheManager.INSTANCE.getRoomId() + "&fromUserId=" + PersonalConfigSP.getUcid());
                }
            });
        }
        if (mBtnWarning != null) {
            mBtnWarning.setOnClickListener(view -> {
                if (!VideoCallCacheManager.INSTANCE.getHasConnected()) {
                    ToastUtil.toast(getContext(), "请等待对方接通后再操作");
                } else {
                    // The warning page takes the remote party's id from the call cache rather than
                    // the room id and own ucid.
                    RouterUtil.start(getContext(), VideoCallBaseUrl.getLeaseH5BaseUrl() + "unattended/alarm?appointmentId=" + appointmentId + "&customerUcId=" + VideoCallCacheManager.INSTANCE.getRemoteId());
                }
            });
        }
    }

    @Override
    public void onViewCreated(View inflateView) {
        mBtnPassword = inflateView.findViewById(R.id.video_call_action_btn_password);
        mBtnRecommendHouse = inflateView.findViewById(R.id.video_call_action_btn_recommend_house);
        mBtnWarning = inflateView.findViewById(R.id.video_call_action_btn_warning);
        mBtnCoupon = inflateView.findViewById(R.id.video_call_action_btn_coupon);

        // Each button gets its own 24dp-radius rounded background converted to pixels for this
        // screen; the warning button alone is red.
        if (mBtnPassword != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 24f));
            drawable.setColor(UIUtils.getColor(R.color.main_color));
            mBtnPassword.setBackground(drawable);
        }

        if (mBtnRecommendHouse != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 24f));
            drawable.setColor(UIUtils.getColor(R.color.main_color));
            mBtnRecommendHouse.setBackground(drawable);
        }

        if (mBtnCoupon != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 24f));
            drawable.setColor(UIUtils.getColor(R.color.main_color));
            mBtnCoupon.setBackground(drawable);
        }

        if (mBtnWarning != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 24f));
            drawable.setColor(UIUtils.getColor(R.color.color_red));
            mBtnWarning.setBackground(drawable);
        }
    }
}
