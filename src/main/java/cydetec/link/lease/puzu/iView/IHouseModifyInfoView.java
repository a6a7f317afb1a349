/*
 * View contract for the house-info edit screen: the presenter reads form values by widget id,
 * shows messages, reaches the activity and reports a successful save.
 */
package cydetec.link.lease.puzu.iView;

import cydetec.link.lease.puzu.activity.HouseModifyInfoActivity;

public interface IHouseModifyInfoView {
    /**
     * 获取界面控件上的值
     */
    String getEdit(int itemId);

    /**
     * 提示正确或失败信息
     */
    void toast(final String msg);

    /**
     * 获取Activity
     */
    HouseModifyInfoActivity getActivity();

    /**
     * 保存成功后设置页面返回结果
     */
    void setResult();
}
