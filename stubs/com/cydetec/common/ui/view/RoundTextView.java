// Stand-in for the host's common UI RoundTextView (com.cydetec.common.ui.view.RoundTextView): a
// TextView with a rounded, stroked or filled background taken from its common_* attributes.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.common.ui.R;

public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        float radius = a.getDimension(R.styleable.RoundTextView_common_corner_radius, 0f);
        int strokeColor = a.getColor(R.styleable.RoundTextView_common_stroke_color, Color.TRANSPARENT);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_common_stroke_width, 0);
        boolean fill = a.getBoolean(R.styleable.RoundTextView_common_is_fill, false);
        boolean bold = a.getBoolean(R.styleable.RoundTextView_common_is_bold, false);
        a.recycle();
        if (bold) {
            setTypeface(getTypeface(), Typeface.BOLD);
        }
        if (radius > 0 || strokeWidth > 0) {
            Drawable background = getBackground();
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(radius);
            if (background instanceof ColorDrawable) {
                shape.setColor(((ColorDrawable) background).getColor());
            } else if (fill) {
                shape.setColor(strokeColor);
            } else {
                shape.setColor(Color.TRANSPARENT);
            }
            if (strokeWidth > 0) {
                shape.setStroke(strokeWidth, strokeColor);
            }
            setBackground(shape);
        }
    }
}
