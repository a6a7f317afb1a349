/*
 * Shows a three-column grid of candidate pictures and lets the user toggle which are selected, up
 * to maxCount. The list comes in as JSON in the "data" extra from startFor and is kept across
 * recreation as JSON in the saved state. Each tap flips isSelected on those same objects, and
 * updatePageStatus then recounts the selection to drive the count badge and the preview and
 * confirm buttons. Confirm returns the whole list, selected and unselected, as a Serializable
 * under "data"; the title bar's right button finishes without setting a result.
 */
package cydetec.link.lease.puzu.puzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.adapter.PuzuGalleryImageAdapter;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.view.PuzuMarginDecoration;

import rx.Observable;

public class PuzuPuzzleGalleryActivity extends PluginBaseActivity implements View.OnClickListener {

    private static final String TAG = PuzuPuzzleGalleryActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private PuzuGalleryImageAdapter mGalleryImageAdapter;
    private TextView mSelectedCountTv;
    private TextView mPreviewBtn;
    private TextView mConfirmTv;
    private List<PuzuPuzzleBean.PuzzleImageBean> mItems;
    private boolean hasWaterMarker = true;
    /**
     * The cap is checked only for an unselected item, so deselecting is always allowed. With
     * maxCount 10 and ten selected, tapping an eleventh shows the toast, while tapping a selected
     * one drops the count to nine.
     */
    private PuzuGalleryImageAdapter.Callback mCallback = new PuzuGalleryImageAdapter.Callback() {
        @Override
        public void onItemClick(int position, PuzuPuzzleBean.PuzzleImageBean item) {
            if (!item.isSelected && isEnough()) {  //如果不是已经选中的item 且已经达到10张，表示想选第十一张，toast 提示 并拦截
                ToastUtilWrapper.toast(String.format(Locale.US, "你最多只能选择%d张图片", maxCount));
                return;
            }
            if (position < 0 || position >= mItems.size() || item == null) {
                return;
            }
            item.isSelected = !item.isSelected;
            // The payload lets the adapter rebind only the selection state of that cell instead of
            // the whole item.
            mGalleryImageAdapter.notifyItemChanged(position, PuzuGalleryImageAdapter.CHANGE_SELETED_STATUS);
            updatePageStatus();
        }
    };

    private static final int MAX_COUNT = 10;
    /** The caller's cap (startFor with maxCount), else MAX_COUNT. */
    private int maxCount = MAX_COUNT;

    /**
     * Recounts the whole list on each call and is true from exactly maxCount onward.
     */
    private boolean isEnough() {
        int selectedCount = 0;
        for (PuzuPuzzleBean.PuzzleImageBean item : mItems) { // 统计已选中的图片数量
            if (item.isSelected) {
                selectedCount++;
            }
        }
        return selectedCount >= maxCount;
    }

