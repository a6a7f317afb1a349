/*
 * Toggles a house's followed state on the server and mirrors the result in the caller's model
 * object and in a text view's top icon. Each method shows a progress bar, then sends one request
 * through the hosting PluginBaseActivity's lifeCycle wrapper. In the callback it dismisses the bar
 * and, only when the adapter's dataCorrect flag is set, flips the model's flag, swaps the icon and
 * shows a toast. The model is the shared state: its flag decides which request is sent now, and it
 * changes only after a successful reply, so a failed call leaves it as it was.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

import retrofit2.Response;

/**
 * Holds only static helpers; all state lives in the model and view passed in.
 */
public class HouseFocusHelper {

    /**
     * Picks the request from model.haveFeed: true sends setHouseUnFocus and false sends
     * setHouseFocus, both keyed by model.delCode. The model must be non-null because haveFeed is
     * read without a check, while attentionTv may be null.
     */
    public static void focusHouse(final Activity activity, final HouseDetailHeadModel model, final TextView attentionTv) {
        final HouseSourceApi api = LeaseNetGenerator.createService(HouseSourceApi.class);
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        if (model.haveFeed) { // if focused
            // The request is sent only when the activity is a PluginBaseActivity, whose lifeCycle
            // wraps the call before enqueue.
            if (activity instanceof PluginBaseActivity) {
                ((PluginBaseActivity)activity)
                        .<Result>lifeCycle(api.setHouseUnFocus(model.delCode)).enqueue(new LinkCallbackAdapter<Result>(activity.getBaseContext()) {

                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable e) {
                        // The adapter's own onResponse runs first, and the dataCorrect flag read
                        // below is a field of the adapter.
                        super.onResponse(result, response, e);
                        progressBar.dismiss();
                        if (dataCorrect) {
                            // The flag is cleared only on success, so the next call sends
                            // setHouseFocus; after a failure the next call retries the unfollow.
                            model.haveFeed = false;
                            // attentionTv is optional here; the model and the toast are still
                            // updated when it is null.
                            if (attentionTv != null) {
                                Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_unfocus);
                                // The icon goes in the top slot, and the left, right and bottom
                                // slots are cleared to null.
                                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }
                            ToastUtilWrapper.toast(R.string.house_attention_cancel);
                        }

                    }
                });
            }
        } else {
            if (activity instanceof PluginBaseActivity) {
                ((PluginBaseActivity)activity)
                        .<Result>lifeCycle(api.setHouseFocus(model.delCode)).enqueue(new LinkCallbackAdapter<Result>(activity.getBaseContext()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable e) {
                        super.onResponse(result, response, e);
                        // Unlike the unfollow path, this path skips dismissing the progress bar
                        // once the activity is finishing.
                        if (!activity.isFinishing()) {
                            progressBar.dismiss();
                        }
                        if (dataCorrect) {
                            // The flag is set only on success, so the next call sends
                            // setHouseUnFocus.
                            model.haveFeed = true;
                            if (attentionTv != null) {
                                Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_focus);
                                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }
                            ToastUtilWrapper.toast(R.string.house_attention);
                        }
                    }
                });
            }
        }
    }



    /**
     * Toggles interest in a trusteeship house keyed by model.cellCode. A null model returns before
     * any progress bar is shown or any request is made.
     */
    public static void focusTrusteeShipHouse(final Activity activity, final TrusteeshipHouseDetailVo model, final TextView attentionTv) {
        if (model == null) return;
        final TrusteeshipSourceApi api = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();

            // The second argument is 0 when model.isInterestHouse is already true and 1 otherwise.
            // For example, true sends 0, and on success the flag flips to false, which is followed
            // by the unfocus icon and the cancel toast.
            if (activity instanceof PluginBaseActivity) {
                ((PluginBaseActivity)activity)
                        .<Result>lifeCycle(api.interesthouse(model.cellCode,model.isInterestHouse?0:1)).enqueue(new LinkCallbackAdapter<Result>(activity.getBaseContext()) {

                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable e) {
                        super.onResponse(result, response, e);
                        progressBar.dismiss();
                        if (dataCorrect) {
                            // The flip happens before the branch, so the branch picks the icon and
                            // toast for the new state, not the old one.
                            model.isInterestHouse=!model.isInterestHouse;
                            //已关注 //未关注
                            if (model.isInterestHouse) {
                                Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_focus);
                                // attentionTv is used without a null check in this method, so
                                // callers must pass a view.
                                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                ToastUtilWrapper.toast(R.string.house_attention);
                            }
                            else{
                                Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_unfocus);
                                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                ToastUtilWrapper.toast(R.string.house_attention_cancel);
                            }



                        }

                    }
                });
            }
    }
}
