/*
 * Shows the check-in detail of one order. The order code comes from the intent. The base class
 * loads the detail through the call given by getLinkCall and passes the result to fillView.
 * fillView builds label/value rows, shows a lateness note for the "puzuSign" service type, and
 * shows the first check-in photo, which opens a full viewer when tapped. Leaving through the title
 * bar or the back key goes through back(). back() returns RESULT_OK only when the page was opened
 * with startForResult.
 */
package cydetec.link.lease.puzu.signing.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.gallery.PictureViewerActivity;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.signing.adapter.SignInfoAdapter;
import cydetec.link.lease.puzu.signing.bean.SignInDetailBean;
import cydetec.link.lease.puzu.signing.bean.SignInDetailItemBean;

/**
 * 拼租签到详情页
 */
public class SignInDetailActivity extends PluginBaseLinkActivity<SignInDetailBean> {

	/**
	 * Intent extra keys and the request code used by startForResult.
	 */
	private static final String ORDER_CODE = "orderCode";
	private static final String IS_FLUTTER = "isFlutter";
	private static final int REQUEST_CODE = 110;
	private TextView tvSignInLate;
	private ImageView ivShowPhoto;
	private String orderCode;
	private RecyclerView recycInfo;
	private HouseSourceApi Api;
	private LinkTitleBar titleBar;
	/**
	 * Full path of the first check-in photo, handed to the picture viewer. The thumbnail uses a
	 * resized URL.
	 */
	private String imgPath;
	/**
	 * True unless the intent says otherwise. Only startForResult sets it to false.
	 */
	private boolean isFlutter = true;

	/**
	 * Opens the page expecting a result under request code 110 and marks it as not a Flutter
	 * launch, so back() sends RESULT_OK.
	 */
	public static void startForResult(Activity context, String orderCode) {
		Intent intent = new Intent(context, SignInDetailActivity.class);
		intent.putExtra(ORDER_CODE, orderCode);
		intent.putExtra(IS_FLUTTER, false);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.community_signin_detail_layout;
	}

	@Override
	protected HttpCall<Result<SignInDetailBean>> getLinkCall() {
		// No load call is given without an order code.
		if (TextUtils.isEmpty(orderCode)){
			return null;
		}
		// Depends on initView having set orderCode and Api.
		return Api.getSignInDetail(orderCode);
	}

	@Override
	protected void initView(View view) {
		orderCode = getIntent().getStringExtra(ORDER_CODE);
		// Intents that lack the extra, and so do not come from startForResult, default to true.
		isFlutter = getIntent().getBooleanExtra(IS_FLUTTER, true);
		recycInfo = findViewById(R.id.recyc_sign_in_base_info);
		tvSignInLate = findViewById(R.id.tv_sign_in_late_describe);
		ivShowPhoto = findViewById(R.id.iv_sign_photo);
		ivShowPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the analytics bridge returns 1, the tap is not handled further.
				if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
					return;
				}
				ArrayList<String> list = new ArrayList<>();
				list.add(imgPath);
				// Opens the viewer on a one-picture list.
				PictureViewerActivity.startActivity(SignInDetailActivity.this, list, 1, false, false, false, true);
			}
		});

		// Creates the API service, which getLinkCall uses.
		Api = LeaseNetGenerator.createService(HouseSourceApi.class);
		titleBar = findViewById(R.id.sign_in_detail_titlebar);
		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
					return;
				}
				back();
			}
		});
	}

	@Override
	protected void fillView(SignInDetailBean result) {
		if (null == result) {
			return;
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycInfo.setLayoutManager(layoutManager);
		recycInfo.setAdapter(createAdapter(result));
		// The late note is shown only for "puzuSign" orders. For other types the view keeps its
		// layout state.
		if (result.orderServiceType != null && result.orderServiceType.equals("puzuSign")) {
			tvSignInLate.setText(result.lateTimeDesc);
			tvSignInLate.setVisibility(result.isLate ? View.VISIBLE : View.GONE);
		}
		// Only the first picture is used. It is shown as a 76x76 thumbnail with corner radius 2.
		if (result.signPic != null && !result.signPic.isEmpty()) {
			imgPath = result.signPic.get(0);
			ImageUtil.loadCenterCropWithRoundCorner(this,ImageUriUtil.getImageUrl(result.signPic.get(0),76,76),R.drawable.img_default,R.drawable.img_default, ivShowPhoto, 2);

		}
	}


	/**
	 * Builds the rows in display order. A "puzuSign" order gets 5 rows: the service type plus 4
	 * rows for supplier, address and two times. Any other type gets 4 rows: service type, address,
	 * contract time and check-in time.
	 */
	private SignInfoAdapter createAdapter(SignInDetailBean result) {
		ArrayList<SignInDetailItemBean> list = new ArrayList<>();

		// The value joins the service name and sub-service name with "/".
		list.add(new SignInDetailItemBean("\u670d\u52a1\u7c7b\u578b", result.serviceName + "/" + result.subServiceName));
		if (result.orderServiceType != null && result.orderServiceType.equals("puzuSign")) {
			list.add(new SignInDetailItemBean("\u670d\u52a1\u5546", result.supplierName));
			list.add(new SignInDetailItemBean("\u7b7e\u5230\u5730\u5740", result.orderAddress));
			list.add(new SignInDetailItemBean("\u4e0a\u95e8\u65f6\u95f4", result.serviceTime));
			list.add(new SignInDetailItemBean("\u7b7e\u5230\u65f6\u95f4", result.signTime));
		} else {
			list.add(new SignInDetailItemBean("\u7b7e\u5230\u5730\u5740", result.orderAddress));
			list.add(new SignInDetailItemBean("\u7b7e\u7ea6\u65f6\u95f4", result.signContractTime));
			list.add(new SignInDetailItemBean("\u7b7e\u5230\u65f6\u95f4", result.signTime));
		}

		return new SignInfoAdapter(this, list);
	}

	@Override
	public void onBackPressed() {
		// Sets the result before super finishes the page, so the caller of startForResult still
		// gets RESULT_OK.
		back();
		super.onBackPressed();
	}

	private void back() {
		// Both branches finish the page. Only the non-Flutter one reports RESULT_OK first.
		if(isFlutter){
			finish();
		}else {
			setResult(RESULT_OK);
			finish();
		}
	}

}
