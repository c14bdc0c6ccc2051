/*
 * A bottom bar of three image buttons plus an optional preset button, with three divider lines.
 * The constructors inflate the layout and bind each button to this view's onClick. The setters
 * give a button its icon and store its listener in ButtonParams rather than in the view. onClick
 * reads the listener back by the tapped view's id when the button is pressed.
 */
package cn.ixvito.common.notgarble.r.widget.homelayout;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 点击首页后，底部的几个功能按钮菜单
 */
public class HomeBottomLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The preset button sits inside mPresetLayout, so the preset's visibility is switched on this
     * container and not on mPresetIB.
     */
    private View mPresetLayout, mLine_1, mLine_2, mLine_3;
    private ImageButton mHomeBottomIB_1, mHomeBottomIB_2, mHomeBottomIB_3, mPresetIB;

    public HomeBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with this view as parent, so every findViewById below must run
        // after this line.
        View.inflate(context, R.layout.home_bottom_layout, this);
        mHomeBottomIB_1 = (ImageButton) findViewById(R.id.home_bottom_ib_1);
        mHomeBottomIB_2 = (ImageButton) findViewById(R.id.home_bottom_ib_2);
        mHomeBottomIB_3 = (ImageButton) findViewById(R.id.home_bottom_ib_3);
        mPresetIB = (ImageButton) findViewById(R.id.preset_btn_ib);
        mPresetLayout = findViewById(R.id.preset_btn_layout);
        // The preset starts hidden until setButtonNumber(FOUR) is called.
        mPresetLayout.setVisibility(View.GONE);
        mLine_1 = findViewById(R.id.tribleprod_home_bottom_line_1);
        mLine_2 = findViewById(R.id.tribleprod_home_bottom_line_2);
        mLine_3 = findViewById(R.id.tribleprod_home_bottom_line_3);
        // Listeners are attached only after all four buttons are found, since setListener
        // dereferences each of them.
        setListener();
    }

    private void setListener() {
        mHomeBottomIB_1.setOnClickListener(this);
        mHomeBottomIB_2.setOnClickListener(this);
        mHomeBottomIB_3.setOnClickListener(this);
        mPresetIB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A button whose listener was never set, or was set to null, is ignored when tapped.
        switch (v.getId()) {
            case R.id.home_bottom_ib_1:
                if (ButtonParams.oneListener != null) {
                    ButtonParams.oneListener.onMyClick(v);
                }
                break;
            case R.id.home_bottom_ib_2:
                if (ButtonParams.twoListener != null) {
                    ButtonParams.twoListener.onMyClick(v);
                }
                break;
            case R.id.home_bottom_ib_3:
                if (ButtonParams.threeListener != null) {
                    ButtonParams.threeListener.onMyClick(v);
                }
                break;
            case R.id.preset_btn_ib:
                if (ButtonParams.presetListener != null) {
                    ButtonParams.presetListener.onMyClick(v);
                }
                break;
        }
    }

    /**
     * 设置第一个按钮的图标和监听
     */
    public void setBottomIB_1(int imgID, OnMyClickListener listener) {
        mHomeBottomIB_1.setImageResource(imgID);
        // The listener lives in ButtonParams, not in this instance, and is read again on each tap,
        // so setting it again replaces the earlier one.
        ButtonParams.oneListener = listener;
    }

    /**
     * 设置第二个按钮的图标和监听
     */
    public void setBottomIB_2(int imgID, OnMyClickListener listener) {
        mHomeBottomIB_2.setImageResource(imgID);
        ButtonParams.twoListener = listener;
    }

    /**
     * 设置第三个按钮的图标和监听
     */
    public void setBottomIB_3(int imgID, OnMyClickListener listener) {
        mHomeBottomIB_3.setImageResource(imgID);
        ButtonParams.threeListener = listener;
    }

    /**
     * 设置快捷预设的监听和图标
     */
    public void setBottomPreset(int imgID, OnMyClickListener listener) {
        mPresetIB.setImageResource(imgID);
        ButtonParams.presetListener = listener;
    }

    /**
     * 设置是否有快捷预设按钮
     *
     * @param number THREE则不显示预设，FOUR则显示预设
     */
    public void setButtonNumber(ButtonNumber number) {
        // Any other value, including null, leaves the preset's current visibility unchanged.
        if (ButtonNumber.THREE.equals(number)) {
            mPresetLayout.setVisibility(View.GONE);
        } else if (ButtonNumber.FOUR.equals(number)) {
            mPresetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same value is passed to setBackgroundColor on all three divider lines.
     */
    public void setLineBackgroundColor(int resId) {
        mLine_1.setBackgroundColor(resId);
        mLine_2.setBackgroundColor(resId);
        mLine_3.setBackgroundColor(resId);
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to all three divider lines
     * at once.
     */
    public void setLineVisibility(int visible) {
        mLine_1.setVisibility(visible);
        mLine_2.setVisibility(visible);
        mLine_3.setVisibility(visible);
    }

    /** Told when one of the bar's buttons is tapped, with the button. */
    public interface OnMyClickListener {
        void onMyClick(View v);
    }
}
