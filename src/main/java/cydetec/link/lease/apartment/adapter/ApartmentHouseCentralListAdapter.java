/*
 * List adapter that renders each apartment as one row. A row holds a discount badge, a rounded
 * cover image, name, area, tags, distance and up to three nested layout rows drawn by
 * ChildItemAdapter. A tap on a row goes through gotoDetailPage. On first use that method fetches a
 * switch config and caches it in two static flags shared by every instance. openDetailPage then
 * opens either the web page or a flutter route. Rows with more than three layouts also show a tip
 * that opens the web page directly. Both adapters return false from isEnabled, so taps only reach
 * the listeners set in bindView.
 */
package cydetec.link.lease.apartment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.model.house.CustomerTag;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.ViewUtil;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.bean.ApartmentHouseCentralListVo;
import cydetec.link.lease.apartment.bean.ApartmentSwitchConfigBean;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;

/**
 * 独立公寓中介房源Adapter
 */
public class ApartmentHouseCentralListAdapter extends ResourceListAdapter<ApartmentHouseCentralListVo> {

    /**
     * Corner radius passed to ImageUtil for the cover image.
     */
    private static final int radius = 8;

    /**
     * Static, so the config is shared by all adapters and callers for the life of the process. It
     * is set to true only when a request returns non-null data.
     */
    public static boolean hasGetDetailConfig; //网络请求是否成功
    /**
     * Read by openDetailPage. True selects the web view with h5_url. False, the value before any
     * config arrives, selects the flutter detail route with houseCode.
     */
    public static boolean jumpOldDetailPage; //跳转老的详情页，优先使用flutter详情页

    /**
     * The config is requested on each call until one response brings data. A failed or empty
     * response still opens the page, using the flag's current value, and leaves hasGetDetailConfig
     * false so the next tap retries.
     */
    public static void gotoDetailPage(final Context context, final String houseCode, final String h5_url) {
        if (hasGetDetailConfig) {
            openDetailPage(context, houseCode, h5_url);
        } else {
            ApartmentApi apartmentApi = ServiceGenerator.createService(ApartmentApi.class);
            HttpCall<Result<ApartmentSwitchConfigBean>> call = apartmentApi.getSwitchConfig();
            call.enqueue(new LinkCallbackAdapter<Result<ApartmentSwitchConfigBean>>(context) {
                @Override
                public void onSuccess(Result<ApartmentSwitchConfigBean> result, HttpCall<?> call) {
                    super.onSuccess(result, call);
                    // When data is null, jumpOldDetailPage keeps its previous value and the page
                    // still opens.
                    if (result.data != null) {
                        hasGetDetailConfig = true;
                        jumpOldDetailPage = result.data.jumpOldDetailPage;
                    }
                    openDetailPage(context, houseCode, h5_url);
                }

                @Override
                public void onError(Throwable e, HttpCall<?> call) {
                    super.onError(e, call);
                    // On error the page still opens, using whatever jumpOldDetailPage holds. That
                    // is false unless an earlier response set it.
                    openDetailPage(context, houseCode, h5_url);
                }
            });
        }
    }

    /**
     * h5_url is used only on the web branch and houseCode only on the flutter branch. On the
     * flutter branch houseCode is passed as apartmentCode, with from set to apartmentList.
     */
    public static void openDetailPage(Context context, String houseCode, String h5_url) {
        if (jumpOldDetailPage) {
            PluginCommonRouter.startCommonWebView(context, h5_url, "");
        } else {
            Router.create("lianjiaalliance://flutter/base/notitlebarcontainer").with("flutter_url", "lease/apartment/apartment_detail_page").with("apartmentCode", houseCode).with("from", "apartmentList").navigate(context);
        }
    }

    public ApartmentHouseCentralListAdapter(Context context) {
        super(context, R.layout.apartment_source_central_list_item);
    }

