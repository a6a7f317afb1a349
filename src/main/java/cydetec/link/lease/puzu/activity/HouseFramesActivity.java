/*
 * Shows a full-screen gallery of survey images with captions. start copies the Survey list into
 * the intent along with a start page, a title and a trusteeship flag. initData turns each Survey's
 * img into a URL, built differently depending on that flag. initView hands the URLs to the
 * ImageBrowser and fills the captions for the current page. A page-change listener keeps pageIndex
 * in step with the browser and refreshes the captions, and onDestroy detaches it.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.gallery.GalleryAdapter;
import com.cydetec.lease.common.view.image.ImageBrowser;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.HouseConstantUtil;
import cydetec.link.lease.puzu.bean.Survey;

/**
 * 比例图下面的配图
 */
public class HouseFramesActivity extends PluginBaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private int pageIndex; //页码
    private List<String> imagePaths;

    private TextView mConfirmPersonTV;//姓名
    private TextView mUpdateDateTV;//时间
    private TextView mHousePageIndex;//图片当前index
    private TextView mRoomTypeTV;//户型
    private ImageBrowser imageBrowser;
    /** 图片列表 */
    private List<Survey> surveys = null;
    /*是否托管房源，决定图片地址的生成方式*/
    static String IS_TRUSTEESHIP = "isTrusteeship";

    private String title;
    private TextView typeInfo;//户型信息
    private boolean isTrusteeship;

    /**
     * Only onPageSelected does work. It records the new page and refreshes the captions, so
     * pageIndex follows the page the user swipes to.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageIndex = position;
            updateText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static void start(Context context, int pageIndex, String name, List<Survey> list, boolean isTrusteeship) {
        // A null context or a null or empty list makes start return silently, and no screen opens.
        if (context == null || CollectionUtil.isEmpty(list)) {
            return;
        }
        Intent intent = new Intent(context, HouseFramesActivity.class);
        // The list is copied into an ArrayList, which is Serializable, so it can travel as a
        // Serializable extra. The Survey elements must be Serializable as well.
        intent.putExtra(HouseConstantUtil.DATA, new ArrayList<>(list));
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("name", name);
        intent.putExtra(IS_TRUSTEESHIP, isTrusteeship);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_source_detail_frames);
        initData();
        initView();
    }

    protected void initData() {
        Intent intent = getIntent();
        // A missing page index defaults to 0, which is the first image.
        pageIndex = intent.getIntExtra("pageIndex", 0);
        title = intent.getStringExtra("name");
        isTrusteeship = intent.getBooleanExtra(IS_TRUSTEESHIP,false);


        imagePaths = new ArrayList<>();
        Serializable obj = intent.getSerializableExtra(HouseConstantUtil.DATA);
        // Any Collection passes this check, and the cast assumes it is a List of Survey. Anything
        // else leaves surveys null and imagePaths empty.
        if (obj instanceof Collection) {
            surveys = (List<Survey>) obj;
        }
        if (surveys != null) {
            for (int i = 0; i < surveys.size(); i++) {
                // imagePaths keeps the same order and size as surveys, so browser page i matches
                // surveys.get(i) in updateText.
                imagePaths.add(ImageUriUtil.getImageUrlForHouseFrames(surveys.get(i).img,isTrusteeship));
            }
        }
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(title);

        typeInfo = (TextView) findViewById(R.id.tv_house_type_info);
        mConfirmPersonTV = (TextView) findViewById(R.id.tv_confirm_person);
        mUpdateDateTV = (TextView) findViewById(R.id.tv_update_time);
        mHousePageIndex = (TextView) findViewById(R.id.tv_page_index);
        mRoomTypeTV = (TextView) findViewById(R.id.tv_room_type);

        imageBrowser = (ImageBrowser) findViewById(R.id.image_browser);
        imageBrowser.setPointsVisible(false);
        // initData always creates imagePaths, so the listener, the start page and the adapter are
        // set here even when the list is empty.
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            imageBrowser.setPagerIndex(pageIndex);
            imageBrowser.setPagerAdapter(new GalleryAdapter(this, imagePaths, this), imagePaths.size());
        }
        // This is called once here because the listener only fires on page changes; without it,
        // the starting page's captions would stay blank.
        updateText();
    }

    private void updateText() {
        // A null or empty list leaves every caption untouched.
        if (surveys == null || surveys.size() == 0) {
            return;
        }
        Survey survey = surveys.get(pageIndex);
        mRoomTypeTV.setText(StringUtil.trim(survey.title));
        typeInfo.setText(survey.description);
        mConfirmPersonTV.setText(StringUtil.trim(survey.userName));
        mUpdateDateTV.setText(StringUtil.trim(survey.createDate));
        // The counter is one-based. With pageIndex 2 and 5 surveys, 2 + 1 is added first and the
        // text reads "3/5".
        mHousePageIndex.setText(pageIndex + 1 + "/" + surveys.size());
    }


    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the browser stops calling back into this destroyed activity.
        imageBrowser.setOnPageChangeListener(null);
    }

}
