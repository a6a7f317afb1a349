/*
 * Carries the filter tab configuration that getApartmentSearchConfig returns for a house type.
 */
package cydetec.link.lease.apartment.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

public class ApartmentHouseSearchConfigVo implements Serializable {

    private static final long serialVersionUID = 7057796704836617932L;

    /**
     * Gson fills items from the JSON key list.
     */
    @SerializedName("list")
    public List<ConfigVo> items;//房源基础筛选项列表
}
