/*
 * Shows house images in a looping ViewPager with an "n/total" counter and, in survey mode, a title
 * line. setData either takes banner models directly or turns a survey list into banners, and
 * mDelStatus selects which list the page listener reads. The adapter reports a very large page
 * count, and both the adapter and the listener reduce pager positions modulo the list size. They
 * report that real index to the image click callback and to the registered page listeners.
 * setCallback reaches into the adapter, so it only works after a setData call has created one.
 */
package cydetec.link.lease.puzu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.IntDef;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.Survey;

public class HouseDetailViewPager extends RelativeLayout {
    private ViewPager viewPager;
    private TextView textView;
    private TextView tvName;

    private List<BannerModel> items;
    private List<Survey> surveys;
    /**
     * A copy-on-write list lets a listener add or remove listeners while onPageSelected is
     * iterating, without a ConcurrentModificationException.
     */
    private List<OnPageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<OnPageChangeListener>();
    private Adapter adapter;
    /**
     * Stays 0 until the survey overload of setData sets it. A value of 1 makes the page listener
     * read surveys and titles. The banner overload does not reset it.
     */
    private int mDelStatus;

    public HouseDetailViewPager(Context context) {
        super(context);
        // Skips inflation in the layout editor preview. Each constructor does the same thing, so
        // every field is set only outside edit mode.
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lease_house_source_detail_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.house_source_detail_viewpager);
        textView = (TextView) findViewById(R.id.house_source_detail_count_tv);
        tvName = (TextView) findViewById(R.id.house_source_detail_name_tv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The listener is registered on attach and removed on detach, so a detached view does
            // not update its counter.
            viewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager.removeOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Becomes false after the first at-rest scroll callback has been turned into a selection,
        // so the workaround below runs only once.
        private boolean first = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 规避ViewPager第一次初始化不回调的问题
            if(first && positionOffset == 0 && positionOffsetPixels == 0) {
                onPageSelected(position);
                first = false;
            }
        }

