/*
 * A base full-screen image viewer. Subclasses launch it through startPhotoActivity with a list of
 * file paths or URLs and a starting page. onCreate reads those extras, inflates the common gallery
 * layout, inserts any extra views returned by inflateViews, then wires a PhotoCommonAdapter into
 * the ImageBrowser. Paging and item lifecycle events go from private listeners to empty hooks, so
 * subclasses override onPageSelected, onItemCreated and the others instead of registering their
 * own listeners. onDestroy detaches both listeners.
 */
package gallery.acvivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.adapter.PhotoCommonAdapter;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PhotoCommonActivity extends BaseActivity {

    private static final String INDEX = "index";
    private static final String IMAGES = "images";

    private static final String TAG = "PhotoCommonActivity";

    /**
     * The extras are written under the same keys that initData reads; index is the page shown
     * first.
     */
    protected static void startPhotoActivity(Context context, Class<? extends PhotoCommonActivity> activity, ArrayList<String> images, int index) {
        final Intent starter = new Intent(context, activity);
        starter.putStringArrayListExtra(IMAGES, images);
        starter.putExtra(INDEX, index);
        context.startActivity(starter);
    }

    private ImageBrowser mImageBrowser;
    private List<String> mImagePaths;
    private int mPageIndex;

    private PhotoCommonAdapter mGalleryAdapter;

    /**
     * Kept as a field so it can be detached in onDestroy; each callback passes its arguments to
     * the hook of the same name.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            PhotoCommonActivity.this.onPageScrolled(i, v, i1);
        }

        @Override
        public void onPageSelected(int i) {
            PhotoCommonActivity.this.onPageSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            PhotoCommonActivity.this.onPageScrollStateChanged(i);
        }
    };

    /**
     * The adapter calls this as pages are built and torn down. The load is requested before the
     * subclass hook runs, so onItemCreated gets a view whose image is already on its way.
     */
    private PhotoCommonAdapter.ImageCallback mImageCallback = new PhotoCommonAdapter.ImageCallback() {
        @Override
        public void onItemInstantiate(String path, PhotoView photoView) {
            //加载图片
            File f = new File(path);
            // A path naming an existing regular file is loaded from disk; anything else is parsed
            // as a Uri and passed as a string to the URL loader.
            if (f.isFile() && f.exists()) {
                LJImageLoader.with(PhotoCommonActivity.this).file(f)
                        .placeHolder(R.drawable.icon_gridview_picture_placeholder)
                        .error(R.drawable.title_back_black)
                        .scale(1)
                        .into(photoView);
            } else {
                LJImageLoader.with(PhotoCommonActivity.this).url(Uri.parse(path).toString())
                        .placeHolder(R.drawable.icon_gridview_picture_placeholder)
                        .error(R.drawable.title_back_black)
                        .scale(1)
                        .into(photoView);
            }
            PhotoCommonActivity.this.onItemCreated(path, photoView);
        }

        @Override
        public void onItemDestroy(String path, PhotoView photoView) {
            PhotoCommonActivity.this.onItemDestroy(path, photoView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_ui_gallery_layout);
        // initData must run first because initView builds the adapter from mImagePaths and
        // mPageIndex.
        initData();
        initView();
    }

    private void initView() {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_gallery_common);
        mImageBrowser = (ImageBrowser) findViewById(R.id.ib_gallery_common);

        final LinkedHashMap<View, RelativeLayout.LayoutParams> viewLayoutParamsMap = inflateViews();

        if (viewLayoutParamsMap != null) {

            // The map's insertion order sets the child order: each usable entry goes in at the
            // next index from 0, so these views sit below the layout's own children when drawn.
            // For example, entries A, B with null params and C put A at 0 and C at 1, because a
            // skipped entry uses up no index.
            int index = 0;

            for (Map.Entry<View, RelativeLayout.LayoutParams> entry : viewLayoutParamsMap.entrySet()) {
                final View view = entry.getKey();
                final RelativeLayout.LayoutParams layoutParams = entry.getValue();

                if (view == null || layoutParams == null) continue;

                rootLayout.addView(view, index, layoutParams);
                index++;
            }
        }

        // 初始化adapter
        if (mImagePaths == null) return;
        // This line runs only with a non-null list. When the IMAGES extra was missing, the browser
        // gets no adapter and mGalleryAdapter stays null, which onDestroy checks.
        mGalleryAdapter = new PhotoCommonAdapter(this, mImagePaths);
        mGalleryAdapter.setImageCallback(mImageCallback);
        // The page count for the indicator comes from the same list the adapter pages through.
        mImageBrowser.setPagerAdapter(mGalleryAdapter, mImagePaths.size(), showIndicator());
        mImageBrowser.setPagerIndex(mPageIndex);
        mImageBrowser.setOnPageChangeListener(mPageChangeListener);
    }

    private void initData() {
        // 启动初始值
        Intent intent = getIntent();
        // Without an INDEX extra the first page is shown.
        mPageIndex = intent.getIntExtra(INDEX, 0);
        mImagePaths = intent.getStringArrayListExtra(IMAGES);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mImageBrowser is assigned in initView before the early return, so it is set even when no
        // images were passed.
        mImageBrowser.setOnPageChangeListener(null);
        if (mGalleryAdapter != null) {
            mGalleryAdapter.setImageCallback(null);
        }
    }

    /**
     * 画面回调
     *
     * @param position             当前页的位置
     * @param positionOffset       offset百分比
     * @param positionOffsetPixels offset像素
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 滑动回调
     *
     * @param position 当前滑动页
     */
    public void onPageSelected(int position) {

    }

    /**
     * ViewPager滑动状态回调
     *
     * @param state 滑动状态
     */
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 当ViewPager Item创建完成回调
     */
    public void onItemCreated(String picUrl, PhotoView photoView) {

    }

    public void onItemDestroy(String picUrl, PhotoView photoView) {

    }

    /**
     * 是否显示页码
     *
     * @return 默认不显示
     */
    protected boolean showIndicator() {
        return false;
    }

    /**
     * 初始化自定义view
     *
     * @return view添加到root的按key的顺序排序（root为相对布局）
     */
    protected LinkedHashMap<View, RelativeLayout.LayoutParams> inflateViews() {
        return null;
    }


}
