/*
 * Full-screen image viewer started with a list of image URLs. The launch helpers pack the list,
 * the start position and the display flags into intent extras, and onCreate reads them back to set
 * up the title bar, the page counter and the save button. The pages themselves come from a
 * PhotoPreviewFragment added to the container. The activity gives that fragment a rule for scaling
 * each loaded bitmap and listens to its page changes to keep the counter current. The save menu
 * asks the fragment for the URL of the page on screen and passes it to ImageUtil, which reports
 * the result through a toast.
 */
package com.cydetec.lease.common.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import gallery.fragment.PhotoPreviewFragment;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends PluginBaseActivity {

    /**
     * Starts the viewer from any context. isSave becomes the show_magic extra, which reveals the
     * save button, and isPoint becomes show_index_indicator, which reveals the page counter. No
     * title extra is set, so the title bar stays hidden.
     */
    public static void startActivity(Context context, ArrayList<String> urls, int position,
                                     boolean isSave, boolean isPoint, boolean reBlur) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putExtra("image_url", urls);
        intent.putExtra("index", position);
        intent.putExtra("show_magic", isSave);
        intent.putExtra("show_index_indicator", isPoint);
        intent.putExtra("puzzle", reBlur);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the title flag that onCreate reads to show the title bar.
     */
    public static void startActivity(Context context, ArrayList<String> urls, int position,
                                     boolean isSave, boolean isPoint, boolean reBlur, boolean title) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putExtra("image_url", urls);
        intent.putExtra("index", position);
        intent.putExtra("show_magic", isSave);
        intent.putExtra("show_index_indicator", isPoint);
        intent.putExtra("puzzle", reBlur);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it, addressing the activity by package name and class
     * name instead of a Context. It omits the title extra, like the six-argument startActivity.
     */
    public static Intent getStartActivityIntent(String packageName, ArrayList<String> images,
                                                int index, boolean isSave, boolean isPoint, boolean reBlur) {
        Intent intent = new Intent();
        intent.setClassName(packageName, PictureViewerActivity.class.getName());
        intent.putExtra("image_url", images);
        intent.putExtra("index", index);
        intent.putExtra("show_magic", isSave);
        intent.putExtra("show_index_indicator", isPoint);
        intent.putExtra("puzzle", reBlur);
        return intent;
    }

    private PhotoPreviewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_view_layout);
        Intent intent = getIntent();
        List<String> imageUrls = (List<String>) intent.getSerializableExtra("image_url");
        // With no URLs the activity only shows a toast and returns after the layout is set, so no
        // fragment is added and no listeners are wired.
        if (imageUrls == null || imageUrls.size() == 0) {
            ToastUtilWrapper.toast(R.string.no_image_info);
            return;
        }
        boolean isMagic = intent.getBooleanExtra("show_magic", false);
        boolean isIndex = intent.getBooleanExtra("show_index_indicator", false);
        intent.getBooleanExtra("puzzle", true);
        boolean isTitle = intent.getBooleanExtra("title", false);

        ((LinkTitleBar)findViewById(R.id.layout_titlebar)).setVisibility(isTitle ? View.VISIBLE : View.GONE);

        findViewById(R.id.index_container).setVisibility(isIndex ? View.VISIBLE : View.GONE);
        final TextView indexText = (TextView) findViewById(R.id.tv_index);
        ((TextView)findViewById(R.id.tv_total)).setText("/" + imageUrls.size());
        View vSave = findViewById(R.id.btn_menu);
        vSave.setVisibility(isMagic ? View.VISIBLE : View.GONE);

        // The extra is zero-based but the counter is one-based: an index extra of 0 shows "1"
        // against "/N". The incremented value is also the one handed to the fragment.
        int index = intent.getIntExtra("index", 0) + 1;

        indexText.setText(index + "");

        mFragment = PhotoPreviewFragment.newInstance(imageUrls, index,ImageView.ScaleType.CENTER);
        // Scales each bitmap as it loads. An image smaller than the screen in both dimensions, or
        // with no valid size, is fitted. A larger image is cropped only when its height-to-width
        // ratio is at least four times the screen's. On a 1080x1920 screen the ratio is about 1.78
        // and the threshold about 7.11, so a 1080x8000 image (ratio about 7.41) is center-cropped,
        // while a 2000x3000 image (ratio 1.5) is fitted.
        mFragment.setPictureSizeListener(new PhotoPreviewFragment.OnPictureSizeListener() {
            @Override
            public ImageView.ScaleType onLoadPicture(Bitmap bitmap) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                float ratio = height * 1.0f/ width;
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                if (imageWidth <= 0 || imageHeight <= 0
                        || (imageWidth < width && imageHeight < height)) {
                    return ImageView.ScaleType.FIT_CENTER;
                } else {
                    float imageRatio = imageHeight * 1.0f/ imageWidth;
                    if (imageRatio >= ratio * 4f) {
                        return ImageView.ScaleType.CENTER_CROP;
                    } else {
                        return ImageView.ScaleType.FIT_CENTER;
                    }
                }
            }
        });
        mFragment.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so one is added to match the counter's initial
                // text.
                indexText.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, but the transaction may then be lost when that state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mFragment).commitAllowingStateLoss();

        vSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as consumed and no dialog
                // opens; the same check guards the dialog item click below.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                titles.add(getString(R.string.save));
                titles.add(getString(R.string.cancel));
                DialogUtils.showListDialog(PictureViewerActivity.this, titles, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                            return;
                        }
                        // Item 0 is the save entry, added first to titles; choosing cancel at
                        // position 1 runs no code here.
                        if (position == 0) {

                            // The URL is read from the fragment when the item is chosen, so the
                            // page on screen at that moment is the one saved.
                            ImageUtil.saveImageFromUrl(PictureViewerActivity.this, mFragment.getCurrentImageUrl(), new ImageUtil.SaveListener() {
                                @Override
                                public void onSuccess(File localImageFile) {
                                    ToastUtilWrapper.toast(R.string.save_success);
                                }

                                @Override
                                public void onFailed() {
                                    ToastUtilWrapper.toast(R.string.save_failed);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

}
