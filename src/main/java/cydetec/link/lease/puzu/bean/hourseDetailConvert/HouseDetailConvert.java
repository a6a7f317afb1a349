/*
 * Adapts a house detail response, in place, into the flat fields that the detail screen reads.
 * convert copies and reformats the raw sections of one HouseDetailVo (baseInfo, prospect pictures,
 * role groups, follow-ups, price history, permission map, grade options and showings) into display
 * strings, lists and permission flags, then returns the same object. Each section is checked for
 * null on its own, so a missing section leaves its derived fields as they were, apart from the
 * ones this method always assigns.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import android.util.Log;

import com.cydetec.lease.common.model.house.CustomerTag;
import com.cydetec.lease.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.puzu.bean.HouseDetailVo;
import cydetec.link.lease.puzu.bean.HouseFollowInfoVo;
import cydetec.link.lease.puzu.bean.HouseGradeMap;
import cydetec.link.lease.puzu.bean.Survey;

public class HouseDetailConvert {

    /**
     * Returns the same instance it was given, or null for null input; no new HouseDetailVo is
     * created.
     */
    public static HouseDetailVo convert(HouseDetailVo bean) {
        if (bean == null) {
            Log.d("HouseDetailConvert", "bean == null");
            return null;
        }
        // delType is set to "2" on every non-null bean, before any section is checked.
        bean.delType = "2";
        // If baseInfo is null, all header fields keep whatever values the bean already had.
        if (bean.baseInfo != null) {
            Log.d("HouseDetailConvert", "bean.baseInfo != null");
            bean.houseId = bean.baseInfo.delCode;
            bean.name = bean.baseInfo.resblockName;
            bean.totalPrice = bean.baseInfo.housePrice;
            bean.bedroomCount = bean.baseInfo.bedroomAmount;
            bean.parlorCount = bean.baseInfo.livingroomAmount;
            bean.kitchenCount = bean.baseInfo.kitchenAmount;
            bean.toiletCount = bean.baseInfo.bathroomAmount;
            // Catching Exception also covers a null houseArea, which parseDouble rejects with a
            // NullPointerException.
            try {
                bean.area = Double.parseDouble(bean.baseInfo.houseArea);
            } catch (Exception e) {
                // area stays unset when houseArea is not a number
            }
            bean.floor = bean.baseInfo.floorNumber;
            bean.totalFloor = bean.baseInfo.totalFloor;
            // Built after floor and totalFloor are copied, e.g. 5 and 18 give "5/18"; a null value
            // would be concatenated as "null".
            bean.floorInfo = bean.floor + "/" + bean.totalFloor;
            bean.orientation = bean.baseInfo.oriented;
            bean.isManager = false;
            bean.isFocus = bean.baseInfo.haveFeed;
            // showDelStatus 1 gives status 0, 2 gives 3 and 3 gives 1; any other value falls back
            // to 0.
            switch (bean.baseInfo.showDelStatus) {
                case 1:
                    bean.status = 0;
                    break;
                case 2:
                    bean.status = 3;
                    break;
                case 3:
                    bean.status = 1;
                    break;
                default:
                    bean.status = 0;
            }
            bean.priceTrend = bean.baseInfo.priceChangeType;
            bean.houseGrade = bean.baseInfo.houseGrade;
            bean.houseGradeReason = bean.baseInfo.gradeReason;
            bean.mUrl = bean.baseInfo.cydeTecUrl;
            // Concatenates the days, the create time in parentheses and the history count, e.g.
            // 12, T and 3 give "12天(T)，3次委托历史".
            bean.createDate = bean.baseInfo.alreadyCreateDays + "天(" + bean.baseInfo.createTime + ")，" + bean.baseInfo.historyDelCount + "次委托历史";
            bean.showingCount = bean.baseInfo.showingNum7Days;
            bean.showingTotalCount = bean.baseInfo.showingTotal;
            // For example, 2 follow-ups in the last seven days and 10 in total give "近7天2条/共10条".
            bean.follow = "近7天" + bean.baseInfo.followNum7Days + "条/共" + bean.baseInfo.followTotal + "条";
        }
        // surveyList is rebuilt only when roomPicWithPic is non-null, so floor-plan images in
        // huXingPicUrl are dropped whenever there is no room picture list.
        if (bean.prospectInfo != null) {
            List<HouseProspectRoomModel> list = bean.prospectInfo.roomPicWithPic;
            if (list != null) {
                bean.surveyList = new ArrayList<>();
                // Each room model becomes one Survey, so the room pictures come first and keep
                // their source order.
                for (HouseProspectRoomModel model : list) {
                    Survey survey = new Survey();
                    survey.img = model.prospectPicUrl;
                    survey.title = model.roomName;
                    bean.surveyList.add(survey);
                }
                if (bean.prospectInfo.huXingPicUrl != null && bean.prospectInfo.huXingPicUrl.size() > 0) {
                    for (String str : bean.prospectInfo.huXingPicUrl) {
                        // Every floor-plan URL gets the same fixed title and is appended after all
                        // room pictures.
                        Survey survey = new Survey(str, "户型图");
                        bean.surveyList.add(survey);
                    }
                }
            }
        }

        // Flattens the roles of every group into one list and skips groups whose rolesRespList is
        // null; e.g. groups of 2 and 3 roles give 5 entries.
        if (bean.rolesInfoList != null) {
            bean.roleList = new ArrayList<>();
            for (HouseRolesResultModel model : bean.rolesInfoList) {
                List<HouseDetailRolesModel> rolesList = model.rolesRespList;
                if (rolesList == null) continue;
                for (HouseDetailRolesModel rolesModel : rolesList) {
                    HouseDetailVo.Role role = new HouseDetailVo.Role();
                    role.role = rolesModel.roleTypeStr;
                    // Concatenating with "" turns userId into a String.
                    role.id = "" + rolesModel.userId;
                    role.name = rolesModel.userName;
                    role.orgName = rolesModel.orgName;
                    role.mobile = rolesModel.userMobile;
                    role.source = rolesModel.brandName;
                    role.avatar = rolesModel.userPhoto;
                    bean.roleList.add(role);
                }
            }
        }
        // keyList and keys then refer to the same list object, so a change made through either one
        // shows in both.
        bean.keyList = bean.keys;
        bean.papers = "请在电脑端操作";
        // comments.status is shown only when the comment list has at least one entry; a null
        // comments, a null list or an empty list all get the placeholder.
        bean.comment = (bean.comments != null && bean.comments.commentList != null && bean.comments.commentList.size() > 0)
                ? bean.comments.status : "暂无";
        bean.survey = "请在电脑端操作";

        // followList is created empty whenever followInfoList exists, even with a null result, so
        // it stays null only when followInfoList itself is null.
        if (bean.followInfoList != null) {
            Log.d("HouseDetailConvert", "bean.followInfoList != null");
            bean.followList = new ArrayList<>();
            if (bean.followInfoList.result != null) {
                for (HouseDetailFollowModel model : bean.followInfoList.result) {
                    HouseFollowInfoVo vo = new HouseFollowInfoVo();
                    // id and creatorId are turned into Strings by concatenation.
                    vo.id = "" + model.id;
                    vo.userId = "" + model.creatorId;
                    vo.userName = model.creatorName;
                    vo.roleName = model.roleTypeStr;
                    vo.createTime = model.createTime;
                    vo.content = model.followUpContent;
                    vo.topPermission = model.canTop;
                    vo.isTop = model.onTop;
                    vo.source = model.brandName;
                    // Only pinned follow-ups get a tags list; for the rest, tags keeps whatever
                    // the new HouseFollowInfoVo was created with.
                    if (vo.isTop) {
                        vo.tags = new ArrayList<>();
                        CustomerTag tag = new CustomerTag();
                        tag.name = "置顶";
                        // Colors are hex strings without a leading '#'.
                        tag.color = "FF614C";
                        tag.borderColor = "FF614C";
                        tag.backgroundColor = "FFFFFF";
                        vo.tags.add(tag);
                    }
                    bean.followList.add(vo);
                }
            }
        }
        // A new PriceChange always replaces any existing one. Its createTime is empty when the
        // first history entry is non-null and the placeholder otherwise, and this method sets no
        // other field of it.
        HouseDetailVo.PriceChange priceChange = new HouseDetailVo.PriceChange();
        if (bean.priceChangeList != null && bean.priceChangeList.size() > 0 && bean.priceChangeList.get(0) != null) {
            priceChange.createTime = "";
        } else
            priceChange.createTime = "暂无";
        bean.priceChange = priceChange;


        // Each flag is true only when its entry exists and grants permission. survey, share,
        // follow and showing are always true and papers and modifyPrice always false while authMap
        // is present; without authMap none of these flags are touched.
        if (bean.authMap != null) {
            bean.surveyPermission = true;
            bean.addressPermission = bean.authMap.VIEW_ADDRESS != null ? bean.authMap.VIEW_ADDRESS.isHavedAuth : false;
            bean.writeFollowPermission = bean.authMap.WRITE_FOLLOW != null ? bean.authMap.WRITE_FOLLOW.isHavedAuth : false;
            bean.contactPermission = bean.authMap.VIEW_PHONE != null ? bean.authMap.VIEW_PHONE.isHavedAuth : false;
            bean.recommendHolderPermission = bean.authMap.RECOMMEND_HOUSE != null ? bean.authMap.RECOMMEND_HOUSE.isHavedAuth : false;
            bean.gradePermission = bean.authMap.MODIFY_LEVEL != null ? bean.authMap.MODIFY_LEVEL.isHavedAuth : false;
            bean.sharePermission = true;
            bean.historyDelegatePermission = bean.authMap.VIEW_HISTORY_DELEGATION != null ? bean.authMap.VIEW_HISTORY_DELEGATION.isHavedAuth : false;
            bean.papersPermission = false;
            bean.followPermission = true;
            bean.showingPermission = true;
            bean.commentPermission = bean.authMap.ADD_HOUSE_COMMENT != null ? bean.authMap.ADD_HOUSE_COMMENT.isHavedAuth : false;
            bean.pricePermission = bean.authMap.VIEW_HISTORY_PRICE != null ? bean.authMap.VIEW_HISTORY_PRICE.isHavedAuth : false;
            bean.modifyPricePermission = false;
            bean.invalidPermission = bean.authMap.APPLY_INVALID_HOUSE != null ? bean.authMap.APPLY_INVALID_HOUSE.isHavedAuth : false;
            bean.registerKeyPermission = bean.authMap.REGISTER_KEY != null ? bean.authMap.REGISTER_KEY.isHavedAuth : false;
            // Editing details needs both entries; e.g. MODIFY_BASIC granted with
            // MODIFY_OWNER_PHONE missing gives false.
            bean.modifyDetailPermission = (bean.authMap.MODIFY_BASIC != null ? bean.authMap.MODIFY_BASIC.isHavedAuth : false) &&
                    (bean.authMap.MODIFY_OWNER_PHONE != null ? bean.authMap.MODIFY_OWNER_PHONE.isHavedAuth : false);
            // Stored as the int 2 when granted and 0 otherwise, not as a boolean.
            bean.ziroomPermission = bean.authMap.TURN_ZIRU_APP_OF_APP != null && bean.authMap.TURN_ZIRU_APP_OF_APP.isHavedAuth ? 2 : 0;

            //底部Tab栏
            if (bean.operationPermissions == null) {
                // An existing operationPermissions is reused: only the six buttons assigned below
                // are replaced, and its other fields keep their values.
                bean.operationPermissions = new HouseDetailVo.BottomPermission();
            }
            bean.operationPermissions.more = new HouseDetailVo.PermissionInfo(true);
            //写跟进
            bean.operationPermissions.follow = new HouseDetailVo.PermissionInfo(bean.authMap.WRITE_FOLLOW != null ? bean.authMap.WRITE_FOLLOW.isHavedAuth : false);
            //关注
            bean.operationPermissions.attention = new HouseDetailVo.PermissionInfo(bean.authMap.ATTENTION_HOUSE != null ? bean.authMap.ATTENTION_HOUSE.isHavedAuth : false);
            //分享
            bean.operationPermissions.share = new HouseDetailVo.PermissionInfo(true);
            //认领
            bean.operationPermissions.claim = new HouseDetailVo.PermissionInfo(bean.authMap.CLAIM_HOUSE != null ? bean.authMap.CLAIM_HOUSE.isHavedAuth : false);
            // contact reads the same VIEW_PHONE entry as contactPermission, so the two always
            // agree.
            bean.operationPermissions.contact = new HouseDetailVo.PermissionInfo(bean.authMap.VIEW_PHONE != null ? bean.authMap.VIEW_PHONE.isHavedAuth : false);
        } else {
            // Without authMap, the bar object is only made non-null; none of its buttons are set
            // here.
            if (bean.operationPermissions == null) {
                bean.operationPermissions = new HouseDetailVo.BottomPermission();
            }
        }
        // Names longer than two characters are cut to their first two UTF-16 chars, e.g. a
        // four-character desc keeps characters 0 and 1; a null or short desc is copied unchanged.
        if (bean.option != null && bean.option.enumHousedelGrades != null) {
            bean.gradeMapList = new ArrayList<>();
            for (HourseDetailOptionModel.EnumHousedelGradesBean gradeBean : bean.option.enumHousedelGrades) {
                HouseGradeMap map = new HouseGradeMap();
                map.value = gradeBean.code;
                if (gradeBean.desc != null && gradeBean.desc.length() > 2)
                    map.name = gradeBean.desc.substring(0, 2);
                else
                    map.name = gradeBean.desc;
                bean.gradeMapList.add(map);
            }
        }
        // outsideShow is replaced by a fresh instance on every call.
        bean.outsideShow = new HouseDetailVo.OutSideShow();
        bean.invalidEntranceDesc = "申请无效";
        // Only the first showing entry is used; its showingStartTime is formatted with the pattern
        // yyyy/MM/dd, while a missing or empty list, or a null first entry, gives the placeholder.
        if (bean.showingInfoList == null || bean.showingInfoList.result == null || bean.showingInfoList.result.size() <= 0) {
            bean.showingTime = "暂无";
        } else {
            bean.showingTime = bean.showingInfoList.result.get(0) != null ? "最近带看: " + TimeUtil.stampToDate(bean.showingInfoList.result.get(0).showingStartTime, "yyyy/MM/dd") : "暂无";
        }
        return bean;
    }
}
