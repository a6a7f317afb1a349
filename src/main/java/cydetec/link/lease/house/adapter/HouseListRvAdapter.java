/*
 * Binds rows of a house list: each row fills a HouseCardView, shows a recommendation header only
 * at one chosen position, and attaches a map of statistics parameters to the row view. Each row's
 * ViewHolder is cached in the view tag. The agent ucid is read once, when the adapter is created.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.dig.DigStatisticsManager;

import java.util.HashMap;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.view.HouseCardView;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

public class HouseListRvAdapter extends ResourceListAdapter<HouseListVo> {
    /**
     * Read once per adapter instance, so a ucid change later in the session is not reflected in
     * the parameters.
     */
    String ucid = PersonalConfigSP.getUcid();
    /**
     * Position of the first recommended row, above which the recommend title shows; -1 for none.
     */
    private int recommendTitlePosition = -1;

    public HouseListRvAdapter(Context context) {
        super(context, R.layout.lease_house_source_list_rv_item);
    }

    @Override
    public void bindView(View view, int pos, HouseListVo bean) {
        // The holder is cached in the view tag, so recycled views skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.houseCardView.setData(bean);
        // For example, after setRecommendTitlePosition(5) only row 5 shows the header; the default
        // -1 never matches a row.
        holder.recommendTitle.setVisibility(pos == recommendTitlePosition ? View.VISIBLE : View.GONE);

        HashMap params = new HashMap<>();
        // Maps delType 2, 5, 200001 and 200002 to their labels; any other value gives an empty
        // string.
        params.put("zulin_house_type", 2 == bean.delType ? "puzu" : 5 == bean.delType ?
                "tuoguan" : 200001 == bean.delType ?
                "jzsgy" : 200002 == bean.delType ? "fssgy" : "");
        params.put("zulin_house_code", bean.houseID);
        params.put("agent_ucid", ucid);
        params.put("position", pos + "");
        params.put("evt", "30581");
        params.put("pid", "alliance_app_rent");
        DigStatisticsManager.getInstance();
        // Attaches the parameter map, including the row position, to this row's view.
        DigStatisticsManager.setViewIdWithExtraParam(view, params, true);
    }

    /**
     * The new value is used the next time each row is bound.
     */
    public void setRecommendTitlePosition(int position) {
        recommendTitlePosition = position;
    }

    static class ViewHolder {
        private HouseCardView houseCardView;
        private View recommendTitle;

        public ViewHolder(View view) {
            houseCardView = (HouseCardView) view.findViewById(R.id.view_house_card);
            recommendTitle = view.findViewById(R.id.tv_house_recommend_title);
        }
    }
}
