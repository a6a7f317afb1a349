/*
 * Loads one survey record for the bizCode and delStatus passed to startFor, shows its item list in
 * a vertical RecyclerView through HouseSurveyAdapter, and routes picture results from other
 * screens back into that adapter. The base class sends the request built by getLinkCall and hands
 * the parsed HouseSurveyBean to fillView. The adapter is created only in fillView, so every later
 * call on it is guarded against null. The adapter can update the title count and can close this
 * screen with RESULT_OK.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseSurveyAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

@PageId("app_fang/tuoguan/yituoguan/detail/shikaninfo")
@Pid("alliance_app_rent")
public class HouseSurveyInfoActivity extends PluginBaseLinkActivity<HouseSurveyBean> implements AnalyticsExtraParams {

    private TrusteeshipSourceApi sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);

    /**
     * Request codes that onActivityResult matches: 700 for the picture viewer, 701 for the camera
     * and 702 for the gallery.
     */
    public static final int SHOW_PICTURE_REQUEST_CODE = 700;
    public static final int CAMERA_REQUEST_CODE = 701;
    public static final int GALLERY_REQUEST_CODE = 702;

    /**
     * Extra keys shared by startFor and initView; delStatus uses the literal "delStatus" in both
     * places, so the two must change together.
     */
    private static final String BIZCODE_KEY = "bizCode";
    private static final String SUM_COUNT_KEY = "sumCounts";

    private String bizCode = "";
    /**
     * Stays 3 when the intent carries no value; getExtraParams treats 3 as one status and any
     * other value as the other.
     */
    private int delStatus = 3;

    private RecyclerView recyclerView;
    private LinkTitleBar titleBar;
    private HouseSurveyAdapter adapter;
    private int sumCounts;

    /**
     * Starts this screen for a result, so the caller learns through RESULT_OK when the adapter has
     * finished it; sumCounts only seeds the title count.
     */
    public static void startFor(Activity activity, String bizCode, int delStatus, int sumCounts, int requestCode) {
        Intent intent = new Intent(activity, HouseSurveyInfoActivity.class);
        intent.putExtra(BIZCODE_KEY, bizCode);
        intent.putExtra("delStatus", delStatus);
        intent.putExtra(SUM_COUNT_KEY, sumCounts);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_survey_layout;
    }

    @Override
    protected HttpCall<Result<HouseSurveyBean>> getLinkCall() {
        // The last argument is always 1. bizCode and delStatus are filled from the intent in
        // initView, so a request built before that would carry the field defaults.
        return sourceApi.getHouseSurvey(bizCode, delStatus, 1);
    }

    @Override
    protected void initView(View view) {
        recyclerView = findViewById(R.id.rv_list);
        TextView postInfo = findViewById(R.id.tv_post);
        titleBar = findViewById(R.id.title_bar);
        // Both click listeners drop the click when the analytics bridge returns 1 and run the real
        // action only otherwise.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (AnalyticsEventsBridge.onViewClick(v, this)) {
                    case 1:
                        return;
                }

                // Goes through onBackPressed so the title-bar back button gets the same exit
                // confirmation as the system back key.
                onBackPressed();
            }
        });
        postInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (AnalyticsEventsBridge.onViewClick(v, this)) {
                    case 1:
                        return;
                }

                postImageInfo();
            }
        });
        // The extras are read before the title is set, so the title shows the count from the
        // intent; with no intent the count stays 0 and the plain title is used.
        Intent intent = getIntent();
        if (intent != null) {
            bizCode = intent.getStringExtra(BIZCODE_KEY);
            delStatus = intent.getIntExtra("delStatus", 3);
            sumCounts = intent.getIntExtra(SUM_COUNT_KEY, 0);
        }
        setTitleName(sumCounts);
    }

    @Override
    protected void fillView(HouseSurveyBean data) {
        // A null bean or an empty list shows the empty state and leaves adapter null, which makes
        // the submit button and all picture results no-ops.
        if (data == null || !CollectionUtil.isNotEmpty(data.list)) {
            mProgressLayout.showNone();
            return;
        }

        adapter = new HouseSurveyAdapter(this, delStatus, data.list);
        adapter.setFinishCallBack(new HouseSurveyAdapter.FinishCallBack() {
            @Override
            public void finishActivity() {
                setResult(RESULT_OK);
                finish();
            }
        });
        // The adapter reports a new count; for example, 4 gives the title with "（4）", and 0 falls
        // back to the plain title.
        adapter.setRefreshTitleCallBack(new HouseSurveyAdapter.RefreshTitleCallBack() {
            @Override
            public void refresh(int count) {
                setTitleName(count);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public JsonObject getExtraParams(int paramType) {
        // Only paramType 2 adds analytics fields: the brand from PersonalConfigSP and a status
        // label chosen by delStatus == 3. Every other type returns null.
        switch (paramType) {
            case 2:
                JsonObject object = new JsonObject();
                object.addProperty("brand", PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent());
                object.addProperty("house status", delStatus == 3 ? "待出租" : "已托管");
                return object;
            default:
                return null;
        }
    }

    private void postImageInfo() {
        if (null != adapter) {
            adapter.postImageInfo();
        }
    }

    private void setTitleName(int sumCounts) {
        if (sumCounts > 0) {
            titleBar.setTitleText("实勘信息（" + sumCounts + "）");
        } else {
            titleBar.setTitleText("实勘信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, results without data and unknown request codes are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Camera results go to adapter.onSelect and gallery results to
                // adapter.onPictureCallBack; both arrive as the URL list that
                // ObtainPictureActivity returns.
                case CAMERA_REQUEST_CODE:
                    handleFromCamera(data);
                    break;
                case GALLERY_REQUEST_CODE:
                    handleFromGallery(data);
                    break;
                case SHOW_PICTURE_REQUEST_CODE:
                    handleFromShowPicture(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleFromGallery(Intent data) {
        ArrayList<String> results = data.getStringArrayListExtra(ObtainPictureActivity.URL_LIST_KEY);
        if (adapter != null) {
            adapter.onPictureCallBack(results);
        }
    }

    private void handleFromCamera(Intent data) {
        ArrayList<String> results = data.getStringArrayListExtra(ObtainPictureActivity.URL_LIST_KEY);
        if (adapter != null) {
            adapter.onSelect(results);
        }
    }

    private void handleFromShowPicture(Intent data) {
        // Reads the edited item as JSON together with its position; index 0 and hasMain false are
        // used when the extras are absent.
        String jsonData = data.getStringExtra("json_data_key");
        HouseSurveyBean.SurveyItem item = GsonUtils.getData(jsonData, HouseSurveyBean.SurveyItem.class);
        int itemIndex = data.getIntExtra("item_index_key", 0);
        boolean hasMain = data.getBooleanExtra("has_main_key", false);
        if (adapter != null) {
            adapter.updateFromShowImage(item, itemIndex, hasMain);
        }
    }

    @Override
    public void onBackPressed() {
        // Confirms only while loaded content is on screen; in any other progress state the screen
        // closes at once.
        if (mProgressLayout.isContent()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.destory();
        }
    }

    /**
     * 显示退出确认对话框
     */
    private void showExitDialog() {
        MyAlertDialog createDialog = new MyAlertDialog(this);
        createDialog.setSubTitle(R.string.do_exit_title);
        // Cancel has no listener. Confirm finishes the screen without setting a result, unless the
        // analytics bridge returns 1.
        createDialog.setMessage(getString(R.string.do_exit_content))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            case 1:
                                return;
                        }

                        finish();
                    }
                })
                .show();
    }
}
