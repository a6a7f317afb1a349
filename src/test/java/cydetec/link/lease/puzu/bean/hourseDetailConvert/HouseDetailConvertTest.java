/*
 * Robolectric tests for HouseDetailConvert.convert, which fills the display fields of a
 * HouseDetailVo parsed by Gson from server-shaped JSON. Each test feeds JSON naming only the
 * sections under test and checks the derived values: base info formatting and status mapping,
 * follow tags, and permission and option mapping with the "暂无" fallbacks.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.puzu.bean.HouseDetailVo;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailConvertTest {

    /**
     * Parses with a plain Gson and converts in one step; only convert's result is checked.
     */
    private static HouseDetailVo convert(String json) {
        return HouseDetailConvert.convert(new Gson().fromJson(json, HouseDetailVo.class));
    }

    @Test
    public void baseInfoGivesDisplayFieldsAndStatusMapping() {
        HouseDetailVo vo = convert("{\"base\":{\"delCode\":\"H1\",\"houseArea\":\"约90\",\"floorNumber\":\"5\",\"totalFloor\":\"18\","
                + "\"showDelStatus\":2,\"followNum7Days\":\"2\",\"followTotal\":15,\"alreadyCreateDays\":12,\"createTime\":\"T\",\"historyDelCount\":3}}");
        // delCode becomes houseId, showDelStatus 2 gives delType "2" and status 3, and the area
        // text "约90" yields a null area.
        assertEquals("H1", vo.houseId);
        assertEquals("2", vo.delType);
        assertEquals(3, vo.status);
        assertNull(vo.area);
        // floorNumber 5 and totalFloor 18 join as "5/18"; 2 follows in 7 days of 15 fill the
        // follow line, and 12 days, createTime T and 3 past delegations fill the create line.
        assertEquals("5/18", vo.floorInfo);
        assertEquals("近7天2条/共15条", vo.follow);
        assertEquals("12天(T)，3次委托历史", vo.createDate);
        // Status mapping pinned here: 2 gives 3, 3 gives 1, an unlisted 9 gives 0; a null input
        // gives null.
        assertEquals(1, convert("{\"base\":{\"showDelStatus\":3}}").status);
        assertEquals(0, convert("{\"base\":{\"showDelStatus\":9}}").status);
        assertNull(HouseDetailConvert.convert(null));
    }

    @Test
    public void onlyPinnedFollowsGetTheTopTag() {
        // Only the item with onTop true gets the 置顶 tag; the other keeps null tags, not an empty
        // list, and numeric ids come out as strings.
        HouseDetailVo vo = convert("{\"follows\":{\"result\":[{\"id\":7,\"creatorId\":9,\"onTop\":true},{\"id\":8,\"onTop\":false}]}}");
        assertEquals(2, vo.followList.size());
        assertEquals("7", vo.followList.get(0).id);
        assertEquals("置顶", vo.followList.get(0).tags.get(0).name);
        assertNull(vo.followList.get(1).tags);
        // A follows object without result yields an empty list, not null.
        assertTrue(convert("{\"follows\":{}}").followList.isEmpty());
    }

    @Test
    public void permissionsNeedTheirKeysAndEmptySectionsShowNone() {
        HouseDetailVo vo = convert("{\"authMap\":{\"MODIFY_BASIC\":{\"isHavedAuth\":true},\"WRITE_FOLLOW\":{\"isHavedAuth\":true},"
                + "\"TURN_ZIRU_APP_OF_APP\":{\"isHavedAuth\":true}},\"option\":{\"enumHousedelGrades\":[{\"code\":\"A\",\"desc\":\"A级房源\"},{\"code\":\"B\",\"desc\":\"B\"}]}}");
        // MODIFY_BASIC with auth still leaves modifyDetailPermission false; WRITE_FOLLOW enables
        // writing and the follow operation; claim, with no key, gets the 无权限 toast;
        // TURN_ZIRU_APP_OF_APP gives ziroomPermission 2.
        assertFalse(vo.modifyDetailPermission);
        assertTrue(vo.writeFollowPermission);
        assertEquals(HouseDetailVo.PermissionState.ENABLE, vo.operationPermissions.follow.enable);
        assertEquals("无权限", vo.operationPermissions.claim.toast);
        assertEquals(2, vo.ziroomPermission);
        // Grade names are taken from desc: "A级房源" shows as "A级", while "B" stays "B".
        assertEquals("A级", vo.gradeMapList.get(0).name);
        assertEquals("B", vo.gradeMapList.get(1).name);
        // Absent comment, price change and showing sections each fall back to 暂无.
        assertEquals("暂无", vo.comment);
        assertEquals("暂无", vo.priceChange.createTime);
        assertEquals("暂无", vo.showingTime);
    }
}
