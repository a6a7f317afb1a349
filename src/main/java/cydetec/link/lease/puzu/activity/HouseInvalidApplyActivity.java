/*
 * Runs a form that asks for a house listing to be marked invalid, either as a new request (started
 * with a house id and a type code) or as an edit of an existing request (started with a serialized
 * HouseInvalidateReasonVo, the "review" mode). The base activity calls initView to bind views and,
 * in review mode, prefill them from the passed object; performRequest then loads option lists
 * through getLinkCall, and fillView turns them into picker dialogs. Picker callbacks write the
 * chosen label into a TextView and show or hide sections. On save, confirmInvalidApply reads those
 * labels and the visibility of each section back, maps labels to server ids through the option
 * maps, and publishInvalidApply sends a create or update request. Section visibility is the shared
 * state that decides which fields are validated and sent.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.CommonDialogUtils;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.ViewUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.lease.common.view.dialog.ListPickerDialogBuilder;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.audi.HouseInvalidVo;
import cydetec.link.lease.puzu.bean.audi.check.HouseInvalidateReasonVo;

import retrofit2.Response;

/**
 * 失效申请
 */

public class HouseInvalidApplyActivity extends PluginBaseLinkActivity<HouseInvalidVo> implements View.OnClickListener {
    /**
     * Values of delType: "1" selects the purchase branches (deal type, deal month, self or
     * other-company price blocks) and "2" the rental branches (organization, signed time, lease
     * time, take-back price). Many methods compare delType with these using equals, so delType
     * must be non-null before fillView or any picker callback runs.
     */
    private static final String DEL_TYPE_BUY = "1";
    private static final String DEL_TYPE_RENT = "2";
    /**
     * Intent extra keys for the new-request mode; startActivity writes both and initView reads
     * them back. In review mode neither is written, and fillReasonData sets houseId and delType
     * from the passed object instead.
     */
    private static final String DEL_TYPE = "deltype";
    private static final String HOUSE_ID = "houseId";

    private View mInvalidReasonLayout;
    private View mSubReasonForRentLayout;
    private View mDealTypeLayout;
    private View mPeerCompanyLayout;
    private View mSelfDealPriceLayout;
    private View mCompanyDealPriceLayout;
    private View mSelfDealTimeLayout;
    private View mCompanyDealTimeLayout;

    /**
     * Containers for the purchase "self deal" and "other company deal" sections. Their visibility
     * is read by the deal-month and deal-price picker callbacks and by confirmInvalidApply to
     * decide which fields a choice or a validation belongs to; showSelfTransactionLayout and
     * showOtherCompaniesTransactionLayout each hide the other one.
     */
    private View mSelfTransactionLayout;
    private View mOtherCompaniesTransactionLayout;

    //自行成交-出租
    private TextView mRentPriceTitleTextView;
    private TextView mLeaseTimeTitleTextView;
    private View mSignedTimeTypeView;
    private View mSignedTimeAccurateView;
    private View mSignedTimeEarlyView;
    private View mSignedTimeLaterView;
    private View mLeaseTimeTypeView;
    private View mLeaseTimeStartView;
    private View mLeaseTimeEndView;
    private View mRentPriceTypeView;
    private View mRentApproximatePriceView;
    private View mRentAccuratePriceView;

    /**
     * Wrapper around every rental option row. confirmRentResult checks the company, organization,
     * signed time, lease time and price rows only while this wrapper is VISIBLE, so hiding it
     * skips all of them at once.
     */
    private View mOptionsForRentLayout;

    private View mRentCompanyView;
    private View mRentOrganizationView;
    private View mRentOrganizationProductView;

    private TextView mSignedTimeTypeTextView;
    private TextView mSignedTimeAccurateTextView;
    private TextView mSignedTimeEarlyTextView;
    private TextView mSignedTimeLaterTextView;
    private TextView mLeaseTimeTypeTextView;
    private TextView mLeaseTimeStartTextView;
    private TextView mLeaseTimeEndTextView;
    private TextView mRentPriceTypeTextView;

    private TextView mRentCompanyTextView;
    private TextView mRentOrganizationTextView;
    private TextView mRentOrganizationProductTextView;

    private EditText mRentPriceLowEditText;
    private EditText mRentPriceHighEditText;
    private EditText mRentPriceEditText;

    private TextView mSubReasonForRentTextView;
    /**
     * Built by buildSubReasonDialog from the nested options of the currently chosen reason; it is
     * rebuilt after each reason choice and can stay pointing at an earlier reason's list when the
     * new reason has no nested options.
     */
    private ListPickerDialogBuilder mSubReasonForRentPickDialog;

    private TextView mSelectInvalidReasonView;
    private TextView mSelectDealTypeView;
    private TextView mSelectPeerCompanyView;
    private TextView mSelectSelfDealPriceView;
    private TextView mSelectCompanyDealPriceView;
    private TextView mSelfDealTimeView;
    private TextView mCompanyDealTimeView;

    private View mInvalidApplySaveView;

    /**
     * Picker dialogs are assigned only by the build methods that fillView calls, so they exist
     * only after the option request has succeeded; onClick calls show() on them. Which of them are
     * built depends on delType.
     */
    private ListPickerDialogBuilder mInvalidReasonPickDialog;
    private ListPickerDialogBuilder mSignedTimeTypeDialog;
    private ListPickerDialogBuilder mLeaseTimeTypeDialog;
    private ListPickerDialogBuilder mDealTypePickDialog;
    private ListPickerDialogBuilder mPeerCompanyPickDialog;
    private ListPickerDialogBuilder mDealPricePickDialog;
    private ListPickerDialogBuilder mHouseTakeBackPickDialog;
    private DoubleListPickerDialogBuilder mDealTimePickDialog;
    private ListPickerDialogBuilder mOrganizationPickDialog;
    private ListPickerDialogBuilder mOrganizationProductPickDialog;

    private View mSelfPriceDivider;
    private View mCompanyPriceDivider;

    private View mPriceExceptionDescriptionContent;

    private View mSelfApproximatePrice;
    private View mSelfAccuratePrice;
    private View mCompanyApproximatePrice;
    private View mCompanyAccuratePrice;

    private EditText mInvalidRemarkEditText;
    private EditText mPriceExceptionDescriptionEditText;
    private EditText mSelfPriceLowEditText;
    private EditText mSelfPriceHighEditText;
    private EditText mSelfPriceEditText;
    private EditText mCompanyPriceLowEditText;
    private EditText mCompanyPriceHighEditText;
    private EditText mCompanyPriceEditText;

    /**
     * Extra key for the review mode. mInvalidateReasonVo being non-null is the whole test behind
     * isReviewStatus, which switches the title, the request flag in getLinkCall, the update call
     * in publishInvalidApply and the back confirmation.
     */
    private static final String HOUSE_INVALIDATE_REASON_VO = "house_invalidate_reason_vo";
    private HouseInvalidateReasonVo mInvalidateReasonVo;

    /**
     * Values collected by the confirm methods and sent by publishInvalidApply. clearInvalidApply
     * resets the id, time, price and rental-code fields to "" before each save, but not the *Name
     * fields, dealPriceAccurate, reasonId or remark, which keep their last values between save
     * attempts and are copied into the returned object after an update.
     */
    private String houseId;
    private String delType;
    private String invalidReasonName;
    private String dealTypeName;
    private String dealCompanyName;
    private String dealTypeId;
    private String peerCompanyId;
    private String dealPriceTypeName;
    private String dealPriceId;
    private String dealPriceAccurate;
    private String minPrice;
    private String maxPrice;
    private String priceDesc;
    private String reasonId;
    private String remark;
    private String dealTime;
    private String invalidId;
    private String subReasonForRent;
    private String leaseTimeMin;
    private String leaseTimeMax;
    private String signedTimeType;
    private String signTimeMin;
    private String signTimeMax;
    private String subReasonForRentName;
    private String rentOrganizationName;
    private String rentOrganizationProductName;
    private String rentSignedTimeTypeName;
    private String organizationProduct;
    private String organization;

    /**
     * Option lists from the server response. dealPriceList and signedPriceList are both assigned
     * bean.signedPrice, so the deal-price and take-back pickers show the same entries and their
     * maps hold the same pairs.
     */
    private List<HouseInvalidVo.InvalidOptions> reasonList;
    private List<HouseInvalidVo.InvalidOptions> dealTypeList;
    private List<HouseInvalidVo.InvalidOptions> dealPriceList;
    private List<HouseInvalidVo.InvalidOptions> signedPriceList;
    private List<HouseInvalidVo.InvalidOptions> peerCompanyList;
    private List<HouseInvalidVo.InvalidOptions> subReasonForRentList;
    private List<HouseInvalidVo.InvalidOptions> signedTimeList;
    private List<HouseInvalidVo.InvalidOptions> organizationList;
    private List<HouseInvalidVo.InvalidOptions> organizationProductList;

    /**
     * Label-to-value maps built by fillOptionMap. A picker returns only the label, and the confirm
     * methods look the id up here; a label missing from the map yields null, and duplicate labels
     * keep the value of the last entry because HashMap.put overwrites.
     */
    private Map<String, String> invalidReasonOptionMap;
    private Map<String, String> subReasonForRentOptionMap;
    private Map<String, String> dealTypeOptionMap;
    private Map<String, String> dealPriceOptionMap;
    private Map<String, String> signedPriceOptionMap;
    private Map<String, String> peerCompanyOptionMap;
    private Map<String, String> signedTimeOptionMap;
    private Map<String, String> organizationOptionMap;
    private Map<String, String> organizationProductOptionMap;

    /**
     * Current year and 1-based month captured once in initView; they bound the deal-month picker
     * so the newest selectable entry is the current month.
     */
    private int mCurrentYear;
    private int mCurrentMonth;

    /**
     * Response kept by fillView; buildSubReasonDialog and confirmRentResult walk bean.reason to
     * find nested sub-reason options, and buildSubReasonDialog does nothing while it is still
     * null.
     */
    private HouseInvalidVo bean;
    private HouseSourceApi houseSourceApi;

    /**
     * Reason labels compared by exact text with picker choices and with names from the server, so
     * the server must send these exact strings for the matching sections to appear.
     */
    private static final String SELF_TRANSACTION_NAME = "自行成交";
    private static final String OTHER_COMPANIES_TRANSACTION_NAME = "其他公司成交";
    private static final String REASON_HOUSE_MANAGEMENT_COMMISSION_NAME = "房管委托";

