/*
 * Two-level picker that shows the children of the first filter group in a left list and the
 * children of the chosen entry in a right list. setData puts the first group into the parent list.
 * It fills the child list from whichever parent entry is marked selected, and falls back to the
 * first entry. The tree passed to setData is held by reference. The back arrow hands that same
 * tree to the FilterClickListener, and getSelectMoreFilterData returns it.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.adapter.BusinessSelectViewChildAdapter;
import cydetec.link.lease.house.adapter.BusinessSelectViewParentAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class BusinessFilterSelectView extends FrameLayout {

    private Context mContext;
    private ImageView backIv;
    private RecyclerView parentRv,childRv;
    private BusinessSelectViewParentAdapter parentAdapter;
    private BusinessSelectViewChildAdapter childAdapter;

    /**
     * Tree given to setData, of which only element 0 is displayed.
     */
    private List<FilterChildrenBean> moreFiltersBeanList;
    private FilterClickListener listener;


    public BusinessFilterSelectView(Context context) {
        super(context,null);
        this.mContext = context;
        initView(mContext);
    }

    public void setFilterClickListener(FilterClickListener listener){
        this.listener = listener;
    }

    public BusinessFilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(mContext);
    }

    public void setData(List<FilterChildrenBean> data){
        // An empty list returns early and keeps the earlier data in place.
        if(CollectionUtil.isEmpty(data)) return;

        moreFiltersBeanList = data;
        List<FilterChildrenBean> re = null;
        // If more than one child has isSelect set, the last one in the list wins.
        for(FilterChildrenBean filter:moreFiltersBeanList.get(0).children){
            if(filter.isSelect){
                re = filter.children;
            }
        }
        parentAdapter.setData(moreFiltersBeanList.get(0));

        // With no selected child, or one whose children are empty, the right list shows the first
        // child's children. The get(0) call needs the first group to have at least one child.
        if(!CollectionUtil.isEmpty(re)){
            childAdapter.setData(re);
        }else{
            childAdapter.setData(moreFiltersBeanList.get(0).children.get(0).children);
        }
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.business_select_popup_layout,this);
        backIv = view.findViewById(R.id.business_top_back_iv);
        parentRv = view.findViewById(R.id.business_parent_rv);
        childRv = view.findViewById(R.id.business_child_rv);

        parentAdapter = new BusinessSelectViewParentAdapter(mContext);
        parentRv.setLayoutManager(new LinearLayoutManager(mContext));
        parentRv.setAdapter(parentAdapter);

        childAdapter = new BusinessSelectViewChildAdapter(mContext);
        childRv.setLayoutManager(new LinearLayoutManager(mContext));
        childRv.setAdapter(childAdapter);

        // Tapping a parent entry clears isSelect on every item of the list it passes, then shows
        // that list in the right column.
        parentAdapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> data) {
                for(FilterChildrenBean filter:data){
                    filter.isSelect = false;
                }
                childAdapter.setData(data);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // moreFiltersBeanList stays null until setData receives a non-empty list.
                if(listener != null ){
                    listener.onFilterClick(moreFiltersBeanList);
                }
            }
        });
    }

    public List<FilterChildrenBean> getSelectMoreFilterData(){
        return moreFiltersBeanList;

    }
}
