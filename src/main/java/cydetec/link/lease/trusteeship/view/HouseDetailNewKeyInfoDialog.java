/*
 * Shows a bottom-styled dialog with a house key's password or its custody details, filled from a
 * HouseDetailSmartKeyInfoBean. The bean must be passed to setKeyInfoData before the dialog is
 * first shown. onCreate binds the views, then initView picks one of three layouts. With no
 * daikanPwd it shows the key's location and person straight away. With a daikanPwd and
 * keyStateEnum 1 it shows only the password. Otherwise it shows the password plus a button that
 * swaps to the location-and-person layout. Every shown string goes through
 * SensitiveDataMonitor.monitor before setText, and each layout posts its own
 * HouseDigStaticsManager event.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.HouseDetailSmartKeyInfoBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

/**
 * 房源详情页钥匙信息弹窗
 */
class HouseDetailNewKeyInfoDialog extends SafeDialog {
    private TextView subTitleTv;
    private TextView iotPwdTv;
    private TextView clickPwdTv;
    private TextView locationTv;
    private TextView personTv;
    private TextView personTitleTv;
    private TextView OKTv;
    private LinearLayout personLayout;
    private TextView subDescTv;
    /**
     * Kept so the person-name click handlers can route to the user page with the context the
     * dialog was built from.
     */
    private Context mContext;

    public HouseDetailNewKeyInfoDialog(Context context) {
        // The dialog_at_bottom style sets how the dialog is placed and themed; the constructor
        // reads no bean data.
        super(context, R.style.dialog_at_bottom);
        mContext = context;
    }

    /**
     * Stays null until setKeyInfoData is called. initView dereferences it without a null check, so
     * it must be set before onCreate runs.
     */
    private HouseDetailSmartKeyInfoBean houseDetailNewKeyInfoBean;

    /**
     * Returns this so the data can be set in the same expression that builds the dialog.
     */
    public HouseDetailNewKeyInfoDialog setKeyInfoData(HouseDetailSmartKeyInfoBean bean) {
        houseDetailNewKeyInfoBean = bean;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view below must be found before initView runs, because initView writes to each of
        // them with no null checks.
        setContentView(R.layout.trusteeship_house_detail_new_key_info_dialog_layout);
        subTitleTv = findViewById(R.id.tv_new_key_info_sub_title);
        iotPwdTv = findViewById(R.id.tv_new_key_info_iot_pwd);
        clickPwdTv = findViewById(R.id.tv_new_key_info_look_click_pwd);
        locationTv = findViewById(R.id.tv_new_key_info_location_desc);
        personTv = findViewById(R.id.tv_new_key_info_person_value);
        personTitleTv = findViewById(R.id.tv_new_key_info_person_title);
        OKTv = findViewById(R.id.tv_ok_button);
        personLayout = findViewById(R.id.layout_person);
        subDescTv = findViewById(R.id.tv_new_key_info_sub_desc_title);
        initView();
    }

