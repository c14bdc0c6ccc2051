/*
 * Renders the second home-screen layout. onCreate sets the layout, and initView binds the four
 * function tiles, the more tile and the location, phone and message buttons. initView then styles
 * titles and icons from the inherited homepage entries and from modelBiz.version.more. request
 * posts to the carousel endpoint, and the Ajax callback parses the reply into CarHomePageResult.
 * It then fills the rolling banner through setDada or shows a static banner through setNoData.
 * Tile, button and carousel taps all end in satrtAct with an index from 0 to 4, or in one of the
 * inherited location, phone and message actions.
 */
package cn.ixvito.common.notgarble.r.home.model_02;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.OnImageOnTouchListener;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_2 extends BaseHomeActivity implements OnClickListener {

    /*广告图*/
    private AdvertisingView2D carHomePicture;
    private LinearLayout home_2_view_2;
    private LinearLayout home_2_view_3;
    private LinearLayout home_2_view_4;
    private ImageView home_2_adviv;
    private RelativeLayout home_2_view_1;
    private LinearLayout moreFunction;
    private ImageButton home_location;
    private ImageButton home_tel;
    private ImageButton home_message;
    private FinalHttp finalHttp;
    /**
     * Image URLs handed to the carousel. setDada rebuilds this list in the same order as
     * carHomePages, so a carousel position indexes both lists.
     */
    private ArrayList<String> list;
    /**
     * Entries from the last successful reply. The carousel touch listener reads the jump key at
     * the touched position from this list.
     */
    List<CarHomePage> carHomePages;
    static final String TAG = HomeActivity_2.class.getSimpleName();

    /* 初始化控件 */
    protected void initView() {
        initTitle();

        carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture); // 广告图
        home_2_adviv = (ImageView) findViewById(R.id.home_2_adviv);

        carHomePicture.setDotLocation(2);
        // The listener is registered before any data arrives. It maps the touched entry's jump key
        // to the same satrtAct indexes the tiles use: carsource 0, parts 1, oil 2, beautiful 3,
        // more 4. Any other key, null included, does nothing, because the constant sits on the
        // left of equals.
        carHomePicture.setImageListener(new OnImageOnTouchListener() {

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

        home_2_view_1 = (RelativeLayout) findViewById(R.id.home_2_view_1);
        home_2_view_2 = (LinearLayout) findViewById(R.id.home_2_view_2);
        home_2_view_3 = (LinearLayout) findViewById(R.id.home_2_view_3);
        home_2_view_4 = (LinearLayout) findViewById(R.id.home_2_view_4);
        moreFunction = (LinearLayout) findViewById(R.id.moreFunction);

        home_location = (ImageButton) findViewById(R.id.home_location);
        home_tel = (ImageButton) findViewById(R.id.home_tel);
        home_message = (ImageButton) findViewById(R.id.home_message);

        // All eight views share this activity as their listener, and onClick tells them apart by
        // id.
        home_2_view_1.setOnClickListener(this);
        home_2_view_2.setOnClickListener(this);
        home_2_view_3.setOnClickListener(this);
        home_2_view_4.setOnClickListener(this);
        moreFunction.setOnClickListener(this);
        home_location.setOnClickListener(this);
        home_tel.setOnClickListener(this);
        home_message.setOnClickListener(this);

        TextView title1 = (TextView) findViewById(R.id.title_1);
        TextView title2 = (TextView) findViewById(R.id.title_2);
        TextView title3 = (TextView) findViewById(R.id.title_3);
        TextView title4 = (TextView) findViewById(R.id.title_4);
        TextView titleMore = (TextView) findViewById(R.id.titleMore);

        ImageView ic1 = (ImageView) findViewById(R.id.ic_1);
        ImageView ic2 = (ImageView) findViewById(R.id.ic_2);
        ImageView ic3 = (ImageView) findViewById(R.id.ic_3);
        ImageView ic4 = (ImageView) findViewById(R.id.ic_4);
        ImageView icon = (ImageView) findViewById(R.id.icon_more);

        // Without homepage data the method stops here. The listeners are already attached, but
        // titles, icons and colors keep their layout defaults.
        if (homepage == null) {
            return;
        }

        /*标题是否显示*/
        if ("hide".equals(homepage.get(0).fontdisplay)) {
            title1.setVisibility(View.GONE);
        } else {
            title1.setVisibility(View.VISIBLE);
        }
        if ("hide".equals(homepage.get(1).fontdisplay)) {
            title2.setVisibility(View.GONE);
        } else {
            title2.setVisibility(View.VISIBLE);
        }
        if ("hide".equals(homepage.get(2).fontdisplay)) {
            title3.setVisibility(View.GONE);
        } else {
            title3.setVisibility(View.VISIBLE);
        }
        if ("hide".equals(homepage.get(3).fontdisplay)) {
            title4.setVisibility(View.GONE);
        } else {
            title4.setVisibility(View.VISIBLE);
        }
        if ("hide".equals(modelBiz.version.more.fontdisplay)) {
            titleMore.setVisibility(View.GONE);
        } else {
            titleMore.setVisibility(View.VISIBLE);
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
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }

        // Titles wrap into at most two lines of four characters. For ABCDEF the text becomes ABCD,
        // a newline, then EF. A ten-character title shows only its first eight characters as two
        // lines of four. Titles of four or fewer characters are used unchanged. A null title
        // throws here.
        if (homepage.get(0).title.length() > 4) {
            if (homepage.get(0).title.length() > 8) {
                title1.setText(homepage.get(0).title.substring(0, 4) + "\n"
                        + homepage.get(0).title.substring(4, 8));
            } else {
                title1.setText(homepage.get(0).title.substring(0, 4) + "\n"
                        + homepage.get(0).title.substring(4));
            }

        } else {
            title1.setText(homepage.get(0).title);
        }

        if (homepage.get(1).title.length() > 4) {
            if (homepage.get(1).title.length() > 8) {
                title2.setText(homepage.get(1).title.substring(0, 4) + "\n"
                        + homepage.get(1).title.substring(4, 8));
            } else {
                title2.setText(homepage.get(1).title.substring(0, 4) + "\n"
                        + homepage.get(1).title.substring(4));
            }
        } else {
            title2.setText(homepage.get(1).title);
        }

        if (homepage.get(2).title.length() > 4) {
            if (homepage.get(2).title.length() > 8) {
                title3.setText(homepage.get(2).title.substring(0, 4) + "\n"
                        + homepage.get(2).title.substring(4, 8));
            } else {
                title3.setText(homepage.get(2).title.substring(0, 4) + "\n"
                        + homepage.get(2).title.substring(4));
            }
        } else {
            title3.setText(homepage.get(2).title);
        }

        if (homepage.get(3).title.length() > 4) {
            if (homepage.get(3).title.length() > 8) {
                title4.setText(homepage.get(3).title.substring(0, 4) + "\n"
                        + homepage.get(3).title.substring(4, 8));
            } else {
                title4.setText(homepage.get(3).title.substring(0, 4) + "\n"
                        + homepage.get(3).title.substring(4));
            }
        } else {
            title4.setText(homepage.get(3).title);
        }

        /*颜色设置*/
        // 首页功能按钮字体
        title1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
        title2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
        title3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
        title4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
        // more文字颜色
        titleMore.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));

    }

    @Override
    public void onClick(View v) {
        // Tiles 1 to 4 and the more tile map to satrtAct indexes 0 to 4, matching the jump keys
        // handled by the carousel listener.
        switch (v.getId()) {
        case R.id.home_2_view_1:
            satrtAct(0);
            break;
        case R.id.home_2_view_2:
            satrtAct(1);
            break;
        case R.id.home_2_view_3:
            satrtAct(2);
            break;
        case R.id.home_2_view_4:
            satrtAct(3);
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
        case R.id.moreFunction:
            satrtAct(4);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_home_2);// 设置主布局

        initView();// 初始化控件
        // finalHttp is created after initView and before request, which posts through it.
        finalHttp = new FinalHttp();
        request();
    }

    /**
     * 加载轮播图资源
     * 
     */
    final void request() {
        // The endpoint is the inherited host prefix followed by the path stored in the
        // carHomePicture string resource.
        String url = host + getResources().getString(R.string.carHomePicture);
        Logger.d(TAG, url);
        finalHttp.post(url, new Ajax());
    }

    /**
     * Callback for the carousel request. A null homePages list in the parsed reply selects the
     * static fallback banner, and any list fills the carousel.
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
            setDada(result);
        }

        /**
         * Failures are ignored, so the banner views stay as the layout defines them.
         */
        @Override
        public void onFailure(Throwable t, String strMsg) {
        }
    }

    /**
     * Stores the entries and copies each image url in order. It then hides the static banner,
     * shows the rolling view and gives it the URLs before starting its scroll.
     */
    final void setDada(CarHomePageResult mList) {
        if (mList.homePages != null) {
            carHomePages = mList.homePages;
            list = new ArrayList<String>();
            for (CarHomePage temp : mList.homePages) {
                list.add(temp.url);
            }

            home_2_adviv.setVisibility(View.GONE);
            carHomePicture.setVisibility(View.VISIBLE);
            carHomePicture.setImageUrls(list);
            carHomePicture.setDotLocation(2);
            carHomePicture.startScroll();
        }
    }

    /**
     * Hides the carousel and shows the bundled cache_banner image instead. Tapping the image opens
     * ViewWebActivity with modelBiz.version.adUrl as url and kongTitle as title. The tap does
     * nothing while modelBiz is null.
     */
    protected void setNoData() {
        List<String> mlist = new ArrayList<String>();
        mlist.add("http://www.hsuafihdsafk.com");
        carHomePicture.setVisibility(View.GONE);
        home_2_adviv.setImageResource(R.drawable.cache_banner);
        home_2_adviv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelBiz == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(HomeActivity_2.this, ViewWebActivity.class);
                intent.putExtra("url", modelBiz.version.adUrl);
                intent.putExtra("title", kongTitle);
                startActivity(intent);
            }
        });
        return;
    }

}
