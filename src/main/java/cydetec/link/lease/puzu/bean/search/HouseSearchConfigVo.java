/*
 * Search filter configuration. Gson reads items from the key list or the alternate key filter,
 * alongside sort options given as name and value pairs.
 */
package cydetec.link.lease.puzu.bean.search;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public class HouseSearchConfigVo {

	@SerializedName(alternate = "filter", value = "list")
	public List<ConfigVo>items;

	public List<Sort> sort;

	public static class Sort {
		public String name;
		public String value;
	}
}
