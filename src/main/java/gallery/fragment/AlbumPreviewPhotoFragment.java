/*
 * Reads a list of images from its arguments, shows their paths in a ViewPager and keeps a parallel
 * checked array that starts all true. Page changes refresh the index label and select icon, and
 * tapping the icon flips the current page's flag. Results leave only through the
 * OnPreviewChangeListener. Send reports the checked subset with RESULT_SEND, and this fragment's
 * own onBackPress reports it with RESULT_CHANGE. The back button only forwards to the parent
 * fragment's onBackPress. Both results keep the original order of the images.
 */
package gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import gallery.adapter.ImagePagerAdapter;
import gallery.entity.ImageEntity;

/**
 * 预览已选图片: 左右翻看, 可取消或重新勾选。返回时以 RESULT_CHANGE 交回仍勾选的图片, 发送时以 RESULT_SEND 交回。
 */
public class AlbumPreviewPhotoFragment extends BaseFragment implements View.OnClickListener, OnBackPressListener {

    public static final int RESULT_CHANGE = 100;
    public static final int RESULT_SEND = 101;

    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_INDEX = "index";
    private static final String KEY_IMMERSIVE = "immersive";

    public interface OnPreviewChangeListener {
        void onPreviewChange(List<ImageEntity> imageEntities, int result);
    }

    /**
     * Images in preview order; each index matches mChecked and the pager position.
     */
    private ArrayList<ImageEntity> mImages;
    /** 每张图片在预览中是否仍被勾选, 与 mImages 同序 */
    private boolean[] mChecked;
    private ViewPager mViewPager;
    private TextView mIndexView;
    private ImageView mSelectView;
    private OnPreviewChangeListener mPreviewChangeListener;

    public static AlbumPreviewPhotoFragment newInstance(ArrayList<ImageEntity> images, int index, boolean immersive) {
        Bundle args = new Bundle();
        // A new list is stored, so later changes to the caller's list do not change the preview's
        // order or size.
        args.putSerializable(KEY_IMAGES, new ArrayList<>(images));
        args.putInt(KEY_INDEX, index);
        args.putBoolean(KEY_IMMERSIVE, immersive);
        AlbumPreviewPhotoFragment fragment = new AlbumPreviewPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPreviewChangeListener(OnPreviewChangeListener listener) {
        mPreviewChangeListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_ui_fragment_preview_album, container, false);
        // Clickable so touches on this page do not fall through to views underneath.
        view.setClickable(true);
        mImages = (ArrayList<ImageEntity>) getArguments().getSerializable(KEY_IMAGES);
        // Rebuilt on every onCreateView, so all images start checked again whenever the view is
        // recreated.
        mChecked = new boolean[mImages.size()];
        java.util.Arrays.fill(mChecked, true);
        // With the immersive flag the root applies system-window insets as padding.
        if (getArguments().getBoolean(KEY_IMMERSIVE)) {
            view.setFitsSystemWindows(true);
        }

        mViewPager = view.findViewById(R.id.vp_preview_album);
        mIndexView = view.findViewById(R.id.tv_preview_index);
        mSelectView = view.findViewById(R.id.iv_preview_select);
        view.findViewById(R.id.tv_preview_back).setOnClickListener(this);
        view.findViewById(R.id.tv_preview_send).setOnClickListener(this);
        mSelectView.setOnClickListener(this);

        List<String> paths = new ArrayList<>();
        for (ImageEntity image : mImages) {
            paths.add(image.getImagePath());
        }
        // The pager only gets paths; the checked state lives here alone.
        mViewPager.setAdapter(new ImagePagerAdapter(getContext(), paths));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        int index = getArguments().getInt(KEY_INDEX);
        // Without animation, and setCurrentItem does not report a page equal to the current one,
        // so the label is filled by hand from getCurrentItem, which also reflects any clamping of
        // an out-of-range index.
        mViewPager.setCurrentItem(index, false);
        updatePage(mViewPager.getCurrentItem());
        return view;
    }

    private void updatePage(int position) {
        // An empty list leaves the label and icon untouched and avoids indexing mChecked.
        if (mImages.isEmpty()) {
            return;
        }
        // Example: the third of five images shows "3/5".
        mIndexView.setText((position + 1) + "/" + mImages.size());
        mSelectView.setImageResource(mChecked[position] ? R.drawable.common_ui_icon_album_selected
                : R.drawable.common_ui_icon_album_unselected);
    }

    private List<ImageEntity> getCheckedImages() {
        // Keeps the order of mImages; the result is empty when every image is unchecked.
        List<ImageEntity> checked = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            if (mChecked[i]) {
                checked.add(mImages.get(i));
            }
        }
        return checked;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.iv_preview_select) {
            int position = mViewPager.getCurrentItem();
            // Guards against a position with no flag, such as position 0 when the list is empty
            // and mChecked.length is 0.
            if (position < mChecked.length) {
                mChecked[position] = !mChecked[position];
                updatePage(position);
            }
        } else if (v.getId() == R.id.tv_preview_send) {
            if (mPreviewChangeListener != null) {
                // Send only reports; this fragment does not close itself here.
                mPreviewChangeListener.onPreviewChange(getCheckedImages(), RESULT_SEND);
            }
        } else if (v.getId() == R.id.tv_preview_back) {
            // The button reports nothing itself and acts only when the parent implements
            // OnBackPressListener.
            if (getParentFragment() instanceof OnBackPressListener) {
                ((OnBackPressListener) getParentFragment()).onBackPress();
            }
        }
    }

    /**
     * 交回勾选结果后由上层弹出本页
     */
    @Override
    public boolean onBackPress() {
        // Returns false after reporting, leaving the back press unconsumed.
        if (mPreviewChangeListener != null) {
            mPreviewChangeListener.onPreviewChange(getCheckedImages(), RESULT_CHANGE);
        }
        return false;
    }
}
