/*
 * Builds a home screen with a scrolling banner, five coloured tiles, two user-defined tiles and a
 * pop-out menu of three items. onCreate sets the layout, then initView wires the banner, fills the
 * tiles and builds the menu, setListener registers clicks, and request posts for banner data. The
 * field carHomePages is shared between the banner listener and setData: it stays null until a
 * successful response arrives, and until then the listener shows a plain colour and ignores taps.
 * The flag isShowButton is flipped both by the plus button and by a menu item click, and it picks
 * which way the plus icon rotates.
 */
package cn.ixvito.common.notgarble.r.home.model_06;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import com.alibaba.fastjson.JSON;
import cn.ixvito.common.notgarble.r.base.FinalHttpCallBack;
import cn.ixvito.common.notgarble.r.widget.moremenu.MenuItemView;
import cn.ixvito.common.notgarble.r.widget.moremenu.MyAnimations;
import cn.ixvito.common.notgarble.r.widget.moremenu.OnItemClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.AdvertisingView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_6 extends BaseHomeActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Banner whose URL list comes from setData; the listener set in initView maps each shown or
     * tapped page back to carHomePages.
     */
    private AdvertisingView2D carHomePicture;

    private TextView home_6_tv_1;
    private TextView home_6_tv_2;
    private TextView home_6_tv_3;
    private TextView home_6_tv_4;
    private TextView home_6_tv_5;
    private ImageView home_6_icon_1;
    private ImageView home_6_icon_2;
    private ImageView home_6_icon_3;
    private ImageView home_6_icon_4;
    private ImageView home_6_icon_5;
    private View home_6_view_1;
    private View home_6_view_2;
    private View home_6_view_3;
    private View home_6_view_4;
    private View home_6_view_5;

    /**
     * Null until setData receives a non-null homePages list; both banner callbacks test it before
     * indexing.
     */
    List<CarHomePage> carHomePages;
    /**
     * Holds the url field of each page in response order, and is handed to the banner as its image
     * URL list.
     */
    private ArrayList<String> list;

    private ImageView imgPlusLB;
    private MenuItemView myViewLB;
    /**
     * Starts true; popupMenu rotates the plus icon from -270 to 45 degrees while it is true, and
     * from 45 back to -270 while it is false.
     */
    private boolean isShowButton = true;

    /**
     * Each call inflates a fresh item view with no parent, so it is attached only when
     * setMenuItemView adds it to myViewLB.
     */
    private View inflateMenuItemView(int imageResId) {
        View view = View.inflate(this, R.layout.more_item_view, null);
        ImageView iv = (ImageView) view
                .findViewById(R.id.more_popup_iv_picture);
        iv.setImageResource(imageResId);
        return view;
    }

    /**
     * Shows the menu include and routes plus-button taps through onClick to popupMenu; position 3
     * and radius 70 are passed straight to MenuItemView.
     */
    private void initPopupMenu() {
        findViewById(R.id.include1_lb).setVisibility(View.VISIBLE);
        findViewById(R.id.more_image_lb).setOnClickListener(this);
        imgPlusLB = (ImageView) findViewById(R.id.more_image_iv);
        myViewLB = (MenuItemView) findViewById(R.id.item_lay);
        myViewLB.setPosition(3);
        myViewLB.setRadius(70);
        setMenuItemView();
    }

    /**
     * Calls initTitle first and configures the banner before any data exists; the tile views must
     * be looked up here before setModuleData reads them.
     */
    private void initView() {
        initTitle();
        carHomePicture = (AdvertisingView2D) findViewById(R.id.car_home_picture);
        carHomePicture.setDotId(R.drawable.dot_focus, R.drawable.dot_blur);
        carHomePicture.setBackgroundResource(modelBiz.getAppBg());
        carHomePicture.setDotLocation(2);
        carHomePicture.setDotBg(0);
        carHomePicture.setImageListener(new ImageListener() {

            @Override
            public void onShow(AdvertisingView view, int id) {
                // The page index wraps with the modulo: with 3 pages, id 5 shows page 5 % 3 = 2.
                if (carHomePages != null) {
                    view.setImageUrl(
                            carHomePages.get(id % carHomePages.size()).cover,
                            R.drawable.product_detail_default);
                } else {
                    view.setBackgroundResource(R.color.products_bg);
                }
            }

            @Override
            public void onClick(AdvertisingView view, int id) {
                // Taps before the response arrives do nothing.
                if (carHomePages == null) {
                    return;
                }
                CarHomePage homePage = carHomePages.get(id
                        % carHomePages.size());
                // Copies the banner page into a HomeIcon; the page's linkurl becomes the icon's
                // url.
                HomeIcon icon = new HomeIcon();
                icon.title = homePage.title;
                icon.layout = homePage.layout;
                icon.url = homePage.linkurl;
                icon.param = homePage.param;
                icon.code = homePage.code;
                // A param of "url", in any letter case, opens the web view with the link and title
                // as extras; every other param goes through startActivityByHomeIcon.
                if ("url".equalsIgnoreCase(homePage.param)) {
                    Intent intent = new Intent(HomeActivity_6.this,
                            ViewWebActivity.class);
                    intent.putExtra("url", homePage.linkurl);
                    intent.putExtra("title", homePage.title);
                    startActivity(intent);
                } else {
                    startActivityByHomeIcon(icon);
                }
            }
        });
        home_6_tv_1 = (TextView) findViewById(R.id.home_6_tv_1);
        home_6_tv_2 = (TextView) findViewById(R.id.home_6_tv_2);
        home_6_tv_3 = (TextView) findViewById(R.id.home_6_tv_3);
        home_6_tv_4 = (TextView) findViewById(R.id.home_6_tv_4);
        home_6_tv_5 = (TextView) findViewById(R.id.home_6_tv_5);
        home_6_icon_1 = (ImageView) findViewById(R.id.home_6_icon_1);
        home_6_icon_2 = (ImageView) findViewById(R.id.home_6_icon_2);
        home_6_icon_3 = (ImageView) findViewById(R.id.home_6_icon_3);
        home_6_icon_4 = (ImageView) findViewById(R.id.home_6_icon_4);
        home_6_icon_5 = (ImageView) findViewById(R.id.home_6_icon_5);
        home_6_view_1 = findViewById(R.id.home_6_view_1);
        home_6_view_2 = findViewById(R.id.home_6_view_2);
        home_6_view_3 = findViewById(R.id.home_6_view_3);
        home_6_view_4 = findViewById(R.id.home_6_view_4);
        home_6_view_5 = findViewById(R.id.home_6_view_5);

        // These images are resolved by name through modelBiz, not from fixed drawables.
        ImageView user_defined_iv1 = (ImageView) findViewById(R.id.user_defined_iv1);
        ImageView user_defined_iv2 = (ImageView) findViewById(R.id.user_defined_iv2);
        user_defined_iv1.setImageResource(modelBiz.getImageId("user_defined1"));
        user_defined_iv2.setImageResource(modelBiz.getImageId("user_defined2"));
        // setModuleData needs the tile fields assigned above, so it must stay after the
        // findViewById calls.
        setModuleData();
        initPopupMenu();
    }

    /**
     * Must run after initView, because the home_6_view fields are null until it has run.
     */
    private void setListener() {
        findViewById(R.id.user_defined_rl1).setOnClickListener(this);
        findViewById(R.id.user_defined_rl2).setOnClickListener(this);

        home_6_view_1.setOnClickListener(this);
        home_6_view_2.setOnClickListener(this);
        home_6_view_3.setOnClickListener(this);
        home_6_view_4.setOnClickListener(this);
        home_6_view_5.setOnClickListener(this);
    }

    /**
     * Index i is 0 or 1, coming from the two user-defined layouts in onClick; className is copied
     * here but not for banner taps.
     */
    private void onUserDefineClick(int i) {
        HomeIcon icon = new HomeIcon();
        icon.title = userDefineds.get(i).title;
        icon.layout = userDefineds.get(i).layout;
        icon.param = userDefineds.get(i).param;
        icon.className = userDefineds.get(i).className;
        icon.code = userDefineds.get(i).code;
        startActivityByHomeIcon(icon);
    }

    /**
     * Runs only when homepage is non-null, and then reads entries 0 to 3 of it, so it assumes at
     * least four; the fifth tile comes from modelBiz.version.more.
     */
    private void setModuleData() {
        if (homepage != null) {
            HomeIcon icon1 = homepage.get(0);
            HomeIcon icon2 = homepage.get(1);
            HomeIcon icon3 = homepage.get(2);
            HomeIcon icon4 = homepage.get(3);
            ModelMore icon5 = modelBiz.version.more;

            // Only tiles 2, 3 and 5 share this padding; tiles 1 and 4 are set without it. Say
            // mTitleMaxLength were 4, title2 had 6 characters, and title3 and title5 had 3 and 4:
            // title3 and title5 each get a newline appended and title2 stays as it is.
            String title2 = getProcessTitleText(icon2.title);
            String title3 = getProcessTitleText(icon3.title);
            String title5 = getProcessTitleText(icon5.name);
            // If one title wraps, pad the short ones so the row stays aligned
            if (title2.length() > mTitleMaxLength
                    || title3.length() > mTitleMaxLength
                    || title5.length() > mTitleMaxLength) {
                if (title2.length() <= mTitleMaxLength) {
                    title2 += "\n";
                }
                if (title3.length() <= mTitleMaxLength) {
                    title3 += "\n";
                }
                if (title5.length() <= mTitleMaxLength) {
                    title5 += "\n";
                }
            }
            home_6_tv_1.setText(getProcessTitleText(icon1.title));
            home_6_tv_2.setText(title2);
            home_6_tv_3.setText(title3);
            home_6_tv_4.setText(getProcessTitleText(icon4.title));
            home_6_tv_5.setText(title5);

            // Every fontcolor and bgcolor must be a string that Color.parseColor accepts, such as
            // "#RRGGBB"; any other string makes it throw IllegalArgumentException.
            home_6_tv_1.setTextColor(Color.parseColor(icon1.fontcolor));
            home_6_tv_2.setTextColor(Color.parseColor(icon2.fontcolor));
            home_6_tv_3.setTextColor(Color.parseColor(icon3.fontcolor));
            home_6_tv_4.setTextColor(Color.parseColor(icon4.fontcolor));
            home_6_tv_5.setTextColor(Color.parseColor(icon5.fontcolor));
            home_6_view_1.setBackgroundColor(Color.parseColor(icon1.bgcolor));
            home_6_view_2.setBackgroundColor(Color.parseColor(icon2.bgcolor));
            home_6_view_3.setBackgroundColor(Color.parseColor(icon3.bgcolor));
            home_6_view_4.setBackgroundColor(Color.parseColor(icon4.bgcolor));
            home_6_view_5.setBackgroundColor(Color.parseColor(icon5.bgcolor));

            // Only the exact value "hide" hides a view; nothing here sets a view back to visible,
            // so any other value leaves the layout's own visibility.
            if ("hide".equals(icon1.fontdisplay)) {
                home_6_tv_1.setVisibility(View.GONE);
            }
            if ("hide".equals(icon2.fontdisplay)) {
                home_6_tv_2.setVisibility(View.GONE);
            }
            if ("hide".equals(icon3.fontdisplay)) {
                home_6_tv_3.setVisibility(View.GONE);
            }
            if ("hide".equals(icon4.fontdisplay)) {
                home_6_tv_4.setVisibility(View.GONE);
            }
            if ("hide".equals(icon5.fontdisplay)) {
                home_6_tv_5.setVisibility(View.GONE);
            }
            if ("hide".equals(icon1.micondisplay)) {
                home_6_icon_1.setVisibility(View.GONE);
            }
            if ("hide".equals(icon2.micondisplay)) {
                home_6_icon_2.setVisibility(View.GONE);
            }
            if ("hide".equals(icon3.micondisplay)) {
                home_6_icon_3.setVisibility(View.GONE);
            }
            if ("hide".equals(icon4.micondisplay)) {
                home_6_icon_4.setVisibility(View.GONE);
            }
            if ("hide".equals(icon5.micondisplay)) {
                home_6_icon_5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tile views map to indexes 0 to 4 for satrtAct, in the same order as the fields filled by
     * setModuleData; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_image_lb:
            popupMenu();
            break;
        case R.id.user_defined_rl1:
            onUserDefineClick(0);
            break;

        case R.id.user_defined_rl2:
            onUserDefineClick(1);
            break;
        case R.id.home_6_view_1:
            satrtAct(0);
            break;
        case R.id.home_6_view_2:
            satrtAct(1);
            break;
        case R.id.home_6_view_3:
            satrtAct(2);
            break;
        case R.id.home_6_view_4:
            satrtAct(3);
            break;
        case R.id.home_6_view_5:
            satrtAct(4);
            break;
        default:
            break;
        }
    }

    /**
     * Rotates the plus icon for 300 ms in the direction chosen by isShowButton, flips the flag,
     * and then animates the menu for the same 300 ms.
     */
    private void popupMenu() {

        if (isShowButton) {
            imgPlusLB.startAnimation(MyAnimations.getRotateAnimation(-270, 45,
                    300));
        } else {
            imgPlusLB.startAnimation(MyAnimations.getRotateAnimation(45, -270,
                    300));
        }

        isShowButton = !isShowButton;
        MyAnimations.startAnimations(this, myViewLB, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home6);
        initView();
        setListener();
        request();
    }

    /**
     * Posts to host plus the carHomePage string resource and parses the body with fastjson. Only a
     * non-null result whose success is true reaches setData; anything else leaves the banner as it
     * is.
     */
    final void request() {

        finalHttp.post(host + getResources().getString(R.string.carHomePage),
                new FinalHttpCallBack() {

                    @Override
                    protected void onResponse(int code, String content) {
                        CarHomePageResult result = JSON.parseObject(content,
                                CarHomePageResult.class);
                        if (result != null
                                && result.success) {
                            setData(result);
                        }
                    }
                });
    }

    /**
     * Gives the banner a single placeholder URL so it has one page to scroll. It then replaces the
     * listener, so every page shows the default drawable and taps do nothing, which also drops the
     * carHomePages-based listener.
     */
    protected void setNoData() {

        List<String> imageRes = new ArrayList<String>();
        imageRes.add("http://www.hsuafihdsafk.com");
        carHomePicture.setImageUrls(imageRes);
        carHomePicture.startScroll();

        carHomePicture.setImageListener(new ImageListener() {

            @Override
            public void onShow(AdvertisingView view, int id) {

                view.setBackgroundResource(R.drawable.product_detail_default);
            }

            @Override
            public void onClick(AdvertisingView view, int id) {

            }
        });
    }

    /**
     * Stores the pages before handing over the URLs, so the listener can index carHomePages once
     * the banner starts; a null homePages leaves the earlier state untouched.
     */
    final void setData(CarHomePageResult result) {
        if (result.homePages != null) {
            carHomePages = result.homePages;
            list = new ArrayList<String>();
            for (CarHomePage carHomePage : result.homePages) {
                list.add(carHomePage.url);
            }
            carHomePicture.setImageUrls(list);
            carHomePicture.setDotLocation(2);
            carHomePicture.startScroll();
        }
    }

    /**
     * Adds the items in the order location, call, message; onclick treats positions 0, 1 and 2 as
     * map, call and message.
     */
    private void setMenuItemView() {
        View mu1 = inflateMenuItemView(R.drawable.more_location);
        View mu2 = inflateMenuItemView(R.drawable.more_call);
        View mu3 = inflateMenuItemView(R.drawable.more_message);
        myViewLB.addView(mu1);
        myViewLB.addView(mu2);
        myViewLB.addView(mu3);
    }

    /**
     * Always rotates the plus icon from 45 to -270 degrees and flips isShowButton, as popupMenu
     * does, but does not call MyAnimations.startAnimations.
     */
    @Override
    public void onclick(int position) {

        imgPlusLB.startAnimation(MyAnimations
                .getRotateAnimation(45, -270, 300));

        isShowButton = !isShowButton;

        switch (position) {
        case 0:
            startBaiduMapActivity();
            break;
        case 1:
            callTelPhone();
            break;
        case 2:
            startMessageActvity();
            break;
        default:
            break;
        }
    }
}
