/*
 * Backs the screen that edits a listing's basic information: it reads form values from the view by
 * widget id, validates them and toasts the first problem found. Each method that reads the view
 * first fetches it through getView and returns false or does nothing once it is gone. The loaded
 * house data supplies the orientation and linker-relation option lists that translate between
 * displayed descriptions and the codes sent to the server. init has to run first, because the
 * checks read rentType and every conversion reads data.
 */
package cydetec.link.lease.puzu.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.activity.HouseModifyInfoActivity;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseBaseDetailVo;
import cydetec.link.lease.puzu.bean.HouseTypeBean;
import cydetec.link.lease.puzu.iView.IHouseModifyInfoView;
import cydetec.link.lease.puzu.presenter.IHouseModifyInfoPresenter;

import retrofit2.Response;

/**
 * Keeps one params map for the save request. init seeds delCode, rentType and roomId, the check
 * methods add form fields, and executeSaveHouseBaseInfo sends whatever has built up. Keys are
 * added or overwritten; the optional ones (indoor area, the owner's phones and WeChat, the other
 * linker) are removed when left empty, so a value the user cleared after a failed save is not sent.
 */
public class HouseModifyInfoPresenterImpl implements IHouseModifyInfoPresenter {

    private static final String RENT_TYPE = "rentType";
    private static final String KEY_DELCODE = "delCode";
    private static final String KEY_LINKEROTHERNAME = "linkerOtherName";
    private static final String KEY_OWNERNAME = "ownerName";
    private static final String KEY_OWNERMOBILEPHONE1 = "ownerMobilePhone1";
    private static final String KEY_OWNERMOBILEPHONE2 = "ownerMobilePhone2";
    private static final String KEY_OWNERHOMEPHONE = "ownerHomePhone";
    private static final String KEY_OWNERWECHAT = "ownerWechat";
    private static final String KEY_LINKEROTHERRELATION = "linkerOtherRelation";
    private static final String KEY_LINKEROTHERMOBILE = "linkerOtherMobile";
    private static final String KEY_BEDROOMAMOUNT = "bedroomAmount";
    private static final String KEY_LIVINGROOMAMOUNT = "livingroomAmount";
    private static final String KEY_KITCHENAMOUNT = "kitchenAmount";
    private static final String KEY_BATHROOMAMOUNT = "bathroomAmount";
    private static final String KEY_ORIENTATIONARR = "orientationArr";
    private static final String KEY_BUILDAREA = "buildArea";
    private static final String KEY_INDOOR_SIZE = "indoorArea";

    /**
     * The weak reference does not by itself keep the screen alive; getView yields null once it has
     * been cleared.
     */
    private WeakReference<IHouseModifyInfoView> mView;
    private HouseBaseDetailVo data;
    /**
     * 请求参数
     */
    private Map<String, String> params;

    /**
     * 修改的delCode
     */
    private String delCode;
    //房源类型 0：整租，1：合租
    private String rentType;

    /**
     * 房型bean
     */
    private HouseTypeBean houseTypeBean;

    /**
     * 第二个联系人
     */
    private boolean isHasOtherLinker = false;
    /**
     * 第二个电话
     */
    private boolean isHasOtherPhone = false;

    /**
     * Each save adds its call here, and the calls stay until onDestory cancels and clears them, so
     * the list grows by one per save.
     */
    private List<HttpCall> calls = new ArrayList<>();
    private HouseSourceApi api;
    /**
     *  所有的朝向
     */
    private List<String> allOrientationStrings;
    /**
     *  当前选择的朝向
     */
    private String currentOrientationStrings;

    public HouseModifyInfoPresenterImpl(IHouseModifyInfoView view) {
        mView = new WeakReference<>(view);
        params = new HashMap<>();
    }

    @Override
    public void init(Intent intent, HouseBaseDetailVo data) {
        this.data = data;
        // Taken as sent in the intent; if the extra is absent this is null, and HashMap stores
        // null under delCode.
        delCode = intent.getStringExtra(KEY_DELCODE);
        // A missing extra falls back to whole rent ("0"); the value chosen here decides which area
        // rule checkHouseArea applies.
        if (intent.hasExtra(HouseModifyInfoPresenterImpl.RENT_TYPE)) {
            rentType = intent.getStringExtra(HouseModifyInfoPresenterImpl.RENT_TYPE);
        } else {
            rentType = ZZ_TYPE;  //默认为整租
        }
        params.put(KEY_DELCODE, delCode);
        params.put(RENT_TYPE, rentType);
        // String concatenation turns roomId into text whatever its type; data must be non-null
        // here or this line throws.
        params.put("roomId", data.roomId + "");
        initData();
    }


