/*
 * A title view that meets the search-title interface but acts only as a text label: it inflates
 * its layout into itself and shows whatever setTitle receives. Every other setter does nothing,
 * and the getters return fixed values, so callers cannot read back the title or any input text.
 * getCommonChild hands back the view itself, and isInterceptClickEvent is fixed at false.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.zeus.ui.widget.IZeusSearchTitle;

import cydetec.link.lease.R;

public class ZeusCancelView extends LinearLayout implements IZeusSearchTitle {

    TextView showTv;

    public ZeusCancelView(Context context) {
        super(context);
        initView();
    }

    public ZeusCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZeusCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so showTv is set before any setTitle call.
     */
    private void initView(){
        View.inflate(getContext(), R.layout.zeus_cancel_view, this);
        showTv = findViewById(R.id.selected_view);
    }

    @Override
    public View getCommonChild() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        // The title is passed to the monitor before it is displayed.
        SensitiveDataMonitor.monitor(title);
        showTv.setText(title);
    }

    @Override
    public String getTitle() {
        // Returns null rather than the shown title. getHint does the same, while getText returns
        // an empty string.
        return null;
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setTextSize(int size) {

    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public void setHintTextColor(int color) {

    }

    @Override
    public void setTextColor(int colorID) {

    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {

    }


    @Override
    public void setOnClearListener(OnClearListener onClearListener) {

    }

    @Override
    public void setOnEditorSearchListener(OnEditorSearchListener editorSearchListener) {

    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }

    @Override
    public void updateTheme(final boolean isDarkTheme) {

    }
}
