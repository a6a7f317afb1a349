/*
 * This variant of the holder search is the one the recommend screen opens. It inherits the search
 * box, the result list and the reason dialog from MaintainerSelectSearchActivity and changes only
 * how the chosen holder is submitted. The submit shows a progress bar while the request runs,
 * shows the error text on failure, and returns RESULT_OK to the caller on success.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

/**
 * 推荐带看
 */
@PageId("app_fang/puzu/detail/tuijian")
@Pid("alliance_app_rent")
public class MaintainerRecommendSearchActivity extends MaintainerSelectSearchActivity {

    /**
     * Hides the parent's constant with the same value, so the parent's onCreate still finds the
     * delCode extra written below.
     */
    public static final String DELCODE = "delCode";

    /**
     * Same signature as the parent's launcher, but it starts this class.
     */
    public static void startActivityForResult(Activity context,String id,int type,String delCode,int requestCode){
        Intent intent = new Intent(context,MaintainerRecommendSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("type",type);
        bundle.putString(DELCODE,delCode);
        intent.putExtras(bundle);

        context.startActivityForResult(intent,requestCode);
    }

    /**
     * 确认推荐
     */
    @Override
    protected void submitRecommend(String ucId, String data) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class).recommendMaintainer(mDelCode,ucId, data, null)).enqueue(new LinkCallbackAdapter<Result>(this){
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The bar is dismissed before any early return, so it never stays up after a
                // response, including a null one.
                progressBar.dismiss();
                // A null result ends here with no toast and no result code.
                if (result == null) {
                    return;
                }

                if(super.dataCorrect){
                    ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // On failure the server's error text is shown after StringUtil.trim.
                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                }
            }
        });
    }
}
