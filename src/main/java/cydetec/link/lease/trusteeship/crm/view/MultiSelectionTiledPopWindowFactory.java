/*
 * Drives one filter tab of a selection tab group. Its title comes from the option tree's root
 * name. It is highlighted when any second-level option other than "不限" is selected. Its popup
 * lists the first-level children in a RecyclerView with reset and confirm buttons. Every
 * dismissal, by confirm, backdrop tap or outside touch, hands the root's children list to the
 * completion listener.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.adapter.MultiSelectionTiledMainViewAdapter;

public class MultiSelectionTiledPopWindowFactory extends SelectionTabGroup.SyncTabController {
    private final Context mContext;
    /**
     * Option tree root: children are main types, and their children are sub-options carrying
     * hasSelected and name.
     */
    private final ConfigVo configVo;

    private int tabType;

    private MultiSelectionTiledMainViewAdapter tiledMainAdapter;

    private OnChooseCompletedListener onChooseCompletedListener;

    /**
     * Called from onDismiss with the same children list that was handed to the popup's adapter.
     */
    public interface OnChooseCompletedListener{
        void onChooseComplete(List<ConfigVo> configVoList);
    }

    public MultiSelectionTiledPopWindowFactory(SelectionTabGroup view, ConfigVo configVo, int tabType, OnChooseCompletedListener onChooseCompletedListener) {
        super(view);
        this.tabType = tabType;
        mContext = view.getContext();
        this.configVo = configVo;
        this.onChooseCompletedListener = onChooseCompletedListener;
    }


    @Override
    public boolean isTitleHighlight() {
        return getHasTitleHighLight();
    }

    /**
     * 遍历所选的节点，判断tab的标题是否需要高亮
     */
    private boolean getHasTitleHighLight(){
        // Subtypes are read without a null check, and a selected subtype with a null name throws.
        // A main type whose only selected option is "不限" does not count, while one selected "整租"
        // makes the result true.
        boolean hasTitleHighLight = false;
        if(configVo == null || !CollectionUtil.isNotEmpty(configVo.children))
            return false;
        for(ConfigVo mainType : configVo.children){
            if(mainType != null && CollectionUtil.isNotEmpty(mainType.children)){
                for(ConfigVo subType : mainType.children){
                    if(subType.hasSelected && !subType.name.equals("不限")){
                        hasTitleHighLight = true;
                        break;
                    }
                }

            }
        }
        return hasTitleHighLight;
    }

    @Override
    public String getTabTitle() {
        return configVo.name;
    }

    @Override
    protected PopupWindow getPopupWindow(int height) {
        // Inflated without a parent, so the popup's own width and height set the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.multi_selection_tiled_layout, null);
        RecyclerView tiledMainTypeRv = view.findViewById(R.id.tiled_main_type_rv);
        tiledMainTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        Button resetBtn = view.findViewById(R.id.btn_reset);
        Button sureBtn = view.findViewById(R.id.btn_sure);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The adapter is only created when there are children, which is why the reset listener
        // checks it for null.
        if(CollectionUtil.isNotEmpty(configVo.children)){
            tiledMainAdapter = new MultiSelectionTiledMainViewAdapter(mContext);
            tiledMainAdapter.setData(configVo.children);
            tiledMainTypeRv.setAdapter(tiledMainAdapter);
        }
        resetBtn.setOnClickListener(v -> {
            if(tiledMainAdapter != null){
                tiledMainAdapter.resetData();
            }
        });
        // Confirm only dismisses; the selections are delivered in onDismiss, so closing by a
        // backdrop tap reports them the same way.
        sureBtn.setOnClickListener(v -> {
            window.dismiss();
        });

        //点击空白部分收起弹起窗口
        view.setOnClickListener(v -> {
            window.dismiss();
        });
        // The transparent background with outside touches enabled lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setTouchable(true); //响应窗口内可点击组件的事件
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        return window;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // configVo is dereferenced here without a null check, so this path needs a non-null
        // configVo.
        if(onChooseCompletedListener != null){
            onChooseCompletedListener.onChooseComplete(configVo.children);
        }


    }

}
