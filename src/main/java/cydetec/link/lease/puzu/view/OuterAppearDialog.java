/*
 * A dialog that lists strings under a title, with a close icon that dismisses it. Views are bound
 * in onCreate from the data given to the constructor. Whenever the window gains focus, setHeight
 * caps the dialog at 40% of the screen height.
 */
package cydetec.link.lease.puzu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

/**
 * 内外皆美
 */

public class OuterAppearDialog extends Dialog{

    List<String> mData = new ArrayList<>();
    Context mContext;
    String mTitle;

    ImageView ivCannel;
    TextView tvTitle;
    ListView lvContent;

    /**
     * Only stores the context, list and title. The views are found and filled later, in onCreate.
     */
    public OuterAppearDialog(Context context, List<String> mData, String mTitle) {
        super(context);
        mContext = context;
        this.mData = mData;
        this.mTitle = mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hosue_outer_appear_dialog_layout);
        ivCannel = (ImageView) findViewById(R.id.iv_cannel);
        tvTitle = (TextView) findViewById(R.id.tv_name_title);
        lvContent = (ListView) findViewById(R.id.lv_content);

        // Each string becomes one row, written into the tv_reason_item text view of the row
        // layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.house_outer_appear_dialog_item,R.id.tv_reason_item, mData);
        lvContent.setAdapter(arrayAdapter);

        tvTitle.setText(mTitle);

        ivCannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes come after layout, so the decor view height is known. Losing focus does
        // nothing.
        if(!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int dialogHeight=dialogWindow.getDecorView().getHeight();
        // Example: on a 2000 px tall screen the cap is 800. A 1000 px dialog is set to 800, while
        // a 600 px dialog keeps its current height.
        if (dialogHeight>=((int) (d.heightPixels * 0.4))){
            p.height = (int) (d.heightPixels * 0.4);   //窗口最大高度
        }
        dialogWindow.setAttributes(p);
    }

}
