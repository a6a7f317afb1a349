/*
 * Draws one tab for a tab indicator. It inflates a layout holding a label and a badge text view.
 * On selection the label turns bold, and on deselection it returns to normal weight with a dimmed
 * colour, each using a light or dark palette chosen by updateTheme. The getContent methods report
 * the label's centred bounds.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.zeus.ui.IZeusChild;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabContentRect;
import com.zeus.ui.utils.ZeusUIUtils;

import cydetec.link.lease.R;

/**
 * Zeus 框架 Tab 标签
 */

public class CrmZeusTabView extends RelativeLayout implements IZeusTab,
        IZeusTabContentRect, IZeusChild {
    private TextView tvTabView; // 标签

    private TextView tvTipView; // 角标

    /**
     * False until updateTheme is called; onSelected and onDeselected choose between the white
     * palette and the dark text palette by this flag.
     */
    private boolean isDeepTheme;

    public CrmZeusTabView(Context context) {
        super(context);
        init();
    }

    public CrmZeusTabView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrmZeusTabView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Left empty, so styling changes only through onSelected and onDeselected, not gradually while
     * paging.
     */
    @Override
    public void onEnter(int position, float enterPercent, int enterLeft, boolean isLeft) {
    }

    @Override
    public void onLeave(int position, float leavePercent, int leaveLeft, boolean isLeft) {
    }

    /**
     * All three constructors call this, so both child views exist before setText or any theme
     * callback runs.
     */
    protected void init() {
        inflate(getContext(), R.layout.crm_tab_view, this);
        tvTabView = findViewById(R.id.tv_tab);
        tvTipView = findViewById(R.id.tv_tips);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setText(String text) {
        SensitiveDataMonitor.monitor(text);
        tvTabView.setText(text);
    }

    @Override
    public void onSelected(int selectPosition, int tabCount) {
        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_white));
            tvTabView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.main_color));
            tvTabView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
    }

    @Override
    public void onDeselected(int deselectPosition, int tabCount) {
        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9affffff));
            tvTabView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9a222222));
            tvTabView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    public int getContentLeft() {
        // The horizontal bounds are in parent coordinates because getLeft is added; with left 100,
        // width 200 and a label 80 wide, this returns 160 and getContentRight returns 240.
        return getLeft() + getWidth() / 2 - tvTabView.getWidth() / 2;
    }

    @Override
    public int getContentTop() {
        // The vertical bounds are relative to this view, not the parent: height 60 with a label 20
        // tall gives top 20 and bottom 40.
        return getHeight() / 2 - tvTabView.getHeight() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + tvTabView.getWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return getHeight() / 2 + tvTabView.getHeight() / 2;
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        this.isDeepTheme = isDeepTheme;
        // Only the deselected colour is applied, whatever the tab's state, and the typeface is
        // left as is; a selected tab gets its highlight colour back on the next onSelected.
        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9affffff));
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9a222222));
        }
    }

    @Override
    public View getCommonChild() {
        return this;
    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }
}
