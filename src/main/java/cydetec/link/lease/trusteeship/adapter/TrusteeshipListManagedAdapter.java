/*
 * Draws one row of a managed-house list. bindView passes each HouseListItemBean to
 * bindValueToView, which fetches or creates a ViewHolder cached in the row view's tag.
 * bindValueToViewHolder then fills the cover image, title, layout/area/floor summary, price, date
 * and a label icon. A Drawable.ConstantState held by the adapter instance supplies the placeholder
 * images across binds. Missing values show a "- -" placeholder, and every view is written on each
 * bind so recycled rows keep no stale data. A nested enum maps integer keys to status labels.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseListItemBean;
import cydetec.link.lease.trusteeship.fragment.TrusteeshipHouseListFragment;

/**
 * Summary：托管房源列表
 */
public class TrusteeshipListManagedAdapter extends ResourceListAdapter<HouseListItemBean> {

    /**
     * Year/month/day pattern with slashes, used only for the creation-time column.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
    /**
     * Built lazily on the first bind and then shared. Each bind calls newDrawable() twice, so the
     * placeholder and error images are separate Drawable instances.
     */
    private Drawable.ConstantState constantState;

    public TrusteeshipListManagedAdapter(Context context) {
        super(context, R.layout.trusteeship_house_source_list_item_managed);
    }


    @Override
    public void bindView(View view, int pos, HouseListItemBean o) {
        // The position is ignored: a row is drawn from its bean alone, using the context held by
        // the base adapter.
        bindValueToView(mContext, view, o);
    }

    public void bindValueToView(
            Context context,
            View view,
            HouseListItemBean data) {
        // The holder lives in the row view's tag, so findViewById runs once per view. The tag must
        // be null or this ViewHolder, otherwise the cast throws.
        TrusteeshipListManagedAdapter.ViewHolder holder = (TrusteeshipListManagedAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            holder = TrusteeshipListManagedAdapter.ViewHolder.inject(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(context, holder, data);
    }

    public void bindValueToViewHolder(Context context,
                                      TrusteeshipListManagedAdapter.ViewHolder holder,
                                      HouseListItemBean data) {
        //default drawable
        if (null == constantState) {
            Drawable drawable = context.getDrawable(R.drawable.img_default);
            if (null != drawable) {
                constantState = drawable.getConstantState();
            }
        }
        ImageUtil.loadCenterCrop(context, ImageUriUtil.getImageUrlForHouseList(data.titleImage),
                constantState.newDrawable(), constantState.newDrawable(), holder.displayIv);

        String houseTitle = StringUtil.trim(data.houseTitle);
        holder.nameTv.setText(houseTitle);

        // Builds the summary line. For example, counts 3, 2, 1, 2 with area "89.5", floorNum "5"
        // and no totalFloor give "3-2-1-2 · 89.5平 · 5/-".
        StringBuilder sb = new StringBuilder();
        sb
                .append(data.bedroomAmount)//几室
                .append('-')
                .append(data.livingroomAmount)//几厅
                .append('-')
                .append(data.kitchenAmount)//几厨
                .append('-')
                .append(data.bathroomAmount);//几卫
        // An empty area, or one that converts to 0 such as "0.0", shows "- -平" instead of a zero
        // size.
        if (TextUtils.isEmpty(data.houseArea) || TypeConvertUtils.strConvertDouble(data.houseArea) == 0) {
            sb
                    .append(" · ")
                    .append("- -")
                    .append("平");
        } else {
            sb
                    .append(" · ")
                    .append(data.houseArea)
                    .append("平");
        }
        // The floor part appears when either value is present, with "-" for the missing side. When
        // both are empty it is left out entirely.
        if (!TextUtils.isEmpty(data.floorNum) || !TextUtils.isEmpty(data.totalFloor)) {
            sb
                    .append(" · ")
                    .append(TextUtils.isEmpty(data.floorNum) ? "-" : data.floorNum)
                    .append("/")
                    .append(TextUtils.isEmpty(data.totalFloor) ? "-" : data.totalFloor);
        }
        holder.infoTv.setText(sb.toString());

        if (!TextUtils.isEmpty(data.price)) {
            holder.priceTv.setText(TrusteeshipHouseListFragment.tranPriceTv(data.price + "元/月"));
        } else {
            // Both branches write the field, so a recycled row never keeps the previous house's
            // text.
            holder.priceTv.setText("- -");
        }
        if (!TextUtils.isEmpty(data.trusteeshipCreateTime)) {
            holder.dateTv.setText(TimeUtil.stampToDate(data.trusteeshipCreateTime, DEFAULT_DATE_FORMAT));
        } else {
            holder.dateTv.setText("- -");
        }

        if (!data.assembleFlag) {
            // Visibility is set both ways for the same reason: a reused view may still show the
            // label.
            holder.labelIv.setVisibility(View.GONE);
        } else {
            holder.labelIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the six child views, looked up once in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView displayIv;
        public ImageView labelIv;
        public TextView nameTv;
        public TextView infoTv;
        public TextView priceTv;
        public TextView dateTv;

        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            displayIv = view.findViewById(R.id.house_item_display_iv);
            labelIv = view.findViewById(R.id.house_item_label_iv);
            nameTv = view.findViewById(R.id.house_item_name_tv);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            dateTv = view.findViewById(R.id.house_item_end_date);
        }

    }


    /**
     * Each constant pairs an integer key from 1 to 4 with a display label. Both fields are public
     * and not final.
     */
    public enum FireStatus {
        FIRED(1, "已着火"),
        FIRING(2, "着火了"),
        UN_FIRE(3, "未着火"),
        OTHER(4, "其他");

        public int key;
        public String value;

        FireStatus(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
