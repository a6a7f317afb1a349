/*
 * Presenter contract for editing a house's basic information. init comes first, taking the launch
 * intent and the loaded house data. The house-type, orientation and second-contact methods then
 * hold form state between the view and the request. In the implementation shown, checkSave
 * validates the form and gathers its fields into the request parameters, executeSaveHouseBaseInfo
 * submits them, and onDestory cancels requests still pending.
 */
package cydetec.link.lease.puzu.presenter;

import android.content.Intent;

import java.util.List;

import cydetec.link.lease.puzu.bean.HouseBaseDetailVo;
import cydetec.link.lease.puzu.bean.HouseTypeBean;

/**
 * Orientation appears in two forms: comma-joined option codes, held as the current selection and
 * sent, and option descriptions for display; toList turns codes into descriptions and toTypeString
 * turns descriptions back into codes.
 */
public interface IHouseModifyInfoPresenter {
    /**
     * "0"为整租
     */
    String ZZ_TYPE = "0";

    /**
     * "1"为合租
     */
    String HZ_TYPE = "1";

    /**
     * 初始化业务相关数据
     * @param intent   intent变量
     * @param data     房源数据
     */
    void init(Intent intent, HouseBaseDetailVo data);

    /**
     * 获取房型bean
     */
    HouseTypeBean getHouseTypeBean();

    /**
     * 设置房型bean
     */
    void setHouseTypeBean(HouseTypeBean houseTypeBean);

    /**
     * 初始化房型bean
     */
    void initHouseType();

    /**
     * 获取房型string，用来显示在界面
     */
    String initHouseTypeText();

    /**
     * 数据处理，获取请求参数
     */
    void putParams();

    /**
     * 更新params中key-value
     */
    void changeParams(String key,String value);

    /**
     * 是否有第二个联系人
     */
    void setHasOtherLinker(boolean hasOtherLinker);

    /**
     * 是否有第二个电话
     */
    void setHasOtherPhone(boolean hasOtherPhone);

    /**
     * 设置朝向
     */
    void setOrientation();

    /**
     * 获取所有朝向的String
     */
    List<String> getAllOrientationStrings();

    /**
     * 设置所有朝向的String
     */
    void setAllOrientationStrings(List<String> allOrientationStrings);

    /**
     * 获取当前朝向的String
     */
    String getCurrentOrientationStrings();

    /**
     * 设置当前朝向的String
     */
    void setCurrentOrientationStrings(String currentOrientationStrings);

    /**
     * 转换为String数组
     */
    String[] getOrientationNameAndValue();

    /**
     * 查询当前选中的朝向集合
     */
    List<String> toList();

    /**
     * 朝向集合转变为用逗号区分的字符
     * 完成从文本描述向字母型朝向转化
     */
    String toTypeString(List<String> list);

    /**
     * 保存房源信息
     */
    void executeSaveHouseBaseInfo();

    /**
     * 页面销毁处理可能存在未了结的网络事务
     */
    void onDestory();

    /**
     * 检测数据保存前是否合法的综合方法
     * @return true---合法
     *         false--非法，不能保存
     */
    boolean checkSave();
}
