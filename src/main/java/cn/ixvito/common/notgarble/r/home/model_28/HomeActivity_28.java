/*
 * Builds a home screen from three parts: a scrolling picture banner, a column of five inflated
 * icon tiles, and a bottom bar with three buttons. initView sets up the title, bottom bar, banner
 * and tiles in that order, and the tiles are styled from the inherited homepage list and
 * modelBiz.version.more. request posts to the server and parses the JSON reply into a
 * CarHomePageResult. setData then hands the picture URLs to the banner and keeps the pages so
 * banner taps can be matched back to them. Tile taps are routed by view id 0 to 4, and bottom-bar
 * taps by button resource id.
 */
package cn.ixvito.common.notgarble.r.home.model_28;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_28 extends BaseDecorateHomeActivity implements
        OnClickListener, OnMyClickListener {

    /**
     * Log tag used when logging the request URL and the raw response in request.
     */
    static final String TAG = HomeActivity_28.class.getSimpleName();
    /**
     * Fills carHomePages and the URL list from the same loop, so banner index i always matches
     * carHomePages.get(i), which onImageClick relies on. Example: two pages with urls a and b give
     * list [a, b], and a tap on banner position 1 looks up the second page. A null homePages
     * returns at once, keeping whatever pages and images were set before.
     */
    final void setData(CarHomePageResult carHomePageResult) {
        if (carHomePageResult.homePages == null) {
            return;
        }
        carHomePages = carHomePageResult.homePages;
        list = new ArrayList<String>();
        for (CarHomePage carHomePage : carHomePageResult.homePages) {
            list.add(carHomePage.url);
        }
        carHomePicture.setImageUrls(list);
        carHomePicture.startScroll();
    }

    /**
     * Set only by setData and indexed by banner position in onImageClick.
     */
    List<CarHomePage> carHomePages;
    /**
     * Picture URLs in the same order as carHomePages, passed to the banner in setData.
     */
    private ArrayList<String> list;
    /**
     * Banner view, looked up in initAdvertisingView2D and hidden by setNoData.
     */
    private AdvertisingView2D carHomePicture;

    /**
     * Each tile has a title, a middle title, a round marker, an icon background and an icon image;
     * the suffix 1 to 5 is the tile's position, and that tile's view id is the suffix minus one.
     */
    private TextView mTitleTV_1;
    private TextView mMiddleTitleTV_1;
    private View mTitleRoundView_1;
    private View mIconBgView_1;
    private ImageView mIconImage_1;

    /**
     * Root views of the five tiles; initContent gives them ids 0 to 4, which onClick switches on.
     */
    private View view1;
    private View view2;
    private TextView mTitleTV_2;
    private TextView mMiddleTitleTV_2;
    private View mTitleRoundView_2;
    private View mIconBgView_2;
    private ImageView mIconImage_2;

    private View view3;
    private TextView mTitleTV_3;
    private TextView mMiddleTitleTV_3;
    private View mTitleRoundView_3;
    private View mIconBgView_3;
    private ImageView mIconImage_3;

    private View view4;
    private TextView mTitleTV_4;
    private TextView mMiddleTitleTV_4;
    private View mTitleRoundView_4;
    private View mIconBgView_4;
    private ImageView mIconImage_4;

    private View view5;
    private TextView mTitleTV_5;
    private TextView mMiddleTitleTV_5;
    private View mTitleRoundView_5;
    private View mIconBgView_5;
    private ImageView mIconImage_5;

    /**
     * Sets the banner's pressed and normal dot drawables, its background from modelBiz.getAppBg(),
     * the dot placement and background, and a tap listener that opens the safety alarm screen for
     * matching pages.
     */
    private void initAdvertisingView2D() {
        carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture);
        carHomePicture.setDotId(R.drawable.dot_press_battery_blue,R.drawable.dot_bottom_press_gray);

        carHomePicture.setBackgroundResource(modelBiz.getAppBg());
        carHomePicture.setDotLocation(2);
        carHomePicture.setDotBg(0);
        carHomePicture.setDotLayoutParams(DotLocation.TOP);
        carHomePicture.setImageListener(new AdvertisingView2D.AdvertisingLayoutOnClick() {

            @Override
            public void onImageClick(int position) {
                // Only pages whose type equals one of these two literal strings open the safety
                // alarm screen; taps on pages of any other type do nothing.
                CarHomePage carHomePage = carHomePages.get(position);
                if ("告警".equals(carHomePage.type)
                        || "提醒".equals(carHomePage.type)) {
                    startSafetyAlarmActivity();
                }
            }
        });
    }

    /**
     * Passes this activity as the listener for all three buttons, so their taps arrive in
     * onMyClick keyed by the home_bottom_ib ids.
     */
    private void initBottom() {
        HomeBottomLayout homeBottomLayout = (HomeBottomLayout) findViewById(R.id.homeBottomLayout);
        homeBottomLayout.setLineVisibility(View.VISIBLE);
        homeBottomLayout.setBottomIB_1(R.drawable.bt_map, this);
        homeBottomLayout.setBottomIB_2(R.drawable.bt_call, this);
        homeBottomLayout.setBottomIB_3(R.drawable.bt_message, this);
    }

    /**
     * Inflates listview_item_home_icon_28 five times and caches each tile's child views in the
     * numbered fields. Tiles 2 to 5 get a top margin of the px10_4_of_800 dimension, and tile 1
     * gets none. setModelData runs last because it needs every cached view.
     */
    private void initContent() {

        LinearLayout mIconLayout = (LinearLayout) findViewById(R.id.iconLayout);

        int margin = getResources().getDimensionPixelSize(
                R.dimen.px10_4_of_800);
        LinearLayout.LayoutParams two_params = null;

        // With a null parent, the item's root layout params are not applied, so tiles 2 to 5 get
        // explicit WRAP_CONTENT params below, and view1 gets the container's defaults when it is
        // added.
        view1 = inflater.inflate(R.layout.listview_item_home_icon_28, null);
        // These ids are what onClick switches on and passes to satrtAct; changing them changes
        // which tile opens what.
        view1.setId(0);
        mTitleTV_1 = (TextView) view1.findViewById(R.id.titleTV);
        mMiddleTitleTV_1 = (TextView) view1.findViewById(R.id.middleTitleTV);
        mTitleRoundView_1 = view1.findViewById(R.id.titleRoundView);
        mIconBgView_1 = view1.findViewById(R.id.iconBgView);
        mIconImage_1 = (ImageView) view1.findViewById(R.id.iconImg);

        view2 = inflater.inflate(R.layout.listview_item_home_icon_28, null);
        view2.setId(1);
        mTitleTV_2 = (TextView) view2.findViewById(R.id.titleTV);
        mMiddleTitleTV_2 = (TextView) view2.findViewById(R.id.middleTitleTV);
        mTitleRoundView_2 = view2.findViewById(R.id.titleRoundView);
        mIconBgView_2 = view2.findViewById(R.id.iconBgView);
        mIconImage_2 = (ImageView) view2.findViewById(R.id.iconImg);
        two_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        two_params.setMargins(0, margin, 0, 0);
        view2.setLayoutParams(two_params);

        view3 = inflater.inflate(R.layout.listview_item_home_icon_28, null);
        view3.setId(2);
        mTitleTV_3 = (TextView) view3.findViewById(R.id.titleTV);
        mMiddleTitleTV_3 = (TextView) view3.findViewById(R.id.middleTitleTV);
        mTitleRoundView_3 = view3.findViewById(R.id.titleRoundView);
        mIconBgView_3 = view3.findViewById(R.id.iconBgView);
        mIconImage_3 = (ImageView) view3.findViewById(R.id.iconImg);
        two_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        two_params.setMargins(0, margin, 0, 0);
        view3.setLayoutParams(two_params);

        view4 = inflater.inflate(R.layout.listview_item_home_icon_28, null);
        view4.setId(3);
        mTitleTV_4 = (TextView) view4.findViewById(R.id.titleTV);
        mMiddleTitleTV_4 = (TextView) view4.findViewById(R.id.middleTitleTV);
        mTitleRoundView_4 = view4.findViewById(R.id.titleRoundView);
        mIconBgView_4 = view4.findViewById(R.id.iconBgView);
        mIconImage_4 = (ImageView) view4.findViewById(R.id.iconImg);
        two_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        two_params.setMargins(0, margin, 0, 0);
        view4.setLayoutParams(two_params);

        view5 = inflater.inflate(R.layout.listview_item_home_icon_28, null);
        view5.setId(4);
        mTitleTV_5 = (TextView) view5.findViewById(R.id.titleTV);
        mMiddleTitleTV_5 = (TextView) view5.findViewById(R.id.middleTitleTV);
        mTitleRoundView_5 = view5.findViewById(R.id.titleRoundView);
        mIconBgView_5 = view5.findViewById(R.id.iconBgView);
        mIconImage_5 = (ImageView) view5.findViewById(R.id.iconImg);
        two_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        two_params.setMargins(0, margin, 0, 0);
        view5.setLayoutParams(two_params);

        // Tiles are added in order 1 to 5, which sets their on-screen order.
        mIconLayout.addView(view1);
        mIconLayout.addView(view2);
        mIconLayout.addView(view3);
        mIconLayout.addView(view4);
        mIconLayout.addView(view5);

        setModelData();
    }

    /**
     * Styles the five tiles: the first four from homepage entries 0 to 3 and the fifth from
     * modelBiz.version.more. With a null homepage it returns and leaves the layout defaults.
     * Otherwise homepage needs at least four entries, and every bgcolor and fontcolor must be a
     * string Color.parseColor accepts, such as "#RRGGBB", or an IllegalArgumentException is
     * thrown.
     */
    private void setModelData() {
        if (null == homepage) {
            return;
        }

        HomeIcon homeIcon1 = homepage.get(0);
        HomeIcon homeIcon2 = homepage.get(1);
        HomeIcon homeIcon3 = homepage.get(2);
        HomeIcon homeIcon4 = homepage.get(3);
        ModelMore more = modelBiz.version.more;

        // The title background and the round marker share one bgcolor. The cast requires
        // titleRoundView's background in the item layout to be a GradientDrawable.
        mTitleTV_1.setBackgroundColor(Color.parseColor(homeIcon1.bgcolor));
        GradientDrawable drawable1 = (GradientDrawable) mTitleRoundView_1
                .getBackground();
        drawable1.setColor(Color.parseColor(homeIcon1.bgcolor));

        mTitleTV_2.setBackgroundColor(Color.parseColor(homeIcon2.bgcolor));
        GradientDrawable drawable2 = (GradientDrawable) mTitleRoundView_2
                .getBackground();
        drawable2.setColor(Color.parseColor(homeIcon2.bgcolor));

        mTitleTV_3.setBackgroundColor(Color.parseColor(homeIcon3.bgcolor));
        GradientDrawable drawable3 = (GradientDrawable) mTitleRoundView_3
                .getBackground();
        drawable3.setColor(Color.parseColor(homeIcon3.bgcolor));

        mTitleTV_4.setBackgroundColor(Color.parseColor(homeIcon4.bgcolor));
        GradientDrawable drawable4 = (GradientDrawable) mTitleRoundView_4
                .getBackground();
        drawable4.setColor(Color.parseColor(homeIcon4.bgcolor));

        mTitleTV_5.setBackgroundColor(Color.parseColor(more.bgcolor));
        GradientDrawable drawable5 = (GradientDrawable) mTitleRoundView_5
                .getBackground();
        drawable5.setColor(Color.parseColor(more.bgcolor));

        // Icon images are fixed resources, whatever the server data says.
        mIconImage_1.setImageResource(R.drawable.bt_home_localtion);
        mIconImage_2.setImageResource(R.drawable.bt_web_navigation_select);
        mIconImage_3.setImageResource(R.drawable.bt_electrica_fence);
        mIconImage_4.setImageResource(R.drawable.bt_oil_fence);
        mIconImage_5.setImageResource(R.drawable.bt_more);

        // With the small icon hidden, the title moves to the middle text view
        if ("hide".equals(homeIcon1.micondisplay)) {
            mIconImage_1.setVisibility(View.GONE);
            mIconBgView_1.setVisibility(View.GONE);

            // The title view keeps only whitespace, one tab per character beyond three, while the
            // real text goes to the middle view. Example: a 5-character title gives count 2 and
            // two tabs, and a title of 3 or fewer characters leaves it empty.
            int count = homeIcon1.title.length() - 3;
            StringBuilder sb = new StringBuilder();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    sb.append("\t");
                }
            }
            mTitleTV_1.setText(sb.toString());
            mMiddleTitleTV_1.setText(homeIcon1.title);
            mMiddleTitleTV_1.setVisibility(View.VISIBLE);
        } else {
            mTitleTV_1.setText(homeIcon1.title);
        }

        // Same hidden-icon handling for tile 2.
        if ("hide".equals(homeIcon2.micondisplay)) {
            mIconImage_2.setVisibility(View.GONE);
            mIconBgView_2.setVisibility(View.GONE);
            int count = homeIcon2.title.length() - 3;
            StringBuilder sb = new StringBuilder();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    sb.append("\t");
                }
            }
            mTitleTV_2.setText(sb.toString());
            mMiddleTitleTV_2.setText(homeIcon2.title);
            mMiddleTitleTV_2.setVisibility(View.VISIBLE);
        } else {
            mTitleTV_2.setText(homeIcon2.title);
        }

        // Same hidden-icon handling for tile 3.
        if ("hide".equals(homeIcon3.micondisplay)) {
            mIconImage_3.setVisibility(View.GONE);
            mIconBgView_3.setVisibility(View.GONE);
            int count = homeIcon3.title.length() - 3;
            StringBuilder sb = new StringBuilder();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    sb.append("\t");
                }
            }
            mTitleTV_3.setText(sb.toString());
            mMiddleTitleTV_3.setText(homeIcon3.title);
            mMiddleTitleTV_3.setVisibility(View.VISIBLE);
        } else {
            mTitleTV_3.setText(homeIcon3.title);
        }

        // Same hidden-icon handling for tile 4.
        if ("hide".equals(homeIcon4.micondisplay)) {
            mIconImage_4.setVisibility(View.GONE);
            mIconBgView_4.setVisibility(View.GONE);
            int count = homeIcon4.title.length() - 3;
            StringBuilder sb = new StringBuilder();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    sb.append("\t");
                }
            }
            mTitleTV_4.setText(sb.toString());
            mMiddleTitleTV_4.setText(homeIcon4.title);
            mMiddleTitleTV_4.setVisibility(View.VISIBLE);
        } else {
            mTitleTV_4.setText(homeIcon4.title);
        }

        // The fifth tile follows the same rule but takes its text from more.name instead of a
        // title.
        if ("hide".equals(more.micondisplay)) {
            mIconImage_5.setVisibility(View.GONE);
            mIconBgView_5.setVisibility(View.GONE);
            int count = more.name.length() - 3;
            StringBuilder sb = new StringBuilder();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    sb.append("\t");
                }
            }
            mTitleTV_5.setText(sb.toString());
            mMiddleTitleTV_5.setText(more.name);
            mMiddleTitleTV_5.setVisibility(View.VISIBLE);
        } else {
            mTitleTV_5.setText(more.name);
        }

        // Font colors are set on both text views for every tile, so the middle view is already
        // colored if the icon-hiding branch showed it.
        mTitleTV_1.setTextColor(Color.parseColor(homeIcon1.fontcolor));
        mTitleTV_2.setTextColor(Color.parseColor(homeIcon2.fontcolor));
        mTitleTV_3.setTextColor(Color.parseColor(homeIcon3.fontcolor));
        mTitleTV_4.setTextColor(Color.parseColor(homeIcon4.fontcolor));
        mTitleTV_5.setTextColor(Color.parseColor(more.fontcolor));

        mMiddleTitleTV_1.setTextColor(Color.parseColor(homeIcon1.fontcolor));
        mMiddleTitleTV_2.setTextColor(Color.parseColor(homeIcon2.fontcolor));
        mMiddleTitleTV_3.setTextColor(Color.parseColor(homeIcon3.fontcolor));
        mMiddleTitleTV_4.setTextColor(Color.parseColor(homeIcon4.fontcolor));
        mMiddleTitleTV_5.setTextColor(Color.parseColor(more.fontcolor));

        // The fontdisplay checks run after the micondisplay branches, so they override them. A
        // hidden font clears the title text and hides the middle view even when the branch above
        // made it visible, which leaves only the colored bar.
        if ("hide".equals(homeIcon1.fontdisplay)) {
            mTitleTV_1.setText("");
            mMiddleTitleTV_1.setVisibility(View.GONE);
        }

        if ("hide".equals(homeIcon2.fontdisplay)) {
            mTitleTV_2.setText("");
            mMiddleTitleTV_2.setVisibility(View.GONE);
        }
        if ("hide".equals(homeIcon3.fontdisplay)) {
            mTitleTV_3.setText("");
            mMiddleTitleTV_3.setVisibility(View.GONE);
        }
        if ("hide".equals(homeIcon4.fontdisplay)) {
            mTitleTV_4.setText("");
            mMiddleTitleTV_4.setVisibility(View.GONE);
        }
        if ("hide".equals(more.fontdisplay)) {
            mTitleTV_5.setText("");
            mMiddleTitleTV_5.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: initContent ends by calling setModelData, and setListener uses view1 to
     * view5, which exist only after initContent has run.
     */
    @Override
    protected void initView() {
        initTitle();

        initBottom();

        initAdvertisingView2D();

        initContent();

    }

    /**
     * All five tiles share this activity as their click listener; onClick tells them apart by the
     * ids set in initContent.
     */
    @Override
    protected void setListener() {
        this.view1.setOnClickListener(this);
        this.view2.setOnClickListener(this);
        this.view3.setOnClickListener(this);
        this.view4.setOnClickListener(this);
        this.view5.setOnClickListener(this);
    }

    /**
     * This layout must contain carHomePicture, homeBottomLayout and iconLayout, because the init
     * methods look them up and use them without checks.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.home_activity_layout_38);
    }

    /**
     * Posts with no parameters to host plus the carHomePagenavigation string. On success, a String
     * reply is parsed and passed to setData, and a non-String result is ignored. An empty reply or
     * a null parse result hides the banner through setNoData. On failure, the loading dialog is
     * dismissed and the login screen opens.
     */
    @Override
    protected void request() {
        String url = host
                + getString(R.string.carHomePagenavigation);
        Logger.d(TAG, url);
        finalHttp.post(url, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Logger.d(TAG, String.valueOf(t));
                // Results that are not Strings fall through without any change to the screen.
                if (t instanceof String) {
                    String jsonStr = (String) t;
                    if (TextUtils.isEmpty(jsonStr)) {
                        setNoData();
                        return;
                    }
                    CarHomePageResult carHomePageResult = modelBiz
                            .parseCarHomePageResult(jsonStr);
                    if (null == carHomePageResult) {
                        setNoData();
                        return;
                    }
                    setData(carHomePageResult);
                }
            }

            // Every failure, whatever errorNum is, leads to the login screen.
            @Override
            public void onFailure(Throwable t, int errorNum, String arg2) {
                super.onFailure(t, errorNum, arg2);
                dismissLoadingDialog();
                startLoginActivity();
            }
        });
    }

    /**
     * The switch maps tile ids 0 to 4 one-to-one onto satrtAct's argument, so tile n opens entry
     * n-1, and the fifth tile passes 4. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case 0:

                satrtAct(0);
                break;


            case 1:
                satrtAct(1);
                break;


            case 2:

                satrtAct(2);
                break;


            case 3:

                satrtAct(3);
                break;


            case 4:

                satrtAct(4);
                break;
        }

    }

    /**
     * Bottom-bar buttons: the first opens the map, the second places a phone call, the third opens
     * messages; other ids are ignored.
     */
    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.home_bottom_ib_1:
                startBaiduMapActivity();
                break;
            case R.id.home_bottom_ib_2:
                callTelPhone();
                break;
            case R.id.home_bottom_ib_3:
                startMessageActvity();
                break;

            default:
                break;
        }
    }

    /**
     * Hides only the banner; the tiles and bottom bar stay as they are.
     */
    protected void setNoData() {
        carHomePicture.setVisibility(View.GONE);
    }
}
