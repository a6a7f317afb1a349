/*
 * Base fragment that turns a bound item of type T into titled sections and lists them. Subclasses
 * supply generateData, and getMyItem builds the rows they put in each section.
 */
package cydetec.link.lease.biz.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.lease.common.base.fragment.BaseLinkFragment;

import java.util.ArrayList;

import cydetec.link.lease.R;

public abstract class HouseBaseInfoFragment<T> extends BaseLinkFragment<T> {

    private RecyclerView mRecycle;
    private ArrayList<HouseBaseInfoBean> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_base_info_fragment;
    }

    @Override
    protected void initView(View contentView) {
        mRecycle = contentView.findViewById(R.id.house_base_info_recycleview);
    }

    @Override
    protected void fillView(T item) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(manager);
        // When generateData returns null, the list keeps its layout manager but gets no adapter,
        // so nothing is shown.
        list = generateData(item);
        if (list == null ){
            return;
        }
        HouseBaseInfoAdapter adapter = new HouseBaseInfoAdapter(getContext(),list);
        mRecycle.setAdapter(adapter);
    }

    /**
     * Called from fillView each time an item is bound; it may return null to show nothing.
     */
    protected abstract ArrayList<HouseBaseInfoBean> generateData(T data);

    /**
     * Appends a colon to the name and shows "--" for a null or empty value, so ("Area", "") yields
     * "Area:" and "--".
     */
    public HouseBaseInfoFragment.Item getMyItem(String name, String value){
        HouseBaseInfoFragment.Item  item= new HouseBaseInfoFragment.Item();
        item.name = name + ":";
        if (TextUtils.isEmpty(value)){
            item.value = "--";
        }else {
            item.value = value;
        }
        return item;
    }

    public static class Item {
        public String name;
        public String value;
    }
}
