/*
 * Lets the user edit one room's bathroom and balcony flags, area, orientations and facilities,
 * then submits them. The room code, delete status and item type arrive as intent extras. The
 * details request built from them yields a TrusteeshipHouseRoomDetailsVo, which fillView shows and
 * copies into the params map; that map is the body of the later update request. Orientations and
 * facilities are held as comma-separated type codes and mapped to and from their display
 * descriptions through the enum lists in the loaded details. The dialogs change only those codes,
 * and checkSave copies them into params just before submission; a successful update closes the
 * screen with RESULT_OK.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.EditInputFilter;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.dialog.MutiListDialog;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseRoomDetailsVo;

import retrofit2.Response;

/**
 * The activity is its own click and checked-change listener, so the title bar, submit button, both
 * value fields and all four radio buttons route through onClick or onCheckedChanged, which tell
 * them apart by view id.
 */
public class TrusteeshipEditRoomInformationActivity extends PluginBaseLinkActivity<TrusteeshipHouseRoomDetailsVo> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Keys into params, which become the fields of the update request; ROOMCODE_KEY also names the
     * intent extra that carries the room code.
     */
    private static final String ROOMCODE_KEY = "roomCode";
    private static final String SINGLEBATHROOMFLAG_KEY = "singleBathroomFlag";
    private static final String FSINGLEBALCONYFLAG_KEY = "singleBalconyFlag";
    private static final String AREA_KEY = "area";
    private static final String FACILITYLIST_KEY = "facilityList";
    private static final String ORIENTATIONLIST_KEY = "orientationList";

    private LinkTitleBar mLinkTitleBar;
    private RadioButton isToiletRb;
    private RadioButton isNotToiletRb;
    private RadioButton isBalconyRb;
    private RadioButton isNotBalconyRb;

    private EditText roomAreaValueEt;

    private TextView orientationValueTv;

    private TextView roomConfigValueTv;

    private BottomBtnsLayout bottomContainerBtn;

    private String roomCode;
    private String delStatus;
    /**
     * Read from the intent with -1 as the default; only 0 shows the bathroom and balcony rows.
     */
    private int itemType;
    /**
     * Request body for updateRoomInfo, written by fillView, the radio buttons and checkSave; a key
     * removed here is simply absent from the map that is submitted.
     */
    private Map<String, String> params = new HashMap<>();

    private TrusteeshipHouseRoomDetailsVo roomDetailsVo;

    private TrusteeshipSourceApi trusteeshipSourceApi;

    /**
     * Kept so that a second submit can cancel a request that is still in flight before sending a
     * new one.
     */
    private HttpCall<Result> updateCall;

    /**
     * Descriptions of every option, in enum order, used as the items of the multi-select dialogs.
     */
    private List<String> allOrientationStrings;
    private List<String> allConfigStrings;
    /**
     * Comma-separated type codes of the current selection: first the loaded values, then whatever
     * the last dialog confirmed.
     */
    private String currentOrientationStrings;
    private String currentConfigstrings;

    private View toiletLayout;
    private View balconyLayout;


    /**
     * An empty code is rejected as well as null, because TextUtils.isEmpty covers both; the caller
     * receives the result under requestCode.
     */
    public static void startWithRoomCode(Activity activity, String roomCode, String delStatus, int itemType, int requestCode) {
        if (TextUtils.isEmpty(roomCode)) {
            throw new NullPointerException("roomCode == null");
        }
        Intent intent = new Intent(activity, TrusteeshipEditRoomInformationActivity.class);
        intent.putExtra(ROOMCODE_KEY, roomCode);
        intent.putExtra("delStatus", delStatus);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_edit_room_information_activity;
    }

    @Override
    protected HttpCall<Result<TrusteeshipHouseRoomDetailsVo>> getLinkCall() {
        // Uses roomCode, delStatus and the service that initView assigns, so it must not run
        // before initView.
        return trusteeshipSourceApi.getRoomDetails(roomCode, delStatus);
    }

    @Override
    protected void initView(View rootView) {
        roomCode = getIntent().getStringExtra(ROOMCODE_KEY);
        delStatus = getIntent().getStringExtra("delStatus");
        // A missing extra gives -1, which takes the hidden branch below just like any other
        // non-zero type.
        itemType = getIntent().getIntExtra("itemType", -1);
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.linkTitleBar);
        mLinkTitleBar.setOnLeftClickListener(this);
        isToiletRb = (RadioButton) rootView.findViewById(R.id.rb_is_toilet);
        isToiletRb.setOnCheckedChangeListener(this);
        isNotToiletRb = (RadioButton) rootView.findViewById(R.id.rb_is_not_toilet);
        isNotToiletRb.setOnCheckedChangeListener(this);
        isBalconyRb = (RadioButton) rootView.findViewById(R.id.rb_is_balcony);
        isBalconyRb.setOnCheckedChangeListener(this);
        isNotBalconyRb = (RadioButton) rootView.findViewById(R.id.rb_is_not_balcony);
        isNotBalconyRb.setOnCheckedChangeListener(this);
        roomAreaValueEt = (EditText) rootView.findViewById(R.id.trusteeship_edit_room_area_value_et);
        orientationValueTv = (TextView) rootView.findViewById(R.id.house_base_layout_orientation_value_tv);
        orientationValueTv.setOnClickListener(this);
        roomConfigValueTv = (TextView) rootView.findViewById(R.id.trusteeship_edit_room_config_value_tv);
        roomConfigValueTv.setOnClickListener(this);
        bottomContainerBtn = (BottomBtnsLayout) rootView.findViewById(R.id.trusteeship_edit_room_layout_bottom_button_container);
        // The submit button is registered under trusteeship_edit_room_submit, the id that onClick
        // checks to start validation and saving.
        bottomContainerBtn.addRightBtn("确定", R.id.trusteeship_edit_room_submit, this);

        toiletLayout = rootView.findViewById(R.id.trusteeship_edit_room_toilet_layout);
        balconyLayout = rootView.findViewById(R.id.trusteeship_edit_room_balcony_layout);
        // Only the rows are hidden; flags loaded in fillView still go into params whatever
        // itemType is.
        if (itemType == 0) {
            toiletLayout.setVisibility(View.VISIBLE);
            balconyLayout.setVisibility(View.VISIBLE);
        } else {
            toiletLayout.setVisibility(View.GONE);
            balconyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillView(TrusteeshipHouseRoomDetailsVo data) {
        roomDetailsVo = data;
        // With null data nothing is filled, and params keeps only what the radio buttons may
        // write.
        if (roomDetailsVo != null) {
            // The room code sent back comes from the loaded details, not from the intent extra.
            params.put(ROOMCODE_KEY, roomDetailsVo.roomCode);
            // Sets the current selections and the dialog item lists, and it assumes both enum
            // lists in the details are non-null.
            initAllOrientationAndConfig();
            // An empty or missing room name shows "/" as the title.
            if (TextUtils.isEmpty(roomDetailsVo.roomName)) {
                mLinkTitleBar.setTitleText("/");
            } else {
                mLinkTitleBar.setTitleText(roomDetailsVo.roomName);
            }

            // A null flag leaves both buttons unchecked and adds no key. "1" checks the yes
            // button; any other value checks the no button and stores "0". Checking a button also
            // fires onCheckedChanged, which writes the same value.
            if (roomDetailsVo.singleBathroomFlag != null) {
                if ("1".equals(roomDetailsVo.singleBathroomFlag)) {
                    isToiletRb.setChecked(true);
                    params.put(SINGLEBATHROOMFLAG_KEY, "1");
                } else {
                    isNotToiletRb.setChecked(true);
                    params.put(SINGLEBATHROOMFLAG_KEY, "0");
                }
            }

            if (roomDetailsVo.singleBalconyFlag != null) {
                if ("1".equals(roomDetailsVo.singleBalconyFlag)) {
                    isBalconyRb.setChecked(true);
                    params.put(FSINGLEBALCONYFLAG_KEY, "1");
                } else {
                    isNotBalconyRb.setChecked(true);
                    params.put(FSINGLEBALCONYFLAG_KEY, "0");
                }
            }

            // When there is no stored area, the AREA_KEY entry is left out until isAreaValid reads
            // the field at submit time.
            if (!TextUtils.isEmpty(roomDetailsVo.roomArea)) {
                roomAreaValueEt.setText(roomDetailsVo.roomArea);
                params.put(AREA_KEY, roomDetailsVo.roomArea);
            }
            // The input filter is installed whether or not the loaded room already has an area,
            // after the stored area is shown, so that only typed input is limited.
            roomAreaValueEt.setFilters(new InputFilter[]{new EditInputFilter(99999.0, 2)});
            // Codes are checked against the enum, so the text and the stored param hold only codes
            // that the enum knows. Example: with the enum entries S→"South" and E→"East", the
            // input "S,X,E" shows "South,East" and stores "S,E".
            if (!TextUtils.isEmpty(roomDetailsVo.orientation)) {
                String[] strs = OrientationNameAndValue(roomDetailsVo.orientation, 1);
                orientationValueTv.setText(strs[0]);
                params.put(ORIENTATIONLIST_KEY, strs[1]);
            }
            if (!TextUtils.isEmpty(roomDetailsVo.facilityInfo)) {
                String[] strs = OrientationNameAndValue(roomDetailsVo.facilityInfo, 2);
                roomConfigValueTv.setText(strs[0]);
                params.put(FACILITYLIST_KEY, strs[1]);
            }

        }
    }

    /**
     * The two lists must be built before any dialog opens, since onClick passes them as the dialog
     * items.
     */
    private void initAllOrientationAndConfig() {
        currentOrientationStrings = roomDetailsVo.orientation;
        currentConfigstrings = roomDetailsVo.facilityInfo;
        List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeans = roomDetailsVo.orientationEnum;
        allOrientationStrings = new ArrayList<>(dataBeans.size());
        for (int i = 0, size = dataBeans.size(); i < size; i++) {
            allOrientationStrings.add(dataBeans.get(i).desc);
        }
        List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> facilityBeans = roomDetailsVo.facilityInfoEnum;
        allConfigStrings = new ArrayList<>(facilityBeans.size());
        for (int i = 0, size = facilityBeans.size(); i < size; i++) {
            allConfigStrings.add(facilityBeans.get(i).desc);
        }
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends handling, so the click has no other effect.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.left) {
            // When loading failed, there is no data to lose, so the screen closes at once without
            // asking.
            if (mProgressLayout != null && (mProgressLayout.getCurrentState() == ProgressLayout.NETWORK_ERROR || mProgressLayout.getCurrentState() == ProgressLayout.FAILED)) {
                finish();
                return;
            }
            showExitDialog();
        } else if (v.getId() == R.id.trusteeship_edit_room_submit) {
            // Saving is attempted only when checkSave passes, which also refreshes params from the
            // current selections and the area field.
            if (checkSave())
                executeSavaRoomInfo();
        } else if (v.getId() == R.id.house_base_layout_orientation_value_tv) {
            // The type argument 1 tells the dialog callback to update the orientation selection; 2
            // updates facilities.
            showHouseOrientationDialog(getString(R.string.select_orientation_title_name), 1, allOrientationStrings, currentOrientationStrings, roomDetailsVo.orientationEnum);
        } else if (v.getId() == R.id.trusteeship_edit_room_config_value_tv) {
            showHouseOrientationDialog(getString(R.string.select_config_title_name), 2, allConfigStrings, currentConfigstrings, roomDetailsVo.facilityInfoEnum);
        }
    }

    private void showExitDialog() {
        MyAlertDialog myDialog = new MyAlertDialog(this);
        myDialog.setIcon(0);
        myDialog.setSubTitle("确认退出编辑？");
        myDialog.setMessage("将不会保留任何更改");
        myDialog.setNegativeButton(R.string.cancel, null);
        // Confirming closes the screen without saving, and cancelling just dismisses the dialog.
        myDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                finish();
            }
        });
        myDialog.show();
    }

    private void executeSavaRoomInfo() {
        // A previous call that has not been cancelled is cancelled first, so only the latest
        // submit can close the screen.
        if (updateCall != null && !updateCall.isCanceled()) {
            updateCall.cancel();
        }
        updateCall = trusteeshipSourceApi.updateRoomInfo(params);
        lifeCycle(updateCall).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result data, Response<?> response, Throwable error) {
                super.onResponse(data, response, error);
                // Only when dataCorrect holds after the base handling is the result set and the
                // screen closed; otherwise the user stays on the screen.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(data.error);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Facilities are mandatory and decide the outcome. Orientation and area are optional, and are
     * refreshed only when the facility check passes.
     */
    private boolean checkSave() {
        boolean isSaveable = isConfigValid();
        if (isSaveable) {
            isOrientationValid();
            isAreaValid();
        }
        return isSaveable;
    }

    public void isAreaValid() {
        // The trimmed text is stored when it is non-empty and converts to a value of at least 0.
        // Example: "  35.5 " is stored as "35.5". An empty field removes any area loaded earlier.
        String area = roomAreaValueEt.getText().toString().trim();
        if (!TextUtils.isEmpty(area) && TypeConvertUtils.strConvertDouble(area) >= 0) {
            params.put(AREA_KEY, area);
        } else {
            if (params.containsKey(AREA_KEY)) {
                params.remove(AREA_KEY);
            }
        }
    }

    public boolean isConfigValid() {
        boolean result = true;
        // An empty selection shows a prompt and blocks the save, and the facility entry already in
        // params is left unchanged.
        if (currentConfigstrings == null || currentConfigstrings.length() == 0) {
            ToastUtilWrapper.toast("请选择配置");
            result = false;
        } else {
            String[] strs = OrientationNameAndValue(currentConfigstrings, 2);
            params.put(FACILITYLIST_KEY, strs[1]);
        }
        return result;
    }

    public void isOrientationValid() {
        // An empty orientation removes the key, so clearing every orientation in the dialog drops
        // it from the request.
        if (currentOrientationStrings == null || currentOrientationStrings.length() == 0) {
            if (params.containsKey(ORIENTATIONLIST_KEY)) {
                params.remove(ORIENTATIONLIST_KEY);
            }
        } else {
            String[] strs = OrientationNameAndValue(currentOrientationStrings, 1);
            params.put(ORIENTATIONLIST_KEY, strs[1]);
        }
    }

    /**
     * @param types 朝向/配置的标识符
     * @param num   类型
     * @return 返回一个含有描述和标识符的数组下标为0描述，下标为1表示符
     */
    public String[] OrientationNameAndValue(String types, int num) {
        // Null or empty input gives an array of two nulls rather than empty strings.
        if (types == null || types.length() == 0) {
            return new String[2];
        }

        List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeans = new ArrayList<>();
        // Result order follows the input codes, not enum order. A code with no enum entry is
        // dropped, and a repeated code appears twice.
        String strs[] = types.split(",");
        for (String type : strs) {
            // num 1 selects the orientation enum, and any other value selects the facility enum.
            List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeen = num == 1 ? roomDetailsVo.orientationEnum : roomDetailsVo.facilityInfoEnum;
            for (TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean dataBean : dataBeen) {
                if (dataBean.type.equals(type)) {
                    dataBeans.add(dataBean);
                }
            }
        }

        // Descriptions and codes are joined in step, so position i of both outputs refers to the
        // same enum entry.
        StringBuilder builder = new StringBuilder();
        StringBuilder builderType = new StringBuilder();
        for (int i = 0, size = dataBeans.size(); i < size; i++) {
            TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean dataBean = dataBeans.get(i);
            builder.append(dataBean.desc);
            builderType.append(dataBean.type);
            if (i != size - 1) {
                builder.append(",");
                builderType.append(",");
            }
        }
        return new String[]{builder.toString(), builderType.toString()};
    }

    private void showHouseOrientationDialog(String title, final int type, List<String> houseOrientation, String selectString, final List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeans) {
        // The dialog opens with the descriptions of the current codes preselected, converted by
        // toList.
        MutiListDialog orientationDialog = new MutiListDialog(this, title, houseOrientation, toList(selectString, dataBeans), new OnItemClickListener<List<String>>() {
            @Override
            public void onItemClick(int position, List<String> data, View view) {
                // data holds the chosen descriptions. They are joined for display, while the
                // matching codes are stored in the current selection. params changes only later,
                // in checkSave.
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = data.size(); i < size; i++) {
                    builder.append(data.get(i));
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
                // With nothing selected, the text becomes empty and the code string becomes "", so
                // a facility save then fails isConfigValid.
                if (type == 1) {
                    currentOrientationStrings = toTypeString(data, dataBeans);
                    orientationValueTv.setText(builder);
                } else {
                    currentConfigstrings = toTypeString(data, dataBeans);
                    roomConfigValueTv.setText(builder);
                }
            }
        });
        orientationDialog.show();
    }


    /**
     * @param items 是标识符
     * @return 返回描述的集合
     */
    public List<String> toList(String items, List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeans) {
        List<String> strings = new ArrayList<>();
        // Null and empty input both return an empty list, meaning no preselection.
        if (TextUtils.isEmpty(items) || items.length() == 0) {
            return strings;
        } else {
            // Each code is matched against every enum entry by type, so codes with no entry add
            // nothing. Example: "S,E" becomes ["South","East"].
            String str[] = items.split(",");
            for (String string : str) {
                for (TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean dataBean : dataBeans) {
                    if (TextUtils.equals(string, dataBean.type)) {
                        strings.add(dataBean.desc);
                    }
                }
            }
            return strings;
        }
    }

    /**
     * @param strings 描述的集合
     * @return 返回以逗号分隔的标识符
     */
    public String toTypeString(List<String> strings, List<TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean> dataBeans) {
        StringBuilder builder = new StringBuilder();
        // An empty list returns "" instead of walking the loop.
        if (strings.isEmpty() || strings.size() == 0) {
            return "";
        } else {
            // Each description is matched against the enum by desc, and the comma is placed by
            // position in the input list. Example: ["South","East"] gives "S,E".
            for (int i = 0, size = strings.size(); i < size; i++) {
                for (TrusteeshipHouseRoomDetailsVo.OptionInfoEnumBean dataBean : dataBeans) {
                    if (TextUtils.equals(strings.get(i), dataBean.desc)) {
                        builder.append(dataBean.type);
                        if (i != size - 1) {
                            builder.append(",");
                        }
                    }
                }
            }
            return builder.toString();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked changes that the analytics bridge consumes, with a result of 1, leave params
        // unchanged.
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
            return;
        }
        // Changes on rb_is_toilet and rb_is_balcony write params. The two "not" buttons write "0"
        // when they become checked.
        if (buttonView.getId() == R.id.rb_is_toilet) {
            // rb_is_toilet writes in both directions. Example: switching to "no" when it unchecks
            // stores "0", and rb_is_not_toilet becoming checked stores "0" again, so the final
            // value does not depend on which callback fires first.
            if (isChecked) {
                params.put(SINGLEBATHROOMFLAG_KEY, "1");
            } else {
                params.put(SINGLEBATHROOMFLAG_KEY, "0");
            }
        } else if (buttonView.getId() == R.id.rb_is_balcony) {
            if (isChecked) {
                params.put(FSINGLEBALCONYFLAG_KEY, "1");
            } else {
                params.put(FSINGLEBALCONYFLAG_KEY, "0");
            }
        } else if (buttonView.getId() == R.id.rb_is_not_toilet) {
            if (isChecked) {
                params.put(SINGLEBATHROOMFLAG_KEY, "0");
            }
        } else if (buttonView.getId() == R.id.rb_is_not_balcony) {
            if (isChecked) {
                params.put(FSINGLEBALCONYFLAG_KEY, "0");
            }
        }
    }
}
