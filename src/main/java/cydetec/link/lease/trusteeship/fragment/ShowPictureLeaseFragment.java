/*
 * Shows the photos of one house survey item full screen, lets the user delete a photo or mark one
 * as the main photo, and hands the edited item back as JSON. onCreate parses the item from the
 * arguments and builds a preview URL list kept index-aligned with the item's image list; init then
 * builds the title bar, the child preview pager and the bottom bar. mCurrentPage is the shared
 * cursor: page swipes move it, and the title, the main-photo button, delete and set-main all read
 * it. mImageList is the same list object as mData.imageList, so edits made through it appear in
 * the JSON that back() sends.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallery.fragment.PhotoPreviewFragment;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTitleBar;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;

/**
 * <p>拍摄示房图</p>
 */
public class ShowPictureLeaseFragment extends BasePhotoLeaseFragment implements View.OnClickListener {

    public static final String JSON_DATA = "json_data_key";
    public static final String KEY_POSITION = "position_key";
    private static final String FILE_HEAD = "file://";

    private CommonTitleBar mTitleBar;
    private LinearLayout mBottomLayout;
    private TextView mDeleteBtn;
    private TextView mMainBtn;

    /**
     * Replaced by a new instance on every initPhotoViewFragment call, including after each delete.
     */
    private PhotoPreviewFragment mPreviewFragment;
    /**
     * Same length and order as mImageList, so one index addresses both lists.
     */
    private List<String> mPictureUrlList;

    private List<HouseSurveyBean.SurveyItem.SurveyImageBean> mImageList;
    private HouseSurveyBean.SurveyItem mData;
    /**
     * Zero-based index of the shown photo in mImageList and mPictureUrlList.
     */
    private int mCurrentPage;
    /**
     * Set by the host through setPictureBack; back() does nothing while it is null.
     */
    private OnPictureBack mPictureBack;

