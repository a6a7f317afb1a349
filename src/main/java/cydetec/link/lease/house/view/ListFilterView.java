/*
 * Shows FilterChildrenBean options as a vertical list on a white background. Each setData or
 * UpdateData call installs a new ListFilterViewAdapter built with the current click listener.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

import cydetec.link.lease.house.adapter.ListFilterViewAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class ListFilterView extends RecyclerView {


    private Context mContext;
    private FilterClickListener clickListener;
    public ListFilterView(Context context) {
        super(context, null);
        mContext = context;
        initView(context);
    }

    public ListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The listener is captured when an adapter is created, so it must be set before setData or
     * UpdateData. A later change does not reach the adapter already shown.
     */
    public void setFilterViewClickListener(FilterClickListener filterClickListener) {
        this.clickListener = filterClickListener;
    }


    /**
     * Changes the caller's beans in place: the first gets isSelect true, the rest false, and all
     * get this key. A null or empty list returns early and keeps the current adapter.
     */
    public void setData(List<FilterChildrenBean> list ,String key) {
        //为了默认选中
        if(CollectionUtil.isEmpty(list)) return;
        for (int i = 0; i < list.size(); i++) {
            if(i == 0) {
                list.get(i).isSelect = true;
                list.get(i).key = key;
            }else {
                list.get(i).isSelect = false;
                list.get(i).key = key;
            }
        }
        ListFilterViewAdapter adapter = new ListFilterViewAdapter(mContext,clickListener);
        adapter.setData(list);
        setAdapter(adapter);
    }

    /**
     * Shows the list with its isSelect flags and keys as given, with no empty check, so callers
     * choose the selection themselves.
     */
    public void UpdateData(List<FilterChildrenBean> list){
        ListFilterViewAdapter adapter = new ListFilterViewAdapter(mContext,clickListener);
        adapter.setData(list);
        setAdapter(adapter);
    }

}
