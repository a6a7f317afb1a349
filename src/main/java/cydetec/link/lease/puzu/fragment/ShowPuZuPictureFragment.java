/*
 * Shows a swipeable preview of survey photos decoded from a JSON SurveyItem, and lets the user
 * save the shown photo or mark it as the main photo. onCreate parses the arguments into mData and
 * builds a list of displayable URLs. init then wires the buttons, the title bar and a child
 * PhotoPreviewFragment, whose page changes drive the title and the main-photo button. mImageList
 * is the same list object as mData.imageList, so flag changes made by setMainImage are carried in
 * the JSON that back hands to the registered OnPictureBack.
 */
package cydetec.link.lease.puzu.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import gallery.fragment.PhotoPreviewFragment;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.survey.utils.SurveyImageManager;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;
import cydetec.link.lease.trusteeship.fragment.BasePhotoLeaseFragment;

public class ShowPuZuPictureFragment extends BasePhotoLeaseFragment implements View.OnClickListener {
    private static final String FILE_HEAD = "file://";
    public static final String JSON_DATA = "json_data_key";
    public static final String IS_FORM_HOUSE_DETAIL = "is_form_house_detail";
    public static final String KEY_POSITION = "position_key";
    /**
     * Read from the arguments; when true, init hides the save button.
     */
    private boolean isFormHouseDetail = false;
    private LinkTitleBar mTitleBar;
    private LinearLayout mBottomLayout;
    private TextView mSaveBtn;
    private TextView mMainBtn;

    private List<HouseSurveyBean.SurveyItem.SurveyImageBean> mImageList;
    private List<String> mPictureUrlList;
    /**
     * Zero-based index of the shown photo. It starts from the item's positionKey and is updated on
     * every page selection.
     */
    private int mCurrentPage;
    private PhotoPreviewFragment mPreviewFragment;
    private HouseSurveyBean.SurveyItem mData;

