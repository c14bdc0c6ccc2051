/*
 * Builds a fixed tile home screen under a rolling banner, then fills the banner from the server.
 * onCreate inflates the layout, initView colours, labels and wires each tile from the inherited
 * homepage list and the shared "more" settings, and request then posts for banner data, with the
 * callback choosing setData or setNoData. onClick maps each tile id either to a homepage index for
 * satrtAct or to a userDefineds index for onclick. setData fills mList and carHomePages in the
 * same order, so a banner position picks the matching CarHomePage for onHomeBanner.
 */
package cn.ixvito.common.notgarble.r.home.model_29;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.MyAjaxCallBack;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ViewImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_29 extends BaseHomeActivity implements OnClickListener,OnMyClickListener  {
  
    /**
     * Assigned in initView and used by setData and setNoData, so initView has to run before the
     * request callback arrives.
     */
    private AdvertisingView2D home_layout29_adv2d;
    /**
     * Banner image URLs kept in the same order as carHomePages; created in onCreate before request
     * so that setData can append to it.
     */
    private List<String> mList;
    List<CarHomePage> carHomePages;

    /**
     * The tel, map and msg views report to onClick, which routes them to the phone call, map and
     * message helpers.
     */
    private void initBottom() {
        
        findViewById(R.id.tel).setOnClickListener(this);
        findViewById(R.id.map).setOnClickListener(this);
        findViewById(R.id.msg).setOnClickListener(this);
        
    }

    
    private void initView(){
        initTitle();
        initBottom();
        home_layout29_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout29_adv2d);
        // Sizes the banner to 16:9 across the full width with integer math, e.g. a width of 1080
        // gives 1080*9/16 = 607 pixels high.
        RelativeLayout.LayoutParams layLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ServiceApplication.getInstance().width * 9 / 16);
        home_layout29_adv2d.setLayoutParams(layLp);
        
        
       
        LinearLayout l1 = (LinearLayout) findViewById(R.id.home_layout29_l1);
        LinearLayout l2 = (LinearLayout) findViewById(R.id.home_layout29_l2);
        l2.setOnClickListener(this);
        ImageView home_layout29_leftIcon = (ImageView) findViewById(R.id.home_layout29_leftIcon);
        TextView home_layout29_leftString = (TextView) findViewById(R.id.home_layout29_leftString);
        LinearLayout home_layout29_rl24 = (LinearLayout) findViewById(R.id.home_layout29_rl24);
        home_layout29_rl24.setOnClickListener(this);
        // homepage must hold at least five entries, since indices 0 to 4 are read in this method;
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        l1.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
        home_layout29_rl24.setBackgroundResource(R.drawable.forty3);
        l2.setBackgroundResource(R.drawable.row7);
        home_layout29_leftIcon.setBackgroundResource(R.drawable.pos2);
        home_layout29_leftString.setText(homepage.get(0).title);
        home_layout29_leftString.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
        // Only the exact value "hide" hides a title or icon; equals is called on fontdisplay and
        // micondisplay, so neither may be null.
        if(homepage.get(0).fontdisplay.equals("hide")){
            home_layout29_leftString.setVisibility(View.GONE);
        }
        if(homepage.get(0).micondisplay.equals("hide")){
            home_layout29_leftIcon.setVisibility(View.GONE); 
            home_layout29_leftString.setGravity(Gravity.CENTER);
        }
      
        
        LinearLayout l3 = (LinearLayout) findViewById(R.id.home_layout29_l3);
        l3.setOnClickListener(this);
        LinearLayout l4 = (LinearLayout) findViewById(R.id.home_layout29_l4);
        l4.setOnClickListener(this);
        LinearLayout l5 = (LinearLayout) findViewById(R.id.home_layout29_l5);
        l5.setOnClickListener(this);
        ImageView icon1 = (ImageView) findViewById(R.id.home_layout29_icon1);
        ImageView icon2 = (ImageView) findViewById(R.id.home_layout29_icon2);
        ImageView icon3 = (ImageView) findViewById(R.id.home_layout29_icon3);
        TextView string1 = (TextView) findViewById(R.id.home_layout29_string1);
        TextView string2 = (TextView) findViewById(R.id.home_layout29_string2);
        TextView string3 = (TextView) findViewById(R.id.home_layout29_string3);
        LinearLayout l6 = (LinearLayout) findViewById(R.id.home_layout29_l6);
        LinearLayout l7 = (LinearLayout) findViewById(R.id.home_layout29_l7);
        LinearLayout l8 = (LinearLayout) findViewById(R.id.home_layout29_l8);
        // l3, l4 and l5 take colours from homepage entries 1, 2 and 4, which are the same indices
        // onClick passes to satrtAct for them; entry 3 belongs to the l11 tile further down.
        l3.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
        l4.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
        l5.setBackgroundColor(Color.parseColor(homepage.get(4).bgcolor));
        l6.setBackgroundResource(R.drawable.row10);
        l7.setBackgroundResource(R.drawable.row13);
        l8.setBackgroundResource(R.drawable.row18);
        icon1.setBackgroundResource(R.drawable.phone8);
        icon2.setBackgroundResource(R.drawable.car4);
        icon3.setBackgroundResource(R.drawable.order7);
        string1.setText(homepage.get(1).title);
        string2.setText(homepage.get(2).title);
        // The third text and icon take their settings from modelBiz.version.more, not from a
        // homepage entry.
        string3.setText(modelBiz.version.more.name);
        string1.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
        string2.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
        string3.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
        if(homepage.get(1).fontdisplay.equals("hide")){
            string1.setVisibility(View.GONE);
        }
        if(homepage.get(2).fontdisplay.equals("hide")){
            string2.setVisibility(View.GONE);
        }
        if(modelBiz.version.more.fontdisplay.equals("hide")){
            string3.setVisibility(View.GONE);
        }
        if(homepage.get(1).micondisplay.equals("hide")){
            icon1.setVisibility(View.GONE);   	
            string1.setGravity(Gravity.CENTER);
        }
        if(homepage.get(2).micondisplay.equals("hide")){
            icon2.setVisibility(View.GONE);  
            string2.setGravity(Gravity.CENTER);
        }
        if(modelBiz.version.more.micondisplay.equals("hide")){
            icon3.setVisibility(View.GONE);  
            string3.setGravity(Gravity.CENTER);
        }
        
        
        
        // l10 opens userDefineds entry 1 through onclick, while l9 only takes the "more"
        // background colour and gets no click listener.
        LinearLayout l10 = (LinearLayout) findViewById(R.id.home_layout29_l10);
        l10.setOnClickListener(this);
        l10.setBackgroundResource(R.drawable.greyth);
        LinearLayout l9 = (LinearLayout) findViewById(R.id.home_layout29_l9);
        l9.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));
        
        LinearLayout l11 = (LinearLayout) findViewById(R.id.home_layout29_l11);
        l11.setOnClickListener(this);
        l11.setBackgroundResource(R.drawable.row8);
        ImageView homeIcon4 = (ImageView) findViewById(R.id.home_layout29_icon4);
        homeIcon4.setBackgroundResource(R.drawable.lunzi);
        TextView homeString4 = (TextView) findViewById(R.id.home_layout29_string4);
        homeString4.setText(homepage.get(3).title);
        homeString4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
        if(homepage.get(3).fontdisplay.equals("hide")){
            homeString4.setVisibility(View.GONE);
        }
        if(homepage.get(3).micondisplay.equals("hide")){
            homeIcon4.setVisibility(View.GONE); 
            homeString4.setGravity(Gravity.CENTER);
        }
    }

    
    /**
     * Copies the five launch fields of userDefineds[index] into a new HomeIcon and passes it to
     * startActivityByHomeIcon, whose ClassNotFoundException goes up to onClick. index must be
     * below userDefineds.size(), or get throws IndexOutOfBoundsException.
     */
    private void onclick(int index) throws ClassNotFoundException {
        HomeIcon homeiteDefined = new HomeIcon();
        homeiteDefined.title = userDefineds.get(index).title;
        homeiteDefined.layout = userDefineds.get(index).layout;
        homeiteDefined.param = userDefineds.get(index).param;
        homeiteDefined.className = userDefineds.get(index).className;
        homeiteDefined.code = userDefineds.get(index).code;
        startActivityByHomeIcon(homeiteDefined);
    }
    
    
    
    /**
     * Posts to host plus the url_carHomepage path. A reply with a non-null homePages list goes to
     * setData; a null reply or a null list goes to setNoData.
     */
    final void request(){
        String url = host + getString(R.string.url_carHomepage);
        finalHttp.post(url, new MyAjaxCallBack<CarHomePageResult>(){
            public void onSuccess(CarHomePageResult t) { if (t != null && t.homePages != null) setData(t); else setNoData(); }

        });
    }
    
    
    @Override
    public void onClick(View v) {
        // l2, l3, l4, l5 and l11 pass homepage indices 0, 1, 2, 4 and 3 to satrtAct. rl24 and l10
        // pass userDefineds indices 0 and 1 to onclick, and a ClassNotFoundException from those is
        // only printed, so nothing opens.
        switch(v.getId()){
        case R.id.tel:
            callTelPhone();
            break;
        case R.id.msg:
            startMessageActvity();
            break;
        case R.id.map:
            startBaiduMapActivity();
            break;
        case R.id.home_layout29_l2:
            satrtAct(0); 
            break;
        case R.id.home_layout29_l3:
            satrtAct(1);  
            break;
        case R.id.home_layout29_l4:
            satrtAct(2);  
            break;
        case R.id.home_layout29_l5:
            satrtAct(4); 
            break;
        case R.id.home_layout29_l10:
            try {
                onclick(1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } 
            break;
        case R.id.home_layout29_l11:
            satrtAct(3);  
            break;
        case R.id.home_layout29_rl24:
            try {
                onclick(0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } 
            break;
       
            } 
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there reads from
        // it.
        setContentView(R.layout.home_layout29);
        mList = new ArrayList<String>();
        initView();
        request();
    }
    
    /**
     * Appends the banner URLs in response order, so position pos in the click listener matches
     * carHomePages.get(pos).
     */
    protected void setData(CarHomePageResult result) {
        carHomePages = result.homePages;
        for(int i=0;i<carHomePages.size();i++){
            mList.add(carHomePages.get(i).url);
        }
            if(mList != null){
                home_layout29_adv2d.setImageUrls(mList);
                home_layout29_adv2d.setDotBg(0);
                home_layout29_adv2d.setDotId(R.drawable.com_num_point_h, R.drawable.com_num_point_l);
                home_layout29_adv2d.setDotLocation(2);
                home_layout29_adv2d.startScroll();
                // A banner tap opens the CarHomePage at the tapped position through onHomeBanner;
                // a ClassNotFoundException is printed and nothing opens.
                home_layout29_adv2d.setImageListener(new ViewImageListener(){

                    @Override
                    public void onViewClick(View v,int pos) {
                        try {
                            onHomeBanner(carHomePages.get(pos),HomeActivity_29.this);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    
                });
            
        }
        
    }
    
  /**
   * Runs for a null reply or a null list. It shows one fixed URL and installs a listener that
   * ignores taps, so the banner scrolls but opens nothing.
   */
  protected void setNoData() {
      List<String> dataList = new ArrayList<String>();
      dataList.add("http://www.hsuafihdsafk.com");
      home_layout29_adv2d.setImageUrls(dataList);
      home_layout29_adv2d.startScroll();
      home_layout29_adv2d.setImageListener(new ViewImageListener(){

          @Override
          public void onViewClick(View v, int pos) {
              
          }
          
      });
  }



/**
 * Required by OnMyClickListener and empty here, because the bottom views in this layout report
 * through onClick.
 */
@Override
public void onMyClick(View v) {
    
}
    

}