    /**
     * Price-type labels; showDealPriceLayout and the confirm methods branch on them to pick the
     * range inputs, the single-price input, or neither.
     */
    private static final String DEAL_PRICE_ACCURATE_NAME = "准确成交价格";
    private static final String DEAL_PRICE_APPROXIMATE_NAME = "大概价格区间";
    private static final String DEAL_PRICE_UNKNOWN_NAME = "成交价格未知";

    private static final String HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME = "准确收房价格";
    private static final String HOUSE_TAKE_BACK_PRICE_UNKNOWN_NAME = "收房价格未知";

    private static final String SIGNED_TIME_ACCURATE_NAME = "准确签约日";
    private static final String SIGNED_TIME_APPROXIMATE_NAME = "大概签约时间区间";
    private static final String SIGNED_TIME_UNKNOWN_NAME = "签约时间未知";

    /**
     * The two fixed choices of the lease-time-type picker; fillRentReason also writes one of them
     * back when prefilling.
     */
    private static final String TEXT_KNOWN = "知道";
    private static final String TEXT_UNKNOWN = "不知道";

    private static final String YEAR_UNIT = "年";
    private static final String MONTH_UNIT = "月";
    private static final String FIRST_DAY = "1日";

    /**
     * Display formats: year-month for purchase deal months, full day for rental dates, slash
     * year-month for dealDateStr in the returned object. The server format is used to parse text
     * after getTimeStamp or getRentTimeStamp appends " 00:00".
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_CLIENT = "yyyy年MM月";
    private static final String DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT = "yyyy年MM月dd日";
    private static final String DEFAULT_DATE_FORMAT_FOR_MODIFY = "yyyy/MM";
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy年MM月dd日 HH:mm";


    /**
     * Character limit applied to the remark and price description inputs by
     * bindEditAndLeftTextToListener, and shown in their counters as "n/240".
     */
    private static final int mMaxLength = 240;

