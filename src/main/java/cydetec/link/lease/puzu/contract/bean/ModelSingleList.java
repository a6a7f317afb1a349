/*
 * Builds and reads a single-choice selection. parseSingleChoiceData turns a ConfigVo whose
 * children are the options into parallel title and value arrays. An instance pairs that data with
 * a ListPopWindowFactory and maps the factory's selected position back to a value.
 */
package cydetec.link.lease.puzu.contract.bean;

import android.text.TextUtils;

import com.cydetec.lease.common.model.MapInfoVo;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;

/**
 * 构造单选框view需要的数据
 */

public class ModelSingleList {

    private final SingleChoiceData mData;
    private final ListPopWindowFactory mFactory;

    //构建单选参数
    public static ModelSingleList.SingleChoiceData parseSingleChoiceData(ConfigVo houseAreaVo) {
        ModelSingleList.SingleChoiceData data = null;
        // Returns null for a missing config, missing children or an empty child list, so callers
        // must check before constructing.
        if (houseAreaVo != null && houseAreaVo.children != null && houseAreaVo.children.size() != 0) {
            data = new ModelSingleList.SingleChoiceData();
            data.key = houseAreaVo.key;
            data.mTitleshowAsFirst = houseAreaVo.name;
            // Only the first child is compared with defaultValue: with default "1" and child
            // values "1","2", mInitSelected becomes 0, but a default of "2" leaves it at -1.
            if (TextUtils.equals(houseAreaVo.defaultValue, houseAreaVo.children.get(0).value)) {
                data.mInitSelected = 0;
                data.mTitleshowAsFirst = houseAreaVo.name;
            }
            data.titles = new String[houseAreaVo.children.size()];
            data.values = new String[houseAreaVo.children.size()];
            for (int i = 0; i < houseAreaVo.children.size(); i++) {
                ConfigVo configVo = houseAreaVo.children.get(i);
                data.titles[i] = configVo.name;
                data.values[i] = configVo.value;
            }
        }
        return data;
    }

    public ModelSingleList(ListPopWindowFactory popup, SingleChoiceData data) {
        mFactory = popup;
        mData = data;
    }

    public MapInfoVo<String, String> getSelectInfo() {
        // Returns null when nothing is selected or the chosen value is empty; otherwise it returns
        // the key and value pair.
        if (mFactory.getSelectPosition() < 0) {
            return null;
        }
        String areaVal = mData.values[mFactory.getSelectPosition()];
        if (TextUtils.isEmpty(areaVal)) {
            return null;
        }
        MapInfoVo<String, String> info = new MapInfoVo<>();
        info.key = mData.key;
        info.val = areaVal;
        return info;
    }


    public static class SingleChoiceData {
        public String key;
        public String[] titles;
        public String[] values;
        public String mTitleshowAsFirst;
        public int mInitSelected = -1;
    }
}
