/*
 * Shows a listing's pictures for sharing: at most one large header picture above a two-column
 * grid. When the count is odd, the first picture fills the header and is taken out of the list, so
 * the grid gets an even count. The watermark flag decides whether URLs go through the house-frame
 * converter. It is passed to the grid adapter as well, so it must be set before setData.
 */
package cydetec.link.lease.puzu.puzzle.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.adapter.PuzzleShareAdapter;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.utils.MarginDecoration;
import cydetec.link.lease.trusteeship.view.HouseDetailBaseView;

/**
 * 拼租分享房源图片展示
 */

public class HousePuzzleSharePictureView extends HouseDetailBaseView<List<PuzuPuzzleBean.PuzzleImageBean>> {

	private RecyclerView puzzelShareRl;
	private RelativeLayout firstLayout;

	/**
	 * Defaults to true, so URLs are converted unless the caller turns this off first.
	 */
	private boolean hasWaterMarker = true;


	public HousePuzzleSharePictureView(Context context) {
		super(context);
	}

	public HousePuzzleSharePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HousePuzzleSharePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.lease_house_puzzle_share_picture_layout, this);

		firstLayout = (RelativeLayout) findViewById(R.id.layout_top);
		puzzelShareRl = (RecyclerView) findViewById(R.id.puzzle_share_rl);
		GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
		puzzelShareRl.setLayoutManager(mgr);
		puzzelShareRl.addItemDecoration(new MarginDecoration(getContext()));
	}

	public void setHasWaterMarker(boolean hasWaterMarker) {
		this.hasWaterMarker = hasWaterMarker;
	}

	@Override
	public void setData(List<PuzuPuzzleBean.PuzzleImageBean> imageBean) {

		// Null or empty input hides the whole view.
		if (null != imageBean && imageBean.size() > 0) {
			setVisibility(VISIBLE);
			ImageView firstImg = (ImageView) findViewById(R.id.iv_big_pic);
			TextView tv_top_flag = (TextView) findViewById(R.id.tv_top_flag);

			// With 5 pictures, the first goes to the header and the grid shows the other 4 in two
			// full rows. With 4, the header is hidden and all 4 go to the grid.
			if (imageBean.size() % 2 == 1) {
				firstLayout.setVisibility(VISIBLE);
				ImageUtil.loadCenterCrop(getContext(),
						hasWaterMarker?ImageUriUtil.getImageUrlForHouseFrames(imageBean.get(0).imageUrl,false):imageBean.get(0).imageUrl,
						R.drawable.img_default, 
						R.drawable.img_default, 
						firstImg);
				tv_top_flag.setText(imageBean.get(0).name);
				// Removes the header picture from the caller's own list, so the grid does not show
				// it twice.
				imageBean.remove(0);
			} else {
				firstLayout.setVisibility(GONE);
				puzzelShareRl.setVisibility(VISIBLE);
			}

			// Makes a new adapter on each call rather than updating the old one.
			PuzzleShareAdapter puzzleShareAdapter = new PuzzleShareAdapter(getContext(), imageBean);
			puzzleShareAdapter.setHasWaterMarker(hasWaterMarker);
			puzzelShareRl.setAdapter(puzzleShareAdapter);
		} else {
			setVisibility(GONE);
		}
	}

}