    /**
     * Opens the review mode for an existing request. After a successful update the activity sets
     * RESULT_OK with the rebuilt HouseInvalidateReasonVo under the "data" extra and finishes;
     * backing out leaves no result.
     */
    public static void startActivityForResult(Activity activity, HouseInvalidateReasonVo bean, int requestCode) {
        Intent intent = new Intent(activity, HouseInvalidApplyActivity.class);
        intent.putExtra(HOUSE_INVALIDATE_REASON_VO, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the new-request mode. Both arguments are checked up front with
     * IllegalArgumentException, because fillView and the picker callbacks call delType.equals and
     * the request needs houseId.
     */
    public static void startActivity(Context context, String houseId, String delType) {
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        if (TextUtils.isEmpty(delType)) {
            throw new IllegalArgumentException("delType == null");
        }
        Intent intent = new Intent(context, HouseInvalidApplyActivity.class);
        intent.putExtra(HOUSE_ID, houseId);
        intent.putExtra(DEL_TYPE, delType);
        context.startActivity(intent);
    }

    /**
     * The soft input mode is set before the base onCreate runs the base setup, so the keyboard
     * stays hidden when the form opens and the window pans rather than resizes when an input gets
     * focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_invalid_apply_layout;
    }

    /**
     * Called by performRequest to load the picker options. The second argument is "1" in review
     * mode and "0" otherwise. houseSourceApi is created in initView and, in review mode, houseId
     * is only set by fillReasonData, so this must run after initView.
     */
    @Override
    protected HttpCall<Result<HouseInvalidVo>> getLinkCall() {
        if (isReviewStatus()) {
            return houseSourceApi.getHouseInvalidOptions(houseId, "1");
        } else {
            return houseSourceApi.getHouseInvalidOptions(houseId, "0");
        }
    }

    @Override
    protected void initView(View rootView) {
        // The API is created first because getLinkCall and publishInvalidApply both use this
        // field.
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

        houseId = getIntent().getStringExtra(HOUSE_ID);
        delType = getIntent().getStringExtra(DEL_TYPE);
        // Null for the new-request mode; non-null here is what makes isReviewStatus true for the
        // rest of the activity's life.
        mInvalidateReasonVo = (HouseInvalidateReasonVo) getIntent().getSerializableExtra(HOUSE_INVALIDATE_REASON_VO);

        //初始化年月
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding one gives 1 to 12; in March this stores 3, which
        // getMonthListData uses as the last month of the current year.
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_invalid_apply_layout_titlebar);
        // Only the review mode changes the title; the new-request title comes from the layout. The
        // left button routes to onClick, which calls onBackPressed.
        if (isReviewStatus()) {
            titleBar.setTitleText(getString(R.string.house_invalid_modify));
        }
        titleBar.setOnLeftClickListener(this);

        mInvalidApplySaveView = findViewById(R.id.invalid_apply_save_view);
        mInvalidApplySaveView.setOnClickListener(this);

        mInvalidReasonLayout = findViewById(R.id.btn_invalid_reason);
        mInvalidReasonLayout.setOnClickListener(this);

        mSubReasonForRentLayout = findViewById(R.id.btn_sub_reason_for_rent);
        mSubReasonForRentTextView = (TextView) findViewById(R.id.tv_sub_reason_for_rent_type);
        mSubReasonForRentLayout.setOnClickListener(this);

        mOptionsForRentLayout = findViewById(R.id.lv_options_for_rent_content);

        mRentCompanyView = findViewById(R.id.btn_rent_company);
        mRentCompanyView.setOnClickListener(this);
        mRentCompanyTextView = (TextView) findViewById(R.id.tv_rent_company);

        mRentOrganizationView = findViewById(R.id.btn_rent_organization);
        mRentOrganizationView.setOnClickListener(this);
        mRentOrganizationTextView = (TextView) findViewById(R.id.tv_rent_organization);

        mRentOrganizationProductView = findViewById(R.id.btn_rent_organization_product);
        mRentOrganizationProductView.setOnClickListener(this);
        mRentOrganizationProductTextView = (TextView) findViewById(R.id.tv_rent_organization_product);

        mSignedTimeTypeView = findViewById(R.id.btn_signed_time_type);
        mSignedTimeTypeView.setOnClickListener(this);
        mSignedTimeTypeTextView = (TextView) findViewById(R.id.tv_signed_time_type);

        mSignedTimeAccurateView = findViewById(R.id.btn_signed_time_accurate);
        mSignedTimeAccurateView.setOnClickListener(this);
        mSignedTimeAccurateTextView = (TextView) findViewById(R.id.tv_signed_time_accurate);

        mSignedTimeEarlyView = findViewById(R.id.btn_signed_time_early);
        mSignedTimeEarlyView.setOnClickListener(this);
        mSignedTimeEarlyTextView = (TextView) findViewById(R.id.tv_signed_time_early);

        mSignedTimeLaterView = findViewById(R.id.btn_signed_time_later);
        mSignedTimeLaterView.setOnClickListener(this);
        mSignedTimeLaterTextView = (TextView) findViewById(R.id.tv_signed_time_later);

        mLeaseTimeTypeView = findViewById(R.id.btn_lease_time_type);
        mLeaseTimeTypeView.setOnClickListener(this);
        mLeaseTimeTypeTextView = (TextView) findViewById(R.id.tv_lease_time_type);

        mLeaseTimeStartView = findViewById(R.id.btn_lease_time_start);
        mLeaseTimeStartView.setOnClickListener(this);
        mLeaseTimeStartTextView = (TextView) findViewById(R.id.tv_lease_time_start);

        mLeaseTimeEndView = findViewById(R.id.btn_lease_time_end);
        mLeaseTimeEndView.setOnClickListener(this);
        mLeaseTimeEndTextView = (TextView) findViewById(R.id.tv_lease_time_end);

        mRentPriceTypeView = findViewById(R.id.btn_rent_price_type);
        mRentPriceTypeView.setOnClickListener(this);
        mRentPriceTypeTextView = (TextView) findViewById(R.id.tv_rent_price_type);

        mRentApproximatePriceView = findViewById(R.id.rv_rent_approximate_price_content);
        mRentApproximatePriceView.setOnClickListener(this);
        mRentPriceLowEditText = (EditText) findViewById(R.id.et_rent_approximate_price_low);
        mRentPriceHighEditText = (EditText) findViewById(R.id.et_rent_approximate_price_high);

        mRentAccuratePriceView = findViewById(R.id.rv_rent_accurate_price_content);
        mRentAccuratePriceView.setOnClickListener(this);
        mRentPriceEditText = (EditText) findViewById(R.id.et_rent_accurate_price);

        mLeaseTimeTitleTextView = (TextView) findViewById(R.id.tv_lease_time_type_title);
        mRentPriceTitleTextView = (TextView) findViewById(R.id.tv_rent_price_type_title);

        mDealTypeLayout = findViewById(R.id.btn_house_deal_type);
        mDealTypeLayout.setOnClickListener(this);

        mPeerCompanyLayout = findViewById(R.id.btn_house_peer_company);
        mPeerCompanyLayout.setOnClickListener(this);

        mSelfDealPriceLayout = findViewById(R.id.btn_house_self_transaction_accuracy_price);
        mSelfDealPriceLayout.setOnClickListener(this);

        mCompanyDealPriceLayout = findViewById(R.id.btn_house_company_transaction_accuracy_price);
        mCompanyDealPriceLayout.setOnClickListener(this);

        mSelfPriceDivider = findViewById(R.id.house_self_price_type_divider);
        mCompanyPriceDivider = findViewById(R.id.house_company_price_type_divider);

        mSelfDealTimeLayout = findViewById(R.id.btn_house_self_transaction_month);
        mSelfDealTimeLayout.setOnClickListener(this);

        mCompanyDealTimeLayout = findViewById(R.id.btn_house_company_transaction_month);
        mCompanyDealTimeLayout.setOnClickListener(this);

        mSelectInvalidReasonView = (TextView) findViewById(R.id.tv_invalid_reason_type);
        mSelectDealTypeView = (TextView) findViewById(R.id.tv_house_deal_type);
        mSelectPeerCompanyView = (TextView) findViewById(R.id.tv_house_peer_company);
        mSelectSelfDealPriceView = (TextView) findViewById(R.id.tv_house_self_transaction_accuracy_price_type);
        mSelectCompanyDealPriceView = (TextView) findViewById(R.id.tv_house_company_transaction_accuracy_price_type);
        mSelfDealTimeView = (TextView) findViewById(R.id.tv_house_self_transaction_month);
        mCompanyDealTimeView = (TextView) findViewById(R.id.tv_house_company_transaction_month);

        mSelfTransactionLayout = findViewById(R.id.lv_self_transaction_content);
        mOtherCompaniesTransactionLayout = findViewById(R.id.lv_other_companies_transaction_content);

        mSelfApproximatePrice = findViewById(R.id.rv_house_self_transaction_approximate_price_type_content);
        mSelfAccuratePrice = findViewById(R.id.rv_house_self_transaction_accurate_price_type_content);
        mCompanyApproximatePrice = findViewById(R.id.rv_house_company_transaction_approximate_price_type_content);
        mCompanyAccuratePrice = findViewById(R.id.rv_house_company_transaction_accurate_price_type_content);

        mSelfPriceLowEditText = (EditText) findViewById(R.id.et_house_self_transaction_approximate_price_low);
        mSelfPriceHighEditText = (EditText) findViewById(R.id.et_house_self_transaction_approximate_price_high);
        mSelfPriceEditText = (EditText) findViewById(R.id.et_house_self_transaction_accurate_price);
        mCompanyPriceLowEditText = (EditText) findViewById(R.id.et_house_company_transaction_approximate_price_low);
        mCompanyPriceHighEditText = (EditText) findViewById(R.id.et_house_company_transaction_approximate_price_high);
        mCompanyPriceEditText = (EditText) findViewById(R.id.et_house_company_transaction_accurate_price);

        // All nine price inputs get the same watcher, which keeps at most two decimals and
        // normalizes leading "0" and "." input.
        limitsTwoDecimal(mSelfPriceLowEditText);
        limitsTwoDecimal(mSelfPriceHighEditText);
        limitsTwoDecimal(mSelfPriceEditText);
        limitsTwoDecimal(mCompanyPriceLowEditText);
        limitsTwoDecimal(mCompanyPriceHighEditText);
        limitsTwoDecimal(mCompanyPriceEditText);

        limitsTwoDecimal(mRentPriceEditText);
        limitsTwoDecimal(mRentPriceHighEditText);
        limitsTwoDecimal(mRentPriceLowEditText);

        mPriceExceptionDescriptionContent = findViewById(R.id.lv_house_price_exception_description_content);
        mPriceExceptionDescriptionEditText = (EditText) findViewById(R.id.edit_price_exception_description);

        // Lets the multi-line description scroll inside the scrolling page; the listener returns
        // false so the EditText still gets the touch for focus and cursor placement.
        mPriceExceptionDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dealScrollConflict(v, event, R.id.edit_price_exception_description, mPriceExceptionDescriptionEditText);
            }
        });

        mInvalidRemarkEditText = (EditText) findViewById(R.id.edit_invalid_remark);
        mInvalidRemarkEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dealScrollConflict(v, event, R.id.edit_invalid_remark, mInvalidRemarkEditText);
            }
        });

        TextView invalidRemarkTextView = (TextView) findViewById(R.id.left_text_invalid_remark);
        // The remark counter is bound once here; the price description counter is bound each time
        // a purchase deal section is shown.
        bindEditAndLeftTextToListener(mInvalidRemarkEditText, invalidRemarkTextView);

        // Starts with both purchase deal sections and the price description hidden.
        showCommonInvalidLayout();

        //价格区域默认不显示
        mSelfApproximatePrice.setVisibility(View.GONE);
        // Done before the review prefill below, which reveals only the blocks its stored data
        // calls for.
        mSelfAccuratePrice.setVisibility(View.GONE);
        mCompanyApproximatePrice.setVisibility(View.GONE);
        mCompanyAccuratePrice.setVisibility(View.GONE);

        // Rental sub-reason and option rows stay hidden until a reason is picked or the review
        // prefill shows them.
        mSubReasonForRentLayout.setVisibility(View.GONE);
        mOptionsForRentLayout.setVisibility(View.GONE);

        // Runs last so every view is bound and the default visibility is already set;
        // fillReasonData then overrides houseId and delType with the values from the passed
        // object.
        if (isReviewStatus()) {
            fillReasonData(mInvalidateReasonVo);
        }
    }

    /**
     * Called after the option request succeeds. initData must run first because every build method
     * reads the lists it assigns. The invalid reason, peer company and deal price pickers are
     * built for both forms; the others only for the matching delType.
     */
    @Override
    protected void fillView(HouseInvalidVo bean) {
        initData(bean);
        this.bean = bean;
        buildInvalidReasonDialog();
        buildPeerCompanyDialog();
        buildDealPriceDialog();
        if (delType.equals(DEL_TYPE_BUY)) {
            buildDealTypeDialog();
            buildDealTimeDialog();
        }
        if (delType.equals(DEL_TYPE_RENT)) {
            //组织下拉
            buildOrganizationDialog();
            buildOrganizationProductDialog();
            buildSignedTimeTypeDialog();
            buildLeaseTimeTypeDialog();
            buildHouseTakeBackPickDialog();
        }
    }

    /**
     * 初始化数据
     */
    private void initData(HouseInvalidVo bean) {

        // New maps are created on each call, so a second load replaces rather than merges the
        // earlier options.
        invalidReasonOptionMap = new HashMap<>();
        subReasonForRentOptionMap = new HashMap<>();
        dealTypeOptionMap = new HashMap<>();
        dealPriceOptionMap = new HashMap<>();
        signedPriceOptionMap = new HashMap<>();
        peerCompanyOptionMap = new HashMap<>();
        signedTimeOptionMap = new HashMap<>();
        organizationOptionMap = new HashMap<>();
        organizationProductOptionMap = new HashMap<>();

        reasonList = bean.reason;
        dealTypeList = bean.dealType;
        dealPriceList = bean.signedPrice;
        signedPriceList = bean.signedPrice;
        peerCompanyList = bean.peerCompany;
        subReasonForRentList = new ArrayList<>();
        signedTimeList = bean.signedTime;
        organizationList = bean.organization;
        organizationProductList = bean.organizationProduct;

        fillOptionMap(reasonList, invalidReasonOptionMap);
        fillOptionMap(subReasonForRentList, subReasonForRentOptionMap);
        fillOptionMap(dealTypeList, dealTypeOptionMap);
        fillOptionMap(dealPriceList, dealPriceOptionMap);
        fillOptionMap(signedPriceList, signedPriceOptionMap);
        fillOptionMap(peerCompanyList, peerCompanyOptionMap);
        fillOptionMap(signedTimeList, signedTimeOptionMap);
        fillOptionMap(organizationList, organizationOptionMap);
        fillOptionMap(organizationProductList, organizationProductOptionMap);
    }

    /**
     * A null list leaves the map empty, so later lookups return null ids instead of failing here.
     */
    private static void fillOptionMap(List<HouseInvalidVo.InvalidOptions> list, Map<String, String> outMap) {
        if (list == null) {
            return;
        }
        for (HouseInvalidVo.InvalidOptions item : list) {
            outMap.put(item.name, item.value);
        }
    }

    /**
     * Prefills the form from an existing request. It rejects an empty houseId or invalidId with
     * IllegalArgumentException, then branches on delType and on invalidReasonName, which must be
     * non-null because equals is called on it. Purchase requests show the self or other-company
     * section and their prices; rental requests show the sub-reason and the rental rows that have
     * stored values.
     */
    private void fillReasonData(HouseInvalidateReasonVo bean) {
        houseId = bean.houseId;
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        // delType arrives as a number in the passed object and is turned into "1" or "2" so it
        // matches DEL_TYPE_BUY and DEL_TYPE_RENT.
        delType = String.valueOf(bean.delType);
        if (TextUtils.isEmpty(delType)) {
            throw new IllegalArgumentException("delType == null");
        }
        invalidId = bean.id;
        if (TextUtils.isEmpty(invalidId)) {
            throw new IllegalArgumentException("invalidId == null");
        }

        if (delType.equals(DEL_TYPE_BUY)) {
            //购房
            if (bean.invalidReasonName.equals(SELF_TRANSACTION_NAME)) {
                //自行成交
                mSelectInvalidReasonView.setText(bean.invalidReasonName);
                mInvalidRemarkEditText.setText(bean.invalidApplyRemark);
                showSelfTransactionLayout();
                // Price section visibility follows the stored price type name, e.g.
                // DEAL_PRICE_APPROXIMATE_NAME opens the low/high pair and hides the single price.
                showDealPriceLayout(mSelfApproximatePrice, mSelfAccuratePrice, bean.dealPriceTypeName, mSelfPriceDivider);

                mPriceExceptionDescriptionEditText.setText(bean.priceDesc);
                // dealDate is a number turned into text; 0 becomes "0", which stampToDealDate maps
                // to an empty month so the field shows as unset.
                mSelfDealTimeView.setText(stampToDealDate(bean.dealDate + "", DEFAULT_DATE_FORMAT_FOR_CLIENT));
                mSelectSelfDealPriceView.setText(bean.dealPriceTypeName);
                // fillDealPrice writes into the inputs that already carry the two-decimal watcher,
                // so the prefilled text passes through the same normalization as typed text.
                fillDealPrice(bean, mSelfPriceLowEditText, mSelfPriceHighEditText, mSelfPriceEditText);

            } else if (bean.invalidReasonName.equals(OTHER_COMPANIES_TRANSACTION_NAME)) {
                //其他公司成交
                mSelectInvalidReasonView.setText(bean.invalidReasonName);
                mInvalidRemarkEditText.setText(bean.invalidApplyRemark);

                showOtherCompaniesTransactionLayout();
                showDealPriceLayout(mCompanyApproximatePrice, mCompanyAccuratePrice, bean.dealPriceTypeName, mCompanyPriceDivider);

                mPriceExceptionDescriptionEditText.setText(bean.priceDesc);

                mSelectDealTypeView.setText(bean.dealTypeName);
                mSelectPeerCompanyView.setText(bean.dealCompanyName);
                mCompanyDealTimeView.setText(stampToDealDate(bean.dealDate + "", DEFAULT_DATE_FORMAT_FOR_CLIENT));
                mSelectCompanyDealPriceView.setText(bean.dealPriceTypeName);
                fillDealPrice(bean, mCompanyPriceLowEditText, mCompanyPriceHighEditText, mCompanyPriceEditText);
            } else {
                mSelectInvalidReasonView.setText(bean.invalidReasonName);
                mInvalidRemarkEditText.setText(bean.invalidApplyRemark);
            }
        } else {
            //出租
            mSelectInvalidReasonView.setText(bean.invalidReasonName);
            // The sub-reason row is shown only when the stored second-level name is non-empty;
            // otherwise it stays hidden as set in initView.
            if (!TextUtils.isEmpty(bean.invalidReasonSecondName)) {
                mSubReasonForRentLayout.setVisibility(View.VISIBLE);
                mSubReasonForRentTextView.setText(bean.invalidReasonSecondName);
            }
            // Each rental branch first calls a layout method that hides all sub-rows, then
            // fillRentReason reveals only the rows that have stored values; reversing the order
            // would hide the prefilled rows again.
            if (bean.invalidReasonName.equals(SELF_TRANSACTION_NAME)) {
                //房源失效申请-出租-自行成交
                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                showSelfRentLayout();
                fillRentReason(bean);

            }
            if (bean.invalidReasonName.equals(OTHER_COMPANIES_TRANSACTION_NAME)) {
                //房源失效申请-出租-其他公司成交
                mOptionsForRentLayout.setVisibility(View.VISIBLE);

                showOtherCompaniesRentLayout();

                fillRentReason(bean);
            }
            if (bean.invalidReasonName.equals(REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
                //房源失效申请-出租-房管委托
                mOptionsForRentLayout.setVisibility(View.VISIBLE);

                showHouseManagementCommissionLayout();

                fillRentReason(bean);
            }
            // The remark is set for every rental reason, including ones that match none of the
            // three branches above.
            mInvalidRemarkEditText.setText(bean.invalidApplyRemark);
        }
    }

    /**
     * 回填历史数据
     */
    private void fillRentReason(HouseInvalidateReasonVo bean) {
        // Shows and fills a rental row only when its stored value is non-empty or non-zero,
        // leaving other rows as the preceding layout method set them. A numeric 0 is treated as
        // "not set" for dates and prices alike.
        if (!TextUtils.isEmpty(bean.dealCompanyName)) {
            mRentCompanyView.setVisibility(View.VISIBLE);
            mRentCompanyTextView.setText(bean.dealCompanyName);
        }
        if (!TextUtils.isEmpty(bean.organizationName)) {
            mRentOrganizationView.setVisibility(View.VISIBLE);
            mRentOrganizationTextView.setText(bean.organizationName);
        }
        if (!TextUtils.isEmpty(bean.productName)) {
            mRentOrganizationProductView.setVisibility(View.VISIBLE);
            mRentOrganizationProductTextView.setText(bean.productName);
        }

        if (!TextUtils.isEmpty(bean.productName)) {
            mRentOrganizationProductView.setVisibility(View.VISIBLE);
            mRentOrganizationProductTextView.setText(bean.productName);
        }

        if (!TextUtils.isEmpty(bean.signTypeStr)) {
            mSignedTimeTypeView.setVisibility(View.VISIBLE);
            mSignedTimeTypeTextView.setText(bean.signTypeStr);
        }

        // Signed time: both bounds non-zero opens the early/later pair; only signDateMin non-zero
        // opens the exact-date row; neither sets the type text to SIGNED_TIME_UNKNOWN_NAME without
        // touching any date row.
        if (bean.signDateMin != 0 && bean.signDateMax != 0) {
            mSignedTimeEarlyView.setVisibility(View.VISIBLE);
            mSignedTimeEarlyTextView.setText(stampToDealDate(bean.signDateMin + "", DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
            mSignedTimeLaterView.setVisibility(View.VISIBLE);
            mSignedTimeLaterTextView.setText(stampToDealDate(bean.signDateMax + "", DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
        } else {
            if (bean.signDateMin != 0) {
                mSignedTimeAccurateView.setVisibility(View.VISIBLE);
                mSignedTimeAccurateTextView.setText(stampToDealDate(bean.signDateMin + "", DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
            } else {
                mSignedTimeTypeTextView.setText(SIGNED_TIME_UNKNOWN_NAME);
            }
        }

        // The lease type row is made visible here for any rental reason that reaches this method,
        // including the other-company and management layouts that hid it; KNOWN with both dates
        // needs both leaseMin and leaseMax non-zero.
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);
        if (bean.leaseMin != 0 && bean.leaseMax != 0) {
            mLeaseTimeTypeTextView.setText(TEXT_KNOWN);
            mLeaseTimeStartView.setVisibility(View.VISIBLE);
            mLeaseTimeStartTextView.setText(stampToDealDate(bean.leaseMin + "", DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
            mLeaseTimeEndView.setVisibility(View.VISIBLE);
            mLeaseTimeEndTextView.setText(stampToDealDate(bean.leaseMax + "", DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
        } else {
            mLeaseTimeTypeTextView.setText(TEXT_UNKNOWN);
        }

        // The price type row is likewise forced visible here for any rental reason that reaches
        // this method.
        mRentPriceTypeView.setVisibility(View.VISIBLE);
        // For the management reason the raw dealPriceType codes "accurate" and "unknown" are
        // mapped to the take-back labels, so showDealPriceLayout and the save path see the same
        // labels the take-back picker uses; any other code falls back to the server's
        // dealPriceTypeName.
        if (TextUtils.equals(bean.invalidReasonName, REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
            if (TextUtils.equals(bean.dealPriceType, "accurate")) {
                mRentPriceTypeTextView.setText(HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME);
            } else if (TextUtils.equals(bean.dealPriceType, "unknown")) {
                mRentPriceTypeTextView.setText(HOUSE_TAKE_BACK_PRICE_UNKNOWN_NAME);
            } else {
                mRentPriceTypeTextView.setText(bean.dealPriceTypeName);
            }
        } else {
            mRentPriceTypeTextView.setText(bean.dealPriceTypeName);
        }

        // Price prefill: min and max both non-zero opens the range pair; otherwise a non-zero
        // accurate price opens the single input; otherwise no price input is shown. Floats are
        // written as String.valueOf, e.g. 3500 becomes "3500.0".
        if (bean.dealPriceMin != 0 && bean.dealPriceMax != 0) {
            mRentApproximatePriceView.setVisibility(View.VISIBLE);
            mRentPriceLowEditText.setText(String.valueOf(bean.dealPriceMin));
            mRentPriceHighEditText.setText(String.valueOf(bean.dealPriceMax));
        } else {
            if (bean.dealPriceAccurate != 0) {
                mRentAccuratePriceView.setVisibility(View.VISIBLE);
                mRentPriceEditText.setText(String.valueOf(bean.dealPriceAccurate));
            }
        }

        mPriceExceptionDescriptionEditText.setText(bean.priceDesc);
    }

    /**
     * Converts a millisecond timestamp in text form to a display date. Null or exactly "0" returns
     * "" without calling TimeUtil, so unset dates show as empty fields.
     */
    private String stampToDealDate(String timeStamp, String format) {
        String date = "";
        if (timeStamp != null && !timeStamp.equals("0")) {
            date = TimeUtil.stampToDate(timeStamp, format);
        }
        return date;
    }

    /**
     * Fills only the inputs matching the stored price type name; any other name, such as
     * DEAL_PRICE_UNKNOWN_NAME, leaves all three inputs untouched. dealPriceTypeName must be
     * non-null.
     */
    private void fillDealPrice(HouseInvalidateReasonVo bean, EditText lowEditText, EditText highEditText, EditText priceEditText) {
        if (bean.dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            priceEditText.setText(String.valueOf(bean.dealPriceAccurate));
        } else if (bean.dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            lowEditText.setText(String.valueOf(bean.dealPriceMin));
            highEditText.setText(String.valueOf(bean.dealPriceMax));
        }
    }

    /**
     * 初始化成交月下拉框
     */
    private void buildDealTimeDialog() {
        // Two-level year/month picker covering last year and this year. With the current month at
        // 5, the years are the previous year and the current year, the month lists hold 12 and 5
        // entries, and the initial selection is year index 1 and month index 4, the current month.
        int initMonth;

        List<String> yearList = new ArrayList<>();
        List<List<String>> allMonthList = new ArrayList<>();

        for (int i = mCurrentYear - 1; i <= mCurrentYear; i++) {
            yearList.add(i + YEAR_UNIT);
            allMonthList.add(getMonthListData(i));
        }

        // The last index of the current year's month list, i.e. mCurrentMonth - 1, so the picker
        // opens on the current month.
        initMonth = allMonthList.get(yearList.size() - 1).size() - 1;

        // A raw array is used because Java cannot create an array of a generic type; toArray fills
        // it with the month lists.
        ArrayList<String>[] monthBody = new ArrayList[allMonthList.size()];
        mDealTimePickDialog = new DoubleListPickerDialogBuilder(this)
                .setTitle(getString(R.string.house_invalid_real_contract_month))
                .setData(yearList, allMonthList.toArray(monthBody))
                .setInitSelected(yearList.size() - 1, initMonth)
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int firstIndex, int secondIndex, String firstValue, String secondValue) {
                        // Produces text such as year label plus month label, which getTimeStamp
                        // later extends with FIRST_DAY and " 00:00" before parsing.
                        String time = firstValue.concat(secondValue);
                        // The chosen month goes to whichever purchase deal section is visible; if
                        // neither is visible the choice is dropped.
                        if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                            mSelfDealTimeView.setText(time);
                        } else if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                            mCompanyDealTimeView.setText(time);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Returns labels "1月".."12月" for past years and "1月" up to the current month for the current
     * year, so a future month cannot be chosen; e.g. with mCurrentMonth 5 the current year gets
     * five entries.
     */
    private List<String> getMonthListData(int selectYear) {
        List<String> monthList = new ArrayList<>();
        //当年只能选到当月
        if (selectYear == mCurrentYear) {
            for (int j = 1; j <= mCurrentMonth; j++) {
                monthList.add(j + MONTH_UNIT);
            }
        } else {
            for (int j = 1; j <= 12; j++) {
                monthList.add(j + MONTH_UNIT);
            }
        }
        return monthList;
    }

    /**
     * 构建失效原因下拉对话框
     */
    private void buildInvalidReasonDialog() {
        // A null or empty reason list still builds a dialog, just with no entries.
        List<String> data = new ArrayList<>();
        if (reasonList != null && reasonList.size() > 0) {
            for (HouseInvalidVo.InvalidOptions options : reasonList) {
                data.add(options.name);
            }
        }
        mInvalidReasonPickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_invalid_reason))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        // For the purchase form the choice swaps sections: SELF_TRANSACTION_NAME
                        // shows the self deal block, OTHER_COMPANIES_TRANSACTION_NAME the
                        // other-company block, anything else hides both and the price description.
                        mSelectInvalidReasonView.setText(name);
                        if (delType.equals(DEL_TYPE_BUY)) {
                            //购房
                            if (name.equals(SELF_TRANSACTION_NAME)) {
                                showSelfTransactionLayout();
                            } else if (name.equals(OTHER_COMPANIES_TRANSACTION_NAME)) {
                                showOtherCompaniesTransactionLayout();
                            } else {
                                showCommonInvalidLayout();
                            }
                        }
                        // Rental form: only the self-deal, other-company and house-management
                        // reasons open the rent options. Every other reason hides them.
                        if (delType.equals(DEL_TYPE_RENT)) {
                            //出租
                            if (name.equals(SELF_TRANSACTION_NAME)) {
                                //房源失效申请-出租-自行成交
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);

                                showSelfRentLayout();

                            } else if (name.equals(OTHER_COMPANIES_TRANSACTION_NAME)) {
                                //房源失效申请-出租-其他公司成交
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);

                                showOtherCompaniesRentLayout();

                            } else if (name.equals(REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
                                //房源失效申请-出租-房管委托
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);

                                showHouseManagementCommissionLayout();

                            } else {
                                mOptionsForRentLayout.setVisibility(View.GONE);

                                showCommonInvalidLayout();

                            }

                            // Clears the chosen company, organization, signed time type, lease
                            // type, price type and sub-reason so choices from the previous reason
                            // are not validated or sent; organization product text, date texts and
                            // price inputs are not cleared here.
                            mRentCompanyTextView.setText("");
                            mRentOrganizationTextView.setText("");
                            mSignedTimeTypeTextView.setText("");
                            mLeaseTimeTypeTextView.setText("");
                            mRentPriceTypeTextView.setText("");
                            mSubReasonForRentTextView.setText("");

                            //构建子原因
                            buildSubReasonDialog();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建子原因对话框
     */
    private void buildSubReasonDialog() {
        // Collects the labels of the nested options under the reason whose name equals the current
        // reason text. A non-empty result shows the sub-reason row with a fresh picker; an empty
        // one hides the row. Nothing happens before fillView has stored bean.
        if (bean != null && bean.reason != null) {
            List<String> subReason = new ArrayList<>();
            // Also updates the invalidReasonName field as a side effect, which confirmRentResult
            // reads again later.
            invalidReasonName = mSelectInvalidReasonView.getText().toString();
            for (HouseInvalidVo.InvalidOptions item : bean.reason) {
                if (invalidReasonName != null && invalidReasonName.equals(item.name) && item.options != null) {
                    for (HouseInvalidVo.InvalidOptions.OptionsBean options : item.options) {
                        subReason.add(options.label);
                    }
                }
            }
            if (subReason.size() > 0) {
                mSubReasonForRentLayout.setVisibility(View.VISIBLE);
                mSubReasonForRentPickDialog = new ListPickerDialogBuilder(this)
                        .setData(subReason)
                        .setTitle(getString(R.string.house_invalid_sub_reason))
                        .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                            @Override
                            public void onComfirm(String name, int position) {
                                mSubReasonForRentTextView.setText(name);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                mSubReasonForRentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 构建签约时间类型对话框
     */
    private void buildSignedTimeTypeDialog() {

        // Labels come from the server's signed time list and are compared with the three
        // constants; a label matching none of them updates the text but leaves the date rows as
        // they were.
        List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : signedTimeList) {
            data.add(options.name);
        }
        mSignedTimeTypeDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_rent_signed_time_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        mSignedTimeTypeTextView.setText(name);

                        // Exact date: only the single date row; approximate: only the early and
                        // later rows; unknown: all three hidden. confirmRentResult validates
                        // whichever rows are visible.
                        if (name.equals(SIGNED_TIME_ACCURATE_NAME)) {
                            mSignedTimeEarlyView.setVisibility(View.GONE);
                            mSignedTimeLaterView.setVisibility(View.GONE);

                            mSignedTimeAccurateView.setVisibility(View.VISIBLE);
                        }

                        if (name.equals(SIGNED_TIME_APPROXIMATE_NAME)) {
                            mSignedTimeAccurateView.setVisibility(View.GONE);

                            mSignedTimeEarlyView.setVisibility(View.VISIBLE);
                            mSignedTimeLaterView.setVisibility(View.VISIBLE);
                        }

                        if (name.equals(SIGNED_TIME_UNKNOWN_NAME)) {
                            mSignedTimeAccurateView.setVisibility(View.GONE);
                            mSignedTimeEarlyView.setVisibility(View.GONE);
                            mSignedTimeLaterView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建租期类型对话框
     */
    private void buildLeaseTimeTypeDialog() {
        // Fixed known/unknown choice. The dialog title is set in onClick from
        // mLeaseTimeTitleTextView, because the layout methods switch that title between lease time
        // and take-back time wording.
        final List<String> data = new ArrayList<>();
        data.add(TEXT_KNOWN);
        data.add(TEXT_UNKNOWN);

        mLeaseTimeTypeDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        mLeaseTimeTypeTextView.setText(name);
                        // Only TEXT_KNOWN opens the start and end rows; any other choice hides
                        // them, so confirmRentResult then requires no lease dates.
                        if (name.equals(TEXT_KNOWN)) {
                            mLeaseTimeStartView.setVisibility(View.VISIBLE);
                            mLeaseTimeEndView.setVisibility(View.VISIBLE);
                        } else {
                            mLeaseTimeStartView.setVisibility(View.GONE);
                            mLeaseTimeEndView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 组织下拉
     */
    private void buildOrganizationDialog() {
        // Returns early on an empty or null organization list, leaving the picker null; onClick
        // checks for that before showing it.
        if (CollectionUtil.isEmpty(organizationList)) {
            return;
        }
        final List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : organizationList) {
            data.add(options.name);
        }

        mOrganizationPickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_rent_organization))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        mRentOrganizationTextView.setText(name);
                        // Picking an organization hides the product row, so confirmRentResult does
                        // not require a product afterwards.
                        mRentOrganizationProductView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 组织产品下拉
     */
    private void buildOrganizationProductDialog() {
        // Builds the organization product picker; the choice only sets the displayed label, which
        // confirmRentResult maps through organizationProductOptionMap when the product row is
        // visible.
        final List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : organizationProductList) {
            data.add(options.name);
        }

        mOrganizationProductPickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_rent_organization_product))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        mRentOrganizationProductTextView.setText(name);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建成交方式下拉对话框
     */
    private void buildDealTypeDialog() {
        // Purchase-only picker; the label chosen here becomes dealTypeName and is mapped to
        // dealTypeId by confirmPeerCompanyResult.
        List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : dealTypeList) {
            data.add(options.name);
        }
        mDealTypePickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_invalid_deal_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        mSelectDealTypeView.setText(name);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建同行公司下拉对话框
     */
    private void buildPeerCompanyDialog() {
        // Built for both forms from the same peer company list; the callback writes to the
        // purchase or the rental company label depending on delType.
        List<String> data = new ArrayList<>();
        if (peerCompanyList != null) {
            for (HouseInvalidVo.InvalidOptions options : peerCompanyList) {
                data.add(options.name);
            }
        }
        mPeerCompanyPickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_invalid_peer_company))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        if (delType.equals(DEL_TYPE_BUY)) {
                            mSelectPeerCompanyView.setText(name);
                        } else if (delType.equals(DEL_TYPE_RENT)) {
                            mRentCompanyTextView.setText(name);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建成交价格下拉对话框
     */
    private void buildDealPriceDialog() {
        // Shared by both purchase sections and the rental price row. The callback checks targets
        // in a fixed order: the self deal section, then the other-company section, then the rental
        // price row; the first visible one receives the label and its price inputs are switched by
        // showDealPriceLayout.
        List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : dealPriceList) {
            data.add(options.name);
        }
        mDealPricePickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_invalid_transaction_accuracy_price))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {

                        if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                            mSelectSelfDealPriceView.setText(name);

                            showDealPriceLayout(mSelfApproximatePrice, mSelfAccuratePrice, name, mSelfPriceDivider);

                        } else if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                            mSelectCompanyDealPriceView.setText(name);

                            showDealPriceLayout(mCompanyApproximatePrice, mCompanyAccuratePrice, name, mCompanyPriceDivider);

                        } else if (mRentPriceTypeView.getVisibility() == View.VISIBLE) {
                            mRentPriceTypeTextView.setText(name);
                            // The rental price rows have no divider, so null is passed and
                            // showDealPriceLayout skips it.
                            showDealPriceLayout(mRentApproximatePriceView, mRentAccuratePriceView, name, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Rental take-back price picker, built from the same list as the deal price picker. onClick
     * opens it instead of the deal price picker when the rental price title reads as the take-back
     * title, which showHouseManagementCommissionLayout sets.
     */
    private void buildHouseTakeBackPickDialog() {
        List<String> data = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions options : signedPriceList) {
            data.add(options.name);
        }
        mHouseTakeBackPickDialog = new ListPickerDialogBuilder(this)
                .setData(data)
                .setTitle(getString(R.string.house_rent_take_back_price_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int position) {
                        if (mRentPriceTypeView.getVisibility() == View.VISIBLE) {
                            mRentPriceTypeTextView.setText(name);
                            showDealPriceLayout(mRentApproximatePriceView, mRentAccuratePriceView, name, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Chooses the price inputs for a type label: DEAL_PRICE_APPROXIMATE_NAME shows the range and
     * hides the single price; DEAL_PRICE_ACCURATE_NAME or HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME
     * shows the single price and hides the range; any other label hides both. The divider follows
     * "any input shown" and may be null.
     */
    private void showDealPriceLayout(View approximatePriceLayout, View accuratePriceLayout, String name, View priceDivider) {

        if (name.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            accuratePriceLayout.setVisibility(View.GONE);
            approximatePriceLayout.setVisibility(View.VISIBLE);

            if (priceDivider != null) {
                priceDivider.setVisibility(View.VISIBLE);
            }
        } else if (name.equals(DEAL_PRICE_ACCURATE_NAME) || name.equals(HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME)) {
            approximatePriceLayout.setVisibility(View.GONE);
            accuratePriceLayout.setVisibility(View.VISIBLE);

            if (priceDivider != null) {
                priceDivider.setVisibility(View.VISIBLE);
            }
        } else {
            approximatePriceLayout.setVisibility(View.GONE);
            accuratePriceLayout.setVisibility(View.GONE);

            if (priceDivider != null) {
                priceDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Swaps to the self deal section. The divider is hidden while no price type is chosen or the
     * type is DEAL_PRICE_UNKNOWN_NAME, matching showDealPriceLayout, which would show no price
     * input in those cases.
     */
    private void showSelfTransactionLayout() {
        mOtherCompaniesTransactionLayout.setVisibility(View.GONE);
        mSelfTransactionLayout.setVisibility(View.VISIBLE);

        String name = mSelectSelfDealPriceView.getText().toString();
        if (TextUtils.isEmpty(name) || name.equals(DEAL_PRICE_UNKNOWN_NAME)) {
            mSelfPriceDivider.setVisibility(View.GONE);
        } else {
            mSelfPriceDivider.setVisibility(View.VISIBLE);
        }

        TextView priceExceptionDescriptionTextView = (TextView) findViewById(R.id.left_text_price_exception_description);
        // Each call adds another TextWatcher and reapplies the length filter; all watchers write
        // the same counter text, so repeated calls give the same display.
        bindEditAndLeftTextToListener(mPriceExceptionDescriptionEditText, priceExceptionDescriptionTextView);

        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showSelfTransactionLayout for the other-company section and its own price type
     * label and divider.
     */
    private void showOtherCompaniesTransactionLayout() {
        mSelfTransactionLayout.setVisibility(View.GONE);
        mOtherCompaniesTransactionLayout.setVisibility(View.VISIBLE);

        String name = mSelectCompanyDealPriceView.getText().toString();
        if (TextUtils.isEmpty(name) || name.equals(DEAL_PRICE_UNKNOWN_NAME)) {
            mCompanyPriceDivider.setVisibility(View.GONE);
        } else {
            mCompanyPriceDivider.setVisibility(View.VISIBLE);
        }

        TextView priceExceptionDescriptionTextView = (TextView) findViewById(R.id.left_text_price_exception_description);
        bindEditAndLeftTextToListener(mPriceExceptionDescriptionEditText, priceExceptionDescriptionTextView);

        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);

    }

    /**
     * Hides both purchase deal sections and the price description; used for reasons that need only
     * a remark and as the initial state.
     */
    private void showCommonInvalidLayout() {
        mPriceExceptionDescriptionContent.setVisibility(View.GONE);
        mSelfTransactionLayout.setVisibility(View.GONE);
        mOtherCompaniesTransactionLayout.setVisibility(View.GONE);
    }

    /**
     * Self deal on the rental form: shows the three type rows and hides every dependent row until
     * a type is picked. The titles set here choose the deal price picker in onClick and
     * dealPriceOptionMap in confirmRentResult.
     */
    private void showSelfRentLayout() {

        mRentCompanyView.setVisibility(View.GONE);
        mRentOrganizationView.setVisibility(View.GONE);
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);

        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);

        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);


        mSignedTimeTypeView.setVisibility(View.VISIBLE);
        mRentPriceTypeView.setVisibility(View.VISIBLE);
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);

        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_lease_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_invalid_transaction_accuracy_price));

        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);
    }

    /**
     * Other-company rental deal: only the company row is shown, so confirmRentResult asks only for
     * a company. The price description is hidden, so priceDesc is not collected.
     */
    private void showOtherCompaniesRentLayout() {

        mRentOrganizationView.setVisibility(View.GONE);
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);

        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);


        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);


        mRentCompanyView.setVisibility(View.VISIBLE);
        mSignedTimeTypeView.setVisibility(View.GONE);
        mLeaseTimeTypeView.setVisibility(View.GONE);
        mRentPriceTypeView.setVisibility(View.GONE);

        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_lease_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_invalid_transaction_accuracy_price));

        mPriceExceptionDescriptionContent.setVisibility(View.GONE);

    }

    /**
     * Management commission: only the organization row is shown. The titles switch to the
     * take-back wording, which makes onClick open the take-back picker and confirmRentResult and
     * the update callback use signedPriceOptionMap.
     */
    private void showHouseManagementCommissionLayout() {


        mRentCompanyView.setVisibility(View.GONE);
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);

        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);

        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);

        mRentOrganizationView.setVisibility(View.VISIBLE);
        mSignedTimeTypeView.setVisibility(View.GONE);
        mLeaseTimeTypeView.setVisibility(View.GONE);
        mRentPriceTypeView.setVisibility(View.GONE);

        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_take_back_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_rent_take_back_price_type));

        mPriceExceptionDescriptionContent.setVisibility(View.GONE);

    }

    /**
     * Applies a length filter of mMaxLength, replacing any filters set before, and keeps the
     * counter in step with the text. The counter starts from the current length, e.g. a prefilled
     * remark of 12 characters shows "12/240".
     */
    private void bindEditAndLeftTextToListener(final EditText editText, final TextView textView) {
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
        editText.setFilters(filters);
        textView.setText(editText.length() + "/" + mMaxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textView.setText(editable.length() + "/" + mMaxLength);
            }
        });

    }

    /**
     * Clicks first go to the analytics bridge; a return of 1 consumes the click. The id checks are
     * independent ifs, and since view ids differ at most one branch acts.
     */
    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.invalid_apply_save_view) {
            // Save clears the collected fields, validates into them, and sends only on success; on
            // failure it clears again so values from a half-finished validation are not left
            // behind.
            clearInvalidApply();
            if (confirmInvalidApply()) {
                publishInvalidApply();
            } else {
                clearInvalidApply();
            }
        }

        if (id == R.id.left) {
            onBackPressed();
        }
        if (id == R.id.btn_invalid_reason) {
            mInvalidReasonPickDialog.show();
        }
        if (id == R.id.btn_sub_reason_for_rent) {
            if (mSubReasonForRentPickDialog != null) {
                mSubReasonForRentPickDialog.show();
            } else {
                // Builds the sub-reason picker on first use when no reason choice has built it
                // yet.
                buildSubReasonDialog();
                mSubReasonForRentPickDialog.show();
            }
        }
        if (id == R.id.btn_house_deal_type) {
            mDealTypePickDialog.show();
        }
        if (id == R.id.btn_house_peer_company) {
            mPeerCompanyPickDialog.show();
        }
        if (id == R.id.btn_house_company_transaction_accuracy_price || id == R.id.btn_house_self_transaction_accuracy_price) {
            mDealPricePickDialog.show();
        }
        if (id == R.id.btn_house_self_transaction_month || id == R.id.btn_house_company_transaction_month) {
            mDealTimePickDialog.show();
        }
        if (id == R.id.btn_signed_time_type) {
            mSignedTimeTypeDialog.show();
        }
        // Date offsets are in days from now: exact and "not later than" dates range from 365 days
        // ago to today and open on today; "not earlier than" ranges to yesterday and opens there.
        if (id == R.id.btn_signed_time_accurate) {//准确签约日
            showDatePickDialog(mSignedTimeAccurateTextView, -1 * 365, 0, 0, getString(R.string.house_rent_signed_time_title));
        }
        if (id == R.id.btn_signed_time_early) {//签约时间不早于
            showDatePickDialog(mSignedTimeEarlyTextView, -1 * 365, -1, -1, getString(R.string.house_rent_signed_time_no_early_than));
        }
        if (id == R.id.btn_signed_time_later) {//签约时间不晚于
            showDatePickDialog(mSignedTimeLaterTextView, -1 * 365, 0, 0, getString(R.string.house_rent_signed_time_no_later_than));
        }
        if (id == R.id.btn_lease_time_type) {
            mLeaseTimeTypeDialog.setTitle(mLeaseTimeTitleTextView.getText().toString()).show();
        }
        // Lease start spans one year back to one year ahead and opens on today; lease end spans
        // today to 3652 days ahead and opens on 364 days ahead.
        if (id == R.id.btn_lease_time_start) {//租期开始
            showDatePickDialog(mLeaseTimeStartTextView, -1 * 365, 365, 0, getString(R.string.house_rent_lease_time_start));
        }
        if (id == R.id.btn_lease_time_end) {//租期结束
            showDatePickDialog(mLeaseTimeEndTextView, 0, 3652, 365 - 1, getString(R.string.house_rent_lease_time_end));
        }
        if (id == R.id.btn_rent_price_type) {
            // The rental price title decides which picker opens, so the management layout gets the
            // take-back labels and the other layouts get the deal price labels.
            if (mRentPriceTitleTextView.getText().toString().equals(getString(R.string.house_rent_take_back_price_type))) {
                mHouseTakeBackPickDialog.show();
            } else {
                mDealPricePickDialog.show();
            }
        }
        if (id == R.id.btn_rent_company) {
            mPeerCompanyPickDialog.show();
        }
        if (id == R.id.btn_rent_organization) {
            if (mOrganizationPickDialog != null) {
                mOrganizationPickDialog.show();
            }
        }
        if (id == R.id.btn_rent_organization_product) {
            mOrganizationProductPickDialog.show();
        }
    }

    /**
     * Resets the request fields to "" rather than null so the request gets empty values for parts
     * that do not apply to the chosen reason.
     */
    private void clearInvalidApply() {
        dealTypeId = "";
        peerCompanyId = "";
        dealPriceId = "";
        dealTime = "";
        minPrice = "";
        maxPrice = "";
        priceDesc = "";
        subReasonForRent = "";
        leaseTimeMin = "";
        leaseTimeMax = "";
        organization = "";
        organizationProduct = "";
        signedTimeType = "";
        signTimeMin = "";
        signTimeMax = "";
    }

    /**
     * Validates in a fixed order and stops at the first failure, with a toast naming the missing
     * field: reason, then the purchase or rental details, then the required remark. Purchase forms
     * check only the visible deal section; rental forms always run confirmRentResult, which itself
     * skips hidden rows.
     */
    private boolean confirmInvalidApply() {
        invalidReasonName = mSelectInvalidReasonView.getText().toString();
        if (TextUtils.isEmpty(invalidReasonName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_reason_not_null);
            return false;
        } else {
            // A reason label not present in the map, for example one prefilled in review mode but
            // missing from the loaded options, gives a null reasonId.
            reasonId = invalidReasonOptionMap.get(invalidReasonName);
        }

        if (delType.equals(DEL_TYPE_BUY)) {
            if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                if (!confirmPeerCompanyResult()) {
                    return false;
                }
            }

            if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                if (!confirmSelfResult()) {
                    return false;
                }
            }

        }

        if (delType.equals(DEL_TYPE_RENT)) {
            if (!confirmRentResult()) {
                return false;
            }
        }

        // The remark is required for every reason and both forms.
        String remark = mInvalidRemarkEditText.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            ToastUtilWrapper.toast(R.string.house_invalid_remark_not_null);
            return false;
        } else {
            this.remark = remark;
        }

        return true;
    }

    /**
     * Shows a progress bar and sends an update in review mode or a create otherwise; the update
     * call does not send delType, the create call does. Both callbacks return early if the
     * activity was destroyed and act only when the adapter's dataCorrect flag is set.
     */
    private void publishInvalidApply() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (isReviewStatus()) {
            lifeCycle(houseSourceApi.updateHouseInvalid(invalidId, houseId, reasonId, dealTypeId, peerCompanyId, dealPriceId,
                    dealTime, minPrice, maxPrice, priceDesc, remark, subReasonForRent, leaseTimeMin, leaseTimeMax, organization,
                    organizationProduct, signedTimeType, signTimeMin, signTimeMax))
                    .enqueue(new LinkCallbackAdapter<Result>(this) {
                        @Override
                        public void onResponse(Result result, Response<?> extra, Throwable error) {
                            super.onResponse(result, extra, error);
                            if (isDestroyed()) {
                                return;
                            }
                            progressBar.dismiss();
                            if (this.dataCorrect) {
                                ToastUtilWrapper.toast(R.string.house_invalid_update_success);

                                // Rebuilds the edited request from the collected fields so the
                                // caller can show it from the returned "data" extra; only
                                // non-empty values are copied, so unset numbers keep the object's
                                // defaults.
                                HouseInvalidateReasonVo bean = new HouseInvalidateReasonVo();
                                bean.invalidReason = reasonId;
                                bean.invalidReasonName = invalidReasonName;
                                bean.dealTypeName = dealTypeName;
                                bean.dealCompanyName = dealCompanyName;
                                if (!TextUtils.isEmpty(dealTime)) {
                                    bean.dealDate = TypeConvertUtils.strConvertLong(dealTime);
                                    bean.dealDateStr = stampToDealDate(dealTime, DEFAULT_DATE_FORMAT_FOR_MODIFY);
                                }
                                bean.dealPriceTypeName = dealPriceTypeName;

                                // The price type code comes from the map that matches the current
                                // rental price title, mirroring the choice made in
                                // confirmRentResult; if the title matches neither string,
                                // dealPriceType stays unset.
                                String titleName = mRentPriceTitleTextView.getText().toString();
                                if (TextUtils.equals(titleName, getString(R.string.house_rent_take_back_price_type))) {
                                    bean.dealPriceType = signedPriceOptionMap.get(dealPriceTypeName);
                                }
                                if (TextUtils.equals(titleName, getString(R.string.house_invalid_transaction_accuracy_price))) {
                                    bean.dealPriceType = dealPriceOptionMap.get(dealPriceTypeName);
                                }
                                if (!TextUtils.isEmpty(dealPriceAccurate)) {
                                    // Text from the price inputs is parsed with Float.valueOf; the
                                    // two-decimal watcher limits what can be typed into those
                                    // inputs.
                                    bean.dealPriceAccurate = Float.valueOf(dealPriceAccurate);
                                }
                                if (!TextUtils.isEmpty(minPrice)) {
                                    bean.dealPriceMin = Float.valueOf(minPrice);
                                }
                                if (!TextUtils.isEmpty(maxPrice)) {
                                    bean.dealPriceMax = Float.valueOf(maxPrice);
                                }
                                bean.priceDesc = priceDesc;
                                bean.invalidApplyRemark = remark;
                                if (!TextUtils.isEmpty(subReasonForRentName)) {
                                    bean.invalidReasonSecondName = subReasonForRentName;

                                }
                                if (!TextUtils.isEmpty(leaseTimeMin)) {
                                    bean.leaseMin = TypeConvertUtils.strConvertLong(leaseTimeMin);

                                }
                                if (!TextUtils.isEmpty(leaseTimeMax)) {
                                    bean.leaseMax = TypeConvertUtils.strConvertLong(leaseTimeMax);

                                }
                                if (!TextUtils.isEmpty(rentOrganizationName)) {
                                    bean.organizationName = rentOrganizationName;
                                }
                                if (!TextUtils.isEmpty(rentOrganizationProductName)) {
                                    bean.productName = rentOrganizationProductName;
                                }
                                if (!TextUtils.isEmpty(rentSignedTimeTypeName)) {
                                    bean.signTypeStr = rentSignedTimeTypeName;
                                }
                                if (!TextUtils.isEmpty(signTimeMin)) {
                                    bean.signDateMin = TypeConvertUtils.strConvertLong(signTimeMin);
                                }
                                if (!TextUtils.isEmpty(signTimeMax)) {
                                    bean.signDateMax = TypeConvertUtils.strConvertLong(signTimeMax);
                                }


                                Intent intent = new Intent();
                                intent.putExtra("data", bean);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        } else {
            lifeCycle(houseSourceApi.createHouseInvalid(houseId, reasonId, dealTypeId, peerCompanyId, dealPriceId,
                    dealTime, minPrice, maxPrice, priceDesc, remark, subReasonForRent, delType, leaseTimeMin, leaseTimeMax, organization,
                    organizationProduct, signedTimeType, signTimeMin, signTimeMax))
                    .enqueue(new LinkCallbackAdapter<Result>(this) {
                        @Override
                        public void onResponse(Result result, Response<?> extra, Throwable error) {
                            super.onResponse(result, extra, error);
                            if (isDestroyed()) {
                                return;
                            }
                            progressBar.dismiss();
                            if (this.dataCorrect) {
                                // A new request gives no result to the caller; it shows a toast
                                // and finishes.
                                ToastUtilWrapper.toast("提交成功，请等待维护人的圈经审核");
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Other-company purchase checks in order: deal type, deal month, company, price type, then the
     * price inputs for that type. Each label is mapped to its id through the option maps, and the
     * month text becomes a timestamp through getTimeStamp.
     */
    private boolean confirmPeerCompanyResult() {
        dealTypeName = mSelectDealTypeView.getText().toString();
        if (TextUtils.isEmpty(dealTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_deal_type_not_null);
            return false;
        } else {
            dealTypeId = dealTypeOptionMap.get(dealTypeName);
        }
        String time = mCompanyDealTimeView.getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtilWrapper.toast(R.string.house_invalid_real_contract_month_not_null);
            return false;
        } else {
            dealTime = getTimeStamp(time);
        }
        dealCompanyName = mSelectPeerCompanyView.getText().toString();
        if (TextUtils.isEmpty(dealCompanyName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_peer_company_not_null);
            return false;
        } else {
            peerCompanyId = peerCompanyOptionMap.get(dealCompanyName);
        }
        dealPriceTypeName = mSelectCompanyDealPriceView.getText().toString();
        if (TextUtils.isEmpty(dealPriceTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_transaction_accuracy_not_null);
            return false;
        } else {
            dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);
        }
        // An exact price is also sent as minPrice, so the server gets the value in the same field
        // the range uses; dealPriceId tells the two apart.
        if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            dealPriceAccurate = mCompanyPriceEditText.getText().toString();
            if (TextUtils.isEmpty(dealPriceAccurate)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                return false;
            } else {
                minPrice = dealPriceAccurate;
            }
        }
        if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            String priceLow = mCompanyPriceLowEditText.getText().toString();
            String priceHigh = mCompanyPriceHighEditText.getText().toString();
            if (TextUtils.isEmpty(priceLow) || TextUtils.isEmpty(priceHigh)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                return false;
            } else if (DecimalUtil.stringToDouble(priceLow) >= DecimalUtil.stringToDouble(priceHigh)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                return false;
            } else {
                minPrice = priceLow;
                maxPrice = priceHigh;
            }
        }
        // The price description is optional and is collected as typed, even when empty.
        priceDesc = mPriceExceptionDescriptionEditText.getText().toString();

        return true;
    }

    /**
     * Self-deal purchase checks: deal month, price type, then the price inputs; no deal type or
     * company is asked for. Price handling matches confirmPeerCompanyResult.
     */
    private boolean confirmSelfResult() {
        String time = mSelfDealTimeView.getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtilWrapper.toast(R.string.house_invalid_real_contract_month_not_null);
            return false;
        } else {
            dealTime = getTimeStamp(time);
        }
        dealPriceTypeName = mSelectSelfDealPriceView.getText().toString();
        if (TextUtils.isEmpty(dealPriceTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_transaction_accuracy_not_null);
            return false;
        } else {
            dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);
        }
        if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            dealPriceAccurate = mSelfPriceEditText.getText().toString();
            if (TextUtils.isEmpty(dealPriceAccurate)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                return false;
            } else {
                minPrice = dealPriceAccurate;
            }
        }
        if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            String priceLow = mSelfPriceLowEditText.getText().toString();
            String priceHigh = mSelfPriceHighEditText.getText().toString();
            if (TextUtils.isEmpty(priceLow) || TextUtils.isEmpty(priceHigh)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                return false;
            } else if (DecimalUtil.stringToDouble(priceLow) >= DecimalUtil.stringToDouble(priceHigh)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                return false;
            } else {
                minPrice = priceLow;
                maxPrice = priceHigh;
            }
        }
        priceDesc = mPriceExceptionDescriptionEditText.getText().toString();

        return true;
    }


    /**
     * Rental checks follow row visibility: the sub-reason when its row is shown, then each visible
     * option row in turn, with cross-checks that signed and lease start dates come strictly before
     * their end dates. A label with no match in its map leaves the id null.
     */
    private boolean confirmRentResult() {

        if (mSubReasonForRentLayout.getVisibility() == View.VISIBLE) {
            //子原因
            invalidReasonName = mSelectInvalidReasonView.getText().toString();
            subReasonForRentName = mSubReasonForRentTextView.getText().toString();
            if (TextUtils.isEmpty(subReasonForRentName)) {
                ToastUtilWrapper.toast(R.string.house_rent_sub_reason_not_null);
                return false;
            } else {
                // The sub-reason value is found by matching the chosen label among the nested
                // options of the current reason; with no match subReasonForRent stays "" from
                // clearInvalidApply.
                for (HouseInvalidVo.InvalidOptions item : bean.reason) {
                    if (invalidReasonName != null && invalidReasonName.equals(item.name) && item.options != null) {
                        for (HouseInvalidVo.InvalidOptions.OptionsBean options : item.options) {
                            if (subReasonForRentName != null && subReasonForRentName.equals(options.label)) {
                                subReasonForRent = options.value;
                            }
                        }
                    }
                }
            }
        }

        if (mOptionsForRentLayout.getVisibility() == View.VISIBLE) {
            if (mRentCompanyView.getVisibility() == View.VISIBLE) {
                //同行公司
                dealCompanyName = mRentCompanyTextView.getText().toString();
                if (TextUtils.isEmpty(dealCompanyName)) {
                    ToastUtilWrapper.toast(R.string.house_invalid_peer_company_not_null);
                    return false;
                } else {
                    peerCompanyId = peerCompanyOptionMap.get(dealCompanyName);
                }
            }
            if (mRentOrganizationView.getVisibility() == View.VISIBLE) {
                //房管组织机构
                rentOrganizationName = mRentOrganizationTextView.getText().toString();
                if (TextUtils.isEmpty(rentOrganizationName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_organization_not_null);
                    return false;
                } else {
                    organization = organizationOptionMap.get(rentOrganizationName);
                }
            }
            if (mRentOrganizationProductView.getVisibility() == View.VISIBLE) {
                //房管组织产品
                rentOrganizationProductName = mRentOrganizationProductTextView.getText().toString();
                if (TextUtils.isEmpty(rentOrganizationProductName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_organization_product_not_null);
                    return false;
                } else {
                    organizationProduct = organizationProductOptionMap.get(rentOrganizationProductName);
                }
            }
            if (mSignedTimeTypeView.getVisibility() == View.VISIBLE) {
                //签约日类型
                rentSignedTimeTypeName = mSignedTimeTypeTextView.getText().toString();
                if (TextUtils.isEmpty(rentSignedTimeTypeName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_type_not_null);
                    return false;
                } else {
                    signedTimeType = signedTimeOptionMap.get(rentSignedTimeTypeName);
                }
            }
            // The exact-date and early rows both write signTimeMin; the signed time type picker
            // never shows them together, so only one of them sets it.
            if (mSignedTimeAccurateView.getVisibility() == View.VISIBLE) {
                //准确签约日
                String signedTime = mSignedTimeAccurateTextView.getText().toString();
                if (TextUtils.isEmpty(signedTime)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_accurate_not_null);
                    return false;
                } else {
                    signTimeMin = getRentTimeStamp(signedTime);
                }
            }
            if (mSignedTimeEarlyView.getVisibility() == View.VISIBLE) {
                //不早于签约日
                String earlyTime = mSignedTimeEarlyTextView.getText().toString();
                if (TextUtils.isEmpty(earlyTime)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_early_not_null);
                    return false;
                } else {
                    signTimeMin = getRentTimeStamp(earlyTime);
                }
            }
            if (mSignedTimeLaterView.getVisibility() == View.VISIBLE) {
                //不晚于签约日
                String laterTime = mSignedTimeLaterTextView.getText().toString();
                if (TextUtils.isEmpty(laterTime)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_later_not_null);
                    return false;
                } else {
                    signTimeMax = getRentTimeStamp(laterTime);
                }
            }
            // Applies only when both bounds were set; equal days fail, since "not earlier" must be
            // strictly before "not later".
            if (!TextUtils.isEmpty(signTimeMin) && !TextUtils.isEmpty(signTimeMax)) {
                if (TypeConvertUtils.strConvertLong(signTimeMin) >= TypeConvertUtils.strConvertLong(signTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_wrong);
                    return false;
                }
            }
            // Only requires that a lease type is chosen; TEXT_UNKNOWN passes with no dates because
            // the date rows are hidden.
            if (mLeaseTimeTypeView.getVisibility() == View.VISIBLE) {
                //租期类型
                String type = mLeaseTimeTypeTextView.getText().toString();
                if (TextUtils.isEmpty(type)) {
                    ToastUtilWrapper.toast("请填写" + mLeaseTimeTitleTextView.getText().toString());
                    return false;
                }
            }
            if (mLeaseTimeStartView.getVisibility() == View.VISIBLE) {
                //租期开始
                String earlyTime = mLeaseTimeStartTextView.getText().toString();
                if (TextUtils.isEmpty(earlyTime)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_start_not_null);
                    return false;
                } else {
                    leaseTimeMin = getRentTimeStamp(earlyTime);
                }
            }
            if (mLeaseTimeEndView.getVisibility() == View.VISIBLE) {
                //租期结束
                String laterTime = mLeaseTimeEndTextView.getText().toString();
                if (TextUtils.isEmpty(laterTime)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_end_not_null);
                    return false;
                } else {
                    leaseTimeMax = getRentTimeStamp(laterTime);
                }
            }
            if (!TextUtils.isEmpty(leaseTimeMin) && !TextUtils.isEmpty(leaseTimeMax)) {
                if (TypeConvertUtils.strConvertLong(leaseTimeMin) >= TypeConvertUtils.strConvertLong(leaseTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_wrong);
                    return false;
                }
            }
            if (mRentPriceTypeView.getVisibility() == View.VISIBLE) {
                //成交价格类型
                dealPriceTypeName = mRentPriceTypeTextView.getText().toString();
                String type = mRentPriceTitleTextView.getText().toString();
                if (TextUtils.isEmpty(dealPriceTypeName)) {
                    ToastUtilWrapper.toast("请填写" + type);
                    return false;
                }
                // The title text picks the map: the take-back title uses signedPriceOptionMap and
                // the deal price title uses dealPriceOptionMap.
                if (type.equals(getString(R.string.house_rent_take_back_price_type))) {
                    dealPriceId = signedPriceOptionMap.get(dealPriceTypeName);
                }
                if (type.equals(getString(R.string.house_invalid_transaction_accuracy_price))) {
                    dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);
                }
                // Both exact labels read the single input; an unknown label needs no price, so no
                // price field is set for it.
                if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME) || dealPriceTypeName.equals(HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME)) {
                    dealPriceAccurate = mRentPriceEditText.getText().toString();
                    if (TextUtils.isEmpty(dealPriceAccurate)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                        return false;
                    } else {
                        minPrice = dealPriceAccurate;
                    }
                }
                if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
                    String priceLow = mRentPriceLowEditText.getText().toString();
                    String priceHigh = mRentPriceHighEditText.getText().toString();
                    if (TextUtils.isEmpty(priceLow) || TextUtils.isEmpty(priceHigh)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                        return false;
                    } else if (DecimalUtil.stringToDouble(priceLow) >= DecimalUtil.stringToDouble(priceHigh)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                        return false;
                    } else {
                        minPrice = priceLow;
                        maxPrice = priceHigh;
                    }
                }
            }
        }
        // priceDesc is collected only when the description is shown, which among the rental
        // layouts is the self deal one.
        if (mPriceExceptionDescriptionContent.getVisibility() == View.VISIBLE) {
            priceDesc = mPriceExceptionDescriptionEditText.getText().toString();
        }

        return true;
    }

    /**
     * 年月文本补上当月1日零点后转为时间戳
     */
    private String getTimeStamp(String time) {
        // A month label such as "<year>年5月" becomes "<year>年5月1日 00:00" and is parsed with the
        // server format, giving the first day of that month at midnight.
        return TimeUtil.convertDateStringToTimeStamp(time.concat(FIRST_DAY).concat(" ").concat("00:").concat("00"),
                DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * Day labels from showDatePickDialog, such as "<year>年3月8日", get " 00:00" appended and are
     * parsed with the server format, giving midnight of that day.
     */
    private String getRentTimeStamp(String time) {
        return TimeUtil.convertDateStringToTimeStamp(time.concat(" ").concat("00:").concat("00"),
                DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * When the given EditText can still scroll vertically, it asks the parent to stop intercepting
     * touches so the text scrolls instead of the page, and hands control back on ACTION_UP.
     * Returning false leaves normal EditText touch handling in place; a view with another id is
     * ignored.
     */
    private boolean dealScrollConflict(View v, MotionEvent event, int id, EditText editText) {
        final int viewId = v.getId();
        if (viewId == id) {
            if (ViewUtil.canVerticalScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Replaces the base loading flow. errno 0 with data shows the save button and content and
     * calls fillView; errno 0 without data hides the save button and shows the empty state; a
     * non-zero errno toasts any error text and shows the empty state with it. A cancel only turns
     * a still-loading screen into the failed state; a null call shows content without loading
     * options.
     */
    @Override
    protected void performRequest(boolean showLoadingView) {
        if (showLoadingView) {
            mProgressLayout.showLoading();
        }

        HttpCall<Result<HouseInvalidVo>> call = getLinkCall();
        if (call != null) {
            lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseInvalidVo>>(this) {
                @Override
                public void onSuccess(Result<HouseInvalidVo> result, HttpCall<?> extra) {
                    // Responses that arrive while the activity is finishing are dropped so views
                    // and dialogs are not touched.
                    if (isFinishing()) {
                        return;
                    }
                    if (result.errno == 0) {
                        if (result.data != null) {
                            mInvalidApplySaveView.setVisibility(View.VISIBLE);
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else {
                            mInvalidApplySaveView.setVisibility(View.GONE);
                            mProgressLayout.showNone();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        }
                        mInvalidApplySaveView.setVisibility(View.GONE);
                        mProgressLayout.showNone(result.error);
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> extra) {
                    if (isFinishing()) {
                        return;
                    }
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> extra) {
                    if (isFinishing()) {
                        return;
                    }
                    mProgressLayout.showNetError();
                }
            });
        } else {
            mProgressLayout.showContent();
        }
    }

    /**
     * Adds a watcher that rewrites the text as it changes: more than two digits after the point
     * are cut, e.g. "12.345" becomes "12.34"; a lone "." becomes "0."; a leading "0" not followed
     * by "." is cut to "0", e.g. "05" becomes "0". Each setText runs the watcher again, and the
     * second pass changes nothing because the text already conforms.
     */
    public static void limitsTwoDecimal(EditText price) {
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts characters after the point: in "12.345", length 6 minus 1 minus index
                    // 2 gives 3, which exceeds 2, so the text is cut to index 2 + 3 = 5.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        price.setText(s);
                        price.setSelection(s.length());
                    }
                }
                // Matches only when the whole text, spaces trimmed, is ".", so "0." is written and
                // the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    price.setText(s);
                    price.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        price.setText(s.subSequence(0, 1));
                        price.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Review mode is fixed at creation from the intent extra.
     */
    private boolean isReviewStatus() {
        return mInvalidateReasonVo != null;
    }

    /**
     * In review mode the user must confirm leaving, which discards edits without a result; new
     * requests finish at once. The title bar's left button also comes here through onClick.
     */
    @Override
    public void onBackPressed() {
        MyAlertDialog dialog;
        if (isReviewStatus()) {
            dialog = new MyAlertDialog(this);
            dialog.setIcon(R.drawable.icon_alert_prompt)
                    .setMessage(R.string.house_invalid_apply_back)
                    .setPositiveButton(R.string.house_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.house_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Offsets are in days and are turned into milliseconds in long arithmetic; e.g. 3652 days is
     * 315,532,800,000 ms, beyond the int range. The chosen date is written as year, month and day
     * labels without zero padding, the form that getRentTimeStamp later parses.
     */
    private void showDatePickDialog(final TextView textView, long beginDayOffsets, long endDayOffsets, long defaultySelectedOffsets, String title) {
        long startTime = System.currentTimeMillis();
        long beginTime = startTime + beginDayOffsets * 24 * 60 * 60 * 1000;
        long endTime = startTime + endDayOffsets * 24 * 60 * 60 * 1000;
        long defaultySelectedTime = startTime + defaultySelectedOffsets * 24 * 60 * 60 * 1000;
        CommonDialogUtils.showDateDialog(this, beginTime, endTime, defaultySelectedTime,
                title, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minute) {
                        String timeText = year + "年" + month + "月" + day + "日";
                        textView.setText(timeText);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

}