        @Override
        public void onPageSelected(int page) {
            if (1 == mDelStatus) {
                if (surveys == null || surveys.size() == 0) {
                    return;
                }
                // Example: with 5 surveys the pager starts at item 5, 5 % 5 = 0, and the counter
                // reads "1/5". Swiping left to item 4 gives index 4 and "5/5".
                int realPosition = page % surveys.size();
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageSelected(realPosition);
                }
                textView.setText((realPosition + 1) + "/" + surveys.size());
                //标题
                if (1 == mDelStatus) {
                    tvName.setText(surveys.get(realPosition).title);
                }
            } else {
                // Banner mode uses the same modulo mapping over items but has no title to update.
                if (items == null || items.size() == 0) {
                    return;
                }
                int realPosition = page % items.size();
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageSelected(realPosition);
                }
                textView.setText((realPosition + 1) + "/" + items.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void setData(List<BannerModel> datas) {
        // An empty or null list hides the counter, and the adapter then reports zero pages.
        boolean isEmpty = datas == null || datas.size() == 0;
        this.items = datas;

        textView.setVisibility(isEmpty ? GONE : VISIBLE);
        adapter = new Adapter(getContext(), datas);
        viewPager.setAdapter(adapter);
        if (!isEmpty) {
            // Starting at item size puts the pager on a multiple of the list size, so the real
            // index is 0 and the user can also swipe backwards. With one image the count is 1, and
            // ViewPager clamps item 1 to 0.
            viewPager.setCurrentItem(datas.size());
        }
    }

    /**
     * Survey overload: stores delStatus first so the page listener picks the survey branch, then
     * shows images built from each survey's img field.
     */
    public void setData(List<Survey> datas, int delStatus) {
        mDelStatus = delStatus;
        boolean isEmpty = datas == null || datas.size() == 0;
        this.surveys = datas;

        textView.setVisibility(isEmpty ? GONE : VISIBLE);
        tvName.setVisibility(isEmpty ? GONE : VISIBLE);
        adapter = new Adapter(getContext(), getImageUrls(datas));
        viewPager.setAdapter(adapter);
        if (!isEmpty) {
            viewPager.setCurrentItem(datas.size());
        }
    }

    private List<BannerModel> getImageUrls(List<Survey> datas) {
        if (datas == null || datas.size() == 0) {
            // Returns an immutable empty list, which makes the adapter report zero pages.
            return Collections.emptyList();
        }
        List<String> thumbImages = new ArrayList<>(datas.size());
        for (int i = 0; i < datas.size(); i++) {
            thumbImages.add(ImageUriUtil.getImageUrlForHouseDetail(datas.get(i).img));
        }
        return convertUrl2BannerModel(thumbImages);
    }

    public void setCallback(Callback callback) {
        // Delegates to the adapter built in setData, so calling this before any setData would
        // dereference a null adapter.
        adapter.setCallback(callback);
    }

    public void addChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void clearChangeListener() {
        pageChangeListeners.clear();
    }

    /**
     * Inflates a new page view for every position and removes it in destroyItem, so views are not
     * recycled. A Drawable constant state is shared to make the placeholder images.
     */
    private static class Adapter extends PagerAdapter {
        private Context context;
        private List<BannerModel> items;
        private Callback callback;
        private Drawable.ConstantState constantState;

        public Adapter(Context context, List<BannerModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // No items gives 0 pages, and a single item gives 1 page so it does not loop.
            // Otherwise Integer.MAX_VALUE / 2 (1073741823) gives a loop that is practically
            // endless while keeping room below int overflow.
            return items == null || items.size() == 0 ? 0 : items.size() == 1 ? 1 : Integer.MAX_VALUE / 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View convertView = View.inflate(context, R.layout.lease_house_detail_banner_item, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.house_pic);
            ImageView imageTag = (ImageView) convertView.findViewById(R.id.house_banner_tag);
            // Maps the virtual position back into the list. For example, position 7 with 3 items
            // shows item 1.
            final int realPosition = position % items.size();
            BannerModel bannerModel = items.get(realPosition);
            String imgUrl = bannerModel.imageUrl;

            // Only VR banners show the tag icon. Banners built from surveys are always
            // TYPE_SURVEY, so the tag stays hidden for them.
            if (bannerModel.type == BannerModel.TYPE_VR) {
                imageTag.setVisibility(View.VISIBLE);
            } else {
                imageTag.setVisibility(View.GONE);
            }

            // Reads the default image's constant state once per adapter. Each newDrawable call
            // then gives a separate drawable for the placeholder and the error image.
            if (null == constantState) {
                Drawable drawable = context.getDrawable(R.drawable.img_default);
                if(null != drawable) {
                    constantState = drawable.getConstantState();
                }
            }
            ImageUtil.loadCenterCrop(context, imgUrl, constantState.newDrawable(), constantState.newDrawable(), imageView);
            // The returned view is also the key object, which is why isViewFromObject compares by
            // identity and destroyItem can cast it back to a View.
            container.addView(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed there and the
                    // callback is not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (null != callback) {
                        // The callback reads the adapter's field at click time, so a callback set
                        // after pages were created still receives taps. It gets the real list
                        // index, not the pager position.
                        callback.onClick(realPosition);
                    }
                }
            });
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public interface Callback {
        void onClick(int position);
    }

    public static class BannerModel {
        public static final int TYPE_SURVEY = 1;
        public static final int TYPE_VR = 2;

        /**
         * Source-retention IntDef: lint limits type to the two constants, and nothing of it stays
         * at runtime.
         */
        @IntDef({TYPE_SURVEY, TYPE_VR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface BannerType {
        }

        public String imageUrl;
        public String schemeUrl;

        @BannerType
        public int type;

        public BannerModel(String imageUrl, String schemeUrl, @BannerType int type) {
            this.imageUrl = imageUrl;
            this.schemeUrl = schemeUrl;
            this.type = type;
        }
    }

    /**
     * Wraps each URL as a survey-type banner with an empty scheme URL, keeping the input order. An
     * empty list gives an empty result.
     */
    public static List<HouseDetailViewPager.BannerModel> convertUrl2BannerModel(List<String> list) {
        List<HouseDetailViewPager.BannerModel> items = new ArrayList<>();
        for (String img : list) {
            items.add(new HouseDetailViewPager.BannerModel(img, "", HouseDetailViewPager.BannerModel.TYPE_SURVEY));
        }
        return items;
    }
}
