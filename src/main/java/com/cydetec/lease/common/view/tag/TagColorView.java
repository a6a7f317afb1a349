/*
 * A small text label whose text, text color, border and fill color are applied to a mutated copy
 * of its shape background. It can be set up in one go from a TagItemVo through setTag, which
 * parses hex color strings. It can also be set up by chaining the setTag* setters, which only
 * store values in mTagConfig, and then calling build(), which applies them; nothing from the
 * setters shows until build() runs. Every constructor runs init first to install bg_tag_item, and
 * both paths cast that background to GradientDrawable, so it must stay a shape drawable.
 */
package com.cydetec.lease.common.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.TagItemVo;

/**
 * 带高亮颜色的标签
 *
 */
public class TagColorView extends TextView {

    private static final float TEXT_BACKGROUND_STROKE_WIDTH = 0.5f;
    private static final int TEXT_PADDING_DIMENS = 2;
    private static final int TEXT_SIZE_DIMENS = 11;

    private static final int TEXT_TAG_MARGIN_RIGHT_DIMENS = 3;
    private TagColorViewParams mTagConfig = new TagColorViewParams();

    public TagColorView(Context context) {
        super(context);
        init(context);
    }

    public TagColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagColorView(Context context, TagItemVo tagItemVo) {
        super(context);
        init(context);
        setTag(tagItemVo);
    }

    /**
     * Shared by every constructor: 11 sp text, centered content, horizontal padding of 2 dp
     * converted to pixels, and wrap-content size.
     */
    private void init(Context mContext) {
        // setTag里面会处理shape的颜色, strokeColor和bgColor, 此处不要设置没效果
        setTextSize(TEXT_SIZE_DIMENS);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_tag_item);

        int padding = DensityUtil.dip2px(mContext, TEXT_PADDING_DIMENS);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Overloads View.setTag(Object) for TagItemVo arguments. A null item is ignored, a textSize of
     * 0 keeps the current size, and a blank color, borderColor or backgroundColor leaves that part
     * unchanged. Color strings may come with or without '#': "CCCCCC" becomes "#CCCCCC" before
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
     */
    public void setTag(TagItemVo tag) {
        if(null == tag) {return;}
        if (tag.textSize != 0) {
            setTextSize(tag.textSize);
        }
        setText(StringUtil.trim(tag.name));
        if (!StringUtil.isBlanks(tag.color)) {
            int color = tag.color.contains("#") ? Color.parseColor(tag.color) : Color.parseColor("#" + tag.color);
            setTextColor(color);
        }
        // mutate() gives this view its own drawable state, so stroke and fill changes don't spread
        // to other views that loaded the same bg_tag_item resource.
        GradientDrawable bgDrawable = (GradientDrawable)getBackground().mutate();
        if(!StringUtil.isBlanks(tag.borderColor)) {
            int borderColor = tag.borderColor.contains("#") ? Color.parseColor(tag.borderColor) : Color.parseColor("#" + tag.borderColor);
            // The stroke width is 0.5 dp converted to pixels.
            bgDrawable.setStroke(DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), borderColor);
        }
        if(!StringUtil.isBlanks(tag.backgroundColor)) {
            int bgColor = tag.backgroundColor.contains("#") ? Color.parseColor(tag.backgroundColor) : Color.parseColor("#" + tag.backgroundColor);
            bgDrawable.setColor(bgColor);
        }
    }


    /**
     * Builder-style setters: each only records a value in mTagConfig and returns this for
     * chaining; build() must follow for anything to change on screen.
     */
    public TagColorView setTagText(String text) {
        mTagConfig.text = text;
        return this;
    }

    public TagColorView setTagTextColor(int textColor) {
        mTagConfig.textColor = textColor;
        return this;
    }

    public TagColorView setTagBorderColor(int borderColor) {
        mTagConfig.borderColor = borderColor;
        return this;
    }

    public TagColorView setTagBackgroundColor(int backgroundColor) {
        mTagConfig.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * build() passes these values straight to setPadding, so they are pixels, not dp.
     */
    public TagColorView setTagPadding(int left, int top, int right, int bottom) {
        mTagConfig.paddingLeft = left;
        mTagConfig.paddingTop = top;
        mTagConfig.paddingBottom = bottom;
        mTagConfig.paddingRight = right;
        return  this;
    }

    public TagColorView setTagTextSize(int textSize) {
        mTagConfig.textSize = textSize;
        return this;
    }

    /**
     * Applies mTagConfig. Unset ints stay 0: textColor 0 and backgroundColor 0 are fully
     * transparent colors, a borderColor of 0 skips the stroke, a textSize of 0 keeps 11 sp, and
     * zero padding replaces the 2 dp padding set by init.
     */
    public TagColorView build() {
        setText(mTagConfig.text);
        setTextColor(mTagConfig.textColor);
        if (mTagConfig.textSize != 0) {
            setTextSize(mTagConfig.textSize);
        }
        GradientDrawable bgDrawable = (GradientDrawable)getBackground().mutate();
        if(mTagConfig.borderColor != 0) {
            bgDrawable.setStroke(DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), mTagConfig.borderColor);
        }
        bgDrawable.setColor(mTagConfig.backgroundColor);

        // LinearLayout params with a 3 dp right margin, so this path expects the tag to sit in a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,DensityUtil.dip2px(getContext(), TEXT_TAG_MARGIN_RIGHT_DIMENS),0);
        setPadding(mTagConfig.paddingLeft, mTagConfig.paddingTop, mTagConfig.paddingRight, mTagConfig.paddingBottom);
        setLayoutParams(layoutParams);
        return this;
    }


    /**
     * Plain value holder read by build(); every field starts at Java's default of null or 0.
     */
    public class TagColorViewParams {
        public String text;
        public int textColor;
        public int borderColor;
        public int backgroundColor;
        int paddingLeft;
        int paddingRight;
        int paddingTop;
        int paddingBottom;
        int textSize;
    }
}
