/*
 * Fetches floor information for a house and shows it in a bottom sheet dialog. The private
 * constructor, reached through create, inflates the dialog layout once, keeps its three text views
 * and builds the API service, so one helper can serve repeated loads. loadDataAndShowDialog
 * reports to an optional callback before the request and after the response. When the response is
 * judged correct, it fills the text views and then shows the dialog. The close view dismisses the
 * dialog through onClick.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.dialog.BottomSheetDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseFloorInfoVo;

import retrofit2.Response;

/**
 * @desc 看房楼层
 */
public class HouseFloorHelper implements View.OnClickListener {

    public static HouseFloorHelper create(Activity context) {
        return new HouseFloorHelper(context);
    }

    private HouseFloorHelper(Activity activity) {
        this.context = activity;
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        // The layout is inflated without a parent, so its width and height come from the layout
        // params passed to setContentView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.lease_house_source_check_floor_dialog_layout, null, false);
        countTv = (TextView) view.findViewById(R.id.house_floor_checking_count_tv);
        houseFloorInfoTitleTv = (TextView) view.findViewById(R.id.house_floor_info_title_tv);
        houseFloorInfoContentTv = (TextView) view.findViewById(R.id.house_floor_info_content_tv);

        view.findViewById(R.id.house_check_floor_close_tv).setOnClickListener(this);

        checkFloorDialog = new BottomSheetDialog(activity);
        checkFloorDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Context context;
    private TextView countTv;
    private TextView houseFloorInfoTitleTv;
    private TextView houseFloorInfoContentTv;
    private HouseSourceApi sourceApi;
    private BottomSheetDialog checkFloorDialog;

    /**
     * The callback may be null; each notification checks for it.
     */
    public void loadDataAndShowDialog(String houseId, Callback callback) {
        HttpCall<Result<HouseFloorInfoVo>> call = sourceApi.getHouseFloorInfo(houseId);
        if (callback != null) {
            callback.onPreLoading();
        }

        // The request is sent only when the activity is a PluginBaseActivity. Otherwise no request
        // is made and the callback receives only onPreLoading.
        if (context instanceof PluginBaseActivity) {
            ((PluginBaseActivity) context).lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseFloorInfoVo>>(context) {
                @Override
                public void onResponse(Result<HouseFloorInfoVo> result, Response<?> response, Throwable e) {
                    // super.onResponse runs before dataCorrect is read; dataCorrect is inherited
                    // from LinkCallbackAdapter.
                    super.onResponse(result, response, e);
                    // onLoadingCompleted fires on every response, whether or not the data is
                    // usable.
                    if (callback != null) {
                        callback.onLoadingCompleted();
                    }

                    if (dataCorrect && result != null) {
                        HouseFloorInfoVo vo = result.data;
                        countTv.setText(vo.lookInfo);
                        houseFloorInfoTitleTv.setText(vo.floorInfoTitle);
                        houseFloorInfoContentTv.setText(vo.floorInfoContent);
                        // The dialog is shown only after its fields are filled; when the data is
                        // not correct, nothing is shown.
                        checkFloorDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Bound only to the close view, so any counted click dismisses the dialog; a return of 1 from
     * the analytics bridge consumes the click instead.
     */
    @Override public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        checkFloorDialog.dismiss();
    }


    /**
     * onPreLoading is called synchronously before the request is enqueued; onLoadingCompleted is
     * called from the response handler.
     */
    public interface Callback {
        void onPreLoading();
        void onLoadingCompleted();
    }
}
