/*
 * One tag in the flow layouts, made of a text label and an optional hot icon. It is built empty,
 * and setContent fills it after construction.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cydetec.link.lease.R;

public class SearchTagView extends LinearLayout {

    private ImageView ivHotIcon;
    private TextView tvText;

    public SearchTagView(Context context) {
        super(context);
        init();
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the tag layout to this view so both children can be looked up.
        View searchTagView = inflate(getContext(), R.layout.lease_house_source_search_tag_layout, this);
        ivHotIcon = searchTagView.findViewById(R.id.iv_hot_search);
        tvText = searchTagView.findViewById(R.id.tv_tag_text);
    }

    /**
     * The icon is removed from the layout (GONE) rather than just hidden when isHotSearch is
     * false.
     */
    public void setContent(String text, boolean isHotSearch) {
        tvText.setText(text);
        ivHotIcon.setVisibility(isHotSearch ? VISIBLE : GONE);
    }
}
