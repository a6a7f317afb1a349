/*
 * Search suggestion item whose equality and hash depend only on name, so sets and maps collapse
 * suggestions that share a name.
 */
package cydetec.link.lease.puzu.bean.search;

import android.text.TextUtils;

public class SugItem {

	public String resblockName;

	public String name;

	public String houseCount;

	public String districtId;

	public String districtName;

	public String communityId;

	public String bizcircleId;

	public String bizcircleName;


	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (this == o) {
			return true;
		} else if (o instanceof SugItem) {
			SugItem item = (SugItem) o;
			// An item with an empty or null name equals only itself, never another item.
			return !TextUtils.isEmpty(this.name) && this.name.equals(item.name);
		}

		return false;
	}

	@Override
	public int hashCode() {
		int hashCode = 17;
		// An empty or null name gives 31 * 17 + 0 = 527, so all nameless items share one hash
		// while staying unequal to each other.
		hashCode = 31 * hashCode + (TextUtils.isEmpty(name) ? 0 : name.hashCode());
		return hashCode;
	}
}
