/*
 * Lets the user edit a house's base details and owner contacts. The base class loads the record
 * through getLinkCall, initView binds the views and picks one of two layouts by rentType, and
 * fillView copies the loaded record into the form and hands it to the presenter. Clicks go through
 * onClick to pickers and to show/hide toggles for one optional backup mobile and one optional
 * extra contact, and each toggle is reported to the presenter through setHasOtherPhone or
 * setHasOtherLinker. Saving asks the presenter to validate and submit, the presenter reads fields
 * back through getEdit, and setResult reports RESULT_OK and closes the screen.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.EditInputFilter;
import com.cydetec.lease.common.view.dialog.BaseDialog;
import com.cydetec.lease.common.view.dialog.BaseDialogListAdapter;
import com.cydetec.lease.common.view.dialog.MutiListDialog;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseBaseDetailVo;
import cydetec.link.lease.puzu.bean.HouseTypeBean;
import cydetec.link.lease.puzu.dialog.HouseTypeWheelDialog;
import cydetec.link.lease.puzu.iView.IHouseModifyInfoView;
import cydetec.link.lease.puzu.presenter.IHouseModifyInfoPresenter;
import cydetec.link.lease.puzu.presenter.impl.HouseModifyInfoPresenterImpl;

public class HouseModifyInfoActivity extends PluginBaseLinkActivity<HouseBaseDetailVo> implements
        View.OnClickListener, IHouseModifyInfoView {

    /**
     * Intent extra key for the house id. startForResultWithHouseId writes it and initView reads it
     * back.
     */
    private static final String KEY_DELCODE = "delCode";
    /**
     * Optional intent extra. startForResultWithHouseId never sets it, so screens opened through
     * that helper fall back to "0" in initView.
     */
    private static final String RENT_TYPE = "rentType";
    /**
     * Created once per activity instance and used only by getLinkCall.
     */
    private HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

    private TextView frameTypeTv;
    private LinearLayout roomNameLayout;
    private TextView roomNameTv;
    private TextView orientationTv;
    private RelativeLayout indoorAreaLayout;
    private EditText areaTv;
    private TextView inDoorTv;
    private TextView areaNameTv;
    private TextView orientationNameTv;
    private ViewGroup hostInfoContainer;
    private TextView hostAddCellphone2Tv;
    private EditText hostNameEt;
    private EditText hostCellphoneEt;
    private EditText hostTelephoneEt;
    private EditText wechatEt;
    private ViewGroup hostCellphone2Container;
    private ImageView hostDeleteCellphone2Iv;
    private EditText hostCellphone2Et;
    private ImageView hostAddOtherContactIv;
    private ViewGroup otherInfoContainer;
    private EditText otherNameEt;
    private TextView otherRelationshipTv;
    private EditText otherPhoneEt;
    private TextView otherDeleteContactTv;

    /**
     * Cancelled in onDestroy when it is set and not already cancelled.
     */
    private HttpCall<Result<HouseBaseDetailVo>> saveHouseBaseInfoCall;

    /**
     * Record handed to fillView. showRelationshipDialog reads its relation list and current
     * relation, so that dialog depends on fillView having run first.
     */
    private HouseBaseDetailVo data;

    private Map<String, String> params = new HashMap<>();
    private String houseId;
    private String rentType;
    private IHouseModifyInfoPresenter presenter;
    private String currentValues;

    /**
     * Checks its arguments before building the intent. A null activity, or a null or empty
     * houseId, throws IllegalArgumentException. The caller receives the result in its
     * onActivityResult under requestCode.
     */
    public static void startForResultWithHouseId(Activity activity, String houseId, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(activity, HouseModifyInfoActivity.class);
        intent.putExtra(KEY_DELCODE, houseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate returns. fillView, onClick and onDestroy all call through
        // this reference.
        presenter = new HouseModifyInfoPresenterImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_base_detail_layout;
    }

    @Override
    protected HttpCall<Result<HouseBaseDetailVo>> getLinkCall() {
        // Request for the base details, keyed by the house id and rent type that initView reads
        // from the intent.
        return houseSourceApi.getHouseBaseDetail(houseId,rentType);
    }

    @Override
    protected void initView(View view) {
        houseId = getIntent().getStringExtra(KEY_DELCODE);
        // When the extra is absent, rentType becomes "0", which selects the else branch below and
        // skips the room-name line in fillView.
        if (getIntent().hasExtra(RENT_TYPE)) {
            rentType = getIntent().getStringExtra(RENT_TYPE);
        } else {
            rentType = "0";
        }
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar_modify_house_info);
        TextView tvTitleTag = (TextView) findViewById(R.id.tv_modify_house_info_title_tag);
        frameTypeTv = (TextView) findViewById(R.id.house_base_layout_type_value_tv);
        roomNameLayout= (LinearLayout) findViewById(R.id.ll_house_name);
        roomNameTv= (TextView) findViewById(R.id.house_name_layout_type_value_tv);
        orientationNameTv= (TextView) findViewById(R.id.house_base_layout_orientation_title_tv);
        areaNameTv= (TextView) findViewById(R.id.house_base_layout_area_title_tv);

        indoorAreaLayout= (RelativeLayout) findViewById(R.id.house_base_layout_indoor_area_container);
        areaTv = (EditText) findViewById(R.id.house_base_layout_area_value_et);
        areaTv.setEnabled(true);

        // With "1", the indoor-area row is hidden and the room-name row is shown. The layout-type
        // text loses its drawables and gets no click listener, so the house-type picker cannot be
        // opened. Any other value keeps the picker and the indoor-area row. The two branches also
        // pass different arguments to the area field's EditInputFilter.
        if (rentType.equals("1")){
            titleBar.setTitleText(getString(R.string.house_modify_hz_house_detail_title));
            tvTitleTag.setText(R.string.house_edit_hz_house_information);
            frameTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            roomNameLayout.setVisibility(View.VISIBLE);
            orientationNameTv.setText(getString(R.string.house_modify_info_hz_orientation));
            areaNameTv.setText(getString(R.string.house_modify_info_hz_area));
            indoorAreaLayout.setVisibility(View.GONE);
            areaTv.setFilters(new InputFilter[]{new EditInputFilter(30.0, 2)});
        }else {
            titleBar.setTitleText(getString(R.string.house_modify_house_detail_title));
            tvTitleTag.setText(R.string.house_edit_house_information);
            frameTypeTv.setOnClickListener(this);
            roomNameLayout.setVisibility(View.GONE);
            orientationNameTv.setText(getString(R.string.house_detail_toward));
            areaNameTv.setText(getString(R.string.house_detail_area));
            indoorAreaLayout.setVisibility(View.VISIBLE);
            areaTv.setFilters(new InputFilter[]{new EditInputFilter(999999999999.99, 2)});
        }
        // The orientation picker is wired in both modes, unlike the layout-type picker.
        orientationTv = (TextView) findViewById(R.id.house_base_layout_orientation_value_tv);
        orientationTv.setOnClickListener(this);
        inDoorTv = (TextView) findViewById(R.id.house_base_layout_indoor_area_value_et);
        inDoorTv.setEnabled(true);

        hostInfoContainer = (ViewGroup) findViewById(R.id.house_base_layout_host_container);
        hostAddCellphone2Tv = (TextView) findViewById(R.id.house_base_layout_host_add_cellphone2_tv);
        hostNameEt = (EditText) findViewById(R.id.house_base_layout_host_name_et);
        hostCellphoneEt = (EditText) findViewById(R.id.house_base_layout_host_cellphone_et);
        hostTelephoneEt = (EditText) findViewById(R.id.house_base_layout_host_telephone_et);
        wechatEt = (EditText) findViewById(R.id.house_base_layout_host_wechat_et);

        hostCellphone2Container = (ViewGroup) findViewById(R.id.house_base_layout_host_cellphone2_container);
        hostDeleteCellphone2Iv = (ImageView) findViewById(R.id.house_base_layout_host_delete_cellphone2_iv);
        hostCellphone2Et = (EditText) findViewById(R.id.house_base_layout_host_cellphone2_et);

        hostAddOtherContactIv = (ImageView) findViewById(R.id.house_base_layout_host_add_other_contact_iv);
        otherInfoContainer = (ViewGroup) findViewById(R.id.house_base_layout_other_container);
        otherNameEt = (EditText) findViewById(R.id.house_base_layout_other_name_et);
        otherRelationshipTv = (TextView) findViewById(R.id.house_base_layout_other_relationship_tv);
        otherPhoneEt = (EditText) findViewById(R.id.house_base_layout_other_phone_et);
        otherDeleteContactTv = (TextView) findViewById(R.id.house_base_layout_other_delete_contact_tv);

        BottomBtnsLayout btnsContainer = (BottomBtnsLayout) findViewById(R.id.house_base_layout_bottom_button_container);
        // The save button id is handled by the last branch of onClick.
        btnsContainer.addRightBtn(R.string.save, R.id.house_base_info_save_tv, this);
    }

    @Override
    protected void fillView(HouseBaseDetailVo data) {
        // Kept so that showRelationshipDialog can use the relation options later.
        this.data=data;
        // init receives the intent and the record before the house-type and orientation calls.
        // Those calls run before their display text is requested below.
        presenter.init(getIntent(), data);
        presenter.initHouseType();
        presenter.setOrientation();
        String value = presenter.initHouseTypeText();
        frameTypeTv.setText(value);
        if (rentType.equals("1")){
            roomNameTv.setText(data.hrRoomName);
        }

        presenter.putParams();
        hostInfoContainer.setVisibility(View.VISIBLE);
        // These listeners are attached only here, after a record has arrived, so the contact
        // add/delete controls do nothing until fillView runs.
        hostAddCellphone2Tv.setOnClickListener(this);
        hostDeleteCellphone2Iv.setOnClickListener(this);
        hostAddOtherContactIv.setOnClickListener(this);
        otherDeleteContactTv.setOnClickListener(this);
        otherRelationshipTv.setOnClickListener(this);

        // Only the first element of the returned array is shown.
        String[] nameAndValue = presenter.getOrientationNameAndValue();
        orientationTv.setText(nameAndValue[0]);
        areaTv.setText(data.buildArea);
        inDoorTv.setText(data.indoorArea);
        // The indoor-area field gets the same filter arguments that the non-"1" branch gives the
        // area field.
        inDoorTv.setFilters(new InputFilter[]{new EditInputFilter(999999999999.99, 2)});

        if (data.ownerName != null) {
            hostNameEt.setText(data.ownerName);
        }

        // A second mobile is shown only when the first one is also present. If the first is null,
        // the backup row is hidden and the add control is enabled. If the first exists but the
        // second is null, neither branch touches the row, so it keeps its state from the layout.
        if (data.ownerMobilePhone1 != null) {
            hostCellphoneEt.setText(data.ownerMobilePhone1);  //房主联系号码
            if (data.ownerMobilePhone2 != null) {
                presenter.setHasOtherPhone(true);
                hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_color));
                hostAddCellphone2Tv.setEnabled(true);
                hostCellphone2Et.setText(data.ownerMobilePhone2);
                hostCellphone2Container.setVisibility(View.VISIBLE);
            }
        } else {
            hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_color));
            hostAddCellphone2Tv.setEnabled(true);
            hostCellphone2Container.setVisibility(View.GONE);
        }
        if (data.ownerHomePhone != null) {
            hostTelephoneEt.setText(data.ownerHomePhone);  //房主其他联系号码
        }

        if (data.ownerWechat != null) {
            wechatEt.setText(data.ownerWechat);  //房主微信
        }

        // The extra contact is shown only when both its name and mobile are non-empty. Its
        // relation label comes from the option whose type equals linkerOtherRelation, and a later
        // match overwrites an earlier one.
        if (!TextUtils.isEmpty(data.linkerOtherName) && !TextUtils.isEmpty(data.linkerOtherMobile)) {
            otherInfoContainer.setVisibility(View.VISIBLE);
            otherNameEt.setText(data.linkerOtherName);  //联系人其他联系人姓名
            presenter.setHasOtherLinker(true);
            for (HouseBaseDetailVo.CustomerOptions customerOptions : data.linkerOtherRelationList) {
                if (TextUtils.equals(data.linkerOtherRelation,customerOptions.type)) {
                    otherRelationshipTv.setText(customerOptions.desc);
                }
            }
            otherPhoneEt.setText(data.linkerOtherMobile);  //联系人联系号码
        } else {
            otherInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click and ends handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.house_base_layout_type_value_tv) {   //户型
            showHouseFrameTypeDialog();
        } else if (id == R.id.house_base_layout_orientation_value_tv) {  //朝向
            showHouseOrientationDialog();
        } else if (id == R.id.house_base_layout_host_add_cellphone2_tv) {   //添加备用号
            // Only one backup number is allowed. If the row is already visible, a toast refuses
            // the request and nothing is added.
            if (hostCellphone2Container.getVisibility() == View.VISIBLE) {
                ToastUtilWrapper.toast("只允许添加一个备用联系方式");
            } else {
                hostCellphone2Container.setVisibility(View.VISIBLE);
                presenter.setHasOtherPhone(true);
            }
        } else if (id == R.id.house_base_layout_host_delete_cellphone2_iv) {   //删除备用号
            // An empty backup number is removed at once. A filled one asks for confirmation first.
            if (TextUtils.isEmpty(hostCellphone2Et.getText())) {
                hostCellphone2Container.setVisibility(View.GONE);
                presenter.setHasOtherPhone(false);
            } else {
                showDeletcellPhoneDialog();
            }
        } else if (id == R.id.house_base_layout_host_add_other_contact_iv) {   //添加联系人
            if (otherInfoContainer.getVisibility() == View.VISIBLE) {
                ToastUtilWrapper.toast("只允许添加一个联系人");
            } else {
                otherInfoContainer.setVisibility(View.VISIBLE);
                presenter.setHasOtherLinker(true);
            }
        } else if (id == R.id.house_base_layout_other_delete_contact_tv) {  //删除联系人
            // The contact is removed without asking only when all three of its fields are empty.
            // Otherwise a confirmation dialog opens.
            if (isOtherContactEmpty()) {
                clearOtherContainer();
            } else {
                showDeletContactDialog();
            }
        } else if (id == R.id.house_base_layout_other_relationship_tv) {    //选择联系人关系
            showRelationshipDialog();
        } else if (id == R.id.house_base_info_save_tv) {  //保存
            // Submission runs only when checkSave returns true.
            if (!presenter.checkSave()) return;
            presenter.executeSaveHouseBaseInfo();
        }
    }

    /**
     * Returns true only when name, relation and phone are all empty. A single filled field makes
     * deletion ask for confirmation.
     */
    private boolean isOtherContactEmpty() {
        return TextUtils.isEmpty(otherNameEt.getText())
                && TextUtils.isEmpty(otherRelationshipTv.getText())
                && TextUtils.isEmpty(otherPhoneEt.getText());
    }

    private void showDeletcellPhoneDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        // Cancel has no listener and only closes the dialog. Confirm clears the number, hides the
        // row and tells the presenter there is no backup phone.
        dialog.setMessage("确定要删除吗").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                hostCellphone2Et.setText("");
                hostCellphone2Container.setVisibility(View.GONE);
                presenter.setHasOtherPhone(false);
            }
        }).show();
    }

    private void showDeletContactDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("确定要删除吗").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                clearOtherContainer();
            }
        }).show();
    }

    /**
     * Clears the text as well as hiding the row, so a later add opens blank fields. It also tells
     * the presenter the extra contact is gone.
     */
    private void clearOtherContainer() {
        otherInfoContainer.setVisibility(View.GONE);
        otherNameEt.setText("");
        otherRelationshipTv.setText("");
        otherPhoneEt.setText("");
        presenter.setHasOtherLinker(false);
    }

    @Override
    public void setResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 弹出选择联系人关系对话框
     */
    private void showRelationshipDialog() {
        List<HouseBaseDetailVo.CustomerOptions> datas = data.linkerOtherRelationList;
        String relation = data.linkerOtherRelation;
        HouseBaseDetailVo.CustomerOptions selectedRelation = null;
        // Preselects the option whose type matches the loaded record's relation. With no match,
        // selectedRelation stays null and indexOf passes -1 as the initial index. A pick made
        // earlier on this screen does not change data, so it does not move the preselection.
        for (HouseBaseDetailVo.CustomerOptions relationOption : datas) {
            if (TextUtils.equals(relationOption.type,relation)) {
                selectedRelation = relationOption;
            }
        }
        BaseDialog<HouseBaseDetailVo.CustomerOptions> dialog = new BaseDialog<HouseBaseDetailVo.CustomerOptions>
                (this, R.string.house_choose_relationship, datas, datas.indexOf(selectedRelation)) {
            @Override
            protected BaseDialogListAdapter<HouseBaseDetailVo.CustomerOptions> initAdapter() {
                return new BaseDialogListAdapter<HouseBaseDetailVo.CustomerOptions>(HouseModifyInfoActivity.this) {
                    @Override
                    protected String getItemData(HouseBaseDetailVo.CustomerOptions data) {
                        return data.desc;
                    }
                };
            }
        };
        dialog.setDialogItemClickListener(new OnItemClickListener<HouseBaseDetailVo.CustomerOptions>() {
            @Override
            public void onItemClick(int position, HouseBaseDetailVo.CustomerOptions bean, View v) {
                otherRelationshipTv.setText(bean.desc);
                // The description is shown in the label, and the option's type goes to the
                // presenter under "linkerOtherRelation".
                presenter.changeParams("linkerOtherRelation",bean.type);
            }
        });
        dialog.show();
    }

    private void showHouseFrameTypeDialog() {
        // The wheel opens on the presenter's current bean. The chosen bean is stored back into the
        // presenter, and the label is rebuilt from initHouseTypeText.
        HouseTypeWheelDialog dialog = new HouseTypeWheelDialog(this,
                presenter.getHouseTypeBean(),
                new HouseTypeWheelDialog.Callback() {
                    @Override
                    public void onSelected(HouseTypeBean bean) {
                        presenter.setHouseTypeBean(bean);
                        String value = presenter.initHouseTypeText();
                        frameTypeTv.setText(value);
                    }

                });
        dialog.show();
    }

    private void showHouseOrientationDialog() {
        MutiListDialog dialog = new MutiListDialog(this, getString(R.string.house_detail_toward),
                presenter.getAllOrientationStrings(),
                presenter.toList(), new OnItemClickListener<List<String>>() {
            @Override
            public void onItemClick(int position, List<String> beans, View v) {
                // Joins the picked names with commas and no trailing comma. For example ["A","B"]
                // gives "A,B", and an empty selection gives an empty label. The presenter receives
                // toTypeString(beans), not this joined text.
                StringBuilder sb = new StringBuilder();
                int size = beans.size();
                for (int i = 0; i < size; i++) {
                    sb.append(beans.get(i));
                    if (i != size - 1) {  //最后一个不加
                        sb.append(",");
                    }
                }
                presenter.setCurrentOrientationStrings(presenter.toTypeString(beans));
                orientationTv.setText(sb);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so that a null or already-cancelled call is not cancelled again.
        if (saveHouseBaseInfoCall != null && !saveHouseBaseInfoCall.isCanceled()) {
            saveHouseBaseInfoCall.cancel();
        }
        presenter.onDestory();
    }

    @Override
    public String getEdit(int viewId) {
        // Reads the text of any view by id as a String. The id must belong to a TextView or a
        // subclass of it in this layout, or the cast or the getText call throws.
        return ((TextView) findViewById(viewId)).getText().toString();
    }

    @Override
    public void toast(String hint) {
        ToastUtilWrapper.toast(hint);
    }

    @Override
    public HouseModifyInfoActivity getActivity() {
        // Returns the concrete activity type so the presenter can use it as a Context or Activity.
        return this;
    }

}
