/*
 * Shows a row of equal-width radio tabs that scrolls sideways, with a colored underline that
 * slides under the checked tab and a listener told of each check. Callers first call setData to
 * fix the tab count, tab width, underline width, color resource and starting tab, then call
 * setAdapter, which builds one RadioButton per adapter item and places the underline. setAdapter
 * reads the fields that setData computes, so calling them in reverse lays out zero-width tabs and
 * a zero-width underline. Each button's id is its index, so onCheckedChanged treats the checked id
 * as a child index, recolors the old and new tabs, animates the underline and stores the new index
 * in postion.
 */
package cn.ixvito.common.notgarble.r.widget.synsc;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.unr.util.DensityUtil;

public class MyHorizontalScrollView extends HorizontalScrollView implements RadioGroup.OnCheckedChangeListener {
    /**
     * RadioGroup.
     */
    RadioGroup rg;
    /**
     * 横向滑动的组件.
     */
    private View view;
    /**
     * 横向滑动组件的背景.
     */
    private int backColor;

    /**
     * RadioButton数量.
     */
    private int num;
    /**
     * RadioButton的宽.
     */
    private int radioWith;
    /**
     * 横线View的高度.
     */
    private int viewHeight;
    /**
     * 横线View的宽度.
     */
    private int viewWith;
    /**
     * 选择哪个页面.
     */
    private int postion = 0;
    /**
     * 滑动的RadioButton默认字体颜色.
     */
    private ColorStateList colors;
    /**
     * 起点坐标.
     */
    private int selectPostion;
    /**
     * RadioGroup的起始坐标.
     */
    private int maradiogroupinLeft;
    /**
     * 适配器.
     */
    private BaseHorizontalAdapter adapter;
    /**
     * 获取手机屏幕的宽度.
     */
    private int WindowWith;
    /**
     * contex.
     */
    private Context context;
    /**
     * 滚动监听回调.
     */
    private OnSelectedListener listen;
    /**
     * 定义构造方法.
     * @param context
     * @param attrs
     */
    public MyHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    /**
     * Reads the display width in pixels once, during construction. The cast means the view must be
     * inflated with an Activity context, or a ClassCastException is thrown.
     */
    private void getWindowWith() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        WindowWith = dm.widthPixels;
    }

    private void init() {
        // Inflates the layout into this scroll view itself, so my_rg and my_view are found as its
        // descendants.
        View.inflate(context, R.layout.my_horizontal_layout, this);
        rg = (RadioGroup) this.findViewById(R.id.my_rg);

        view = findViewById(R.id.my_view);
        // The underline height comes from the activity_horizontal_margin dimension, cut to whole
        // pixels by the cast.
        viewHeight = (int) this.context.getResources().getDimension(
                R.dimen.activity_horizontal_margin);
        getWindowWith();
    }
    /**
     * 设置RadioGroup的值.
     */
    private void setRadioGroupData() {
        // Clearing first lets setAdapter be called again without duplicating tabs.
        rg.removeAllViews();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            RadioButton view = adapter.getView(i, rg);
            // This is overwritten on each pass, so colors ends up holding the last button's text
            // colors; onCheckedChanged uses them as the unchecked color for every tab.
            colors = view.getTextColors();
            // Only the tab at postion starts checked and painted with the backColor resource.
            if (i == postion) {
                view.setChecked(true);
                view.setTextColor(getResources().getColor(backColor));
            }
            // The id equals the index, which onCheckedChanged and setSelected rely on to map a
            // checked id back to a child.
            view.setId(i);
            // Width radioWith comes from setData, and the height fills the group.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioWith,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rg.addView(view, params);
        }
        // The listener is attached after the initial setChecked, so building the tabs does not
        // trigger onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
    }

    public int getPostion() {
        return postion;
    }

    /**
     * 设置布局下划线隐藏.
     * @param line
     */
    public void hideLine(boolean line) {
        if (line) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        RadioButton radioButton = null;
        // With more than two tabs, the view scrolls so the tab before the checked one sits at the
        // left edge. With two or fewer, it scrolls to the checked tab itself. Checking tab 0
        // scrolls nowhere in either case.
        if (num > 2) {
            if (checkedId >= 1) {
                radioButton = (RadioButton) group.getChildAt(checkedId - 1);
                this.smoothScrollTo(radioButton.getLeft(), 0);
            }
        } else {
            if (checkedId >= 1) {
                radioButton = (RadioButton) group.getChildAt(checkedId);
            }
        }
        if (radioButton != null) {
            this.smoothScrollTo(radioButton.getLeft(), 0);
        }

        // r1 is the previously checked tab, read from postion before postion is updated below.
        RadioButton r1 = (RadioButton) group.getChildAt(postion);
        RadioButton r = (RadioButton) group.getChildAt(checkedId);

        r1.setTextColor(colors);
        r.setTextColor(getResources().getColor(backColor));

        TranslateAnimation animation;

        // The underline is laid out under tab selectPostion by its left margin, so offsets are
        // measured from that tab's left edge. Example: the underline sits under tab 1 with left
        // 300; moving from tab 1 to tab 2 at left 600 animates from 0 to 300.
        if (selectPostion > 0) {
            int startLeft = group.getChildAt(selectPostion).getLeft();
            animation = new TranslateAnimation(r1.getLeft() - startLeft, r.getLeft() - startLeft, 0, 0);
        } else {
            animation = new TranslateAnimation(r1.getLeft(), r.getLeft(), 0, 0);
        }
        // The animation runs for 100 ms after a 200 ms delay. fillAfter keeps the underline drawn
        // at the end position, because the animation does not move its layout.
        animation.setDuration(100);
        animation.setStartOffset(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // Stored after the animation is built, so the next change animates from this tab.
        postion = checkedId;
        if (listen != null) {
            // Only onClick is called; OnSelectedListener's defaults pass it on to the other forms.
            listen.onClick(checkedId);
        }
    }

    /**
     * 定义适配器.
     */
    @SuppressLint("NewApi")
    public void setAdapter(final BaseHorizontalAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            setRadioGroupData();
        }
        // The underline takes its width and left margin from setData and its height from init. It
        // is pinned to the bottom, which requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWith,
                viewHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(maradiogroupinLeft, 0, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * 设置数据.
     * @param number 页签数量
     * @param back 下划线颜色
     * @param withs 下划线宽度
     */
    public void setData(final int number, final int back, final int withs, final int postion) {
        // back is a color resource id, resolved through getResources().getColor wherever it is
        // used.
        this.backColor = back;
        this.postion = postion;
        this.selectPostion = postion;
        // Above three tabs, each tab gets a third of the screen less 16dp, so about three show and
        // the row scrolls. Otherwise the screen is split evenly: 1080 px and 2 tabs gives 540.
        // Integer division happens before Math.round, and a number of 0 throws
        // ArithmeticException.
        if (number > 3) {
            radioWith = Math.round(WindowWith / 3) - DensityUtil.dip2px(context, 16f);
        } else {
            radioWith = Math.round(WindowWith / number);
        }
        // Centers the underline under the starting tab: with 540 px tabs, a width of 100 and
        // postion 1, the margin is 540 + 220 = 760.
        maradiogroupinLeft = radioWith * postion + (radioWith - withs) / 2;
        view.setBackgroundColor(this.getResources().getColor(backColor));
        viewWith = withs;
        this.num = number;
    }

    /**
     * 外部切换页面rg.
     * @param postionRb 序列
     */
    public void setSelected(final int postionRb) {
        // performClick checks the button, which fires onCheckedChanged, moving the underline and
        // calling the listener. An index with no child gives null, and performClick then throws
        // NullPointerException.
        RadioButton r = (RadioButton) rg.getChildAt(postionRb);
        r.performClick();
        // The ScrollToSelected runnable is queued to run later on the UI thread, after the click
        // has been handled.
        post(new ScrollToSelected(this, postionRb));
    }

    /**
     * 监听回调.
     * @param listener
     */
    public void setOnSelectedListener(final OnSelectedListener listener) {
        this.listen = listener;
    }

	/** Told which tab was checked; screens override one of the forms. */
	public interface OnSelectedListener {
		/**
		 * The widget calls only onClick. Each default forwards to the next form, ending in an
		 * empty selected, so a listener overrides whichever form it wants and the chain stops
		 * there. The View passed on here is always null.
		 */
		default void onClick(int position) {
			onSelected(null, position);
		}

		default void onSelected(View view, int position) {
			onSelected(position);
		}

		default void onSelected(int position) {
			selected(position);
		}

		default void selected(int id) {
		}
	}
}
