/*
 * Maps the JSON array named "list" onto items, a list of filter control configs, when the bean is
 * read with Gson.
 */
package cydetec.link.lease.puzu.map.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseMapFilterBean implements Serializable {
    private static final long serialVersionUID = 4688937058528752931L;
    @SerializedName("list")
    public List<MapConfigVo> items;

}
