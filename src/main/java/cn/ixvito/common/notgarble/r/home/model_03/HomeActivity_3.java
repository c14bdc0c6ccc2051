/*
 * Renders the third home-screen layout. Each of the four function tiles and the more tile has a
 * shape background recolored from the inherited homepage entries and modelBiz.version.more.
 * onCreate sets the layout, creates the URL list, binds and styles the views in initView, then
 * posts the carousel request. The Ajax callback parses the reply and passes it to setData, which
 * fills and starts the rolling banner and attaches its touch listener. Taps on tiles, buttons and
 * carousel images all end in satrtAct with an index from 0 to 4, or in the inherited location,
 * phone and message actions.
 */
package cn.ixvito.common.notgarble.r.home.model_03;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.OnImageOnTouchListener;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 首页样式3
 * 
 */
public class HomeActivity_3 extends BaseHomeActivity implements OnClickListener {
    static final String TAG = HomeActivity_3.class.getSimpleName();
    /**
     * Entries of the latest reply. The carousel touch listener indexes this list by the touched
     * position.
     */
    List<CarHomePage> carHomePages;
    private AdvertisingView2D home_layout03_adv2d;
    /**
     * Image URLs for the carousel. The list is created once in onCreate, and setData appends to it
     * rather than replacing it.
     */
    private List<String> mList;
    private RelativeLayout moreFunction;
    private ImageButton home_location;
    private ImageButton home_tel;
    private ImageButton home_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_3);
        // mList must exist before the reply arrives, because setData adds to it without creating
        // it.
        mList = new ArrayList<String>();
        initView(); // 初始化控件
        request();
    }

    /**
     * 加载轮播图资源
     * 
     */
    private void request() {
        // finalHttp is not declared in this class, so the post goes through the inherited field.
        // The URL is the inherited host prefix plus the carHomePicture string resource.
        String url = host + getString(R.string.carHomePicture);
        Logger.d(TAG, url);
        finalHttp.post(url, new Ajax());
    }

    /**
     * Parses the reply with GsonUtils. A null homePages list goes to setNoData, and any list goes
     * to setData.
     */
    final class Ajax extends AjaxCallBack<String> {
        @Override
        public void onSuccess(String strings) {
            Logger.json(strings);

            CarHomePageResult result = GsonUtils.getBean(strings, CarHomePageResult.class);

            if (result.homePages == null) {
                setNoData();
                return;
            }
            setData(result);
        }

        /**
         * Failures are ignored, so the carousel keeps its layout state.
         */
        @Override
        public void onFailure(Throwable t, String strMsg) {
        }
    }

    protected void initView() {
        initTitle();
        RelativeLayout l1 = (RelativeLayout) findViewById(R.id.layout03_l_1);
        // The cast requires each tile background in the layout to be a GradientDrawable, and
        // setColor replaces its fill with the parsed bgcolor. These lookups run before the
        // homepage null check below. They therefore need at least four homepage entries and a
        // modelBiz.version.more, each color in a form Color.parseColor accepts such as #RRGGBB.
        GradientDrawable gradientDrawable = (GradientDrawable) l1.getBackground();
        gradientDrawable.setColor(Color.parseColor(homepage.get(0).bgcolor));
        RelativeLayout l2 = (RelativeLayout) findViewById(R.id.layout03_l_2);
        gradientDrawable = (GradientDrawable) l2.getBackground();
        gradientDrawable.setColor(Color.parseColor(homepage.get(1).bgcolor));
        RelativeLayout l3 = (RelativeLayout) findViewById(R.id.layout03_l_3);
        gradientDrawable = (GradientDrawable) l3.getBackground();
        gradientDrawable.setColor(Color.parseColor(homepage.get(2).bgcolor));
        RelativeLayout l4 = (RelativeLayout) findViewById(R.id.layout03_l_4);
        gradientDrawable = (GradientDrawable) l4.getBackground();
        gradientDrawable.setColor(Color.parseColor(homepage.get(3).bgcolor));
        moreFunction = (RelativeLayout) findViewById(R.id.moreFunction);
        gradientDrawable = (GradientDrawable) moreFunction.getBackground();
        gradientDrawable.setColor(Color.parseColor(modelBiz.version.more.bgcolor));

        home_location = (ImageButton) findViewById(R.id.home_location);
        home_tel = (ImageButton) findViewById(R.id.home_tel);
        home_message = (ImageButton) findViewById(R.id.home_message);

        home_layout03_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout03_adv2d);

        // Every tile and button uses this activity as its listener, and onClick tells them apart
        // by id.
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l3.setOnClickListener(this);
        l4.setOnClickListener(this);
        moreFunction.setOnClickListener(this);
        home_location.setOnClickListener(this);
        home_tel.setOnClickListener(this);
        home_message.setOnClickListener(this);

        TextView t1 = (TextView) findViewById(R.id.layout03_t_1);
        TextView t2 = (TextView) findViewById(R.id.layout03_t_2);
        TextView t3 = (TextView) findViewById(R.id.layout03_t_3);
        TextView t4 = (TextView) findViewById(R.id.layout03_t_4);
        TextView tMore = (TextView) findViewById(R.id.titleMore);

        ImageView ic1 = (ImageView) findViewById(R.id.layout03_ic_1);
        ImageView ic2 = (ImageView) findViewById(R.id.layout03_ic_2);
        ImageView ic3 = (ImageView) findViewById(R.id.layout03_ic_3);
        ImageView ic4 = (ImageView) findViewById(R.id.layout03_ic_4);

        ImageView icMore = (ImageView) findViewById(R.id.layout03_ic_more);

        // Titles are set as they are, without wrapping. Text colors must parse with
        // Color.parseColor. For the visibility flags, hide gives GONE and any other value, null
        // included, gives VISIBLE.
        if (homepage != null) {
            t1.setText(homepage.get(0).title);
            t2.setText(homepage.get(1).title);
            t3.setText(homepage.get(2).title);
            t4.setText(homepage.get(3).title);

            t1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
            t2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
            t3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
            t4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
            tMore.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));

            /*标题是否显示*/
            if ("hide".equals(homepage.get(0).fontdisplay)) {//1
                t1.setVisibility(View.GONE);
            } else {
                t1.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(1).fontdisplay)) {//2
                t2.setVisibility(View.GONE);
            } else {
                t2.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(2).fontdisplay)) {//3
                t3.setVisibility(View.GONE);
            } else {
                t3.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(3).fontdisplay)) {//4
                t4.setVisibility(View.GONE);
            } else {
                t4.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(modelBiz.version.more.fontdisplay)) {//more
                tMore.setVisibility(View.GONE);
            } else {
                tMore.setVisibility(View.VISIBLE);
            }

            /*icon是否显示*/
            if ("hide".equals(homepage.get(0).micondisplay)) {
                ic1.setVisibility(View.GONE);
            } else {
                ic1.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(1).micondisplay)) {
                ic2.setVisibility(View.GONE);
            } else {
                ic2.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(2).micondisplay)) {
                ic3.setVisibility(View.GONE);
            } else {
                ic3.setVisibility(View.VISIBLE);
            }
            if ("hide".equals(homepage.get(3).micondisplay)) {
                ic4.setVisibility(View.GONE);
            } else {
                ic4.setVisibility(View.VISIBLE);
            }

            if ("hide".equals(modelBiz.version.more.micondisplay)) {
                icMore.setVisibility(View.GONE);
            } else {
                icMore.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Tiles 1 to 4 and the more tile map to satrtAct indexes 0 to 4, the same indexes the
        // carousel jump keys use.
        switch (v.getId()) {
        case R.id.layout03_l_1:
            satrtAct(0);
            break;
        case R.id.layout03_l_2:
            satrtAct(1);
            break;
        case R.id.layout03_l_3:
            satrtAct(2);
            break;
        case R.id.layout03_l_4:
            satrtAct(3);
            break;
        case R.id.moreFunction:
            satrtAct(4);
            break;
        case R.id.home_location:
            startBaiduMapActivity();
            break;
        case R.id.home_tel:
            callTelPhone();
            break;
        case R.id.home_message:
            startMessageActvity();
            break;
        default:
            break;
        }
    }

    /**
     * Empty, so a reply without homePages leaves the carousel untouched.
     */
    protected void setNoData() {
    }

    /**
     * Copies each entry's url into mList in order, so carousel position i shows
     * carHomePages.get(i).url and a touch at i reads that entry's jump key. The touch listener is
     * attached after startScroll. It maps carsource, parts, oil, beautiful and more to 0 through
     * 4, and ignores any other key.
     */
    protected void setData(CarHomePageResult result) {
        carHomePages = result.homePages;
        for (int i = 0; i < carHomePages.size(); i++) {
            mList.add(carHomePages.get(i).url);
        }

        if (mList != null) {
            home_layout03_adv2d.setImageUrls(mList);
            home_layout03_adv2d.setDotBg(0);
            home_layout03_adv2d.setDotId(R.drawable.widget_scroll_dot_white, R.drawable.widget_scroll_dot_yellow);
            home_layout03_adv2d.setDotLocation(2);
            home_layout03_adv2d.startScroll();
            home_layout03_adv2d.setImageListener(new OnImageOnTouchListener() {
                @Override
                public void onTouch(View view, int position) {
                    String url = carHomePages.get(position).jump;
                    if ("carsource".equals(url)) {
                        satrtAct(0);
                    } else if ("parts".equals(url)) {
                        satrtAct(1);
                    } else if ("oil".equals(url)) {
                        satrtAct(2);
                    } else if ("beautiful".equals(url)) {
                        satrtAct(3);
                    } else if ("more".equals(url)) {
                        satrtAct(4);
                    }
                }

            });
        }
    }

}
