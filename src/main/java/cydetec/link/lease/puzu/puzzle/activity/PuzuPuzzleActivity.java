/*
 * Lets the user edit a listing's intro text and pick and order pictures before going on to a share
 * page. getLinkCall names the request for the bean by delCode, and fillView takes the loaded bean
 * to fill the intro box and build the picture grid. Picking runs through
 * PuzuPuzzleGalleryActivity. galleryImageItems is the full list, with selection flags, that goes
 * to the gallery and comes back from it. showImageItems is what the grid shows and, once set,
 * always ends with one empty placeholder bean. onTvProductClick copies the text and the pictures,
 * without the placeholder, into the bean and opens the share page.
 */
package cydetec.link.lease.puzu.puzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.puzzle.adapter.PuzuPuzzlePictureAdapter;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.utils.PuzuPuzzleItemTouchHelper;

public class PuzuPuzzleActivity extends PluginBaseLinkActivity<PuzuPuzzleBean> {

    private HouseSourceApi api = LeaseNetGenerator.createService(HouseSourceApi.class);

    private EditText etHouseIntroduce;
    private TextView tvCount;
    private RecyclerView rvList;

    /**
     * Listing key from the intent, used both for the fetch and for the share page.
     */
    protected String delCode;
    /**
     * Read from the intent and only passed on, unchanged, to the share page.
     */
    protected boolean isOutSide;
    private static final int SELECT_PICTURE_REQUEST = 100;
    /**
     * Intro text as first put into the box, including the appended "..." when it was cut; the text
     * watcher compares edits against it.
     */
    private String content;
    private String rawShowIntroduce;//初始简介
    private PuzuPuzzlePictureAdapter adapter;
    /**
     * Stays null until the first gallery result; after that it always ends with an empty
     * placeholder bean, which onTvProductClick strips before handing the list on.
     */
    private List<PuzuPuzzleBean.PuzzleImageBean> showImageItems;
    /**
     * Starts as the loaded bean's imageList and is replaced whole by each gallery result, so it
     * carries selection flags from one gallery visit to the next.
     */
    private List<PuzuPuzzleBean.PuzzleImageBean> galleryImageItems = new ArrayList<>();//相册图片Item
    protected PuzuPuzzleBean puzuPuzzleBean;
    /**
     * Given to the grid adapter and to the gallery, which also uses it to build preview URLs.
     */
    protected boolean hasWaterMarker = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both are already set if the base class calls getLinkCall
        // during its own onCreate.
        delCode = getIntent().getStringExtra("delCode");
        isOutSide = getIntent().getBooleanExtra("isOutSide", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_puzu_puzzle_edite_activity;
    }

    @Override
    protected HttpCall<Result<PuzuPuzzleBean>> getLinkCall() {
        return api.getPuzzleInfo(delCode);
    }

