/*
 * A map scale widget that shows a scale text and keeps a separate distance number that callers set
 * and read; the text and the number are not linked.
 */
package cydetec.link.lease.puzu.house_map_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import cydetec.link.lease.R;

public class MapScaleView extends LinearLayout {

    private Context mContext;

    private TextView mScaleValueTv;

    /**
     * Stays at -1 until setDistance is called.
     */
    private double distance = -1;

    /**
     * This constructor inflates the layout in the same way as the XML constructor.
     */
    public MapScaleView(Context context) {
        super(context, null);
        initView(context);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the width and height come from the addView call.
        View view = LayoutInflater.from(context).inflate(R.layout.map_house_new_scale_view_layout, null);
        mScaleValueTv = view.findViewById(R.id.tv_scale_value);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setScaleValue(String scaleStr) {
        if (mScaleValueTv != null) {
            SensitiveDataMonitor.monitor(scaleStr);
            mScaleValueTv.setText(scaleStr);
        }
    }

    public double getDistance() {
        return distance;
    }

    /**
     * The boxed Double is unboxed when assigned, so passing null throws NullPointerException.
     */
    public void setDistance(Double scale) {
        this.distance = scale;
    }
}
