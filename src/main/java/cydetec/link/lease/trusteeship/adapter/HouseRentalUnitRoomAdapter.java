package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * Binds each rental cell into a RecyclerView row showing its name, its rent status with a
 * per-status colour, an optional viewing-status tag and, depending on the shared rentType, layout,
 * area and room details. Status text and styles are set only in the cases the code handles, so
 * recycled rows keep earlier values in all other cases. Tapping the row's detail area opens the
 * house detail screen for that cell through LeaseBusFunc.
 */
public class HouseRentalUnitRoomAdapter extends RecyclerView.Adapter<HouseRentalUnitRoomAdapter.MyViewHolder> {

    private final Context context;
    private final List<TrusteeshipHouseDetailVo.RentCellInfoBean> cellInfoBeanList;
    /**
     * Only the exact values "整租" and "合租" change the info lines. For any other or empty rentType
     * they are left as the layout or a previous binding set them.
     */
    private final String rentType;

    public HouseRentalUnitRoomAdapter(Context context, List<TrusteeshipHouseDetailVo.RentCellInfoBean> cellInfoBeanList, String rentType) {
        this.context = context;
        this.cellInfoBeanList = cellInfoBeanList;
        this.rentType = rentType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trusteeship_house_rental_unit_room_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A list that is empty or null ends the bind early. getItemCount already returns 0 for
        // null, so this is only a guard.
        if (CollectionUtil.isEmpty(cellInfoBeanList)) {
            return;
        }
        TrusteeshipHouseDetailVo.RentCellInfoBean rentCellInfoBean = cellInfoBeanList.get(position);
        if (rentCellInfoBean == null) {
            return;
        }
        // An empty cell name shows "--" so the name line is never blank.
        if (!TextUtils.isEmpty(rentCellInfoBean.cellName)) {
            SensitiveDataMonitor.monitor(rentCellInfoBean.cellName);
            holder.tvRentalUnitName.setText(rentCellInfoBean.cellName);
        }else{
            SensitiveDataMonitor.monitor("--");
            holder.tvRentalUnitName.setText("--");
        }

        if (!TextUtils.isEmpty(rentCellInfoBean.cellStatusDesc)) {
            SensitiveDataMonitor.monitor(rentCellInfoBean.cellStatusDesc);
            holder.tvRentStatus.setText(rentCellInfoBean.cellStatusDesc);
            // Status 1, 2 and 3 each pick a background and text colour. For any other value the
            // text is still shown, but the background and colour stay as the recycled view had
            // them.
            if (rentCellInfoBean.cellStatus  == 1){
                holder.tvRentStatus.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status_no));
                holder.tvRentStatus.setTextColor(context.getResources().getColor(R.color.color_F5A623));
            }else if (rentCellInfoBean.cellStatus  == 2){
                holder.tvRentStatus.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status));
                holder.tvRentStatus.setTextColor(context.getResources().getColor(R.color.color_03BF6D));
            }else if (rentCellInfoBean.cellStatus  == 3){
                holder.tvRentStatus.setBackgroundColor(context.getResources().getColor(R.color.color_1A0984F9));
                holder.tvRentStatus.setTextColor(context.getResources().getColor(R.color.color_0984F9));
            }
            holder.tvRentStatus.setVisibility(View.VISIBLE);
        }else{
            holder.tvRentStatus.setVisibility(View.GONE);
        }

        // The viewing tag is handled for three combinations only: status 1 with look 1 hides it,
        // status 2 with look 1 shows it in blue, and status 1 with look 0 shows it in grey. Any
        // other pair leaves its visibility and text from the layout or the previous binding.
        if (rentCellInfoBean.cellStatus  ==  1 && rentCellInfoBean.lookStatus == 1){
            holder.tvLookStatus.setVisibility(View.GONE);
        }

        if (rentCellInfoBean.cellStatus  == 2 && rentCellInfoBean.lookStatus == 1){
            holder.tvLookStatus.setVisibility(View.VISIBLE);
            // An empty lookStatusDesc keeps the tag's previous text even though the tag is made
            // visible.
            if (!TextUtils.isEmpty(rentCellInfoBean.lookStatusDesc)) {
                SensitiveDataMonitor.monitor(rentCellInfoBean.lookStatusDesc);
                holder.tvLookStatus.setText(rentCellInfoBean.lookStatusDesc);
            }
            holder.tvLookStatus.setBackgroundColor(context.getResources().getColor(R.color.color_1A0984F9));
            holder.tvLookStatus.setTextColor(context.getResources().getColor(R.color.color_0984F9));
        }else if (rentCellInfoBean.cellStatus  == 1 && rentCellInfoBean.lookStatus == 0){
            holder.tvLookStatus.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rentCellInfoBean.lookStatusDesc)) {
                SensitiveDataMonitor.monitor(rentCellInfoBean.lookStatusDesc);
                holder.tvLookStatus.setText(rentCellInfoBean.lookStatusDesc);
            }
            holder.tvLookStatus.setBackgroundColor(context.getResources().getColor(R.color.color_1A999999));
            holder.tvLookStatus.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        if (!TextUtils.isEmpty(rentType) && rentType.equals("整租")) {
            holder.tvRentalUnitRoomInfo.setVisibility(View.GONE);
            holder.tvRentalUnitInfo.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(rentType) && rentType.equals("合租")) {
            if (!TextUtils.isEmpty(rentCellInfoBean.cellLayout)) {
                String strHouse = context.getResources().getString(R.string.house_type_area_unit);
                // The resource string is a format pattern filled with layout and area. The area is
                // passed as it is, so its formatting depends on the pattern's placeholders.
                String str = String.format(strHouse, rentCellInfoBean.cellLayout, rentCellInfoBean.area);
                SensitiveDataMonitor.monitor(str);
                holder.tvRentalUnitInfo.setText(str);
                holder.tvRentalUnitInfo.setVisibility(View.VISIBLE);
            } else {
                holder.tvRentalUnitInfo.setVisibility(View.GONE);
            }

            if (CollectionUtil.isNotEmpty(rentCellInfoBean.cellDistribution)) {
                // The room parts are joined with "、", so ["主卧", "独卫"] shows "主卧、独卫". An empty list
                // leaves this line's text and visibility unchanged.
                String joinStr = String.join("、", rentCellInfoBean.cellDistribution);
                SensitiveDataMonitor.monitor(joinStr);
                holder.tvRentalUnitRoomInfo.setText(joinStr);
                holder.tvRentalUnitRoomInfo.setVisibility(View.VISIBLE);
            }

        }

        // The listener captures this binding's cell, so a recycled row always opens the cell it
        // currently shows. cellCode is passed as its string value, along with lookStatus and the
        // fixed "3".
        holder.rightClickLayout.setOnClickListener(v -> LeaseBusFunc.goToTrusteeshipHouseDetailActivity(context, String.valueOf(rentCellInfoBean.cellCode), rentCellInfoBean.lookStatus, "3"));

    }

    @Override
    public int getItemCount() {
        return cellInfoBeanList == null ? 0 : cellInfoBeanList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvRentalUnitName;
        private final TextView tvRentStatus;
        private final TextView tvLookStatus;
        private final LinearLayout rightClickLayout;
        private final TextView tvRentalUnitRoomInfo;
        private final TextView tvRentalUnitInfo;


        public MyViewHolder( View itemView) {
            super(itemView);
            tvRentalUnitName = itemView.findViewById(R.id.tv_rental_unit_name);
            tvRentStatus = itemView.findViewById(R.id.tv_rent_status);
            tvLookStatus = itemView.findViewById(R.id.tv_look_status);
            rightClickLayout = itemView.findViewById(R.id.look_detail_layout);
            tvRentalUnitRoomInfo = itemView.findViewById(R.id.tv_rental_unit_room_info);
            tvRentalUnitInfo = itemView.findViewById(R.id.tv_rental_unit_info);

        }
    }
}
