/*
 * A dialog that asks the user to pick one of four visit-time options and then submit. A
 * radio-group listener turns the checked button into index 1 to 4, or 0 when nothing is checked.
 * The submit text reads that index: with 0 it shows a toast, otherwise it hands the index to the
 * submit listener. The dialog can't be closed by outside taps or the back key, so it closes only
 * when a listener dismisses it.
 */
package cydetec.link.lease.trusteeship.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class TrusteeshipVisitTimeDialog extends AlertDialog {
    private onExitClickListener exitClickListener;

    private onSubmitClickListener submitClickListener;
    /**
     * 0 means nothing has been chosen; the index changes only through the radio-group listener.
     */
    private int index = 0;


    public TrusteeshipVisitTimeDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_visit_time_dialog);
        this.setCanceledOnTouchOutside(false);
        // With both cancel paths turned off, the close icon and the submit text are the only ways
        // out, and both depend on their listeners.
        this.setCancelable(false);
        init();
    }

    private void init() {

        RadioGroup rgVisitTime = findViewById(R.id.rg_visit);
        ImageView ivClose = findViewById(R.id.iv_visit_close);
        TextView tvPost = findViewById(R.id.tv_visit_post);

        rgVisitTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking rb_visit_3 sets index to 3, and a later submit calls
                // onSubmitClick(3).
                if (checkedId == R.id.rb_visit_1) {
                    index = 1;
                } else if (checkedId == R.id.rb_visit_2) {
                    index = 2;
                } else if (checkedId == R.id.rb_visit_3) {
                    index = 3;
                } else if (checkedId == R.id.rb_visit_4) {
                    index = 4;
                } else {
                    // Any other id resets the index to 0, including -1, which RadioGroup reports
                    // when the check is cleared.
                    index = 0;
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (exitClickListener != null)
                    exitClickListener.onExitClick();
            }
        });

        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // With no choice made, the toast asks the user to choose, no listener is called,
                // and the dialog stays open.
                if (index <= 0) {
                    ToastUtilWrapper.toast("请选择后提交");
                } else {
                    if (null != submitClickListener) {
                        submitClickListener.onSubmitClick(index);
                    }
                }
            }
        });
    }

    /**
     * 设置退出监听器
     *
     * @param exitClickListener
     */
    public void setOnExitClickListener(onExitClickListener exitClickListener) {
        this.exitClickListener = exitClickListener;
    }

    /**
     * 设置提交监听器
     *
     * @param submitClickListener
     */
    public void setOnSubmitClickListener(onSubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    /**
     * 退出监听事件
     */
    public interface onExitClickListener {
        void onExitClick();
    }

    /**
     * 提交监听事件
     */
    public interface onSubmitClickListener {
        /**
         * selectIndex is always 1 to 4, because 0 is stopped before the call.
         */
        void onSubmitClick(int selectIndex);
    }


}