    public static ShowPuZuPictureFragment newInstance(String json, boolean isFromHouseDetail) {
        Bundle args = new Bundle();
        args.putString(JSON_DATA, json);
        args.putBoolean(IS_FORM_HOUSE_DETAIL, isFromHouseDetail);
        ShowPuZuPictureFragment fragment = new ShowPuZuPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Receives the edited item as JSON plus whether any photo is flagged as main. Only back calls
     * it, and only when a listener has been set.
     */
    public interface OnPictureBack {
        void onBackWithData(String json, boolean flag);
    }

    private OnPictureBack mPictureBack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            isFormHouseDetail = data.getBoolean(IS_FORM_HOUSE_DETAIL);
            String json = data.getString(JSON_DATA);
            // If the JSON does not parse into an item, mData stays null and mImageList stays
            // unset, so the URL list built below stays empty.
            mData = GsonUtils.getData(json, HouseSurveyBean.SurveyItem.class);
            if (mData != null) {
                mImageList = mData.imageList;
                mCurrentPage = mData.positionKey;
            }
        }
        mPictureUrlList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mImageList)) {
            for (HouseSurveyBean.SurveyItem.SurveyImageBean imageBean : mImageList) {
                // Images without a URL are skipped, so the URL list can hold fewer entries than
                // mImageList.
                if (imageBean.url != null) {
                    if (imageBean.url.startsWith("http")) {
                        mPictureUrlList.add(ImageUriUtil.getImageUrlForHouseFrames(imageBean.url, false));
                    } else {
                        mPictureUrlList.add(FILE_HEAD + imageBean.url);
                    }
                }
            }
            findMainImagePosition();
        }
    }

    /**
     * Returns the index of the first image whose primaryFlag is 1, or -1 when the list is null,
     * empty or has no such image.
     */
    private int findMainImagePosition() {
        if (CollectionUtil.isNotEmpty(mImageList)) {
            for (int i = 0; i < mImageList.size(); i++) {
                if (1 == mImageList.get(i).primaryFlag) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_show_puzu_picture_fragment;
    }

    @Override
    public void initView(View rootView) {
        mTitleBar = rootView.findViewById(R.id.tb_title_bar);
        mBottomLayout = rootView.findViewById(R.id.ll_bottom_button);
        mSaveBtn = rootView.findViewById(R.id.tv_delete);
        mMainBtn = rootView.findViewById(R.id.tv_main);
    }

    @Override
    public void init() {
        if (isFormHouseDetail) {
            mSaveBtn.setVisibility(View.GONE);
        } else {
            mSaveBtn.setText("保存图片");
        }
        mSaveBtn.setOnClickListener(this);
        // The main-photo button stays visible when mData is null; it is hidden only when a parsed
        // item has canPrimary false.
        if (mData != null && !mData.canPrimary) {
            //是否允许将带看图片设为主图
            mMainBtn.setVisibility(View.GONE);
        } else {
            mMainBtn.setVisibility(View.VISIBLE);
            mMainBtn.setOnClickListener(this);
        }
        initTitleBar();
        initPhotoViewFragment();
        updateBottomBarState();
    }


    private void initTitleBar() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and back is not
                // called; the other click handlers use the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                back();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        if (CollectionUtil.isNotEmpty(mImageList)) {
            int total = mImageList.size();
            // Formats the page string with a one-based index: mCurrentPage 0 with 5 images gives
            // the arguments 1 and 5. Nothing is set when the list is empty.
            mTitleBar.setTitleText(getString(R.string.photo_page_index, mCurrentPage + 1, total));
        }
    }

    private void initPhotoViewFragment() {
        // The child fragment gets the URL list and the current page plus one.
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        mPreviewFragment = PhotoPreviewFragment.newInstance(mPictureUrlList, mCurrentPage + 1, ImageView.ScaleType.FIT_CENTER);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, mPreviewFragment).commitAllowingStateLoss();

        mPreviewFragment.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared page index in step with the pager, so the title and both
                // buttons act on the photo being shown.
                mCurrentPage = position;
                updateTitle();
                updateBottomBarState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPreviewFragment.setOnClickListener(new PhotoViewAttacher.OnViewTapListener() {

            /**
             * 单击事件
             */
            @Override
            public void onViewTap(View arg0, float arg1, float arg2) {
                // A single tap toggles the title bar and the bottom buttons together, using the
                // title bar's visibility as the state.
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

    private void showSavePictureDialog() {
        new MyAlertDialog(getContext())
                .setIcon(0)
                .setMessage(R.string.photo_save_picture_content)
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        savePicture();
                    }
                }).show();
    }

    private void savePicture() {
        SurveyImageManager.init(getContext());
        // Saves whatever drawable the preview currently shows, cast to a BitmapDrawable. The
        // failure callback produces no message.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mPreviewFragment.getCurrentDrawable();
        SurveyImageManager.getInstance().save(bitmapDrawable.getBitmap(), new SurveyImageManager.OnSaveCallBack() {
            @Override
            public void saveSuccess(String uri) {
                ToastUtilWrapper.toast("保存成功");
            }

            @Override
            public void saveFail(Throwable error) {
            }
        });
    }

    public void setPictureBack(OnPictureBack pictureBack) {
        mPictureBack = pictureBack;
    }

    private void updateBottomBarState() {
        // Only an index inside the image list updates the button; an out-of-range page leaves it
        // as it was.
        if (mData != null && mData.imageList != null && mCurrentPage < mData.imageList.size() && mCurrentPage >= 0) {
            // Flag 0 gives the enabled button with normal colours. Any other value gives the
            // dimmed, unclickable "already main" state.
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
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The view with id tv_delete is the save button; it asks for confirmation before saving.
        if (v.getId() == R.id.tv_delete) {
            showSavePictureDialog();
        } else if (v.getId() == R.id.tv_main) {
            setMainImage();
            // The master-picture statistics event is posted whenever the item has a delCode,
            // whether or not setMainImage changed a flag.
            if (mData != null && mData.delCode != null) {
                HouseDigStaticsManager.postTrusteeshipMasterPicEvent(mData.delCode);
            }
        }
    }

    private void setMainImage() {
        if (CollectionUtil.isNotEmpty(mImageList)) {
            if (mCurrentPage < mImageList.size()) {
                // Clears the first flagged image before flagging the shown one. With image 2 as
                // main and page 4 shown, image 2 gets 0 and image 4 gets 1.
                int index = findMainImagePosition();
                if (-1 != index) {
                    mImageList.get(index).primaryFlag = 0;
                }
                mImageList.get(mCurrentPage).primaryFlag = 1;
                updateBottomBarState();
                ToastUtil.toast(getContext(), "设置成功");
            }
        }
    }

    public void back() {
        if (mPictureBack != null && mData != null) {
            // Serialises the whole item, including any flag set on this screen, and reports true
            // when some image has primaryFlag 1.
            mPictureBack.onBackWithData(GsonUtils.getInstance().toJson(mData), -1 != findMainImagePosition());
        }
    }
}
