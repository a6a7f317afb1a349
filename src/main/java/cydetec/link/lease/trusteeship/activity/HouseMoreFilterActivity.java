/*
 * Shows a filter screen built from a search config kept in personal config storage and hands the
 * user's selection back to the caller. getLinkCall returns null, and performRequest reads the
 * config for the "deltype" extra. fillView passes the last config item's children, together with
 * the earlier selection, to the filter list. The right title button serializes the new selection
 * into the result intent and posts an analytics event summarizing it. The left button cancels.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.ResizableHelper;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.bean.search.HouseSearchConfigVo;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

public class HouseMoreFilterActivity extends PluginBaseLinkActivity<HouseSearchConfigVo> implements View.OnClickListener {
    private LinkTitleBar mTitleBar;
    private FilterGroupListView mFilterGroupListView;
    private String mDelType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window resize, rather than pan, when the soft keyboard appears.
        // onContentChanged also attaches ResizableHelper.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_more_filter;
    }

    @Override
    protected void performRequest(final boolean isRetry) {
        // mDelType is read here and used again in onClick, which calls equals on it, so it must be
        // non-null by the time the user confirms.
        mDelType = getIntent().getStringExtra("deltype");
        String content = PersonalConfigSP.getInstance().getTrusteeshipConfigContent(mDelType);
        HouseSearchConfigVo mConfigVo = GsonUtils.getInstance().fromJson(content,HouseSearchConfigVo.class);

        // A null config or an empty item list shows the progress layout's failure state, when that
        // layout exists, instead of filling the view.
        if(mConfigVo != null && CollectionUtil.isNotEmpty(mConfigVo.items)){
            fillView(mConfigVo);
        }else{
            if (mProgressLayout != null){
                mProgressLayout.showFailed();
            }
        }
    }


    @Override
    protected void initView(View rootView) {
        mTitleBar = (LinkTitleBar) rootView.findViewById(R.id.title_bar);
        mFilterGroupListView = (FilterGroupListView) rootView.findViewById(R.id.filter_group_list_view);
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);
    }

    @Override
    protected void fillView(HouseSearchConfigVo mConfigVo) {
        //房源配置
        final int currentType = mConfigVo.items.size()-1;
        if(mConfigVo.items.get(currentType).children!= null && mConfigVo.items.get(currentType).children.size() > 0){
            String result = getIntent().getStringExtra("selected_info");
            // The earlier selection arrives as JSON under "selected_info", the same key onClick
            // writes, so a round trip restores the user's picks.
            ArrayList<FilterGroupListView.FilterItem> mSelectedSet = JsonTools.fromJson(result, new TypeToken<List<FilterGroupListView.FilterItem>>() {
            }.getType());

            mFilterGroupListView.setData(mConfigVo.items.get(currentType).children, mSelectedSet,
                    "" + mDelType );
        }
    }
    @Override
    protected HttpCall<Result<HouseSearchConfigVo>> getLinkCall() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.left) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.right){
            Intent intent = new Intent();
            // The loop keeps the last name seen for single-value keys and comma-joins orientation
            // and floor names. For example, floors "1" then "3" give "1,3".
            ArrayList<FilterGroupListView.FilterItem> result = mFilterGroupListView.getSelected();
            intent.putExtra("selected_info",GsonUtils.getInstance().toJson(result));
            StringBuilder leaseFloorNum = new StringBuilder();
            StringBuilder leaseOrientationNameArr = new StringBuilder();
            String lookFlagStatus = "";
            String cellAreaStatus = "";
            String roomAmountStatus = "";
            for (FilterGroupListView.FilterItem filterItem:result) {
                if (TextUtils.equals(filterItem.mKey,"lookFlag")){
                    lookFlagStatus = filterItem.mConfigVo.name;
                }else if (TextUtils.equals(filterItem.mKey,"cellArea")){
                    cellAreaStatus = filterItem.mConfigVo.name;
                }else if ((TextUtils.equals(filterItem.mKey,"orientationNameArr"))){
                    if (!TextUtils.isEmpty(leaseOrientationNameArr)){
                        leaseOrientationNameArr.append(",");
                    }
                    leaseOrientationNameArr.append(filterItem.mConfigVo.name);
                }else if ((TextUtils.equals(filterItem.mKey,"floorNum"))){
                    if (!TextUtils.isEmpty(leaseFloorNum)){
                        leaseFloorNum.append(",");
                    }
                    leaseFloorNum.append(filterItem.mConfigVo.name);
                }else if (TextUtils.equals(filterItem.mKey,"bedroomAmount")){
                    roomAmountStatus = filterItem.mConfigVo.name;
                }
            }
            // Type "3" posts an event with the look-flag status. Types "1" and "2" post another
            // event with the room count and the type. Other types post nothing, but the result is
            // still returned.
            if (mDelType.equals("3")){
                HouseDigStaticsManager.postTypeMoreSelectionEvent(lookFlagStatus,cellAreaStatus, leaseOrientationNameArr.toString(),leaseFloorNum.toString());
            }else if (mDelType.equals("2") || mDelType.equals("1")){
                HouseDigStaticsManager.postTrusteeshipMoreFiltSaveEvent(roomAmountStatus, cellAreaStatus,
                        leaseOrientationNameArr.toString(),leaseFloorNum.toString(),mDelType);
            }
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }
}
