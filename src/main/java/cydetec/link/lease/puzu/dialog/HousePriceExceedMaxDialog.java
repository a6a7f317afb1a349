/*
 * Shows a two-button choice dialog with the house_source_exceed_price_hint message and an alert
 * icon through DialogUtils. Confirm forwards the click to the caller's listener, and close only
 * dismisses the dialog. The context passed to the constructor is used both to load the string and
 * to build the dialog.
 */
package cydetec.link.lease.puzu.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class HousePriceExceedMaxDialog {

	private Context mContext;

	public HousePriceExceedMaxDialog(Context context) {
		mContext = context;
	}

	public void show(final DialogInterface.OnClickListener onClickListener) {
		DialogUtils.showChoiceDialog(mContext,
				mContext.getString(R.string.house_source_exceed_price_hint),
				R.drawable.icon_alert_prompt,
				R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the analytics bridge returns 1, the click stops here and the
						// caller's listener is not called.
						if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,
								which)) {
							return;
						}

						// The listener is used without a null check, so show must be given a
						// non-null one.
						onClickListener.onClick(dialog, which);
					}
				},
				R.string.close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,
								which)) {
							return;
						}

						dialog.dismiss();
					}
				});
	}
}
