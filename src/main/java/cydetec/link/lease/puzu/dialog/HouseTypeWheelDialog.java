/*
 * Bottom dialog with four wheels for choosing the room, living, kitchen and toilet counts of a
 * HouseTypeBean. When the dialog is attached, the bean passed in sets each wheel's start index,
 * and each wheel listener writes its selection straight back into that same bean. Four scrolling
 * flags, one per wheel, keep the sure button disabled while any wheel is still moving. Confirming
 * closes the dialog and then passes the bean to the Callback; cancelling only closes it. Views are
 * looked up and listeners bound in onAttachedToWindow, and the listeners are cleared in
 * onDetachedFromWindow.
 */
package cydetec.link.lease.puzu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cydetec.common.ui.wheelpicker.core.AbstractWheelDecor;
import com.cydetec.common.ui.wheelpicker.core.AbstractWheelPicker;
import com.cydetec.common.ui.wheelpicker.view.WheelStraightPicker;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseTypeBean;

public class HouseTypeWheelDialog extends Dialog {

    protected TextView mTitleTv;
    protected TextView mSureButton;
    protected WheelStraightPicker mRoomPicker;
    protected WheelStraightPicker mLivingPicker;
    protected WheelStraightPicker mKitchenPicker;
    protected WheelStraightPicker mToiletPicker;

    private HouseTypeBean mHouseTypeBean;
    /**
     * These lookup arrays load when the dialog is constructed. The room wheel is matched against
     * number_1_9, and the other three wheels against number_0_9.
     */
    private String[] number_1_9 = UIUtils.getStringArray(R.array.number_1_9);
    private String[] number_0_9 = UIUtils.getStringArray(R.array.number_0_9);

    /**
     * One flag per wheel; the sure button is enabled only while all four are false.
     */
    private boolean mRoomScrolling = false;
    private boolean mLivingScrolling = false;
    private boolean mKitchenScrolling = false;
    private boolean mToiletScrolling = false;

    private AbstractWheelDecor decor = new AbstractWheelDecor() {
        @Override
        public void drawDecor(Canvas canvas, Rect rectLeft, Rect rectRight, Paint paint) {
            // Reads the context field, set in the constructor, at the time the picker draws.
            canvas.drawColor(context.getResources().getColor(R.color.white_10));
        }
    };

    private AbstractWheelPicker.SimpleWheelChangeListener roomListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            // State 0 counts as idle. Any other state marks this wheel as scrolling, which
            // disables the sure button until every wheel is idle again.
            mRoomScrolling = state != 0;
            mSureButton. setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }
        @Override
        public void onWheelSelected(int position, String text) {
            // Room positions are offset by one, so position 2 stores "3". The other three wheels
            // store the position as is, so position 2 stores "2".
            mHouseTypeBean.setRoomString("" + (position+1));
        }
    };

    private AbstractWheelPicker.SimpleWheelChangeListener livingListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mLivingScrolling = state != 0;
            mSureButton. setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int position, String text) {
            mHouseTypeBean.setLivingString("" + position);
        }

    };

    private AbstractWheelPicker.SimpleWheelChangeListener kitchenListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mKitchenScrolling = state != 0;
            mSureButton. setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int position, String text) {
            mHouseTypeBean.setKitchenString("" + position);
        }

    };

    private AbstractWheelPicker.SimpleWheelChangeListener toiletListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mToiletScrolling = state != 0;
            mSureButton. setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int position, String text) {
            mHouseTypeBean.setToiletString("" + position);
        }

    };

    private Context context;
    private Callback mCallback;

    public HouseTypeWheelDialog(Context context, HouseTypeBean houseTypeBean, Callback callback) {
        super(context);
        // requestFeature has to run before any content is set, so it sits in the constructor,
        // ahead of the setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.mHouseTypeBean = houseTypeBean;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_dialog_wheel_house_type);

        Window window = getWindow();
        // 设置宽度 ==> 铺满全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach. The decor view already holds the layout set in onCreate, so the
        // view lookups succeed.
        initView(getWindow().getDecorView());
        bindValue();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindValue();
    }

    private void initView(View decorView) {
        mTitleTv = decorView.findViewById(R.id.dialog_title_layout_title_tv);
        mRoomPicker = decorView.findViewById(R.id.dialog_wheel_house_layout_room_wp);
        mLivingPicker = decorView.findViewById(R.id.dialog_wheel_house_layout_living_wp);
        mKitchenPicker = decorView.findViewById(R.id.dialog_wheel_house_layout_kitchen_wp);
        mToiletPicker = decorView.findViewById(R.id.dialog_wheel_house_layout_toilet_wp);

        mSureButton = decorView.findViewById(R.id.dialog_title_layout_sure_btn);
        decorView.findViewById(R.id.dialog_title_layout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                dismiss();
            }
        });

        decorView.findViewById(R.id.dialog_title_layout_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // The dialog is dismissed first, and then the callback receives the same bean,
                // holding the last selected value of each wheel.
                dismiss();
                if (mCallback != null) {
                    mCallback.onSelected(mHouseTypeBean);
                }
            }
        });
    }

    private void bindValue() {
        // Each lookup matches the bean's string against its wheel's array; indexOf gives -1 when
        // the string is not in the array, and that value goes to setItemIndex unchanged.
        int roomDefault    = Arrays.asList(number_1_9).indexOf(mHouseTypeBean.getRoomString());
        int livingDefault  = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getLivingString());
        int kitchenDefault = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getKitchenString());
        int toiletDefault  = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getToiletString());

        mRoomPicker.setItemIndex(roomDefault);
        mLivingPicker.setItemIndex(livingDefault);
        mKitchenPicker.setItemIndex(kitchenDefault);
        mToiletPicker.setItemIndex(toiletDefault);

        mRoomPicker.setOnWheelChangeListener(roomListener);
        mLivingPicker.setOnWheelChangeListener(livingListener);
        mKitchenPicker.setOnWheelChangeListener(kitchenListener);
        mToiletPicker.setOnWheelChangeListener(toiletListener);

        mRoomPicker.setWheelDecor(false, decor);
        mLivingPicker.setWheelDecor(false, decor);
        mKitchenPicker.setWheelDecor(false, decor);
        mToiletPicker.setWheelDecor(false, decor);
    }

    private void unbindValue() {
        // Clearing the listeners on detach drops the wheels' references to them, and bindValue
        // sets them again on the next attach.
        mRoomPicker.setOnWheelChangeListener(null);
        mLivingPicker.setOnWheelChangeListener(null);
        mKitchenPicker.setOnWheelChangeListener(null);
        mToiletPicker.setOnWheelChangeListener(null);
    }

    /**
     * Replaces the callback that was given to the constructor.
     */
    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {
        void onSelected(HouseTypeBean houseTypeBean);
    }
}
