/*
 * Shows the owner's statement for a house. starWithHouseId passes the house id, and initView reads
 * it, creates the API service and sets up a four-column image grid. getLinkCall fetches the
 * ProprietorSpeakVo, and fillView either shows the text, pictures and update time or switches the
 * progress layout to its empty state.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.ProprietorSpeakAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.ProprietorSpeakVo;

/**
 * 业主说界面
 */
public class HouseProprietorSpeckActivity extends PluginBaseLinkActivity<ProprietorSpeakVo> {

    private HouseSourceApi houseSourceApi;
    private TextView detailTv;
    private RecyclerView recyclerView;
    private TextView timeTv;
    private String houseId;

    /**
     * start this activity with houseId
     *
     * @param context
     * @param houseId
     */
    public static void starWithHouseId(Context context, String houseId) {
        // Null and empty ids both throw before the intent is built.
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseProprietorSpeckActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_proprietor_speak_layout;
    }

    @Override
    protected HttpCall<Result<ProprietorSpeakVo>> getLinkCall() {
        // Uses houseSourceApi and houseId from initView, so it relies on initView having run
        // first.
        return houseSourceApi.getProprietorSpeakDetail(houseId);
    }

    @Override
    protected void initView(View v) {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("houseId");
        detailTv = (TextView) findViewById(R.id.house_source_proprietor_speak_detail_tv);
        recyclerView = (RecyclerView) findViewById(R.id.house_source_proprietor_speak_recyclerview);
        timeTv = (TextView) findViewById(R.id.house_source_proprietor_speak_time_tv);
        //设置图片
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The column is the item's layout position modulo the span count. For example,
                // position 6 in a 4-wide grid is column 2.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int spanCount = gridLayoutManager.getSpanCount();
                int column = position % spanCount;
                // Every item gets the same bottom gap, which spaces the rows.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.margin_4);
                // Columns 0 to 2 get a right gap and column 3 gets none, so the last column sits
                // flush with the grid's edge. These cases assume the span count of 4 set above.
                switch (column) {
                    case 0:
                    case 1:
                    case 2:
                        outRect.right = getResources().getDimensionPixelSize(R.dimen.margin_12);
                        break;
                    case 3:
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    protected void fillView(@NonNull ProprietorSpeakVo bean) {
        // The empty state is shown only when all three parts are missing. If any one is present,
        // all three setters run, and an absent imageList is still handed to the adapter.
        if ((bean.content == null) && (bean.imageList == null || bean.imageList.size() == 0) && (bean.updateTime == null)) {
            mProgressLayout.showNone();
        } else {
            detailTv.setText(bean.content);
            recyclerView.setAdapter(new ProprietorSpeakAdapter(this, bean.imageList));
            timeTv.setText(bean.updateTime);
        }
    }
}
