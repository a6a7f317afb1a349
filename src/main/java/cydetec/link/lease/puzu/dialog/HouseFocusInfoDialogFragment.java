/*
 * Shows a house's focus reason and focus time in a full-width dialog at the bottom of the screen.
 * It closes on a tap of its close label or outside the window. newInstance stores both strings in
 * the arguments bundle, onCreate copies them into fields, and onViewCreated puts them in their
 * text views. Because of this, the text comes back when the fragment is recreated from its
 * arguments.
 */
package cydetec.link.lease.puzu.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class HouseFocusInfoDialogFragment extends DialogFragment implements View.OnClickListener {

	private static final String FOCUS_REASON = "focusReason";

	private static final String FOCUS_TIME = "focusTime";

	private String mFocusReason;

	private String mFocusTime;

	private TextView mFocusReasonView;

	private TextView mFocusTimeView;

	private TextView mCloseView;

	/**
	 * The fields are set only from the arguments bundle, so a dialog made with the plain
	 * constructor shows empty text.
	 */
	public static HouseFocusInfoDialogFragment newInstance (String focusReason, String focusTime) {
		HouseFocusInfoDialogFragment dialog = new HouseFocusInfoDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FOCUS_REASON, focusReason);
		bundle.putString(FOCUS_TIME, focusTime);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public int getTheme() {
		return R.style.BottomInOutTheme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			mFocusReason = bundle.getString(FOCUS_REASON);
			mFocusTime = bundle.getString(FOCUS_TIME);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() returns the dialog only after it has been built, so the window is sized here
		// rather than in onCreate; it is pinned to the bottom at full width.
		Window dialogWindow = getDialog().getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lease_house_source_focus_info_dialog_layout, container);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mCloseView = (TextView) view.findViewById(R.id.house_source_focus_close_tv);
		mCloseView.setOnClickListener(this);
		mFocusTimeView = (TextView) view.findViewById(R.id.house_source_focus_time_value_tv);
		mFocusTimeView.setText(mFocusTime);
		mFocusReasonView = (TextView) view.findViewById(R.id.house_source_focus_reason_value_tv);
		mFocusReasonView.setText(mFocusReason);
	}

	@Override
	public void onClick (View v) {
		// When the analytics bridge returns 1, handling stops here and the close action is
		// skipped.
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
			return;
		}
		if (v.getId() == R.id.house_source_focus_close_tv) {
			dismiss();
		}
	}
}
