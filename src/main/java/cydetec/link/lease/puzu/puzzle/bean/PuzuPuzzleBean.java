/*
 * Plain serializable data for one shared-rental listing: house text, prices, tags, remaining
 * rooms, promotion text, the poster's user info and an editable picture list. The picture list
 * starts empty rather than null, and each picture can be cloned so an edit can work on copies.
 */
package cydetec.link.lease.puzu.puzzle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼租列表页的bean，自定义的拼租编辑图片列表也在这里存
 */
public class PuzuPuzzleBean implements Serializable {


	public String houseDesc;

	// 拼租中的图片列表
	public List<PuzzleImageBean> imageList = new ArrayList<>();

	public int maxHousePrice;

	public UserInfoBean userInfo;

	public int housePrice;

	public List<String> houseTags;

	public String commentContent;

	public int remainRoomNum;

	// 拼租推广语
	public String promotionsDesc;

	public static class PuzzleImageBean implements Serializable, Cloneable {
		/**
		 * Marks whether the picture comes from surroundInfo, not a list index.
		 */
		public int nativePosition;//在这里充当标记，是否surroundInfo里面的图片

		public String imageUrl = "";// 在线图片地址
		public String name = "";// 图片名称
		public boolean isSelected = false;

		@Override
		public PuzzleImageBean clone() {
			PuzzleImageBean item;
			try {
				// super.clone() copies fields shallowly; the fallback returns a blank picture with
				// default fields.
				item = (PuzzleImageBean) super.clone();
			} catch (CloneNotSupportedException e) {
				item = new PuzzleImageBean();
			}
			return item;
		}
	}

	public static class UserInfoBean implements Serializable {
		public String name;
		public String avatar;
		public String mobile;
		public boolean isHouseManage;
	}

}
