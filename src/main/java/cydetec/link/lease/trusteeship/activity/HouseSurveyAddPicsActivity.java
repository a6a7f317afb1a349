/*
 * Shows a grid of survey photos loaded from the server for one delegation code and room type, lets
 * the user toggle which ones to pick, and hands the picked image URLs back to the caller as an
 * activity result. A caller opens it through startFor. initView reads both parameters from the
 * intent in obtainParams, and getLinkCall uses them to build the image request. fillView turns the
 * response into PuzuPuzzleBean.PuzzleImageBean items and pushes them into the adapter. Tapping an
 * item flips that item's isSelected flag in the shared mItems list, and the post button collects
 * the flagged URLs and returns them.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.dig.analytics.annotations.PageId;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.puzzle.adapter.PuzuGalleryImageAdapter;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.view.PuzuMarginDecoration;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseProspectImgBean;
import cydetec.link.lease.trusteeship.view.ZeusCancelView;

import rx.Observable;

@PageId("app_tuoguan_yituoguan_detail")
@Pid("alliance_app_rent")
public class HouseSurveyAddPicsActivity extends PluginBaseLinkActivity<HouseProspectImgBean> {

    private static final String TAG = "HouseSurveyAddPics";

    private static final String TYPE_DELCODE_KEY = "delcode_key";

    private static final String TYPE_ROOMTYPE_KEY = "roomtype_key";

    private static final int MAX_COUNT = 10;

    private static final boolean NEED_MAX = false;

    private TextView mTvPost;

    private RecyclerView mRecyclerView;

    private List<PuzuPuzzleBean.PuzzleImageBean> mItems;

    private PuzuGalleryImageAdapter mGalleryImageAdapter;

    private ZeusTitleBar mTitleBar;

    private ZeusTitle mZeusTitle;

    private String mParamsDelCode;

    private int mParamsRoomType;

    private List<String> mImageUrlList = new ArrayList<>();

    private TrusteeshipSourceApi sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);


    /**
     * Launches for a result, so the caller gets the chosen URLs back in onActivityResult under the
     * given requestCode.
     */
    public static void startFor(Activity activity, String paramsDelCode, int paramsRoomType, int requestCode) {
        Intent intent = new Intent(activity, HouseSurveyAddPicsActivity.class);
        intent.putExtra(TYPE_DELCODE_KEY, paramsDelCode);
        intent.putExtra(TYPE_ROOMTYPE_KEY, paramsRoomType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_house_survey_add_pics;
    }

    @Override
    protected HttpCall<Result<HouseProspectImgBean>> getLinkCall() {
        // Reads the fields set by obtainParams inside initView, so this request is only correct if
        // it is built after initView has run.
        return sourceApi.getHouseProspectImg(mParamsDelCode, mParamsRoomType);
    }

    @Override
    protected void initView(View inflateView) {
        mTvPost = findViewById(R.id.tv_post);
        mRecyclerView = findViewById(R.id.rv_list);
        mTitleBar = findViewById(R.id.title_bar);
        mZeusTitle = new ZeusTitle(this);
        mTitleBar.addZeusTitle(mZeusTitle, true);
        mZeusTitle.setTitle(UIUtils.getString(R.string.house_survey_add_pics_title_bar));

        ZeusCancelView cancelView = new ZeusCancelView(this);
        cancelView.setTitle(UIUtils.getString(R.string.house_survey_add_pics_cancel));
        mTitleBar.addZeusChild(cancelView, false, 0);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed and the page stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                finish();
            }
        });
        mTvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Only items whose isSelected flag was toggled on by the grid callback are
                // returned; with nothing toggled the caller gets an empty list with RESULT_OK.
                List<String> list = getSelectedItems();
                backData(list);
                // backData has already called finish(), but execution continues, so the click
                // event is still posted.
                HouseDigStaticsManager.postTrusteeshipUploadPuZuSurveyClickEvent();
            }
        });

        obtainParams();

        // gallery
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mGalleryImageAdapter = new PuzuGalleryImageAdapter(this);
        mGalleryImageAdapter.setCallback(mCallback);
        mGalleryImageAdapter.setHasWaterMarker(true);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new PuzuMarginDecoration(this));
        mRecyclerView.setAdapter(mGalleryImageAdapter);
        // The adapter is an rx Observer, so subscribing delivers whatever mItems holds right now;
        // fillView repeats this once real data exists.
        Observable.just(mItems)
                .subscribe(mGalleryImageAdapter);
    }

    private void obtainParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mParamsDelCode = intent.getStringExtra(TYPE_DELCODE_KEY);
            // A missing room-type extra falls back to 0; a missing delegation code leaves the
            // field null.
            mParamsRoomType = intent.getIntExtra(TYPE_ROOMTYPE_KEY, 0);
        }
    }

    @Override
    protected void fillView(HouseProspectImgBean data) {
        // A null response or an empty image list returns early and leaves the grid unchanged.
        if (data == null
                || !CollectionUtil.isNotEmpty(data.getImagesInfo())) {
            return;
        }
        initDatas(data.getImagesInfo());
        //加载数据
        Observable.just(mItems)
                .subscribe(mGalleryImageAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HouseDigStaticsManager.postTrusteeshipUploadPuZuSurveyModuleViewEvent();
    }

    /**
     * 返回数据
     */
    private void backData(List<String> list) {
        Intent intent = new Intent();
        // putStringArrayListExtra needs an ArrayList, so the result is wrapped in a new one under
        // "url_list_key".
        intent.putStringArrayListExtra("url_list_key",
                new ArrayList<>(list));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化数据
     */
    private void initDatas(List<HouseProspectImgBean.ImagesInfo> imagesInfo) {
        // Both lists are rebuilt on every call, so a second fillView drops any earlier selections.
        // Each ImagesInfo URL becomes one unselected grid item in the same order.
        mItems = new ArrayList<>();
        mImageUrlList = new ArrayList<>();
        for (int i = 0; i < imagesInfo.size(); i++) {
            PuzuPuzzleBean.PuzzleImageBean bean = new PuzuPuzzleBean.PuzzleImageBean();
            bean.imageUrl = imagesInfo.get(i).getUrl();
            mImageUrlList.add(imagesInfo.get(i).getUrl());
            mItems.add(bean);
        }
    }

    /**
     * 获取所有已选中的item
     */
    private List<String> getSelectedItems() {
        List<String> list = new ArrayList<>();
        // Before any data arrives mItems can be null, and the post button then returns an empty
        // list.
        if (mItems == null) {
            return list;
        }
        for (PuzuPuzzleBean.PuzzleImageBean bean : mItems) {
            if (bean.isSelected) {
                list.add(bean.imageUrl);
            }
        }
        return list;
    }

    /**
     * 更新页面状态
     */
    private void updatePageStatus() {

    }

    /**
     * 判断item是否已满
     */
    private boolean isEnough() {
        return false;
    }

    /**
     * Receives taps from the adapter together with the bean at that position; the bean is the same
     * object held in mItems, so changing it changes what getSelectedItems sees.
     */
    private PuzuGalleryImageAdapter.Callback mCallback = new PuzuGalleryImageAdapter.Callback() {

        @Override
        public void onItemClick(int position, PuzuPuzzleBean.PuzzleImageBean bean) {
            // Selecting a new item is refused only when isEnough reports the limit; unselecting is
            // always allowed. With MAX_COUNT of 10 the toast reads with the number 10.
            if (!bean.isSelected && isEnough()) {
                ToastUtilWrapper.toast(String.format(Locale.US, "你最多只能选择%d张图片", MAX_COUNT));
                return;
            }
            // The range check uses mItems, so a position from an out-of-date adapter is ignored
            // instead of toggled.
            if (position >= 0
                    && position < mItems.size()
                    && bean != null) {
                bean.isSelected = !bean.isSelected;
                // The payload 1 asks the adapter for a partial rebind of that single cell instead
                // of a full redraw.
                mGalleryImageAdapter.notifyItemChanged(position, 1);
                updatePageStatus();
            }
        }
    };
}