    public static ShowPictureLeaseFragment newInstance(String data, int position) {
        Bundle args = new Bundle();
        args.putString(JSON_DATA, data);
        args.putInt(KEY_POSITION, position);
        ShowPictureLeaseFragment fragment = new ShowPictureLeaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The item arrives as a JSON string; mImageList stays null if parsing yields null.
            mData = GsonUtils.getData(bundle.getString(JSON_DATA), HouseSurveyBean.SurveyItem.class);
            if (mData != null) {
                mImageList = mData.imageList;
            }
            mCurrentPage = bundle.getInt(KEY_POSITION, 0);
        }
        mPictureUrlList = new ArrayList<>();
        if (mImageList != null) {
            for (HouseSurveyBean.SurveyItem.SurveyImageBean bean : mImageList) {
                // Entries with a null url get an empty preview entry so both lists keep the same indices.
                if (bean.url != null) {
                    if (bean.url.startsWith("http")) {
                        mPictureUrlList.add(ImageUriUtil.getImageUrlForHouseFrames(bean.url, true));
                    } else {
                        mPictureUrlList.add(FILE_HEAD + bean.url);
                    }
                } else {
                    mPictureUrlList.add("");
                }
            }
            findMainImagePosition();
        }
    }

    /**
     * Returns the first index whose primaryFlag is 1, or -1 when no photo is main; later entries
     * flagged 1 are never seen.
     */
    private int findMainImagePosition() {
        for (int i = 0; i < mImageList.size(); i++) {
            if (1 == mImageList.get(i).primaryFlag) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_show_picture_fragment;
    }

    @Override
    public void initView(View contentView) {
        mTitleBar = (CommonTitleBar) contentView.findViewById(R.id.tb_title_bar);
        mBottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom_button);
        mDeleteBtn = (TextView) contentView.findViewById(R.id.tv_delete);
        mMainBtn = (TextView) contentView.findViewById(R.id.tv_main);
    }

    @Override
    public void init() {
        mDeleteBtn.setOnClickListener(this);
        mMainBtn.setOnClickListener(this);
        initTitleBar();
        // Runs before updateBottomBarState; both depend on mCurrentPage and the lists set up in
        // onCreate.
        initPhotoViewFragment();
        updateBottomBarState();
    }

    private void initTitleBar() {
        int whiteColor = getResources().getColor(R.color.white);
        mTitleBar.setMainTitleColor(whiteColor);
        mTitleBar.setMainTitleSize(getResources().getDimension(R.dimen.textsize_18));
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge ends the click without going back.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                back();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleBar.setImmersive(true);
        }
        updateTitle();
    }

    private void updateTitle() {
        int count = mImageList.size();
        // Shows a one-based position, e.g. mCurrentPage 0 of 5 photos gives 1 and 5 as the format
        // arguments.
        mTitleBar.setTitle(getString(R.string.photo_page_index, mCurrentPage + 1, count));
    }

    private void initPhotoViewFragment() {
        // Passes the current index plus one as the start position, and hands over the live URL
        // list.
        mPreviewFragment = PhotoPreviewFragment.newInstance(mPictureUrlList, mCurrentPage + 1,
                ImageView.ScaleType.FIT_CENTER);
        // replace swaps out any earlier preview fragment in the container, which is how a rebuild
        // after a delete takes effect.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, mPreviewFragment)
                .commitAllowingStateLoss();
        mPreviewFragment.setPlaceHolderDrawable(getResources()
                .getDrawable(R.drawable.photo_pic_placeholder));
        mPreviewFragment.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the shared cursor in step so the title, button state and delete
                // target follow the visible page.
                mCurrentPage = position;
                updateTitle();
                updateBottomBarState();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mPreviewFragment.setOnClickListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Each tap toggles the title bar and the bottom bar together, so both are always
                // shown or hidden as a pair.
                if (mTitleBar.getVisibility() == View.VISIBLE) {
                    mTitleBar.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mTitleBar.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateBottomBarState() {
        // Reads through mData.imageList, which is the same list as mImageList, so a flag of 0
        // enables the button and any other value shows it disabled.
        if (mData.imageList.get(mCurrentPage).primaryFlag == 0) {
            mMainBtn.setBackgroundColor(UIUtils.getColor(R.color.main_color));
            mMainBtn.setTextColor(UIUtils.getColor(R.color.color_ffffffff));
            mMainBtn.setText("设为主图");
            mMainBtn.setClickable(true);
        } else {
            mMainBtn.setBackgroundColor(UIUtils.getColor(R.color.main_color_30));
            mMainBtn.setTextColor(UIUtils.getColor(R.color.color_30_ffffff));
            mMainBtn.setText("已设为主图");
            mMainBtn.setClickable(false);
        }
    }

    public void setPictureBack(OnPictureBack pictureBack) {
        mPictureBack = pictureBack;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_delete) {
            showDeleteDialog();
        } else if (v.getId() == R.id.tv_main) {
            setMainImage();
            // The statistics event carries the item's delCode and is sent after the flag change.
            HouseDigStaticsManager.postTrusteeshipMasterPicEvent(mData.delCode);
        }
    }

    private void setMainImage() {
        // At most one photo is main: the old main photo is cleared before the current one is
        // flagged, e.g. main at 0, current 2 gives flags 0,0,1.
        int position = findMainImagePosition();
        if (-1 != position) {
            mImageList.get(position).primaryFlag = 0;
        }

        mImageList.get(mCurrentPage).primaryFlag = 1;
        updateBottomBarState();

        ToastUtil.toast(getContext(), "设置成功");
    }

    private void showDeleteDialog() {
        new MyAlertDialog(getContext()).setIcon(0)
                .setMessage(R.string.photo_delete_one_dialog_content)
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        deletePicture();
                    }
                })
                .show();
    }

    private void deletePicture() {
        // Both lists lose the same index to stay aligned.
        mImageList.remove(mCurrentPage);
        mPictureUrlList.remove(mCurrentPage);
        // Moves back one page unless at the first, e.g. deleting index 2 of 4 leaves index 1;
        // deleting index 0 stays at 0.
        mCurrentPage = mCurrentPage == 0 ? 0 : mCurrentPage - 1;
        if (mPictureUrlList.size() == 0) {
            // The last photo was deleted, so the now-empty item is handed back to the host.
            back();
        } else {
            updateTitle();
            updateBottomBarState();
        }
        // The pager is rebuilt from the shortened URL list at the new cursor.
        initPhotoViewFragment();
    }

    public void back() {
        if (mPictureBack != null) {
            // hasMain is true only when some image still has primaryFlag 1.
            mPictureBack.onBackWithData(GsonUtils.getInstance().toJson(mData), -1 != findMainImagePosition());
        }
    }

    /**
     * Receives the serialized item and whether it has a main photo.
     */
    public interface OnPictureBack {
        void onBackWithData(String data, boolean hasMain);
    }

}