    /**
     * Puts no "maxCount" extra, so the gallery falls back to MAX_COUNT (10).
     */
    public static void startFor(Activity activity, List<PuzuPuzzleBean.PuzzleImageBean> items, int requestCode, boolean hasWaterMarker) {
        Intent intent = new Intent(activity, PuzuPuzzleGalleryActivity.class);
        // The list travels as a JSON string; onCreate parses it back with a TypeToken, so the
        // gallery works on new objects rather than the caller's.
        intent.putExtra("data", GsonUtils.getInstance().toJson(items));
        intent.putExtra("hasWaterMarker", hasWaterMarker);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like startFor above, with at most maxCount pictures selectable.
     */
    public static void startFor(Activity activity, List<PuzuPuzzleBean.PuzzleImageBean> items, int requestCode, boolean hasWaterMarker, int maxCount) {
        Intent intent = new Intent(activity, PuzuPuzzleGalleryActivity.class);
        intent.putExtra("data", GsonUtils.getInstance().toJson(items));
        intent.putExtra("hasWaterMarker", hasWaterMarker);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzu_puzzle_gallery_activity);
        // Saved state is preferred because it holds the selections made before recreation, while
        // the intent still holds the list as it was first sent.
        if (savedInstanceState != null) {
            mItems = GsonUtils.getListData(savedInstanceState.getString("data"), PuzuPuzzleBean.PuzzleImageBean.class);
        } else {
            Type type = new TypeToken<List<PuzuPuzzleBean.PuzzleImageBean>>() {
            }.getType();
            mItems = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), type);
        }
        // A null or empty list ends the screen at once without setting a result.
        if (CollectionUtil.isEmpty(mItems)) {
            ToastUtilWrapper.toast("数据异常，请重试");
            finish();
            return;
        }
        // Both extras are read from the intent even after recreation, since the intent is kept.
        hasWaterMarker = getIntent().getBooleanExtra("hasWaterMarker", true);
        maxCount = getIntent().getIntExtra("maxCount", MAX_COUNT);
        initViewAndData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current list with its selection flags, which onCreate restores in preference
        // to the intent.
        outState.putString("data", GsonUtils.toJson(mItems));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1 the click is dropped and neither button
        // acts.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        List<PuzuPuzzleBean.PuzzleImageBean> selectedItems = getSelectedItems();
        if (id == R.id.puzzle_gallery_preview_btn) { // 跳转预览页面
            ArrayList<String> previewList = new ArrayList<>();
            for (PuzuPuzzleBean.PuzzleImageBean item : selectedItems) {
                if (item.imageUrl.startsWith("http")) {
                    previewList.add(hasWaterMarker ? ImageUriUtil.getImageUrlForHouseFrames(item.imageUrl, false) : item.imageUrl);
                } else {
                    previewList.add("file://" + item.imageUrl);
                }
            }
            Router.create("lianjiaalliance://common/imgbrowser").with("image_url", previewList).with("index", 0).with("show_magic", false).with("show_index_indicator", true).with("puzzle", true).navigate(this);
        } else if (id == R.id.puzzle_gallery_confirm_tv) { // 确认选择
            // The count can exceed the cap only if the incoming list already had more selected
            // items, since new taps are capped; with 12 preselected and maxCount 10, confirm is
            // refused until two are deselected.
            if (selectedItems.size() > maxCount) {
                ToastUtilWrapper.toast(String.format(Locale.US, "最多选择%d张", maxCount));
            } else {
                // Returns every item, not only the selected ones; the caller reads isSelected to
                // tell them apart.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", (Serializable) mItems));
                finish();
            }
        }
    }

    private void initViewAndData() {
        mRecyclerView = findViewById(R.id.puzzle_gallery_recyclerview);
        mPreviewBtn = findViewById(R.id.puzzle_gallery_preview_btn);
        mSelectedCountTv = findViewById(R.id.puzzle_gallery_count_tv);
        mConfirmTv = findViewById(R.id.puzzle_gallery_confirm_tv);

        mPreviewBtn.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        LinkTitleBar linkTitleBar = findViewById(R.id.puzzle_gallery_titlebar);
        linkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Finishing without setResult makes the caller see a non-OK result, which
                // PuzuPuzzleActivity ignores.
                finish();
            }
        });
        // Runs before the adapter exists; it needs only mItems and the views found above.
        updatePageStatus();

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setSmoothScrollbarEnabled(true);

        mGalleryImageAdapter = new PuzuGalleryImageAdapter(this);
        mGalleryImageAdapter.setCallback(mCallback);
        mGalleryImageAdapter.setHasWaterMarker(hasWaterMarker);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new PuzuMarginDecoration(this));
        mRecyclerView.setAdapter(mGalleryImageAdapter);

        // Hands mItems to the adapter, which subscribes as an observer; with no scheduler given,
        // Observable.just delivers during this call.
        Observable.just(mItems).subscribe(mGalleryImageAdapter);
    }

    private void updatePageStatus() {
        List<PuzuPuzzleBean.PuzzleImageBean> selectedItems = getSelectedItems();
        int selectedSize = selectedItems.size();
        boolean selected = selectedSize > 0;
        // The badge is hidden at zero, and at zero both buttons are disabled and grey.
        mSelectedCountTv.setVisibility(selected ? View.VISIBLE : View.GONE);
        mSelectedCountTv.setText(String.valueOf(selectedItems.size()));

        /*预览*/
        mPreviewBtn.setEnabled(selected);

        /*确认*/
        mConfirmTv.setEnabled(selected);
        mConfirmTv.setTextColor(getResources().getColor(selected ? R.color.main_color : R.color.gray));
        mPreviewBtn.setTextColor(getResources().getColor(selected ? R.color.main_color : R.color.gray));
    }

    /**
     * Returns the same objects as mItems, in list order, so changes to them also change mItems.
     */
    private List<PuzuPuzzleBean.PuzzleImageBean> getSelectedItems() {
        ArrayList<PuzuPuzzleBean.PuzzleImageBean> list = new ArrayList<>();
        for (PuzuPuzzleBean.PuzzleImageBean item : mItems) {
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    private void clearSelectedStatus(List<PuzuPuzzleBean.PuzzleImageBean> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        for (PuzuPuzzleBean.PuzzleImageBean localItem : mItems) {
            /*设置isSelected=false*/
            localItem.isSelected = false;
        }
    }
}
