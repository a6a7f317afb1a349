// Stand-in for the host's common UI straight wheel picker (com.cydetec.common.ui.wheelpicker.view.WheelStraightPicker):
// the vertical wheel of AbstractWheelPicker.
package com.cydetec.common.ui.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.ui.wheelpicker.core.AbstractWheelPicker;

public class WheelStraightPicker extends AbstractWheelPicker {

    public WheelStraightPicker(Context context) {
        super(context);
    }

    public WheelStraightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
