/*
 * Fetches a house's address and its showing counts and presents them in a bottom sheet. create
 * inflates the sheet and looks up its text views once. loadDataAndShowDialog then sends the
 * request through the activity's lifecycle binding, fills the views and shows the sheet when the
 * result is good. The close button dismisses the sheet, and an optional Callback is told when
 * loading starts and ends.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.dig.DigStatisticsManager;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.dialog.BottomSheetDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseAddressConvert;
import cydetec.link.lease.puzu.bean.HouseAddressVo;

import retrofit2.Response;

/**
 * @desc 房源地址
 */
public class HouseAddressHelper implements View.OnClickListener {
    private Context context;
    private BottomSheetDialog addressDialog;
    private TextView todayTv;
    private TextView totalTv;
    private TextView resblockTv;
    private TextView buildingTv;
    private TextView unitTv;
    private TextView houseTv;

    private HouseSourceApi sourceApi;

    public static HouseAddressHelper create(Activity activity) {
        return new HouseAddressHelper(activity);
    }

    /**
     * The dialog and the API service are built once here, so a single helper can show the sheet
     * repeatedly.
     */
    private HouseAddressHelper(Activity activity) {
        this.context = activity;
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        View view = LayoutInflater.from(activity).inflate(R.layout.lease_house_source_address_dialog_layout, null, false);
        TextView countTitle = view.findViewById(R.id.house_address_showing_count_title_tv);

        resblockTv = view.findViewById(R.id.house_address_resblock_tv);
        buildingTv = view.findViewById(R.id.house_address_building_tv);
        unitTv = view.findViewById(R.id.house_address_unit_tv);
        houseTv = view.findViewById(R.id.house_address_house_tv);

        todayTv = view.findViewById(R.id.house_address_showing_today_count_tv);
        totalTv = view.findViewById(R.id.house_address_showing_total_count_tv);
        TextView okBtn = view.findViewById(R.id.house_address_close_tv);
        okBtn.setOnClickListener(this);

        addressDialog = new BottomSheetDialog(activity);
        addressDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * onPreLoading runs before the context is checked. The request is sent only when the context
     * is a PluginBaseActivity; otherwise neither onLoadingCompleted nor the sheet follows.
     */
    public void loadDataAndShowDialog(String houseId, Callback callback) {
        HttpCall<Result<HouseAddressVo>> call = sourceApi.getHouseAddress(houseId);
        if (callback != null) {
            callback.onPreLoading();
        }

        if (context instanceof PluginBaseActivity) {
            ((PluginBaseActivity) context).lifeCycle(call)
                    .enqueue(new LinkCallbackAdapter<Result<HouseAddressVo>>(context) {
                        @Override
                        public void onResponse(Result<HouseAddressVo> result, Response<?> response, Throwable t) {
                            // The parent handler runs first, and onLoadingCompleted then fires for
                            // every response, whether or not the data is usable.
                            super.onResponse(result, response, t);
                            if (callback != null) {
                                callback.onLoadingCompleted();
                            }
                            // dataCorrect is inherited from LinkCallbackAdapter. Only when it is
                            // true and a result exists are the views filled and the sheet shown.
                            if (dataCorrect && result != null) {
                                // The data goes through HouseAddressConvert before any of its
                                // fields are read.
                                HouseAddressConvert.convert(result.data);
                                HouseAddressVo addressVo = result.data;
                                todayTv.setText(addressVo.todayCount + "");
                                // The counts show as two pieces: todayCount 3 and totalCount 10
                                // give "3" and "/10次".
                                totalTv.setText("/" + addressVo.totalCount + "次");
                                resblockTv.setText(addressVo.resblockName);
                                buildingTv.setText(addressVo.buildingName);
                                unitTv.setText(addressVo.unitName);
                                houseTv.setText(addressVo.houseName);
                                addressDialog.show();
                                // Posts a statistics event each time the sheet is shown.
                                DigStatisticsManager.post("10601", null);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The close button is the only view with this listener, so any click the analytics bridge
        // lets through dismisses the sheet.
        addressDialog.dismiss();
    }

    /**
     * Lets a caller show and hide its own loading state around the request.
     */
    public interface Callback {
        void onPreLoading();

        void onLoadingCompleted();
    }

    private static SpannableStringBuilder getColorSequence(String content, String subString, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(subString)) {
            int start = content.indexOf(subString);
            int end = start + subString.length();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
