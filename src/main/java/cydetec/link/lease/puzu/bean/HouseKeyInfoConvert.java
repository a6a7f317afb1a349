package cydetec.link.lease.puzu.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HouseKeyInfoConvert {

    /**
     * Copies raw key fields into display fields in place and returns the same object. A null input
     * logs an error and returns null.
     */
    public static HouseKeyInfoVo convert(HouseKeyInfoVo houseKeyInfoVo) {
        if (houseKeyInfoVo == null) {
            Log.e("HouseKeyInfoConvert", "HouseKeyInfoVo == null");
            return null;
        }
        houseKeyInfoVo.id = houseKeyInfoVo.keyNo;
        houseKeyInfoVo.expireTime = houseKeyInfoVo.delegateDate;
        houseKeyInfoVo.roomNumber = houseKeyInfoVo.keySet;

        // orgInfo and agentOrgInfo get separate objects with the same creator org name and code,
        // so changing one leaves the other intact.
        HouseKeyInfoVo.CustomerOptions options = new HouseKeyInfoVo.CustomerOptions();
        options.name = houseKeyInfoVo.creatorOrgName;
        options.value = houseKeyInfoVo.creatorOrgCode;
        houseKeyInfoVo.orgInfo = options;

        HouseKeyInfoVo.CustomerOptions options2 = new HouseKeyInfoVo.CustomerOptions();
        options2.name = houseKeyInfoVo.creatorOrgName;
        options2.value = houseKeyInfoVo.creatorOrgCode;
        houseKeyInfoVo.agentOrgInfo = options2;

        // Return reasons are attached only when keyNo is non-empty; otherwise returnReasons keeps
        // its previous value. The values run 1 to 4 in list order.
        if (!TextUtils.isEmpty(houseKeyInfoVo.keyNo)) {
            List<HouseKeyInfoVo.CustomerOptions> list = new ArrayList<>();
            HouseKeyInfoVo.CustomerOptions options3 = new HouseKeyInfoVo.CustomerOptions();
            options3.name = "房源已无效";
            options3.value = "1";
            HouseKeyInfoVo.CustomerOptions options4 = new HouseKeyInfoVo.CustomerOptions();
            options4.name = "房源已成交";
            options4.value = "2";
            HouseKeyInfoVo.CustomerOptions options5 = new HouseKeyInfoVo.CustomerOptions();
            options5.name = "钥匙已到期";
            options5.value = "3";
            HouseKeyInfoVo.CustomerOptions options6 = new HouseKeyInfoVo.CustomerOptions();
            options6.name = "业主已取走";
            options6.value = "4";
            list.add(options3);
            list.add(options4);
            list.add(options5);
            list.add(options6);
            houseKeyInfoVo.returnReasons = list;
        }
        return houseKeyInfoVo;
    }

    /**
     * Returns null unless both name and value are non-empty. The result has only agentOrgInfo set;
     * every other field is unset.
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
