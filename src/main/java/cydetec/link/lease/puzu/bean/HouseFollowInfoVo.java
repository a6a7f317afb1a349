/*
 * One follow-up entry on a house: author, time, text, public and top flags, per-entry edit
 * permissions, optional voice data, tags, source and an error text.
 */
package cydetec.link.lease.puzu.bean;

import com.cydetec.lease.common.model.house.CustomerTag;

import java.util.List;

/**
 * 房源详情中房源跟进实体类
 */
public class HouseFollowInfoVo {
    public String userId;  // 用户ucid
    public String id;  // 跟进id（编辑使用）
    public String userName; // 跟进人
    public String roleName; // 跟进人角色（所有人）
    public String createTime; // 发布时间
    public String content; // 跟进内容
    /**
     * These are primitive booleans, so a key missing from the JSON leaves them false.
     */
    public boolean isPublic; // 是否公开（false:私密，true:公开）,默认false
    public boolean isTop;  // 是否置顶（false:不置顶，true：置顶）,默认false
    public boolean topPermission;// 置顶权限（true:有权限，false:无权限）
    public boolean publicPermission;  // 是否公开权限（true:有权限，false:无权限）
    public boolean remarkPermission; // 编辑权限（true:有权限，false:无权限）
    /**
     * Null when the response carries no voice info.
     */
    public VoiceInfo voiceInfo;       // 语音文件信息
    public List<CustomerTag> tags;  // x修，实际返回时会是字符串的list集合，且在cell中是拼接为字符串显示
    public String source; // 跟进来源：A来源于app, D来源于接口，E来源于erp，未来来源于北京机器人
                                                                                                                                                                                                                                                                                                                        // D:来源于接口，E：来源于erp
    public String errorMessage;    // 错误信息
}