    @Override
    public void bindView(View view, int position, final ApartmentHouseCentralListVo item) {
        // The holder is cached in the view's tag, so a recycled row skips the findViewById
        // lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The listener is replaced on every bind, so it always captures the item currently bound
        // to this recycled view.
        holder.clickableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge makes the handler return without
                // navigating or posting the event.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Navigation runs first, then the statistics event is posted with the apartment
                // code.
                ApartmentHouseCentralListAdapter.this.gotoDetailPage(mContext, item.apartmentCode, item.h5_url);
                ApartmentDigStaticsManager.postHouseCentralItemEvent(item.apartmentCode);
            }
        });

        // Only a discount of exactly 0 hides the badge. Otherwise the float is formatted as text,
        // e.g. 8.5 gives 最低享8.5折. That text contains a decimal point, so the long background is
        // chosen.
        float discount = item.lowestDiscount;
        if (discount != 0) {
            String discountText = "最低享" + discount + "折";
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.discountTv.setText(discountText);
            if (discountText.contains(".")) {
                holder.discountTv.setBackground(mContext.getResources().getDrawable(R.drawable.apartment_central_discount_long_background));
            } else {
                holder.discountTv.setBackground(mContext.getResources().getDrawable(R.drawable.apartment_central_discount_short_background));
            }
        } else {
            holder.discountTv.setVisibility(View.GONE);
        }

        // Pixel sizes for 340dp by 140dp go to UriUtil to build the sized image URL. The same
        // default drawable is passed for both drawable arguments of the loader.
        final int imageW = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_340dp);
        final int imageH = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_140dp);
        String imageUrl = UriUtil.getImageUrl(item.pictures, imageW, imageH);
        ImageUtil.loadCenterCropWithRoundCorner(mContext, imageUrl, R.drawable.apartment_central_img_default, R.drawable.apartment_central_img_default, holder.displayIv, radius);

        holder.departmentTv.setText(item.apartmentName);

        holder.locationTv.setText(item.bizName);

        // Tags from a previously bound item are cleared first. A null or empty list hides the
        // layout with GONE, so it takes no space.
        holder.tagLayout.removeAllViews();
        List<CustomerTag> tagList = item.tags;
        if (tagList == null || tagList.size() == 0) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                CustomerTag tag = tagList.get(i);
                // Each CustomerTag is copied field by field into the TagItemVo that TagColorView
                // is built from.
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = tag.name;
                itemVo.color = tag.color;
                itemVo.borderColor = tag.borderColor;
                itemVo.backgroundColor = tag.backgroundColor;
                holder.tagLayout.addView(new TagColorView(mContext, itemVo));
            }
        }

        holder.distanceTv.setText(item.distance);

        // A new child adapter is created on each bind; childList starts as the item's full layout
        // list.
        ChildItemAdapter childItemAdapter = new ChildItemAdapter(mContext);
        List<ApartmentHouseCentralListVo.ApartmentLayout> childList = item.layouts;

        if (item.layouts == null || item.layouts.size() == 0) {
            //如果子户型列表为null，则隐藏子户型布局
            holder.childListContainer.setVisibility(View.GONE);

            // The tip listener is cleared as well as hidden, so a recycled row does not keep a
            // previous item's tip click.
            holder.tipContainer.setOnClickListener(null);
            holder.tipContainer.setVisibility(View.GONE);
        } else {
            holder.childListContainer.setVisibility(View.VISIBLE);
            //如果子户型列表size大于3，则只显示三个子户型，并显示查看更多布局
            if (item.layouts.size() > 3) {
                // Copies the first three entries; e.g. 5 layouts show indices 0 to 2 plus the tip.
                // The tip count comes from layoutNum, not from the list size.
                childList = new ArrayList<>(item.layouts.subList(0, 3));
                holder.tipContainer.setVisibility(View.VISIBLE);
                holder.tipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The tip opens the web view with h5_url directly, without the config
                        // switch used by gotoDetailPage.
                        PluginCommonRouter.startCommonWebView(mContext, item.h5_url, "");
                    }
                });
                holder.tipTv.setText("共" + item.layoutNum + "种房型，进入详情页查看更多");
            } else {
                holder.tipContainer.setOnClickListener(null);
                holder.tipContainer.setVisibility(View.GONE);
            }
            childItemAdapter.setDatas(childList);
            // The adapter is set before the height is recomputed, because the height is measured
            // from the new child rows.
            holder.childListView.setAdapter(childItemAdapter);
            //重新设置listView的高度
            ViewUtil.setListViewHeightBasedOnChildren(holder.childListView);
        }


    }

    /**
     * False for every position disables the list's own item clicks. Row taps go through
     * clickableContainer instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * 子户型列表资源管理控制类
     */
    private static class ChildItemAdapter extends ResourceListAdapter<ApartmentHouseCentralListVo.ApartmentLayout> {

        ChildItemAdapter(Context context) {
            super(context, R.layout.apartment_central_child_item);
        }

        @Override
        public void bindView(View view, int position, ApartmentHouseCentralListVo.ApartmentLayout item) {
            ChildViewHolder holder = (ChildViewHolder) view.getTag();
            if (null == holder) {
                holder = new ChildViewHolder(view);
                view.setTag(holder);
            }

            holder.nameTv.setText(item.layoutName);

            // Prices are rounded to whole numbers. Different bounds show a range, e.g. 1999.6 and
            // 2500 give 2000-2500; equal bounds show one value.
            float minPrice = item.minPrice;
            float maxPrice = item.maxPrice;
            if (minPrice != maxPrice) {
                holder.priceTv.setText(Math.round(minPrice) + "-" + Math.round(maxPrice));
            } else {
                holder.priceTv.setText(String.valueOf(Math.round(minPrice)));
            }

            int roomNum = item.roomNum;
            int hallNum = item.hallNum;
            int kitchenNum = item.kitchenNum;
            int toiletNum = item.toiletNum;
            int minArea = Math.round(item.rentMinArea);
            int maxArea = Math.round(item.rentMaxArea);
            String windowType = item.windowType;
            String toiletType = item.toiletType;
            // Example: 1 room, 1 hall, 0 kitchens, 1 toilet and area 20.4 to 30.6 give
            // "1-1-0-1·20-31平·" followed by window type, "·" and toilet type.
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(roomNum);
            infoBuilder.append('-');
            infoBuilder.append(hallNum);
            infoBuilder.append('-');
            infoBuilder.append(kitchenNum);
            infoBuilder.append('-');
            infoBuilder.append(toiletNum);
            infoBuilder.append('·');
            infoBuilder.append(minArea);
            infoBuilder.append('-');
            infoBuilder.append(maxArea);
            infoBuilder.append("平·");
            infoBuilder.append(windowType);
            infoBuilder.append('·');
            infoBuilder.append(toiletType);
            holder.infoTv.setText(infoBuilder.toString());

            // Fewer than 5 rooms shows a red count, e.g. 3 gives 仅剩3套. Zero or a negative count
            // shows fully rented in the sub-text colour. 5 or more shows plenty available.
            int surplusCount = item.rentRooms;
            if (surplusCount < 5) {
                if (surplusCount <= 0) {
                    holder.surplusTv.setTextColor(mContext.getResources().getColor(R.color.main_text_sub));
                    holder.surplusTv.setText("全部已出租");
                } else {
                    holder.surplusTv.setTextColor(mContext.getResources().getColor(R.color.color_ff614c));
                    holder.surplusTv.setText("仅剩" + item.rentRooms + "套");
                }
            } else {
                holder.surplusTv.setTextColor(mContext.getResources().getColor(R.color.main_text_sub));
                holder.surplusTv.setText("房源充足");
            }
        }

        /**
         * Child rows are not selectable, so taps inside the nested list do nothing on their own.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        static class ChildViewHolder {
            private TextView nameTv;
            private TextView priceTv;
            private TextView infoTv;
            private TextView surplusTv;

            ChildViewHolder(View view) {
                // Looks up the same id as the outer row's name view, but inside the child row's
                // own view.
                nameTv = (TextView) view.findViewById(R.id.house_central_item_name_tv);
                priceTv = (TextView) view.findViewById(R.id.house_central_child_price_tv);
                infoTv = (TextView) view.findViewById(R.id.house_central_child_info_tv);
                surplusTv = (TextView) view.findViewById(R.id.house_central_child_surplus_tv);
            }
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row view and reused on every later bind
     * of it.
     */
    static class ViewHolder {
        private View clickableContainer;
        private TextView discountTv;
        private ImageView displayIv;
        private TextView departmentTv;
        private TextView locationTv;
        private TagLayout tagLayout;
        private TextView distanceTv;
        private View childListContainer;
        private View tipContainer;
        private TextView tipTv;
        private ListView childListView;

        ViewHolder(View view) {
            clickableContainer = view.findViewById(R.id.house_central_item_clickable_container);
            discountTv = view.findViewById(R.id.house_central_item_discount_tv);
            displayIv = view.findViewById(R.id.house_central_item_display_iv);
            departmentTv = view.findViewById(R.id.house_central_item_name_tv);
            locationTv = view.findViewById(R.id.house_central_item_location_tv);
            tagLayout = view.findViewById(R.id.house_central_item_tag_layout);
            distanceTv = view.findViewById(R.id.house_central_item_distance_tv);
            childListContainer = view.findViewById(R.id.house_central_item_child_list_container);
            childListView = view.findViewById(R.id.house_central_item_child_list);
            tipContainer = view.findViewById(R.id.house_central_item_tip_container);
            tipTv = view.findViewById(R.id.house_central_item_tip_tv);
        }
    }
}
