/*
 * Builds a home screen with an auto-scrolling picture banner, three shortcut image buttons and
 * five menu entries whose titles, colors and icon visibility come from the inherited homepage list
 * and modelBiz.version.more. onCreate runs initView before request, so every view field exists
 * when the network callback later fills the banner through setDada. The fifth entry's container
 * (home_layout_4_rlv_5) works as a menu toggle. Tapping it alternates between startAnimation,
 * which fades the five buttons in, and endAnimation, which fades them out and then hides them. The
 * flag and isAnimition fields are the shared state that pick the direction and decide whether a
 * tap is accepted.
 */
package cn.ixvito.common.notgarble.r.home.model_04;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeActivity_4 extends BaseHomeActivity implements
        OnClickListener {

    /**
     * The five menu buttons. initView leaves them GONE and unclickable, and only the fade-in and
     * fade-out listeners change that afterwards.
     */
    LinearLayout btn1, btn2, btn3, btn4, btn5;
    private ImageView im1, im2, im3, im4, im5;
    private TextView tx1, tx2, tx3, tx4, tx5;
    private RelativeLayout menu;
    private FinalHttp finalHttp;
    List<CarHomePage> carHomePages;
    /**
     * Banner image URLs in response order. The banner's ImageListener reads this list by page
     * position, and it stays null until setDada runs.
     */
    private ArrayList<String> list;
    private AdvertisingView2D carHomePicture;
    private View home_layout_4_menuv1;
    private View home_layout_4_menuv2;

    /**
     * True when the next menu tap should fade the buttons in. onClick flips it after each accepted
     * tap, so taps alternate between startAnimation and endAnimation.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_4);

        // initView must come first because it looks up carHomePicture, which setDada uses once the
        // response arrives.
        initView();
        finalHttp = new FinalHttp();
        request();

    }

    /**
     * Fades the buttons out from btn1 to btn5, each starting 60 ms after the previous one. With
     * 300 ms per fade, btn5 finishes last at 240 + 300 = 540 ms, and its listener (pos 5) does the
     * final hiding.
     */
    private void endAnimation() {
        // 开启淡出动画
        btn1.startAnimation(getEndAnimation(0, 1));
        btn2.startAnimation(getEndAnimation(60, 2));
        btn3.startAnimation(getEndAnimation(120, 3));
        btn4.startAnimation(getEndAnimation(180, 4));
        btn5.startAnimation(getEndAnimation(240, 5));
    }

    /**
     * Fades the buttons in the reverse order, btn5 first and btn1 last. btn1 ends at 540 ms, and
     * its listener (pos 1) makes all five visible and clickable.
     */
    private void startAnimation() {
        // 开启淡入动画
        btn5.startAnimation(getStartAnimation(0, 5));
        btn4.startAnimation(getStartAnimation(60, 4));
        btn3.startAnimation(getStartAnimation(120, 3));
        btn2.startAnimation(getStartAnimation(180, 2));
        btn1.startAnimation(getStartAnimation(240, 1));
    }

    /**
     * Creates one 300 ms fade from opaque to transparent, delayed by offset. pos tells the
     * listener which button it belongs to, so only pos 5, the last to start, does the closing
     * work.
     */
    private AlphaAnimation getEndAnimation(long offset, final int pos) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300); // 设置动画持续时间
        alphaAnimation.setStartOffset(offset); // 设置动画偏移位置
        // Keeps the final alpha of 0 after the animation ends, so a faded button stays invisible
        // until hideBnt sets it GONE.
        alphaAnimation.setFillAfter(true);

        // 动画执行监听器
        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any finished fade re-enables menu taps. The first fade to end is btn1's at 300
                // ms, while the others are still running.
                isAnimition = true;
                if (pos == 5) {
                    // Runs only when btn5's fade ends, after every button has faded. The buttons
                    // are removed from layout and made unclickable, and menuv2 is hidden to end
                    // the closing state that onClick set up.
                    hideBnt();
                    home_layout_4_menuv1.setVisibility(View.VISIBLE);
                    home_layout_4_menuv2.setVisibility(View.GONE);
                }
            }
        });
        return alphaAnimation;
    }

    /**
     * Same construction as getEndAnimation but from transparent to opaque. Here pos 1 is the last
     * button to start, so its listener triggers the restore step.
     */
    private AlphaAnimation getStartAnimation(long offset, final int pos) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300); // 设置动画持续时间
        alphaAnimation.setStartOffset(offset); // 设置动画偏移位置
        alphaAnimation.setFillAfter(true);

        // 动画执行监听器
        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimition = true;
                // btn1 starts 240 ms after btn5, so by the time its fade ends all five buttons
                // have faded in. They can then be shown and made clickable together.
                if (pos == 1) {
                    btn1.setClickable(true);
                    btn2.setClickable(true);
                    btn3.setClickable(true);
                    btn4.setClickable(true);
                    btn5.setClickable(true);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);

                }

            }
        });

        return alphaAnimation;
    }

    /**
     * 去掉五个按钮的显示并将五个按钮设为不可点击
     */
    final void hideBnt() {
        // Called at startup from initView and at the end of endAnimation, so the menu starts and
        // finishes closed. Clearing clickable keeps hidden entries from taking taps.
        btn1.setClickable(false);
        btn2.setClickable(false);
        btn3.setClickable(false);
        btn4.setClickable(false);
        btn5.setClickable(false);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
    }

    /**
     * Gate for the menu toggle. onClick sets it false when it starts a set of fades, and every
     * fade listener sets it back to true when it ends.
     */
    boolean isAnimition = true;

    /**
     * Posts to host plus the ut_carshomes string resource. Only onSuccess is overridden; it casts
     * the body to String and parses it with fastjson into a CarHomePageResult.
     */
    private void request() {

        String url = host + getResources().getString(R.string.ut_carshomes);
        finalHttp.post(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                CarHomePageResult carHomePageResult = JSON.parseObject(
                        (String) t, CarHomePageResult.class);
                // The banner is filled only when mesType equals REQUEST_SUCCESS. Any other value
                // leaves the banner as initView configured it.
                if (REQUEST_SUCCESS.equals(carHomePageResult.mesType)) {
                    setDada(carHomePageResult);
                }
            }
        });

    }

    /**
     * Copies each page's url, in order, into list before handing it to the banner, because the
     * ImageListener indexes list by banner position. A null homePages leaves the banner untouched,
     * while an empty one hands it an empty list.
     */
    final void setDada(CarHomePageResult carHomePageResult) {
        if (carHomePageResult.homePages != null) {
            carHomePages = carHomePageResult.homePages;
            list = new ArrayList<String>();
            for (CarHomePage cc : carHomePageResult.homePages) {
                list.add(cc.url);
            }
            // Shows the banner now that it has its URLs, sets dot location 2, and then starts
            // scrolling.
            carHomePicture.setVisibility(View.VISIBLE);
            carHomePicture.setImageUrls(list);
            carHomePicture.setDotLocation(2);

            // 开启Viewpager自动轮播
            carHomePicture.startScroll();
        }

    }

    protected void initView() {
        initTitle();
        menu = (RelativeLayout) this.findViewById(R.id.home_layout_4_rlv_5);
        menu.setOnClickListener(this);
        carHomePicture = (AdvertisingView2D) this
                .findViewById(R.id.car_homes_picture);

        carHomePicture.setDotLayoutParams(DotLocation.TOP);
        carHomePicture.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, View imageView) {
                ImageView imgView = (ImageView) imageView
                        .findViewById(R.id.img_view);
                // position indexes the list built in setDada, so that list must exist before the
                // banner asks for a page.
                String img = list.get(position);
                // Every page loads through xUtils with the same placeholder drawable for loading
                // and for failure, with memory caching on and no circular crop.
                ImageOptions o = new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.loading_pic)
                        .setUseMemCache(true).setFailureDrawableId(R.drawable.loading_pic)
                        .setCircular(false).setIgnoreGif(false).build();
                x.image().bind(imgView, img, o);
            }
        });

        btn1 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_1);
        btn2 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_2);
        btn3 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_3);
        btn4 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_4);
        btn5 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_5);

        ImageButton location_btn = (ImageButton) findViewById(R.id.home_location);
        ImageButton tel_btn = (ImageButton) findViewById(R.id.home_tel);
        ImageButton message_btn = (ImageButton) findViewById(R.id.home_message);
        location_btn.setOnClickListener(this);
        tel_btn.setOnClickListener(this);
        message_btn.setOnClickListener(this);
        CircleImageView img1 = (CircleImageView) this
                .findViewById(R.id.home_layout_4_home_img_1);

        img1.setImageResource(R.drawable.appmodelb_home_car);
        GradientDrawable bd = (GradientDrawable) ((RelativeLayout) this
                .findViewById(R.id.home_layout_4_rlv1)).getBackground();
        // Entries one to four take their background color from homepage entries 0 to 3 in order,
        // and the fifth takes it from modelBiz.version.more. The cast requires each rlv background
        // to be a GradientDrawable, and Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        bd.setColor(Color.parseColor(homepage.get(0).bgcolor));

        CircleImageView img2 = (CircleImageView) this
                .findViewById(R.id.home_layout_4_home_img_2);

        img2.setImageResource(R.drawable.appmodelb_home_sos);
        GradientDrawable bd1 = (GradientDrawable) ((RelativeLayout) this
                .findViewById(R.id.home_layout_4_rlv2)).getBackground();
        bd1.setColor(Color.parseColor(homepage.get(1).bgcolor));

        CircleImageView img3 = (CircleImageView) this
                .findViewById(R.id.home_layout_4_home_img_3);

        img3.setImageResource(R.drawable.appmodelb_home_gift);
        GradientDrawable bd2 = (GradientDrawable) ((RelativeLayout) this
                .findViewById(R.id.home_layout_4_rlv3)).getBackground();
        bd2.setColor(Color.parseColor(homepage.get(2).bgcolor));

        CircleImageView img4 = (CircleImageView) this
                .findViewById(R.id.home_layout_4_home_img_4);

        img4.setImageResource(R.drawable.appmodelb_home_special);
        GradientDrawable bd3 = (GradientDrawable) ((RelativeLayout) this
                .findViewById(R.id.home_layout_4_rlv4)).getBackground();
        bd3.setColor(Color.parseColor(homepage.get(3).bgcolor));

        CircleImageView img5 = (CircleImageView) this
                .findViewById(R.id.home_layout_4_home_img_5);

        img5.setImageResource(R.drawable.appmodelb_home_more);
        GradientDrawable bd4 = (GradientDrawable) ((RelativeLayout) this
                .findViewById(R.id.home_layout_4_rlv5)).getBackground();
        bd4.setColor(Color.parseColor(modelBiz.version.more.bgcolor));

        home_layout_4_menuv1 = this
                .findViewById(R.id.home_layout_4_menu_v);
        home_layout_4_menuv2 = this
                .findViewById(R.id.home_layout_4_menu_v2);
        // Buttons start hidden and unclickable, which matches flag = true: the first menu tap
        // opens them.
        hideBnt(); // 默认去掉按钮、去掉按钮可点击事件、
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn1 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_1);
        btn2 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_2);
        btn3 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_3);
        btn4 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_4);
        btn5 = (LinearLayout) this.findViewById(R.id.home_layout_4_home_btn_5);
        im1 = (ImageView) this.findViewById(R.id.home_layout_4_home_im_1);
        im2 = (ImageView) this.findViewById(R.id.home_layout_4_home_im_2);
        im3 = (ImageView) this.findViewById(R.id.home_layout_4_home_im_3);
        im4 = (ImageView) this.findViewById(R.id.home_layout_4_home_im_4);
        im5 = (ImageView) this.findViewById(R.id.home_layout_4_home_im_5);
        tx1 = (TextView) this.findViewById(R.id.home_layout_4_home_txt_1);
        tx2 = (TextView) this.findViewById(R.id.home_layout_4_home_txt_2);
        tx3 = (TextView) this.findViewById(R.id.home_layout_4_home_txt_3);
        tx4 = (TextView) this.findViewById(R.id.home_layout_4_home_txt_4);
        tx5 = (TextView) this.findViewById(R.id.home_layout_4_home_txt_5);

        if (homepage != null) {

            // Titles are cut to their first five characters, so a title of ABCDEFG shows as ABCDE,
            // and a title of five or fewer characters is shown whole. Only the first four texts
            // are set; tx5 keeps its layout text. A null title throws NullPointerException here.
            if (homepage.get(0).title.length() >= 5) {
                String substring = homepage.get(0).title.substring(0, 5);

                tx1.setText(substring);

            } else
                tx1.setText(homepage.get(0).title);

            if (homepage.get(1).title.length() >= 5) {
                String substring = homepage.get(1).title.substring(0, 5);

                tx2.setText(substring);
            } else
                tx2.setText(homepage.get(1).title);
            if (homepage.get(2).title.length() >= 5) {
                String substring = homepage.get(2).title.substring(0, 5);

                tx3.setText(substring);
            } else
                tx3.setText(homepage.get(2).title);
            if (homepage.get(3).title.length() >= 5) {
                String substring = homepage.get(3).title.substring(0, 5);

                tx4.setText(substring);
            } else
                tx4.setText(homepage.get(3).title);
            // Text and icon are hidden only when the field is exactly "hide". A null or any other
            // value shows them, because equals is called on the literal.
            if ("hide".equals(homepage.get(0).fontdisplay)) {
                tx1.setVisibility(View.GONE);
            } else {
                tx1.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(0).micondisplay)) {
                im1.setVisibility(View.GONE);
            } else {
                im1.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(1).fontdisplay)) {
                tx2.setVisibility(View.GONE);
            } else {
                tx2.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(1).micondisplay)) {
                im2.setVisibility(View.GONE);
            } else {
                im2.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(2).fontdisplay)) {
                tx3.setVisibility(View.GONE);
            } else {
                tx3.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(2).micondisplay)) {
                im3.setVisibility(View.GONE);
            } else {
                im3.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(3).fontdisplay)) {
                tx4.setVisibility(View.GONE);
            } else {
                tx4.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(3).micondisplay)) {
                im4.setVisibility(View.GONE);
            } else {
                im4.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(modelBiz.version.more.fontdisplay)) {
                tx5.setVisibility(View.GONE);
            } else {
                tx5.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(modelBiz.version.more.micondisplay)) {
                im5.setVisibility(View.GONE);
            } else {
                im5.setVisibility(View.VISIBLE);
            }
            // Text colors follow the same mapping as the backgrounds: entries 0 to 3 first, then
            // modelBiz.version.more for the fifth.
            tx1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
            tx2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
            tx3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
            tx4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
            tx5.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
        }

    }

    @Override
    public void onClick(View v) {

        // Buttons 1 to 5 call satrtAct with indexes 0 to 4, the same order used for the homepage
        // entries.
        switch (v.getId()) {
            case R.id.home_layout_4_home_btn_1:

               satrtAct(0);
                break;
            case R.id.home_layout_4_home_btn_2:
			satrtAct(1);
                break;
            case R.id.home_layout_4_home_btn_3:
			satrtAct(2);
                break;
            case R.id.home_layout_4_home_btn_4:
			satrtAct(3);
                break;
            case R.id.home_layout_4_home_btn_5:
			satrtAct(4);
                break;
            case R.id.home_location:// 门店查询
                startBaiduMapActivity();
                break;
            case R.id.home_tel:// 呼叫门店
                callTelPhone();
                break;
            case R.id.home_message:// 消息
            startMessageActvity();
                break;
            case R.id.home_layout_4_rlv_5:
                // A tap is ignored while isAnimition is false. Otherwise flag chooses the
                // direction and is then flipped for the next tap.
                if (isAnimition) {
                    isAnimition = false;
                    if (flag) {
                        home_layout_4_menuv1.setVisibility(View.VISIBLE);
                        home_layout_4_menuv2.setVisibility(View.GONE);
                        startAnimation();
                    } else {
                        // Both menu views are shown while closing, and the pos 5 listener in
                        // getEndAnimation later hides menuv2.
                        home_layout_4_menuv1.setVisibility(View.VISIBLE);
                        home_layout_4_menuv2.setVisibility(View.VISIBLE);
                        endAnimation();

                    }
                    flag = !flag;
                }
                break;
            default:
                break;
        }
    }

    
    /**
     * Left empty, so this screen adds no fallback banner content when setNoData is called.
     */
    @Override
    protected void setNoData() {
        
    }
}
