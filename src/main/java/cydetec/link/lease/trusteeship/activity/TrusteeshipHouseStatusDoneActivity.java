/*
 * Lets the user confirm which rooms of a property are finished with configuration and submit them.
 * The loaded data has a selectable ready list (configDone) and a display-only not-ready list
 * (notConfigDone). postIdList holds the current selection and starts with every ready room. Item
 * taps and the select-all icon change the selection, and each change updates the submit button,
 * the chosen-count text and the select-all icon. Submitting posts the selected codes, and on errno
 * 0 the screen returns RESULT_OK and closes.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseStatusAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseconfigDoneBean;

import retrofit2.Response;

public class TrusteeshipHouseStatusDoneActivity extends PluginBaseLinkActivity<HouseconfigDoneBean> {

    /**
     * Same launch contract as the room-information screen: an empty bizCode throws, and the result
     * comes back under the caller's requestCode.
     */
    public static void startWithBizCode(Activity activity, String bizCode, String delStatus, int requestCode) {
        if (TextUtils.isEmpty(bizCode)) {
            throw new NullPointerException("bizCode == null");
        }
        final Intent intent = new Intent(activity, TrusteeshipHouseStatusDoneActivity.class);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("delStatus", delStatus);
        activity.startActivityForResult(intent, requestCode);
    }

    private RecyclerView rvCanconfigDoneList;
    private RecyclerView rvWaitConfigRoomList;
    private TextView tvAllRoomCount;
    private TextView tvnoConfigHint;
    private Button btConfigPost;
    private String bizCoode;
    private String delStatus;
    private TrusteeshipSourceApi trusteeshipSourceApi;
    private TextView tvChoosedRoom;
    private TrusteeshipHouseStatusAdapter configAdapter;
    private TrusteeshipHouseStatusAdapter notConfigAdapter;
    private boolean allAoneChoose = false;
    private ImageView ivAllDone;
    /**
     * Room codes currently selected for submission, in the order they were chosen. The button
     * state, count text, select-all icon and posted string are all derived from this list.
     */
    private List<String> postIdList = new ArrayList<>();
    private HouseconfigDoneBean roomlist;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_config_done_layout;
    }

    @Override
    protected HttpCall<Result<HouseconfigDoneBean>> getLinkCall() {
        // Uses the API object and extras assigned in initView.
        return trusteeshipSourceApi.getconfigdoneroomlist(bizCoode, delStatus);
    }

    @Override
    protected void initView(View parentView) {
        ivAllDone = findViewById(R.id.iv_tts_house_config_all_done);
        tvAllRoomCount = findViewById(R.id.tv_tts_house_config_content1);
        tvChoosedRoom = findViewById(R.id.tv_tts_house_config_content2);
        tvnoConfigHint = findViewById(R.id.tv_tts_house_config_hint);
        rvCanconfigDoneList = findViewById(R.id.rv_tts_house_config_done_list);
        rvWaitConfigRoomList = findViewById(R.id.rv_tts_house_config_not_list);
        btConfigPost = findViewById(R.id.bt_tts_house_config_post);
        bizCoode = getIntent().getStringExtra("bizCode");
        delStatus = getIntent().getStringExtra("delStatus");
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    }


    @Override
    protected void fillView(HouseconfigDoneBean houseconfigDoneBean) {
        roomlist = houseconfigDoneBean;

        // The select-all icon starts checked to match the preselection below.
        ivAllDone.setSelected(true);
        // The ready list is built only when configDoneCount is non-empty; in that case every ready
        // room's code is preselected.
        if (!TextUtils.isEmpty(houseconfigDoneBean.configDoneCount)) {
            for (int i = 0, size = houseconfigDoneBean.configDone.size(); i < size; i++) {
                postIdList.add(houseconfigDoneBean.configDone.get(i).roomCode);
            }
            String allCountString = String.format(getResources().getString(R.string.trusteeship_room_config_all_count), roomlist.configDoneCount);
            SpannableString spannableString = new SpannableString(allCountString);
            ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
            // Highlights the first occurrence of the count inside the formatted sentence. For
            // example, a count of "12" found at index 4 gets colored from index 4 to 6, with an
            // end-exclusive span.
            int indexOf = allCountString.indexOf(houseconfigDoneBean.configDoneCount);
            spannableString.setSpan(colorSpanRed, indexOf, indexOf + houseconfigDoneBean.configDoneCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAllRoomCount.setText(spannableString);
            // The initial chosen count shows configDoneCount, matching the full preselection.
            tvChoosedRoom.setText(roomlist.configDoneCount);
            configAdapter = new TrusteeshipHouseStatusAdapter(this, houseconfigDoneBean.configDone, true, new TrusteeshipHouseStatusAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap adds or removes that room's code; the button, count text and
                    // select-all icon are then refreshed from the new list.
                    if (postIdList.contains(roomlist.configDone.get(position).roomCode)) {
                        postIdList.remove(roomlist.configDone.get(position).roomCode);
                    } else {
                        postIdList.add(roomlist.configDone.get(position).roomCode);
                    }
                    setPostButtonStatus();
                    changeCountTv();
                    setAllchooseStatus();
                }
            });
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            rvCanconfigDoneList.setLayoutManager(manager);
            rvCanconfigDoneList.setAdapter(configAdapter);
        }
        // The not-ready list is shown only when it has rooms; its adapter is built with false and
        // an empty listener, so taps do nothing.
        if (houseconfigDoneBean.notConfigDone != null && houseconfigDoneBean.notConfigDone.size() > 0) {
            tvnoConfigHint.setVisibility(View.VISIBLE);
            rvWaitConfigRoomList.setVisibility(View.VISIBLE);
            notConfigAdapter = new TrusteeshipHouseStatusAdapter(this, houseconfigDoneBean.notConfigDone, false, new TrusteeshipHouseStatusAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });

        }
        // The layout manager and adapter are set even when the not-ready list is empty; the
        // adapter is then null and the grid shows nothing.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvWaitConfigRoomList.setLayoutManager(manager);
        rvWaitConfigRoomList.setAdapter(notConfigAdapter);

        btConfigPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {return;};
                // Posts the selected codes; on errno 0 the RESULT_OK lets the room-information
                // screen reload under REQUEST_STARTACTIVITY_DONE. The server message is always
                // toasted.
                HttpCall<Result> BatchSetDevicePrice = trusteeshipSourceApi.postRoomconfigdone(getBizCodes(), delStatus);
                lifeCycle(BatchSetDevicePrice).enqueue(new LinkCallbackAdapter<Result>(TrusteeshipHouseStatusDoneActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);

                        if (result != null) {
                            if (result.errno == 0){
                                setResult(RESULT_OK);
                                finish();
                            }
                            ToastUtilWrapper.toast(result.error);
                        }
                    }
                });
            }
        });

        ivAllDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {return;};
                // Does nothing when the ready list was never built.
                if (configAdapter == null) {
                    return;
                }
                // With fewer than all rooms selected, every room is checked and only missing codes
                // are added, so there are no duplicates; otherwise everything is cleared. For
                // example, with 3 rooms and 1 selected, all 3 become selected, and pressing again
                // empties the list. The boolean array stays all false in the clear branch.
                boolean[] selection = new boolean[houseconfigDoneBean.configDone.size()];
                if (postIdList.size() < houseconfigDoneBean.configDone.size()) {
                    ivAllDone.setSelected(true);
                    for (int i = 0, size = houseconfigDoneBean.configDone.size(); i < size; i++) {
                        selection[i] = true;
                        if (!postIdList.contains(houseconfigDoneBean.configDone.get(i).roomCode)) {
                            postIdList.add(houseconfigDoneBean.configDone.get(i).roomCode);
                        }
                    }
                } else {
                    ivAllDone.setSelected(false);
                    postIdList.clear();
                }
                configAdapter.setSelected(selection);
                configAdapter.notifyDataSetChanged();
                setPostButtonStatus();
                changeCountTv();
            }
        });

        setPostButtonStatus();
    }

    /**
     * Submitting is enabled only while at least one code is selected, and the background color
     * reflects the state.
     */
    private void setPostButtonStatus() {
        if (postIdList.size() > 0) {
            btConfigPost.setEnabled(true);
            btConfigPost.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            btConfigPost.setEnabled(false);
            btConfigPost.setBackgroundColor(getResources().getColor(R.color.main_color_active_1A));
        }
    }

    /**
     * Unchecks the icon when fewer than all rooms are selected and checks it at exactly all; a
     * larger count leaves it unchanged.
     */
    private void setAllchooseStatus() {
        if (postIdList.size()<roomlist.configDone.size()){
            ivAllDone.setSelected(false);
        }else if (postIdList.size() == roomlist.configDone.size()){
            ivAllDone.setSelected(true);
        }
    }

    private void changeCountTv() {
        tvChoosedRoom.setText(postIdList.size() + "");
    }

    /**
     * Joins the selected codes with commas and no trailing comma; an empty selection gives "",
     * though the button is disabled in that case.
     */
    private String getBizCodes() {
        StringBuilder postCodes = new StringBuilder();
        if (postIdList != null && postIdList.size() > 0) {
            int size = postIdList.size();
            for (int n = 0; n < size; n++) {
                postCodes.append(postIdList.get(n));
                if (n != size - 1) {
                    postCodes.append(",");
                }
            }
        }
        return postCodes.toString();
    }
}
