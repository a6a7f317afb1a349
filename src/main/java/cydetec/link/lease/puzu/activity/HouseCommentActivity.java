/*
 * Shows a house's comment history. The static starter puts a non-empty house id in the intent.
 * initView reads that id and creates the service. getLinkCall fetches a CommentHistoryVo, and
 * fillView renders the result as a description line, a colored status, a title and a list of
 * comments. getLinkCall uses what initView sets, so initView must run first.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseCommentAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.CommentHistoryVo;

public class HouseCommentActivity extends PluginBaseLinkActivity<CommentHistoryVo> {
    private String houseId;
    public static void starWithHouseId(Context context, String houseId) {
        // A null id and an empty id both throw. The exception is a NullPointerException even when
        // the string is only empty, so callers must check the id before starting the screen.
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseCommentActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_comment_layout;
    }

    private HouseSourceApi houseSourceApi;
    @Override
    protected HttpCall<Result<CommentHistoryVo>> getLinkCall() {
        // This needs initView to have stored houseId and created houseSourceApi; before that,
        // houseSourceApi is still null.
        return houseSourceApi.getHouseCommentHistory(houseId);
    }

    @Override
    protected void initView(View contentView) {
        houseId = getIntent().getStringExtra("houseId");
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected void fillView(CommentHistoryVo data) {
        //房屋情况说明
        TextView contentTextView = findViewById(R.id.house_textview);
        // Only whether the status is empty is checked here. Null or "" selects the "none" text,
        // and any other status selects the "has" text.
        if(TextUtils.isEmpty(data.status)){
            contentTextView.setText(R.string.lease_house_comment_content_check_none);
        }else{
            contentTextView.setText(R.string.lease_house_comment_content_check_has);
        }

        TextView statusTV = findViewById(R.id.house_source_comment_status);
        statusTV.setText(data.status);
        // The server status is compared with strings loaded from resources, so it must match the
        // current locale's text exactly to get one of the first two colors. Anything else,
        // including null, gets the third color.
        if(TextUtils.equals(getResources().getString(R.string.lease_house_comment_status_check_doing),data.status)){
            statusTV.setTextColor(Color.parseColor("#FF862D"));
        }else if(TextUtils.equals(getResources().getString(R.string.lease_house_comment_status_check_success),data.status)){
            statusTV.setTextColor(Color.parseColor("#03BF6D"));
        }else{
            statusTV.setTextColor(Color.parseColor("#FF614C"));
        }
        TextView titleTV = findViewById(R.id.house_source_comment_layout_title_tv);
        titleTV.setText(data.titleValue);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_source_comment_layout_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each fillView call and replaces any previous one, so a reload
        // shows only the latest commentList.
        HouseCommentAdapter adapter = new HouseCommentAdapter(this, data.commentList);
        recyclerView.setAdapter(adapter);

        // With nested scrolling off, the list no longer takes part in nested scrolling with its
        // parent views.
        recyclerView.setNestedScrollingEnabled(false);
    }


}