    private void initView() {
        // A null or empty daikanPwd selects the custody layout: all password rows are hidden and
        // the location and person rows are shown at once.
        if (houseDetailNewKeyInfoBean.daikanPwd == null || houseDetailNewKeyInfoBean.daikanPwd.isEmpty()) {
            subTitleTv.setVisibility(View.GONE);
            subDescTv.setVisibility(View.GONE);
            iotPwdTv.setVisibility(View.GONE);
            clickPwdTv.setVisibility(View.GONE);
            locationTv.setVisibility(View.VISIBLE);
            personLayout.setVisibility(View.VISIBLE);
            // For keyStateEnum values other than 2 or 3, the location and person rows stay visible
            // but keep whatever text the layout defines.
            if (houseDetailNewKeyInfoBean.keyStateEnum == 2) {//保管
                if (houseDetailNewKeyInfoBean.keyKeepingOrgName != null) {
                    // The keeping organisation is inserted into the house_key_location_desc
                    // format. When keyKeepingOrgName is null, the location row keeps its layout
                    // text.
                    String locationDesc = StringUtil.format(getContext().getString(R.string.house_key_location_desc), houseDetailNewKeyInfoBean.keyKeepingOrgName);
                    SensitiveDataMonitor.monitor(locationDesc);
                    locationTv.setText(locationDesc);
                }
                SensitiveDataMonitor.monitor("钥匙人：");
                personTitleTv.setText("钥匙人：");
                if (houseDetailNewKeyInfoBean.keyCreatorName != null) {
                    String keyCreatorName = houseDetailNewKeyInfoBean.keyCreatorName;
                    SensitiveDataMonitor.monitor(keyCreatorName);
                    personTv.setText(keyCreatorName);
                    // The "" + concatenation turns keyCreatorId into the string that
                    // goUserActivity expects, whatever the id's type. This listener is only
                    // attached when a creator name exists.
                    personTv.setOnClickListener(v -> {
                        PluginCommonRouter.goToUserActivity(mContext, "" + houseDetailNewKeyInfoBean.keyCreatorId);
                    });
                }
            } else if (houseDetailNewKeyInfoBean.keyStateEnum == 3) {//借出
                SensitiveDataMonitor.monitor("钥匙 已借出");
                locationTv.setText("钥匙 已借出");
                SensitiveDataMonitor.monitor("领用人：");
                personTitleTv.setText("领用人：");
                // A holder needs a name that is both non-null and non-empty. Otherwise the "暂无数据"
                // placeholder is shown in color_222222 with no click listener, so tapping it does
                // nothing.
                if (houseDetailNewKeyInfoBean.keyHolderName != null && !houseDetailNewKeyInfoBean.keyHolderName.isEmpty()) {
                    String keyHolderName = houseDetailNewKeyInfoBean.keyHolderName;
                    SensitiveDataMonitor.monitor(keyHolderName);
                    personTv.setText(keyHolderName);
                    // The text colour is set in both branches, so the name looks tappable only
                    // when it actually opens a user page.
                    personTv.setTextColor(UIUtils.getColor(R.color.main_color));
                    personTv.setOnClickListener(v -> {
                        PluginCommonRouter.goToUserActivity(mContext, "" + houseDetailNewKeyInfoBean.keyHolderId);
                    });
                } else {//当前借出人为空时，显示为暂无数据
                    SensitiveDataMonitor.monitor("暂无数据");
                    personTv.setText("暂无数据");
                    personTv.setTextColor(UIUtils.getColor(R.color.color_222222));
                }
            }
            // The key-view exposure event is posted whenever this branch is built, whatever
            // keyStateEnum holds.
            HouseDigStaticsManager.postTrusteeshipKeyViewExposeEvent(houseDetailNewKeyInfoBean.delCode);
        } else {
            // In this branch daikanPwd is non-empty, so the title, description and password rows
            // are always shown.
            subTitleTv.setVisibility(View.VISIBLE);
            subDescTv.setVisibility(View.VISIBLE);
            iotPwdTv.setVisibility(View.VISIBLE);
            // pwdTitle and expireTime only overwrite the layout text when they are non-empty.
            if (!TextUtils.isEmpty(houseDetailNewKeyInfoBean.pwdTitle)) {
                String pwdTitle = houseDetailNewKeyInfoBean.pwdTitle;
                SensitiveDataMonitor.monitor(pwdTitle);
                subTitleTv.setText(pwdTitle);
            }
            if (!TextUtils.isEmpty(houseDetailNewKeyInfoBean.expireTime)) {
                String expireTime = houseDetailNewKeyInfoBean.expireTime;
                SensitiveDataMonitor.monitor(expireTime);
                subDescTv.setText(expireTime);
            }
            String daikanPwd = houseDetailNewKeyInfoBean.daikanPwd;
            SensitiveDataMonitor.monitor(daikanPwd);
            iotPwdTv.setText(daikanPwd);
            // Only keyStateEnum 1 shows the password alone. No view button is offered, and the
            // custody rows stay hidden.
            if (houseDetailNewKeyInfoBean.keyStateEnum == 1) {//智能锁
                //只展示智能锁密码
                clickPwdTv.setVisibility(View.GONE);
                locationTv.setVisibility(View.GONE);
                personLayout.setVisibility(View.GONE);
                HouseDigStaticsManager.postTrusteeshipIotViewExposeEvent(houseDetailNewKeyInfoBean.delCode);
            } else {
                // Any other state shows the password and the view button. The location and person
                // rows stay hidden until the button is tapped.
                clickPwdTv.setVisibility(View.VISIBLE);
                locationTv.setVisibility(View.GONE);
                personLayout.setVisibility(View.GONE);
                //点击查看密码按钮
                clickPwdTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When onViewClick returns 1, the handler returns before changing any view
                        // or posting the click event.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The subtitle is replaced with the house_smart_pwd_desc format filled
                        // with pwdTitle and daikanPwd, in that order.
                        String pwdDesc = String.format(getContext().getResources().getString(R.string.house_smart_pwd_desc), houseDetailNewKeyInfoBean.pwdTitle, houseDetailNewKeyInfoBean.daikanPwd);
                        SensitiveDataMonitor.monitor(pwdDesc);
                        subTitleTv.setText(pwdDesc);
                        if (!TextUtils.isEmpty(houseDetailNewKeyInfoBean.expireTime)) {
                            String expireTime = houseDetailNewKeyInfoBean.expireTime;
                            SensitiveDataMonitor.monitor(expireTime);
                            subDescTv.setText(expireTime);
                        }
                        //隐藏智能锁密码
                        iotPwdTv.setVisibility(View.GONE);
                        clickPwdTv.setVisibility(View.GONE);
                        //展示钥匙借用人信息
                        locationTv.setVisibility(View.VISIBLE);
                        personLayout.setVisibility(View.VISIBLE);
                        // This repeats the custody logic of the no-password branch. keyStateEnum 1
                        // never reaches here, and values other than 2 or 3 leave the layout text
                        // in place.
                        if (houseDetailNewKeyInfoBean.keyStateEnum == 2) {//保管
                            if (houseDetailNewKeyInfoBean.keyKeepingOrgName != null) {
                                String locationDesc = StringUtil.format(getContext().getString(R.string.house_key_location_desc), houseDetailNewKeyInfoBean.keyKeepingOrgName);
                                SensitiveDataMonitor.monitor(locationDesc);
                                locationTv.setText(locationDesc);
                            }
                            SensitiveDataMonitor.monitor("钥匙人：");
                            personTitleTv.setText("钥匙人：");
                            if (houseDetailNewKeyInfoBean.keyCreatorName != null) {
                                String keyCreatorName = houseDetailNewKeyInfoBean.keyCreatorName;
                                SensitiveDataMonitor.monitor(keyCreatorName);
                                personTv.setText(keyCreatorName);
                                personTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                            return;
                                        }
                                        PluginCommonRouter.goToUserActivity(mContext, "" + houseDetailNewKeyInfoBean.keyCreatorId);
                                    }
                                });
                            }
                        } else if (houseDetailNewKeyInfoBean.keyStateEnum == 3) {//借出
                            SensitiveDataMonitor.monitor("钥匙·已借出");
                            // This sets the same lent-out text as the earlier branch, but with a
                            // different separator character.
                            locationTv.setText("钥匙·已借出");
                            SensitiveDataMonitor.monitor("领用人：");
                            personTitleTv.setText("领用人：");
                            if (houseDetailNewKeyInfoBean.keyHolderName != null && !houseDetailNewKeyInfoBean.keyHolderName.isEmpty()) {
                                String keyHolderName = houseDetailNewKeyInfoBean.keyHolderName;
                                SensitiveDataMonitor.monitor(keyHolderName);
                                personTv.setText(keyHolderName);
                                personTv.setTextColor(UIUtils.getColor(R.color.main_color));
                                personTv.setOnClickListener(v1 -> {
                                    PluginCommonRouter.goToUserActivity(mContext, "" + houseDetailNewKeyInfoBean.keyHolderId);
                                });
                            } else {//当前借出人为空时，显示为暂无数据
                                SensitiveDataMonitor.monitor("暂无数据");
                                personTv.setText("暂无数据");
                                personTv.setTextColor(UIUtils.getColor(R.color.color_222222));
                            }
                        }
                        //埋点
                        String getUcid = PersonalConfigSP.getUcid();
                        HouseDigStaticsManager.postTrusteeshipIotAndKeyClickEvent(houseDetailNewKeyInfoBean.delCode, getUcid);
                    }
                });
                HouseDigStaticsManager.postTrusteeshipIotAndKeyViewEvent(houseDetailNewKeyInfoBean.delCode);
            }
        }
        // The OK button dismisses the dialog in every layout.
        OKTv.setOnClickListener((v) -> {
            dismiss();
        });
    }
}
