/*
 * Fills a key record's display fields in place from the raw response fields, and builds bare key
 * records for registration. convert copies the key number, delegate date and key set, wraps the
 * creator org in two option objects, and adds a fixed return-reason list when a key number exists.
 * registerKey returns a record that holds only an agent org option.
 */
package cydetec.link.lease.puzu.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HouseKeyInfoConvert {

    public static HouseKeyInfoVo convert(HouseKeyInfoVo houseKeyInfoVo) {
        if (houseKeyInfoVo == null) {
            Log.e("HouseKeyInfoConvert", "HouseKeyInfoVo == null");
            return null;
        }
        houseKeyInfoVo.id = houseKeyInfoVo.keyNo;
        houseKeyInfoVo.expireTime = houseKeyInfoVo.delegateDate;
        houseKeyInfoVo.roomNumber = houseKeyInfoVo.keySet;

        // orgInfo and agentOrgInfo are separate objects holding the same creator org name and
        // code, so changing one later leaves the other as it was.
        HouseKeyInfoVo.CustomerOptions orgInfo = new HouseKeyInfoVo.CustomerOptions();
        orgInfo.name = houseKeyInfoVo.creatorOrgName;
        orgInfo.value = houseKeyInfoVo.creatorOrgCode;
        houseKeyInfoVo.orgInfo = orgInfo;

        HouseKeyInfoVo.CustomerOptions agentOrgInfo = new HouseKeyInfoVo.CustomerOptions();
        agentOrgInfo.name = houseKeyInfoVo.creatorOrgName;
        agentOrgInfo.value = houseKeyInfoVo.creatorOrgCode;
        houseKeyInfoVo.agentOrgInfo = agentOrgInfo;

        // The four return reasons, with values "1" to "4", are attached only when keyNo is
        // non-empty; otherwise returnReasons keeps whatever it held before.
        if (!TextUtils.isEmpty(houseKeyInfoVo.keyNo)) {
            List<HouseKeyInfoVo.CustomerOptions> list = new ArrayList<>();
            HouseKeyInfoVo.CustomerOptions invalidReason = new HouseKeyInfoVo.CustomerOptions();
            invalidReason.name = "房源已无效";
            invalidReason.value = "1";
            HouseKeyInfoVo.CustomerOptions dealtReason = new HouseKeyInfoVo.CustomerOptions();
            dealtReason.name = "房源已成交";
            dealtReason.value = "2";
            HouseKeyInfoVo.CustomerOptions expiredReason = new HouseKeyInfoVo.CustomerOptions();
            expiredReason.name = "钥匙已到期";
            expiredReason.value = "3";
            HouseKeyInfoVo.CustomerOptions ownerTookReason = new HouseKeyInfoVo.CustomerOptions();
            ownerTookReason.name = "业主已取走";
            ownerTookReason.value = "4";
            list.add(invalidReason);
            list.add(dealtReason);
            list.add(expiredReason);
            list.add(ownerTookReason);
            houseKeyInfoVo.returnReasons = list;
        }
        return houseKeyInfoVo;
    }

    /**
     * Returns null unless both name and value are non-empty; for example, registerKey("Store", "")
     * gives null.
     */
    public static HouseKeyInfoVo registerKey(String name, String value) {
        HouseKeyInfoVo houseKeyInfoVo = null;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(name)) {
            houseKeyInfoVo = new HouseKeyInfoVo();
            HouseKeyInfoVo.CustomerOptions options = new HouseKeyInfoVo.CustomerOptions();
            options.name = name;
            options.value = value;
            houseKeyInfoVo.agentOrgInfo = options;
        }
        return houseKeyInfoVo;
    }
}