    public void initData() {
    }

    @Override
    public void initHouseType() {
        // The loaded counts become strings, e.g. 3 bedrooms becomes "3"; initHouseTypeText needs
        // this or setHouseTypeBean to have run first, because it dereferences houseTypeBean.
        houseTypeBean = new HouseTypeBean(String.valueOf(data.bedroomAmount),
                String.valueOf(data.livingroomAmount),
                String.valueOf(data.kitchenAmount),
                String.valueOf(data.bathroomAmount)
        );
    }

    @Override
    public void putParams() {

    }

    @Override
    public String initHouseTypeText() {
        //ui部分显示房型
        String roomString = houseTypeBean.getRoomString();
        String livingString = houseTypeBean.getLivingString();
        String kitchenString = houseTypeBean.getKitchenString();
        String toiletString = houseTypeBean.getToiletString();
        // The room counts reach params only through this method, so they are sent only after it
        // has run for the current bean; running it again after setHouseTypeBean overwrites them.
        params.put(KEY_BEDROOMAMOUNT, roomString);
        params.put(KEY_LIVINGROOMAMOUNT, livingString);
        params.put(KEY_KITCHENAMOUNT, kitchenString);
        params.put(KEY_BATHROOMAMOUNT, toiletString);

        // With the four strings "3", "2", "1" and "2" the result is 3室2厅1厨2卫.
        return houseTypeBean.getRoomString() + "室" +
                houseTypeBean.getLivingString() + "厅" +
                houseTypeBean.getKitchenString() + "厨" +
                houseTypeBean.getToiletString() + "卫";
    }


    @Override
    public void changeParams(String key, String value) {
        // Puts or overwrites any key directly; a null value is stored as null rather than removing
        // the key.
        params.put(key, value);
    }

    @Override
    public void setHasOtherLinker(boolean hasOtherLinker) {
        this.isHasOtherLinker = hasOtherLinker;
    }

    @Override
    public void setHasOtherPhone(boolean hasOtherPhone) {
        this.isHasOtherPhone = hasOtherPhone;
    }

    @Override
    public void setOrientation() {
        //取得所有的朝向
        currentOrientationStrings = data.orientationArr;
        // orientationArr holds the selected option codes joined by commas, while
        // allOrientationStrings receives each option's description in list order; orientationList
        // must be non-null or size() throws.
        List<HouseBaseDetailVo.CustomerOptions> orientationList = data.orientationList;
        allOrientationStrings = new ArrayList<>(orientationList.size());
        for (int i = 0, length = orientationList.size(); i < length; i++) {
            allOrientationStrings.add(orientationList.get(i).desc);
        }
    }

    @Override
    public List<String> getAllOrientationStrings() {
        return allOrientationStrings;
    }

    @Override
    public String getCurrentOrientationStrings() {
        return currentOrientationStrings;
    }

    @Override
    public void setCurrentOrientationStrings(String currentOrientationStrings) {
        this.currentOrientationStrings = currentOrientationStrings;
    }

    @Override
    public void setAllOrientationStrings(List<String> allOrientationStrings) {
        this.allOrientationStrings = allOrientationStrings;
    }

    @Override
    public String[] getOrientationNameAndValue() {
        // Works from the current selection, not data.orientationArr, so it reflects any change
        // made through setCurrentOrientationStrings.
        return OrientationNameAndValue(currentOrientationStrings);
    }

    /**
     *
     * @return result[0]--信息用","分隔
     *         result[1]--值用","分隔
     */
    public String[] OrientationNameAndValue(String orientation) {
        String[] result = new String[2];
        // Null or empty input returns an array whose two entries are both null, not empty strings.
        if (orientation == null || orientation.length() == 0) {
            return result;
        }

        String[] infos = orientation.split(",");

        List<HouseBaseDetailVo.CustomerOptions> orientates = new ArrayList<HouseBaseDetailVo.CustomerOptions>();
        // Codes are matched in input order and unknown codes are dropped: with options (x, A) and
        // (y, B), "x,y" gives {"A,B", "x,y"} and "y,q" gives {"B", "y"}.
        for (String info : infos) {
            for (HouseBaseDetailVo.CustomerOptions option : data.orientationList) {
                if (option.type.equals(info)) {
                    orientates.add(option);
                }
            }
        }

        //拼装朝向的描述和值
        StringBuilder name = new StringBuilder();
        StringBuilder value = new StringBuilder();
        for (int i = 0, size = orientates.size(); i < size; ++i) {
            HouseBaseDetailVo.CustomerOptions info = orientates.get(i);
            name.append(info.desc);
            value.append(info.type);
            // The separator is skipped after the last match, so neither string ends with a comma.
            if (i != size - 1) {
                name.append(",");
                value.append(",");
            }
        }

        result[0] = name.toString();
        result[1] = value.toString();

        return result;
    }

