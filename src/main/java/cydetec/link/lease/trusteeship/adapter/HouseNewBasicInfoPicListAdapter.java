package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.FileUploadState;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoItemBean;
import cydetec.link.lease.trusteeship.bean.HouseNewBasicInfoBean;

/**
 * Lists rooms in a RecyclerView, each with a title, a required marker and a nested four-column
 * picture grid driven by its own HouseBasicInfoPicListAdapter. Binding a room creates that nested
 * adapter and records it by position in adapterMap; checkPicData and getRoomInfoList then read the
 * pictures back through this map. checkPicData shows a toast and returns false for a required room
 * with only the add entry, or for any room whose pictures did not all upload with a remote URL.
 * getRoomInfoList copies each room's name, serial and required flag together with the uploaded
 * URLs, and destroy empties the map.
 */
public class HouseNewBasicInfoPicListAdapter extends RecyclerView.Adapter<HouseNewBasicInfoPicListAdapter.ViewHolder> {

    private final Context context;
    private List<HouseNewBasicInfoBean.RoomInfo> roomInfos;
    /**
     * Keys are adapter positions and are filled only when a room is bound, so rooms never scrolled
     * into view have no entry.
     */
    private Map<Integer, HouseBasicInfoPicListAdapter> adapterMap = new HashMap<>();


    public HouseNewBasicInfoPicListAdapter(Context context, List<HouseNewBasicInfoBean.RoomInfo> roomInfos) {
        this.context = context;
        this.roomInfos = roomInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_new_basic_info_pic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseNewBasicInfoBean.RoomInfo roomInfo = roomInfos.get(position);
        // A null room returns early, leaving a recycled holder with the previous room's content.
        if (roomInfo == null) {
            return;
        }

        if (roomInfo.required) {
            holder.redFlagTv.setVisibility(View.VISIBLE);
        } else {
            holder.redFlagTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(roomInfo.roomName)) {
            SensitiveDataMonitor.monitor(roomInfo.roomName);
            holder.titleTv.setText(roomInfo.roomName);
        } else {
            holder.titleTv.setText("");
        }

        // Each bind builds a new nested adapter and replaces the map entry for that position, so
        // any pictures held only by the old nested adapter are no longer reachable through the
        // map.
        HouseBasicInfoPicListAdapter adapter = new HouseBasicInfoPicListAdapter(context, roomInfo.houseImages);
        adapterMap.put(position, adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // The spacing decoration (8 dp, 4 columns) is added only once per nested RecyclerView;
        // since holders are recycled, adding it on every bind would stack the spacing.
        if (holder.picRv.getItemDecorationCount() == 0) {
            holder.picRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 8.0F), 4));
        }
        holder.picRv.setLayoutManager(gridLayoutManager);
        holder.picRv.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return roomInfos == null ? 0 : roomInfos.size();
    }



    public boolean checkPicData(){
        for (int i = 0; i < roomInfos.size(); i++) {
            HouseNewBasicInfoBean.RoomInfo roomInfo = roomInfos.get(i);
            HouseBasicInfoPicListAdapter adapter = adapterMap.get(i);
            // Rooms with no recorded adapter or an empty picture list are skipped, so they never
            // fail this check.
            if (adapter == null || !CollectionUtil.isNotEmpty(adapter.getPicData())){
               continue;
            }
            // 图片列表中包含一个添加入口项
            if (roomInfo.required){
                // The picture list holds one add entry besides the photos, so a size of 1 or less
                // means a required room has no photo yet.
                if (adapter.getPicData().size() <= 1){
                    ToastUtilWrapper.toast("需上传" + roomInfo.roomName + "的照片");
                    return false;
                }
            }
            List<String> remoteUrls = new ArrayList<>();
            List<HouseBasicInfoItemBean> picData = adapter.getPicData();
            if (CollectionUtil.isNotEmpty(picData)){
                for (HouseBasicInfoItemBean bean : picData) {
                    if (!bean.entrance) {
                        if (bean.status == FileUploadState.SUCCEED) {
                            if (!TextUtils.isEmpty(bean.remoteUrl)) {
                                remoteUrls.add(bean.remoteUrl);
                            }
                        }
                    }
                }
            }
            // This assumes exactly one add entry. For example, the entry plus 2 photos gives size
            // 3; if only 1 photo succeeded with a URL, 3 - 1 = 2 is not 1, so a toast is shown and
            // the check fails.
            if (picData.size() - 1 != remoteUrls.size()) {
                ToastUtilWrapper.toast(roomInfo.roomName+  "存在上传失败的图片，请重新上传或删除");
                return false;
            }
        }
        return true;
    }

    /**
     * No validation happens here: photos that are not SUCCEED or have no remote URL are dropped,
     * and rooms missing from adapterMap are left out of the result. That validation is done by
     * checkPicData.
     */
    public List<HouseNewBasicInfoBean.RoomInfo> getRoomInfoList(){
        List<HouseNewBasicInfoBean.RoomInfo> roomInfoList = new ArrayList<>();
        for (int i = 0; i < roomInfos.size(); i++) {
            HouseNewBasicInfoBean.RoomInfo roomInfo = roomInfos.get(i);
            HouseBasicInfoPicListAdapter adapter = adapterMap.get(i);
            if (adapter == null || !CollectionUtil.isNotEmpty(adapter.getPicData())){
                continue;
            }
            List<HouseBasicInfoItemBean> picData = adapter.getPicData();
            HouseNewBasicInfoBean.RoomInfo uploadRoomInfo = new HouseNewBasicInfoBean.RoomInfo();
            uploadRoomInfo.roomName = roomInfo.roomName;
            uploadRoomInfo.roomSerial = roomInfo.roomSerial;
            uploadRoomInfo.required = roomInfo.required;
            List<String> remoteUrls = new ArrayList<>();
            for (HouseBasicInfoItemBean bean : picData) {
                if (!bean.entrance) {
                    if (bean.status == FileUploadState.SUCCEED) {
                        if (!TextUtils.isEmpty(bean.remoteUrl)) {
                            remoteUrls.add(bean.remoteUrl);
                        }
                    }
                }
            }
            uploadRoomInfo.houseImages = remoteUrls;
            roomInfoList.add(uploadRoomInfo);
        }
        return roomInfoList;
    }

    /**
     * After clearing, both checkPicData and getRoomInfoList skip every room until rooms are bound
     * again.
     */
    public void destroy(){
        adapterMap.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView redFlagTv;
        private final TextView titleTv;
        private final RecyclerView picRv;


        public ViewHolder( View itemView) {
            super(itemView);
            redFlagTv = itemView.findViewById(R.id.tv_red_flag);
            titleTv = itemView.findViewById(R.id.tv_house_new_basic_info_input_pic_title);
            picRv = itemView.findViewById(R.id.house_new_basic_info_rv_pic);

        }
    }
}
