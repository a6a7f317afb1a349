/*
 * Shows image URL strings as center-cropped thumbnails in a RecyclerView. A 75dp square size
 * suffix is appended to each URL. Tapping a thumbnail rebuilds full-size URLs for every item and
 * opens a picture viewer with at most 8 of them, passing the tapped image's index within that
 * window.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;

public class ProprietorSpeakAdapter extends RecyclerView.Adapter<ProprietorSpeakAdapter.ViewHolder> {
    private Context context;
    private List<String> items;

    public ProprietorSpeakAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lease_house_source_proprietor_speak_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        int width = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_75dp);
        int height = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_75dp);
        String url = items.get(position);
        // For example, "a" at 200px becomes "a.200x200.jpg"; an empty URL becomes null.
        url = getImageUrl(url, width, height);
        // The item layout's root view is cast to ImageView, so that layout must be an ImageView.
        ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, (ImageView) holder.itemView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // 最多8张
                List<String> imgs = new ArrayList<>();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    // Viewer URLs are built from the raw strings with the BOOTPAGE type, not from
                    // the thumbnail suffix.
                    String url = ImageUtil.getRealImgUrl(items.get(i), ImageUtil.ImageType.BOOTPAGE);
                    imgs.add(url);
                }
                int max = 8;
                int index = position;
                if (imgs.size() > max) {
                    // With 10 items and position 9, start is max(0, 2) = 2, the window holds items
                    // 2 to 9, and index is 7. At position 3, start is max(0, -4) = 0 and index
                    // stays 3. When the tapped position is at least 8, the tapped image is always
                    // the last one in the window.
                    int start = Math.max(0, position - max + 1);
                    imgs = new ArrayList<>(imgs.subList(start, start + max));
                    index = position - start;
                }
                LeaseBusFunc.toPictureViewerActivity(context, imgs, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends "." plus the width, "x", the height and ".jpg" to the URL; empty input gives null.
     */
    private static String getImageUrl(String url, int width, int height) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        return url + "." + width + "x" + height + ".jpg";
    }
}
