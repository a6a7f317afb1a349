/*
 * Lists the comments of a house detail page: init inflates a layout holding a ListView, and
 * setData gives that list a new HouseDetailCommentAdapter over
 * vo.extInfo.houseComment.commentList.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseDetailCommentAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * <pre>
 *     desc   : 房源详情评论
 * </pre>
 */
public class HouseDetailCommentView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private ListView commentListView;

    public HouseDetailCommentView(Context context) {
        super(context);
    }

    public HouseDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_comment_layout, this);
        commentListView = findViewById(R.id.lv_comment_list);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo vo) {
        // Any null link in the chain, or an empty comment list, returns early and leaves the
        // previous adapter, if any, in place.
        if (null == vo|| vo.extInfo == null || vo.extInfo.houseComment == null || vo.extInfo.houseComment.commentList == null || vo.extInfo.houseComment.commentList.size() <= 0) {
            return;
        }
        // A fresh adapter on each call means a refill replaces the earlier comments rather than
        // appending to them.
        HouseDetailCommentAdapter adapter = new HouseDetailCommentAdapter(context);
        adapter.setDatas(vo.extInfo.houseComment.commentList);
        commentListView.setAdapter(adapter);
    }
}
