/*
 * Shows banner images in a CycleViewPager with a matching row of dot indicators, and advances the
 * pages by itself. setBannerUrl hands the URL list to the inner adapter, which builds one
 * ImageView per page, and rebuilds the dots. The page-change listener then moves the selected dot
 * and reports the shown page. Auto-play is a Runnable that advances one page and reposts itself on
 * the view's Handler every mDelayTime ms. autoplay and attaching to a window start it; stopPlay,
 * clear and detaching cancel it. Click and show events go to listeners set from outside.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner图
 */
public class BannerView extends FrameLayout {

    private static final int IMAGE_WIDTH = 1080;
    private static final int IMAGE_HEIGHT = 518;

    private CycleViewPager mCycleViewPager;
    private BannerAdapter mBannerAdapter;
    private LinearLayout mPointContainer;
    private List<View> mPointList = new ArrayList<View>();
    /**
     * Index of the dot currently selected, used to unselect the old dot when a new page is
     * selected.
     */
    private int mSelectedItem = 0;
    private OnBannerClickListener mListener;
    private OnBannerShowListener mShowListener;

    private boolean mIsAutoPlay = true;// 是否自动播放
    /**
     * Milliseconds between automatic page advances, and also the wait before the first one.
     */
    private int mDelayTime = 5000;// 默认播放切换间隔时间
    private Handler mHandler = new Handler();
    private int mCurrentItem;

    /**
     * 构造方法
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = inflate(context, R.layout.banner_view_layout, this);
        mCycleViewPager = (CycleViewPager) root.findViewById(R.id.viewpager);
        mPointContainer = (LinearLayout) root.findViewById(R.id.point_container);

        // Starts with no URLs, so getCount is 0 until setBannerUrl is called.
        mBannerAdapter = new BannerAdapter(context, null);

        mCycleViewPager.setAdapter(mBannerAdapter);

        mCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The dots and the pages come from the same URL list, but clear() can drop the
                // dots while pages remain, so a position without a dot is skipped.
                if (position != mSelectedItem && position < mPointList.size()) {
                    mPointList.get(mSelectedItem).setSelected(false);
                    mPointList.get(position).setSelected(true);
                    mSelectedItem = position;
                    if (mShowListener != null) {
                        mShowListener.onBannerItemShow(position);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 开始播放
        autoplay();
    }

    private Runnable mAutoPlayTask = new Runnable() {

        @Override
        public void run() {
            if (mIsAutoPlay) {
                // Wraps to the first page after the last. With 3 pages, current 2 becomes 3, which
                // is not below 3, so 0 is used.
                mCurrentItem = mCycleViewPager.getCurrentItem();
                mCurrentItem++;
                if (mCurrentItem >= mBannerAdapter.getCount()) {
                    mCurrentItem = 0;
                }
                mCycleViewPager.setCurrentItem(mCurrentItem);
                // Reposting itself keeps the loop going until the Handler's callbacks are removed,
                // or until a run finds mIsAutoPlay false.
                mHandler.postDelayed(this, mDelayTime);
            }
        }

    };

    /**
     * 设置banner图片地址
     */
    public void setBannerUrl(List<String> urlList) {
        // urlList must not be null, since its size is read below. The adapter then rebuilds every
        // page.
        mBannerAdapter.setData(urlList);
        mPointContainer.removeAllViews();
        mPointList.clear();
        mSelectedItem = 0;
        for (int i = 0; i < urlList.size(); i++) {
            View view = new View(getContext());
            int lenth = DensityUtil.dip2px(getContext(), 6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lenth, lenth);
            // Each dot is a 6 dp square, and every dot after the first gets a 7.5 dp left gap.
            if (i > 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 7.5f);
            }
            view.setBackgroundResource(R.drawable.banner_point);
            view.setLayoutParams(params);
            view.setSelected(i == mSelectedItem);
            mPointContainer.addView(view);
            mPointList.add(view);
        }
        // Jumps to the first page without animation, matching mSelectedItem having been reset to 0
        // above.
        mCycleViewPager.setCurrentItem(0, false);
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            autoplay();
        } else {
            // The task is still posted once, but when it runs it sees mIsAutoPlay false and
            // neither advances nor reposts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    /**
     * 开启轮播，添加前需要取消
     */
    public void autoplay() {
        if (mIsAutoPlay) {
            // Removing pending callbacks first leaves only one pending advance, so repeated calls
            // do not speed up the cycle.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    /**
     * 停止轮播
     */
    public void stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the cycle, even after clear, as long as auto-play is on.
        autoplay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnBannerClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置展示监听
     */
    public void setOnItemShowListener(OnBannerShowListener listener) {
        this.mShowListener = listener;
    }

    /**
     * 清除监听
     */
    public void clear() {
        // The dot views stay in mPointContainer and only the list is emptied, so onPageSelected
        // skips dot updates until setBannerUrl runs again.
        if (mListener != null) {
            mListener = null;
        }
        if (mShowListener != null) {
            mShowListener = null;
        }
        if (mPointList != null) {
            mPointList.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnBannerClickListener {

        void onBannerItemClick(int position);

    }

    public interface OnBannerShowListener {

        void onBannerItemShow(int position);

    }

    private class BannerAdapter extends PagerAdapter {

        private Context mContext;
        private List<String> mUrlList;

        public BannerAdapter(Context context, List<String> urlList) {
            this.mContext = context;
            this.mUrlList = urlList;
        }

        public void setData(List<String> urlList) {
            this.mUrlList = urlList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so new URLs always replace the old images.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(new
                    ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            container.addView(view);
            // Asks for the image URL sized to 1080 by 518, and passes the same default banner
            // drawable for both drawable arguments of the loader.
            String url = UriUtil.getImageUrl(mUrlList.get(position), IMAGE_WIDTH, IMAGE_HEIGHT);
            ImageUtil.loadCenterCrop(mContext, url, R.drawable.img_default_banner,
                    R.drawable.img_default_banner, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (mListener != null) {
                        // Reports the page position captured when the page was built.
                        mListener.onBannerItemClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
