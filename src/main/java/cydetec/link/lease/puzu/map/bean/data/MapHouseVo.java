/*
 * Holds the result of a map house-list query: the paged list inherited from ListVo, plus the
 * header data for the group being shown (station, housing estate or store), the sort choices and
 * the lowest price. Two static helpers turn a list-source code and a listType code into display
 * labels. Both return an empty string for null or unknown input.
 */
package cydetec.link.lease.puzu.map.bean.data;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

/**
 * 房源地图列表Vo
 */
public class MapHouseVo<MapHouseResultListVo> extends ListVo<MapHouseResultListVo> implements Serializable {
	private static final long serialVersionUID = -439286810987447423L;
	public MapHouseListVo houseList;
	public List<MapHouseSortInfo> sorts;
	public MapHouseStationInfo stationInfo;
	public MapHouseResblockInfo resblockInfo;
	public MapHouseStoreInfo storeInfo;
	/**
	 * Read from JSON "minPrice" as a long; it stays 0 when the field is missing.
	 */
	@SerializedName("minPrice")
	public long minPrice;
	//分组类型：resblock 小区、station 地铁站、shop 公寓门店，决定列表头部的样式
	public String listType;

	/**
	 * Used only as a holder of string constants; annotation fields are implicitly public static
	 * final, so they serve as case labels below.
	 */
	public @interface HouseListSource {

		static final String FROM_SEARCH = "FROM_SEARCH";

		static final String FROM_FILTER = "FROM_FILTER";

		static final String FROM_CLICK = "FROM_CLICK";
	}

	/**
	 * Maps FROM_SEARCH, FROM_FILTER and FROM_CLICK to Chinese labels for search, filter and bubble
	 * click. The null check comes first because switching on a null String throws
	 * NullPointerException.
	 */
	public static String getSourceDesc(String type) {
		if (type == null) {
			return "";
		}
		switch (type) {
		case HouseListSource.FROM_SEARCH:
			return "搜索";
		case HouseListSource.FROM_FILTER:
			return "筛选";
		case HouseListSource.FROM_CLICK:
			return "气泡点击";
		default:
			return "";

		}

	}

	//listType	分组类型分为 公寓  地铁找房 公寓智能推荐等
	public static String getListTypeDesc(String type) {
		// Same null guard as above; "shop", "station" and "resblock" get their labels, and any
		// other value, including different letter case, falls to the empty default.
		if (type == null) {
			return "";
		}
		switch (type) {
		case "shop":
			return "公寓";
		case "station":
			return "地铁找房";
		case "resblock":
			return "小区";
		default:
			return "";

		}
	}

	/**
	 * One transit line of a station, listed in MapHouseStationInfo.lines.
	 */
	public static class MapHouseStationLineInfo implements Serializable {
		private static final long serialVersionUID = 8988525569438622311L;
		public String lineId;
		public String lineName;
		public String lineColor;
	}

	public static class MapHouseSortInfo implements Serializable {
		private static final long serialVersionUID = -7157038801178451963L;
		public String name;
		public String value;
	}

	public static class MapHouseStationInfo implements Serializable {
		private static final long serialVersionUID = -5859633694370888802L;
		public List<MapHouseStationLineInfo> lines;
		public String stationName;
		public String stationId;
		public int houseCnt;
	}

	public static class MapHouseResblockInfo implements Serializable {
		private static final long serialVersionUID = 6653960152799672014L;
		public String resblockId;
		public String resblockName;
		public int unitPrice;
		public String bdaTime;
		public String buildingCnt;
		public String picture;
		public String buildingFinishYear;
		public int houseSellNum;
	}

	public static class MapHouseStoreInfo implements Serializable {
		private static final long serialVersionUID = -5551381687871706014L;
		public String storeId;
		public String storeName;
		public String brandName;
		public int layoutCnt;
	}
}