    @Override
    protected void initView(View rootView) {
        etHouseIntroduce = findViewById(R.id.et_house_introduce);
        tvCount = findViewById(R.id.tv_count);
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    protected void fillView(final PuzuPuzzleBean bean) {
        puzuPuzzleBean = bean;
        // The first gallery visit therefore sees the loaded pictures with whatever selection flags
        // they arrived with.
        galleryImageItems.addAll((puzuPuzzleBean.imageList));


        // The watcher is registered before initIntroduce calls setText, so it also runs for that
        // first text and sets the counter from it.
        etHouseIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    //文本与初始内容不同时限制最多100字
                    if (!s.equals(content)) {
                        // A LengthFilter only limits later edits and does not cut text already in
                        // the box, so the 103-character cut intro stays as it is until the user
                        // changes it.
                        etHouseIntroduce.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    }
                    updateCount(s.toString());
                }
            }
        });
        initIntroduce(puzuPuzzleBean.commentContent);
        initAdapter();
    }

    /**
     * 初始化简介要展示的文字，设置最多简介有100个字，超过就显示100个字+"..."
     *
     * @param content 简介内容
     */
    private void initIntroduce(String content) {
        // Texts longer than 100 characters keep their first 100 characters plus "...". A
        // 150-character text is shown as 103 characters, and rawShowIntroduce holds the
        // 100-character prefix.
        if (content != null && content.length() > 100) {
            rawShowIntroduce = content.substring(0, 100);
            content = rawShowIntroduce + "...";
        } else {
            rawShowIntroduce = content;
        }
        this.content = content;
        etHouseIntroduce.setText(content);
        updateCount(content);
    }

    private void initAdapter() {
        List<PuzuPuzzleBean.PuzzleImageBean> showBeans = new ArrayList<>();
        // The grid starts with only one empty bean, the same kind of placeholder that later ends
        // showImageItems.
        showBeans.add(new PuzuPuzzleBean.PuzzleImageBean());


        adapter = new PuzuPuzzlePictureAdapter(this, showBeans);
        adapter.setHasWaterMarker(hasWaterMarker);

        // Four columns are used unless four items plus the margin would fill the screen width. For
        // example, if dip2px gives 249 for the item and 66 for the margin, 4*249+66 = 1062: a
        // 1080-pixel-wide screen keeps four columns and a 1060-pixel one drops to three.
        int spanCount = 4;
        int margin = DensityUtil.dip2px(this, 22);
        int itemSize = DensityUtil.dip2px(this, 83);
        if (spanCount * itemSize + margin >= getResources().getDisplayMetrics().widthPixels) {
            spanCount = 3;
        }

        // Both scroll directions are switched off, so the grid never scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        PuzuPuzzleItemTouchHelper puzuPuzzleItemTouchHelper = new PuzuPuzzleItemTouchHelper(rvList, adapter);
        // Dragging starts only from the adapter's long-click callback below, which passes the
        // pressed holder to startDrag.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(puzuPuzzleItemTouchHelper);

        adapter.setOnLongClickListener(new PuzuPuzzlePictureAdapter.OnMyLongClickListener() {

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        adapter.setOnChangeItemClickListener(new PuzuPuzzlePictureAdapter.OnChangeItemClickListener() {
            @Override
            public void onAddItemClick() {//添加图片按钮
                // Sends the whole galleryImageItems list with its flags; the choice comes back to
                // onActivityResult under SELECT_PICTURE_REQUEST.
                PuzuPuzzleGalleryActivity.startFor(PuzuPuzzleActivity.this, galleryImageItems, SELECT_PICTURE_REQUEST, hasWaterMarker);
            }

            @Override
            public void onDeleteItemClick(int position) {//删除图片 相册需要取消相应图片选择状态
                // Positions at or past the list size are ignored. The match is by nativePosition,
                // not URL: every gallery item sharing the removed picture's nativePosition is
                // unselected, so the next gallery visit shows it as free.
                if (position < showImageItems.size()) {
                    int nativePostion = showImageItems.get(position).nativePosition;
                    for (PuzuPuzzleBean.PuzzleImageBean imgItem : galleryImageItems) {
                        if (nativePostion == imgItem.nativePosition) {
                            imgItem.isSelected = false;
                        }
                    }
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(rvList);
    }

    private void updateCount(String text) {
        // A null text counts as full. For example, 37 characters show "37/100", and the
        // 103-character cut intro shows "100/100".
        if (text == null || text.length() > 100) {
            tvCount.setText("100/100");
        } else {
            tvCount.setText(text.length() + "/100");
        }
    }

    private void updatePicture(List<PuzuPuzzleBean.PuzzleImageBean> paths) {
        if (adapter != null) {
            // Before initAdapter has run there is no grid, and the update is skipped.
            adapter.update(paths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes change nothing, so unselections made through
        // onDeleteItemClick remain in galleryImageItems.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE_REQUEST) {
            if (data != null) {
                // The gallery returns every item, selected or not; this replaces the list with
                // those returned objects.
                galleryImageItems = (List<PuzuPuzzleBean.PuzzleImageBean>) data.getSerializableExtra("data");

                // On the first result the grid takes clones of the selected items, in gallery
                // order.
                if (showImageItems == null) {//没有其他已选择的图片
                    showImageItems = getSelectedItems(galleryImageItems);
                } else {//有已选择的图片
                    showImageItems.remove(showImageItems.size() - 1);
                    deleteCancelItems();
                    addNewItems();
                }
                showImageItems.add(new PuzuPuzzleBean.PuzzleImageBean());
                updatePicture(showImageItems);
            }
        }
    }

    //添加新选择的图片
    private void addNewItems() {
        // Selected gallery items whose imageUrl is not already in the grid are appended after the
        // existing ones in gallery order, so a picture is never added twice and the grid's dragged
        // order of older pictures is kept.
        List<PuzuPuzzleBean.PuzzleImageBean> newItems = new ArrayList<>();
        for (PuzuPuzzleBean.PuzzleImageBean newImage : galleryImageItems) {
            if (newImage.isSelected) {
                boolean isAlreadyAdd = false;
                for (PuzuPuzzleBean.PuzzleImageBean oldImage : showImageItems) {
                    if (newImage.imageUrl.equals(oldImage.imageUrl)) {
                        isAlreadyAdd = true;
                        break;
                    }
                }
                if (!isAlreadyAdd) {
                    newItems.add(newImage);
                }
            }
        }
        if (CollectionUtil.isNotEmpty(newItems)) {
            showImageItems.addAll(newItems);
        }
    }

    //删除取消选中的图片
    private void deleteCancelItems() {

        // Removes grid pictures whose URL is no longer selected in the gallery; iterator.remove
        // allows removal during the walk without a ConcurrentModificationException, and survivors
        // keep their order.
        Iterator<PuzuPuzzleBean.PuzzleImageBean> iterator = showImageItems.iterator();
        while (iterator.hasNext()) {
            PuzuPuzzleBean.PuzzleImageBean oldImage = iterator.next();
            boolean isExist = false;
            for (PuzuPuzzleBean.PuzzleImageBean newImage : galleryImageItems) {
                if (newImage.isSelected && newImage.imageUrl.equals(oldImage.imageUrl)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                iterator.remove();
            }
        }

    }


    private List<PuzuPuzzleBean.PuzzleImageBean> getSelectedItems(List<PuzuPuzzleBean.PuzzleImageBean> all) {
        List<PuzuPuzzleBean.PuzzleImageBean> selected = new ArrayList<>();
        for (PuzuPuzzleBean.PuzzleImageBean image : all) {
            if (image.isSelected) {
                selected.add(image.clone());
            }
        }
        return selected;
    }

    public void onTvProductClick(View view) {
        if (etHouseIntroduce.getText() != null) {
            // Stores the full box text, so an untouched cut intro is saved with its trailing
            // "...".
            puzuPuzzleBean.commentContent = etHouseIntroduce.getText().toString();
        }

        // The edit statistic is posted before the picture check, so it is sent even when the click
        // then stops for lack of pictures.
        if (isUploadEditDig()) {
            HouseDigStaticsManager.postPuZuPuzzleEditSharePage();
        }

        // A null list means nothing was ever picked; size 1 means only the placeholder is left.
        if (CollectionUtil.isEmpty(showImageItems) || showImageItems.size() == 1) {
            ToastUtilWrapper.toast("请选择至少一张图片");
            return;
        }

        // Works on a copy so showImageItems keeps its placeholder while the bean gets only real
        // pictures.
        List<PuzuPuzzleBean.PuzzleImageBean> tempImageList = new ArrayList<>(showImageItems);

        tempImageList.remove(tempImageList.size() - 1);
        puzuPuzzleBean.imageList = tempImageList;

        gotoPuzzleShareActivity();
    }

    /**
     * Protected so subclasses can replace the next step; the preview statistic is posted after the
     * share page is started.
     */
    protected void gotoPuzzleShareActivity() {
        PuzzleShareActivity.startActivity(this, delCode, isOutSide, puzuPuzzleBean);

        // 拼图制作预览埋点统计
        HouseDigStaticsManager.postPuZuPuzzleMakePreview();
    }

    /**
     * True when the box text no longer starts with the initial intro, when the initial intro was
     * null or empty and getText is non-null, or when the box was emptied. Example: initial "abc"
     * edited to "abcd" gives false, to "ab" gives true. An untouched cut intro (100-character
     * prefix plus "...") starts with rawShowIntroduce and gives false.
     */
    protected boolean isUploadEditDig() {
        return (rawShowIntroduce != null && etHouseIntroduce.getText() != null &&
                !etHouseIntroduce.getText().toString().startsWith(rawShowIntroduce)) ||
                (TextUtils.isEmpty(rawShowIntroduce) && etHouseIntroduce.getText() != null) ||
                (rawShowIntroduce != null && TextUtils.isEmpty(etHouseIntroduce.getText()));
    }
}
