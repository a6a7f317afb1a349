/*
 * Turns a store search response into a list of name/value options by copying each
 * LeaseCustomerOptions orgName/orgCode pair into a CustomerOptions, and also saves the result back
 * on the response.
 */
package cydetec.link.lease.puzu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.puzu.bean.search.HouseSearchStoreVo;

public class HouseSearchStoreConvert {
    public static List<HouseKeyInfoVo.CustomerOptions> convert(HouseSearchStoreVo bean) {
        // A null bean is only logged; execution continues to the empty-list path below.
        if(bean == null){
            Log.e("HouseSearchStoreConvert","HouseSearchStoreConvert==null");
        }
        // The list is always created, so callers never get null back.
        List<HouseKeyInfoVo.CustomerOptions> listCustomOptions = new ArrayList<>();
        if (bean != null && bean.data != null) {
            // Example: data holds one item with orgName "A" and orgCode "01"; the loop adds one
            // option with name "A" and value "01".
            int count = bean.data.size();
            for (int i = 0; i < count; i++) {
                HouseKeyInfoVo.LeaseCustomerOptions item = bean.data.get(i);
                HouseKeyInfoVo.CustomerOptions customerOptions = new HouseKeyInfoVo.CustomerOptions();
                customerOptions.name = item.orgName;
                customerOptions.value = item.orgCode;
                listCustomOptions.add(customerOptions);
            }
            // Side effect: the input's list field now refers to the same list that is returned.
            bean.list = listCustomOptions;
        }

        // Empty when bean or bean.data is null.
        return listCustomOptions;
    }
}
