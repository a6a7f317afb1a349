/*
 * Previews a list of image items full-screen, paging through them in an ImageBrowser. The caller
 * launches it for request code 2, marking the list as local files or server URLs. The user can
 * toggle each item's selected flag and then leave through back, send or a photo tap. Each exit
 * returns the whole list with its flags as they now stand. pageIndex, imageList and
 * selectedImageList are shared by the click and page handlers. pageIndex must track the visible
 * page so that toggling acts on the right item.
 */
package com.cydetec.lease.common.view.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.ImageItem;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.image.ImageBrowser;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewIMActivity extends PluginBaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher
        .OnPhotoTapListener, View.OnClickListener {

    public static final int SEND = 1;
    public static final int PHOTO = 0;
    /**
     * 本地 & 服务器
     */
    private static final String LOCAL_TYPE = "LOCAL_TYPE";
    private static final String SERVER_TYPE = "SERVER_TYPE";
    //图片类型
    private static final String IMAGE_TYPE = "IMAGE_TYPE";
    private ArrayList<ImageItem> imageList;
    //选中图片
    private List<ImageItem> selectedImageList;
    private List<String> imagePaths;
    private TextView tvIndex;
    private TextView tvNumber;
    private TextView tvSendCount;
    private TextView btnSend;
    private ImageView btn_select;
    private ImageBrowser imageBrowser;
    /**第几页开始**/
    private int pageIndex;
    private boolean isSingle;
    private String imageType;

    public static void startFromLocalImages(Activity activity, List<ImageItem> data, boolean type) {
        Intent intent = new Intent(activity, GalleryPreviewIMActivity.class);
        Bundle bundle = new Bundle();

        // A list that is already Serializable goes in as is; any other list is copied into an
        // ArrayList first.
        if (data instanceof Serializable) {
            bundle.putSerializable("data", (Serializable) data);
        } else {
            bundle.putSerializable("data", new ArrayList<>(data));
        }

        // "type" becomes isSingle. Server launches always pass false, so only local launches can
        // enter single-item mode.
        bundle.putBoolean("type", type);
        bundle.putString(IMAGE_TYPE, LOCAL_TYPE);
        intent.putExtras(bundle);

        // Both launchers use request code 2, so the caller tells them apart only by what it
        // started.
        activity.startActivityForResult(intent, 2);
    }

    public static void startFromServerImages(Activity activity, List<ImageItem> data) {
        Intent intent = new Intent(activity, GalleryPreviewIMActivity.class);
        Bundle bundle = new Bundle();

        if (data instanceof Serializable) {
            bundle.putSerializable("data", (Serializable) data);
        } else {
            bundle.putSerializable("data", new ArrayList<>(data));
        }

        bundle.putBoolean("type", false);
        bundle.putString(IMAGE_TYPE, SERVER_TYPE);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, 2);
    }

    protected void initIntentData(Bundle bundle) {

        // IMAGE_TYPE is read from the intent directly, but it sits in the same extras bundle as
        // the other keys.
        this.imageType = getIntent().getStringExtra(IMAGE_TYPE);

        // Neither launcher writes "pageIndex", so launches through them open at page 0.
        this.pageIndex = bundle.getInt("pageIndex", 0);
        this.imageList = (ArrayList<ImageItem>) bundle.getSerializable("data");
        this.isSingle = bundle.getBoolean("type");
        imagePaths = new ArrayList<>(imageList.size());

        selectedImageList = new ArrayList<>();
        if (imageList != null && !imageList.isEmpty()) {
            // Only items whose own isSelected flag is on start in selectedImageList, so the
            // send count first shows how many of them are selected.
            for (ImageItem imageItem : imageList) {
                if (imageItem.isSelected()) {
                    selectedImageList.add(imageItem);
                }
            }

            // An IMAGE_TYPE other than the two known values leaves imagePaths empty.
            if (LOCAL_TYPE.equals(imageType)) {
                for (ImageItem imageItem : imageList) {
                    imagePaths.add("file:///" + imageItem.getImagePath());
                }
            } else if (SERVER_TYPE.equals(imageType)) {
                for (ImageItem imageItem : imageList) {
                    imagePaths.add(imageItem.getImageUrl());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData(getIntent().getExtras());
        setContentView(R.layout.activity_gallery_im_preview);
        findViews();

        imageBrowser.setPointsVisible(false);

        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(this);
            // Server images page without cycling. The same local-or-server flag is also passed to
            // GalleryAdapter.
            imageBrowser.setIsCycle(!SERVER_TYPE.equals(imageType));
            imageBrowser.setPagerAdapter(new GalleryAdapter(this, imagePaths, !SERVER_TYPE.equals(imageType), this), imagePaths
                    .size());
            imageBrowser.setPagerIndex(pageIndex);
            tvNumber.setText("/" + imagePaths.size());
            // The counter is 1-based. With pageIndex 0 and five paths it reads "1" followed by
            // "/5".
            tvIndex.setText(pageIndex + 1 + "");
            tvSendCount.setVisibility(View.VISIBLE);
            tvSendCount.setText(selectedImageList.size() + "");
            // Send starts enabled even if no item is selected; only the select toggle in onClick
            // can disable it.
            btnSend.setEnabled(true);
        }

        // This call runs after the counters are shown, so in single mode its hiding overrides the
        // visibility set above.
        initAvatorView();
    }

    private void findViews() {
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvNumber = (TextView) findViewById(R.id.tv_number);

        LinearLayout llSend = (LinearLayout) findViewById(R.id.ll_send);
        btnSend = (TextView) findViewById(R.id.btn_send);

        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btn_select = (ImageView) findViewById(R.id.btn_select);
        tvSendCount = (TextView) findViewById(R.id.tv_send_count);

        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);

        btnBack.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        llSend.setOnClickListener(this);
    }

    private void initAvatorView() {
        //此处兼容头像选择
        if (isSingle) {
            tvSendCount.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
            tvIndex.setVisibility(View.GONE);
            tvNumber.setVisibility(View.GONE);
            btnSend.setText(UIUtils.getString(R.string.save));
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and none of the actions below
        // run.
        if (1== AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_back) {//点击返回
            back(PHOTO);
        } else if (id == R.id.btn_select) {//选择/取消
            //更新选中View
            ImageItem imageItem = imageList.get(pageIndex);
            if (imageItem.isSelected()) {
                imageItem.setSelected(false);
                // The item's flag and its membership in selectedImageList change together, keeping
                // the send count equal to the number of flagged items.
                selectedImageList.remove(imageItem);
                btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
            } else {
                imageItem.setSelected(true);
                selectedImageList.add(imageItem);
                btn_select.setImageResource(R.drawable.icon_chat_album_selected);
            }
            //选择张数改变View
            if (selectedImageList.isEmpty()) {
                tvSendCount.setVisibility(View.GONE);
                btnSend.setEnabled(false);
            } else {
                // In single mode the count stays hidden, but the send button is still enabled and
                // disabled by the selection.
                if (!isSingle) {
                    tvSendCount.setVisibility(View.VISIBLE);
                    tvSendCount.setText(selectedImageList.size() + "");
                }
                btnSend.setEnabled(true);
            }
        } else if (id == R.id.ll_send || id == R.id.btn_send) {
            back(SEND);
        }
    }

    /**
     * resultCode is passed to setResult: SEND is 1, PHOTO is 0, and 0 equals
     * Activity.RESULT_CANCELED. The result holds all of imageList, not selectedImageList.
     */
    private void back(int resultCode) {
        Intent intent = new Intent();
        // The caller reads the isSelected flags on the returned items to learn what was picked.
        intent.putExtra("data", imageList);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageIndex is updated here first, so a later toggle in onClick acts on this page's item.
        pageIndex = position;
        tvIndex.setText((pageIndex + 1) + "");
        ImageItem imageItem = imageList.get(position);
        // The select icon is refreshed from the item's own flag, since the same button serves
        // every page.
        if (imageItem.isSelected()) {
            btn_select.setImageResource(R.drawable.icon_chat_album_selected);
        } else {
            btn_select.setImageResource(R.drawable.icon_chat_album_unselected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // A tap on the photo closes the screen with the same result as the back button.
        back(PHOTO);
    }
}
