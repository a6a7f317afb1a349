/*
 * Binds each suggestion or search-history row to its text and a house-count label, using the
 * holder cached in the row's tag. In suggestion mode the text is rebuilt with the current search
 * key coloured through StringColorFomatUtil; in history mode it is shown plain. The key used is
 * whatever setSugKey last stored, so callers set it before the list redraws.
 */
package cydetec.link.lease.puzu.map.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.UIUtils;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;
import cydetec.link.lease.puzu.map.util.StringColorFomatUtil;

public class MapSearchSugHistoryListAdapter extends ResourceListAdapter<MapSearchSugResultVo> {

    /**
     * Kept so fillColorText can pass it to StringColorFomatUtil for colour lookup.
     */
    private Context mContext;
    private boolean mIsHistory;
    private String mKey;

    public MapSearchSugHistoryListAdapter(Context context, boolean isHistory) {
        super(context, R.layout.house_search_history_item);
        this.mContext = context;
        this.mIsHistory = isHistory;
    }

    @Override
    public void bindView(View view, int position, MapSearchSugResultVo entity) {

        ItemHolder holder;
        // Recycled rows already carry their holder in the tag, so the view lookups run once per
        // row view.
        if (view.getTag() == null){
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        String searchName = StringUtil.trim(entity.text);
        SensitiveDataMonitor.monitor(searchName);
        // fillColorText below replaces this text, coloured or plain.
        holder.mTvSearchName.setText(searchName);
        fillColorText(holder.mTvSearchName, StringUtil.trim(entity.text), mIsHistory);
        // The count is turned into a string for the format resource, so a count of 12 fills the
        // placeholder with "12".
        String countText = UIUtils.getString(R.string.sug_house_count_unit, entity.houseCount + "");
        SensitiveDataMonitor.monitor(countText);
        holder.mTvCount.setText(countText);
    }

    /*
    * History entries are shown as plain text; suggestions highlight the search key.
    * */
    private void fillColorText(TextView textView, String allText, boolean isHistory){
        if(isHistory){
            SensitiveDataMonitor.monitor(allText);
            textView.setText(allText);
        } else {
            StringColorFomatUtil util = new StringColorFomatUtil(mContext, allText, mKey, R.color.color_fa5741).fillColor();
            // When fillColor returns null the plain text is shown instead, so the row never stays
            // empty.
            if (util != null){
                SpannableStringBuilder result = util.getResult();
                SensitiveDataMonitor.monitor(result);
                textView.setText(result);
            } else {
                SensitiveDataMonitor.monitor(allText);
                textView.setText(allText);
            }
        }
    }

    public void setSugKey(String key){
        mKey = key;
    }


    /**
     * Holds the two label views found once per row view.
     */
    static class ItemHolder{
        TextView mTvSearchName;
        TextView mTvCount;

        ItemHolder(View view){
            mTvSearchName = view.findViewById(R.id.tv_search_name);
            mTvCount = view.findViewById(R.id.tv_count);
        }
    }
}
