/*
 * Shows a horizontally scrolling row of adapter-made views inside a LinearLayout and reports taps
 * to a listener. setNumber must run before setAdapter, because it sets the child width that
 * setScrolData applies to each view; without it every child is laid out zero pixels wide. Each
 * child's id is its index and this view is its click listener, so onClick hands the tapped view to
 * OnSelectedListener, whose id gives the position.
 */
package cn.ixvito.common.notgarble.r.widget.synsc.homehrizontal;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.tsz.afinal.log.Logger;

/**
 * 首页滚动横条.
 */
public class HomeHScrollView extends HorizontalScrollView implements View.OnClickListener {
    private static final String TAG = HomeHScrollView.class.getSimpleName();

    /**
     * 线性布局.
     */
    private LinearLayout mLinearLayout;
    /**
     * 子View数量.
     */
    private int mNumber;
    /**
     * 窗口的宽度.
     */
    private int mWindowWidth;

    /**
     * 子View的宽度.
     */
    private int mChildWidth;
    private Context mContext;
    private BaseHomeHorizontalAdapter mAdapter;
    private OnSelectedListener mListeren;

    public HomeHScrollView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HomeHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Needs an Activity context because of the cast; the width is read once, from init.
     */
    private void getWindowWith() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        mWindowWidth = dm.widthPixels;
    }

    private void init() {
        // Inflates into this view; ll_root_view is the row that holds the children.
        View.inflate(this.mContext, R.layout.home_hscroll_layout, this);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_root_view);
        getWindowWith();
    }

    private void setScrolData() {
        // Cleared so that repeated setAdapter calls replace children rather than append them.
        mLinearLayout.removeAllViews();
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            View view = mAdapter.getView(i, mLinearLayout);
            // The id equals the position, which is how listeners tell taps apart.
            view.setId(i);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mChildWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mLinearLayout.addView(view, params);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG, "click id=" + v.getId());
        // With no listener set, a tap is only logged.
        if (mListeren != null) {
            mListeren.onSelected(v);
        }
    }

    /**
     * 设置适配器.
     *
     * @param adapter
     */
    public void setAdapter(BaseHomeHorizontalAdapter adapter) {
        this.mAdapter = adapter;
        if (this.mAdapter != null) {
            setScrolData();
        }
    }

    /**
     * 设置子view个数
     *
     * @param number
     */
    public void setNumber(int number) {
        this.mNumber = number;
        // With more than four items, each child gets a 4.5th of the screen (1080 / 4.5 = 240), so
        // four and a half fit on screen. Otherwise the screen is split evenly by integer division,
        // and a number of 0 throws ArithmeticException.
        if (mNumber > 4) {
            mChildWidth = (int) Math.round(mWindowWidth / 4.5);
        } else {
            mChildWidth = Math.round(mWindowWidth / number);
        }
        Logger.d(TAG, "mWindowWidth=" + mWindowWidth + ",mChildWidth=" + mChildWidth);
    }

    /**
     * 设置点击选择监听
     */
    public void setOnSelectedListener(OnSelectedListener l) {
        this.mListeren = l;
    }

    /**
     * Told which item was tapped: the view's id is its position.
     */
    public interface OnSelectedListener {
        void onSelected(View v);
    }
}