    @Override
    public List<String> toList() {
        List<String> list = new ArrayList<String>();
        // Maps each selected code to its description in selection order, skipping codes absent
        // from orientationList: with option (x, A), "x,q" gives [A].
        if(TextUtils.isEmpty(currentOrientationStrings)) {
            return list;
        }

        if (currentOrientationStrings.length()==0) {
            return list;
        }
        String[] types = currentOrientationStrings.split(",");
        for(String type : types){
            for(HouseBaseDetailVo.CustomerOptions info : data.orientationList){
                if(TextUtils.equals(type,info.type)){
                    list.add(info.desc);
                }
            }
        }
        return list;
    }

    @Override
    public String toTypeString(List<String> list) {
        // Reverse of toList: each description is replaced by the code of the option carrying it,
        // so with options (x, A) and (y, B), [A, B] becomes "x,y".
        StringBuilder builder = new StringBuilder();
        if(list.isEmpty()) {
            return "";
        }

        if (list.size()==0) {
           return "";
        }
        for(int i = 0, size = list.size(); i < size; i++){
            for(HouseBaseDetailVo.CustomerOptions info : data.orientationList){
                if(TextUtils.equals(list.get(i),info.desc)){
                    builder.append(info.type);
                    if(i != size -1){
                        builder.append(",");
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * 保存房源信息 网络访问
     */
    @Override
    public void executeSaveHouseBaseInfo(){
        // Performs no validation itself; form fields are in params only if checkSave and
        // initHouseTypeText ran before this.
        final IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if(iView == null) {
            return;
        }
        // Both the view and its activity must still exist; otherwise nothing is sent and nothing
        // is shown.
        HouseModifyInfoActivity activity = getActivity();
        if(activity == null){
            return;
        }
        // createApi caches the service in api, so repeated saves reuse one instance.
        api = createApi();
        HttpCall<Result<HouseBaseDetailVo>> call = api.saveHouseBaseInfo(params);
        call.enqueue(new LinkCallbackAdapter<Result<HouseBaseDetailVo>>(activity) {
            @Override
            public void onResponse(Result<HouseBaseDetailVo> result, Response<?> response, Throwable err) {
                super.onResponse(result, response, err);
                // dataCorrect belongs to the adapter and is read only after super.onResponse has
                // handled the result; on that branch the text in result.error is toasted and the
                // view sets the page's return result.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(result.error);
                    iView.setResult();
                }
            }
        });
        // Recorded so onDestory can cancel the call if the screen closes before it completes.
        addCall(call);
    }

    public boolean checkHouseArea() {
        IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if(iView == null) {
            return false;
        }

        String area = StringUtil.trim(iView.getEdit(R.id.house_base_layout_area_value_et));
        String indoorArea = StringUtil.trim(iView.getEdit(R.id.house_base_layout_indoor_area_value_et));

        // Shared rent ("1") treats the field as room area, which must lie within 5 to 30 square
        // metres; any other rentType, including the default "0", only needs a building area above
        // zero.
        if (rentType.equals(HZ_TYPE)) {
            if (TextUtils.isEmpty(area)) {
                iView.toast("请输入房间面积");
                return false;
            }
            // Both bounds are inclusive: "5" and "30" pass, while "4.9" and "30.5" fail.
            boolean isBuildValid = TypeConvertUtils.strConvertDouble(area) >= 5.0 && TypeConvertUtils.strConvertDouble(area) <= 30.0;
            if (!isBuildValid) {
                iView.toast("房间面积应在5-30平米");
                return false;
            }

            params.put(KEY_BUILDAREA, area);
        } else {
            if (TextUtils.isEmpty(area)) {
                iView.toast("请输入建筑面积");
                return false;
            }
            // The negated form fails every value that is not strictly positive, e.g. "0" or "-3".
            if (!(TypeConvertUtils.strConvertDouble(area) > 0)) {
                iView.toast("建筑面积应大于0");
                return false;
            }

            params.put(KEY_BUILDAREA, area);
        }
        // Indoor area has no range check and goes with either area rule.
        if (!TextUtils.isEmpty(indoorArea)) {
            params.put(HouseModifyInfoPresenterImpl.KEY_INDOOR_SIZE, indoorArea);
        } else {
            params.remove(HouseModifyInfoPresenterImpl.KEY_INDOOR_SIZE);
        }
        return true;
    }
    
    @Override
    public boolean checkSave() {
        // Checks run left to right and stop at the first failure, so only one toast appears and
        // the later checks neither read the form nor touch params on that pass; each check that
        // passed has already written its keys.
        return isHouseOrientationValid() && checkHouseArea() && isHostNameValid() && isHostContactValid() && isOtherValid();
    }


    public boolean isHouseOrientationValid() {

        IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if(iView == null) {
            return false;
        }
        // Only the presence of a selection is checked here, not whether its codes match any
        // option.
        if(currentOrientationStrings == null || currentOrientationStrings.length() == 0){
            iView.toast("请选择朝向");
            return false;
        }
        params.put(HouseModifyInfoPresenterImpl.KEY_ORIENTATIONARR,currentOrientationStrings);
        return true;
    }


    public boolean isHostNameValid() {
        IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if(iView == null) {
            return false;
        }
        // The name is stored as typed, without trimming.
        String hostName = iView.getEdit(R.id.house_base_layout_host_name_et);
        if (!TextUtils.isEmpty(hostName)) {
            params.put(HouseModifyInfoPresenterImpl.KEY_OWNERNAME, hostName);
        } else {
            iView.toast("请输入业主姓名");
            return false;
        }
        return true;
    }

    public boolean isHostContactValid() {
        IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if(iView == null){
            return false;
        }
        params.remove(HouseModifyInfoPresenterImpl.KEY_OWNERMOBILEPHONE1);
        params.remove(HouseModifyInfoPresenterImpl.KEY_OWNERHOMEPHONE);
        params.remove(HouseModifyInfoPresenterImpl.KEY_OWNERMOBILEPHONE2);
        params.remove(HouseModifyInfoPresenterImpl.KEY_OWNERWECHAT);
        // The mobile is trimmed for its presence and length checks, but the raw text is what gets
        // stored.
        String hostCell = iView.getEdit(R.id.house_base_layout_host_cellphone_et);
        String hostTel = iView.getEdit(R.id.house_base_layout_host_telephone_et);
        String weChat = iView.getEdit(R.id.house_base_layout_host_wechat_et);

        //必须输入手机号或座机号至少一个
        if (TextUtils.isEmpty(StringUtil.trim(hostCell))
                && TextUtils.isEmpty(hostTel)) {
            iView.toast("请输入手机号和座机号至少一个");
            return false;
        }

        //电话号码
        if (!TextUtils.isEmpty(hostCell)) {
            // Trimmed length must be 10 to 15 inclusive: an 11-character number passes, while 9 or
            // 16 characters fail.
            boolean isRightRength = StringUtil.trim(hostCell).length() <= 15 && StringUtil.trim(hostCell).length() >= 10;
            if (!isRightRength) {
                iView.toast("手机号格式错误，请输入正确的国内/国外手机号");
                return false;
            }
            params.put(HouseModifyInfoPresenterImpl.KEY_OWNERMOBILEPHONE1, hostCell);
        }
        if (!TextUtils.isEmpty(hostTel)) {
            // The landline is measured untrimmed and must be 11 to 13 characters long: a
            // 12-character entry passes and a 10-character one fails.
            if (hostTel.length() > 13 || hostTel.length() < 11) {
                iView.toast("座机号输入格式有误");
                return false;
            }
            params.put(HouseModifyInfoPresenterImpl.KEY_OWNERHOMEPHONE, hostTel);
        }

        //如果输入业主电话2
        if (isHasOtherPhone) {
            // Read only after setHasOtherPhone(true); an empty field is simply left out, and a
            // filled one must meet the same 10–15 rule as the first mobile.
            String ownerMobilePhone2 = iView.getEdit(R.id.house_base_layout_host_cellphone2_et);
            if (!TextUtils.isEmpty(ownerMobilePhone2)) {
                boolean isRight = StringUtil.trim(ownerMobilePhone2).length() <= 15 && StringUtil.trim(ownerMobilePhone2).length() >= 10;

                if (!isRight) {
                    iView.toast("手机号格式错误，请输入正确的国内/国外手机号");
                    return false;
                }
                params.put(HouseModifyInfoPresenterImpl.KEY_OWNERMOBILEPHONE2, ownerMobilePhone2);
            }
        }


        //微信
        if (!TextUtils.isEmpty(weChat)) {
            // WeChat is optional and is not validated.
            params.put(HouseModifyInfoPresenterImpl.KEY_OWNERWECHAT, weChat);
        }

        return true;
    }

    public boolean isOtherValid() {
        // These removals run even when the view is gone or the second linker is off, so switching
        // the linker off drops all three keys.
        params.remove(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERNAME);
        params.remove(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERRELATION);
        params.remove(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERMOBILE);
        if (isHasOtherLinker) {
            IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
            if(iView == null) {
                return false;
            }
            String otherName = iView.getEdit(R.id.house_base_layout_other_name_et);
            String otherRelation = iView.getEdit(R.id.house_base_layout_other_relationship_tv);
            String otherPhone = iView.getEdit(R.id.house_base_layout_other_phone_et);

            // The section is optional as a whole: three empty fields pass, but once any one is
            // filled, name, relation and phone all become required, and they are checked in that
            // order.
            if (!TextUtils.isEmpty(otherName) || !TextUtils.isEmpty(otherRelation)
                    || !TextUtils.isEmpty(otherPhone)) {
                if (TextUtils.isEmpty(otherName)) {
                    iView.toast("请输入联系人姓名");
                    return false;
                }
                params.put(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERNAME,otherName);

                if(TextUtils.isEmpty(StringUtil.trim(otherRelation))) {
                    iView.toast("请选择联系人与业主关系");
                    return false;
                }
                //关系转化
                for(HouseBaseDetailVo.CustomerOptions info : data.linkerOtherRelationList) {
                    // The relation field shows a description, which is translated here to its
                    // option code; if no description matches, no relation key is sent, and if
                    // several match, the last one wins.
                    if(info.desc.equals(otherRelation)){
                        params.put(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERRELATION,info.type);
                    }
                }
                if (!TextUtils.isEmpty(otherPhone)) {
                    // Same trimmed 10–15 length rule as the owner's mobiles.
                    boolean isRight = StringUtil.trim(otherPhone).length() <= 15 && StringUtil.trim(otherPhone).length() >= 10;
                    if (!isRight) {
                        iView.toast("手机号格式错误，请输入正确的国内/国外手机号");
                        return false;
                    }
                    params.put(HouseModifyInfoPresenterImpl.KEY_LINKEROTHERMOBILE,otherPhone);
                } else {
                    iView.toast("请输入手机号");
                    return false;
                }
            }

        }
        return true;
    }

    @Override
    public HouseTypeBean getHouseTypeBean() {
        return houseTypeBean;
    }

    @Override
    public void setHouseTypeBean(HouseTypeBean houseTypeBean) {
        this.houseTypeBean = houseTypeBean;
    }

    public boolean isHasOtherLinker() {
        return isHasOtherLinker;
    }

    public boolean isHasOtherPhone() {
        return isHasOtherPhone;
    }

    /**
     * 获取弱引用IView
     */
    <V extends IHouseModifyInfoView> V getView(Class clazz) {
        if (mView == null) {
            return null;
        }
        // isInstance is false for null, so this returns null both when the view has been cleared
        // and when it is not of the requested type; the unchecked cast relies on that test.
        if (!clazz.isInstance(mView.get())) {
            return null;
        }
        return (V) mView.get();
    }

    /**
     * 获取Activity
     */
    HouseModifyInfoActivity getActivity(){
        // Null when the view is gone; otherwise whatever the view returns.
        IHouseModifyInfoView iView = getView(IHouseModifyInfoView.class);
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }

    /**
     * 把未了结网络请求加入集合
     */
    void addCall(HttpCall call) {
        // Null calls are skipped, so onDestory only iterates over real calls.
        if(call != null) {
            calls.add(call);
        }
    }

    /**
     * 销毁处理未了结网络请求
     */
    @Override
    public void onDestory() {
        // Calls already cancelled are skipped; clearing afterwards makes a second onDestory do
        // nothing and gives later saves a fresh list.
        for (HttpCall call : calls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    HouseSourceApi createApi() {
        // The service is created on the first save and then reused for the presenter's lifetime.
        if (api == null) {
            api = LeaseNetGenerator.createService(HouseSourceApi.class);
        }
        return api;
    }
}
