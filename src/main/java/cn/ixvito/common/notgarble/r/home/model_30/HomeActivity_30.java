/*
 * Builds a home screen of fixed-height menu tiles below a rolling banner, with a three-button
 * bottom bar. onCreate records the homepage size and the configured maxCount. initView then sizes
 * every tile from ItemHeight, colours and labels four tiles from homepage entries 0 to 3 and one
 * tile from the shared "more" settings. request later fills the banner through setData or
 * setNoData. Image layouts send userDefineds indices to onclick, menu layouts send homepage
 * indices to satrtAct, and bottom-bar clicks arrive in onMyClick.
 */
package cn.ixvito.common.notgarble.r.home.model_30;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.MyAjaxCallBack;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ViewImageListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_30 extends BaseHomeActivity implements OnClickListener,OnMyClickListener {
  
    private AdvertisingView2D home_layout30_adv2d;
    private List<String> mList;
    List<CarHomePage> carHomePages;
    private boolean hasMore ; //判断是否有更多信息
    private int mMaxCount; //最大数量
    /**
     * Per-tile settings built in initView: homepage entries are copied in order, and the last slot
     * becomes a "more" entry when size exceeds mMaxCount.
     */
    private List<BaseHomeBean> list;
    /**
     * Holds homepage.size(), captured in onCreate before initView reads it.
     */
    private int size;
    /**
     * Combined height in pixels of the listed tiles, set in initView as a multiple of ItemHeight.
     */
    private int totalHeight;
    
    /**
     * Tile height shared by every tile. It is computed once when the class loads, so
     * ServiceApplication must already hold a width by then. width*9/32 is integer division: for
     * width 1080 it is 9720/32 = 303, ceil keeps 303, and adding 1 gives 304.
     */
    public static int ItemHeight=(int) Math.ceil(ServiceApplication.getInstance().width*9/32)+1;
    
        /**
         * Wraps a title onto lines of at most 8 characters. A title under 8 characters is returned
         * unchanged, 8 to 15 characters are split after the eighth, and 16 or more are cut to 16
         * and then split. For example "ABCDEFGHIJ" becomes "ABCDEFGH", a newline, then "IJ". An
         * exact 8-character title gains a trailing newline, because substring(8, 8) is empty.
         * title must not be null.
         */
        private String getTitle(String title) {
        if (title.length() >= 8) {
            if (title.length() < 16) {
                title = title.substring(0, 8) + "\n" + title.substring(8, title.length());
            } else {
                title = title.substring(0, 8) + "\n" + title.substring(8, 16);
            }
        }
        return title;
    }

    
	// menuIndex starts at 0
	public int getResIdForUserDefined(int menuIndex){
		// Index 0 looks up the drawable named user_defined1, index 3 looks up user_defined4, and
		// so on, by name at run time. getIdentifier returns 0 when no drawable has that name, and
		// setBackgroundResource(0) then leaves the view with no background.
		String imageName = "user_defined" + (menuIndex+1);  
		return mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());  
	}
	
   

    /**
     * Sets the map, tel and user drawables on the three bottom-bar buttons and passes this
     * activity as their listener.
     */
    private void initBottom() {
        HomeBottomLayout home_layout30_bottom = (HomeBottomLayout) findViewById(R.id.home_layout30_bottom);
        home_layout30_bottom.setLineVisibility(View.VISIBLE);
        home_layout30_bottom.setBottomIB_1(R.drawable.map_bookingsing, this);
        home_layout30_bottom.setBottomIB_2(R.drawable.tel_bookingsing, this);
        home_layout30_bottom.setBottomIB_3(R.drawable.user_bookingsing, this);
    }
    
    /**
     * For a message whose what is 1, re-applies the layout params that initView sets on ll,
     * placing it below the view with id 1. Other message codes are ignored.
     */
    public Handler handler=new Handler(){
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
            case 1:
                 
                    

                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams
                        ( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                
               
                lp.addRule(RelativeLayout.BELOW, 1);
                LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
                ll.setLayoutParams(lp);
                
                    
                break;

            }
        };
    };
    
    
    
    private void initView() {
        initTitle();
        initBottom();

        list = new ArrayList<BaseHomeBean>();
        home_layout30_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout30_adv2d);
        home_layout30_adv2d.setFocusable(true);
        home_layout30_adv2d.setFocusableInTouchMode(true);
        home_layout30_adv2d.requestFocus();
        // Id 1 is the anchor for the RelativeLayout.BELOW rules on ll, both in initView and in
        // handler, so changing it means changing those rules too.
        home_layout30_adv2d.setId(1);
        
        // When there are more entries than mMaxCount, the first mMaxCount-1 entries are copied,
        // the slot at mMaxCount-1 becomes the "more" entry, and the loop stops. With size 7 and
        // mMaxCount 5, entries 0 to 3 are copied and slot 4 is "more". list then has 5 beans, and
        // totalHeight is 4*ItemHeight+ItemHeight = 5*ItemHeight.
        if (size > mMaxCount) {
            hasMore = true;
         
            for (int i = 0; i < size; i++) {
                
                if (i != mMaxCount-1) {
                    BaseHomeBean bean = new BaseHomeBean();
                    bean.title = homepage.get(i).title;
                    bean.fontcolor = homepage.get(i).fontcolor;
                    bean.bgcolor = homepage.get(i).bgcolor;
                    bean.micondisplay = homepage.get(i).micondisplay;
                    bean.fontdisplay = homepage.get(i).fontdisplay;
                    list.add(bean);
                } else {
                    BaseHomeBean bean = new BaseHomeBean();
                    bean.title = getString(R.string.text_more);
                    bean.fontcolor = modelBiz.version.more.fontcolor;
                    bean.bgcolor = modelBiz.version.more.bgcolor;
                    bean.micondisplay = modelBiz.version.more.micondisplay;
                    bean.fontdisplay = modelBiz.version.more.fontdisplay;
                    list.add(bean);
                    break;
                }
            }
            totalHeight=(mMaxCount-1)*ItemHeight+ItemHeight;
        } else {
            // Otherwise every entry is copied and totalHeight counts one row beyond them, e.g. a
            // size of 4 gives 5*ItemHeight.
            hasMore = false;
            
            for(int i=0;i<size;i++){
                BaseHomeBean bean = new BaseHomeBean();
                bean.title = homepage.get(i).title ;
                bean.fontcolor = homepage.get(i).fontcolor ;
                bean.bgcolor = homepage.get(i).bgcolor ;
                bean.micondisplay = homepage.get(i).micondisplay;
                bean.fontdisplay = homepage.get(i).fontdisplay;
                list.add(bean);
            }
            totalHeight = (size+1)*ItemHeight;
        }

        // Places ll below the banner (id 1), full width and as tall as its content.
        LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams
                ( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, 1);
        ll.setLayoutParams(lp);
        
        LinearLayout menuUserDefined1 = (LinearLayout) findViewById(R.id.menu_user_defined_1);
        LinearLayout menuUserDefined2 = (LinearLayout) findViewById(R.id.menu_user_defined_2);
        LinearLayout menu1 = (LinearLayout) findViewById(R.id.menu_1);
        LinearLayout menu2 = (LinearLayout) findViewById(R.id.menu_2);
        LinearLayout home_layout30_moreLayout = (LinearLayout) findViewById(R.id.home_layout30_moreLayout);
        home_layout30_moreLayout.setOnClickListener(this);
        
        // One LayoutParams object is shared by all five tiles, so each is full width and exactly
        // ItemHeight tall; changing llp afterwards would affect all of them.
        LayoutParams llp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ItemHeight);
        
        menuUserDefined1.setLayoutParams(llp);
        menuUserDefined2.setLayoutParams(llp);
        menu1.setLayoutParams(llp);
        menu2.setLayoutParams(llp);
        home_layout30_moreLayout.setLayoutParams(llp);

       
        ImageView menuUserDefined1Image = (ImageView) findViewById(R.id.menu_user_defined_1_image);

        ImageView menuUserDefined2Image = (ImageView) findViewById(R.id.menu_user_defined_2_image);

        ImageView menu1Image = (ImageView) findViewById(R.id.menu_1_image);

        ImageView menu2Image = (ImageView) findViewById(R.id.menu_2_image);

        ImageView home_layout30_moreImg = (ImageView) findViewById(R.id.home_layout30_moreImg);



        LinearLayout menu_4 = (LinearLayout) findViewById(R.id.menu_4);
        
        // The clickable layouts fall into two groups. The image layouts menu_user_defined_layout,
        // _layout_1, _layout_2 and menu_layout_3 send userDefineds indices 0 to 3 to onclick.
        // menu_4, menu_layout_1, menu_layout_2, menu_layout_4 and the more layout send homepage
        // indices 0 to 4 to satrtAct.
        LinearLayout menuUserDefinedLayout1 = (LinearLayout) findViewById(R.id.menu_user_defined_layout_1);
        menuUserDefinedLayout1.setOnClickListener(this);
        LinearLayout menuUserDefinedLayout2 = (LinearLayout) findViewById(R.id.menu_user_defined_layout_2);
        menuUserDefinedLayout2.setOnClickListener(this);
        LinearLayout menuLayout1 = (LinearLayout) findViewById(R.id.menu_layout_1);
        menuLayout1.setOnClickListener(this);
        LinearLayout menuLayout2 = (LinearLayout) findViewById(R.id.menu_layout_2);
        menuLayout2.setOnClickListener(this);
        LinearLayout menuLayout4 = (LinearLayout) findViewById(R.id.menu_layout_4);
        menuLayout4.setOnClickListener(this);

        LinearLayout menuUserDefined1Layout = (LinearLayout) findViewById(R.id.menu_user_defined_layout);
        menuUserDefined1Layout.setOnClickListener(this);
        LinearLayout menuLayout3 = (LinearLayout) findViewById(R.id.menu_layout_3);
        menuLayout3.setOnClickListener(this);
        
        // Homepage entries 0 to 3 colour and label the four tiles in order, so homepage needs at
        // least four entries. The image layouts get user_defined1 to user_defined4 in the same
        // order, matching onclick(0) to onclick(3). Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        menuUserDefined1.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
        TextView menuUserDefined1String = (TextView) findViewById(R.id.menu_user_defined_1_string);
        menuUserDefined1String.setText(getTitle(homepage.get(0).title));
        menuUserDefined1String.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
        menuUserDefined1Layout.setBackgroundResource(getResIdForUserDefined(0)); 
        
        menuUserDefined2.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
        
        menuUserDefinedLayout1.setBackgroundResource(getResIdForUserDefined(1));
        TextView menuUserDefined2String = (TextView) findViewById(R.id.menu_user_defined_2_string);
        menuUserDefined2String.setText( getTitle(homepage.get(1).title));
        menuUserDefined2String.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
        menu1.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
        
        TextView menu1String = (TextView) findViewById(R.id.menu_1_string);
        menu1String.setText( getTitle(homepage.get(2).title));
        menu1String.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
        menuUserDefinedLayout2.setBackgroundResource(getResIdForUserDefined(2));
        menu2.setBackgroundColor(Color.parseColor(homepage.get(3).bgcolor));
        menuLayout3.setBackgroundResource(getResIdForUserDefined(3));
        
        TextView menu2String = (TextView) findViewById(R.id.menu_2_string);
        menu2String.setText( getTitle(homepage.get(3).title));
        menu2String.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
        // The more tile takes its background and text colours from modelBiz.version.more rather
        // than from a homepage entry.
        home_layout30_moreLayout.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));
        
        TextView home_layout30_moreTv = (TextView) findViewById(R.id.home_layout30_moreTv);
        home_layout30_moreTv.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
        menu_4.setOnClickListener(this);
        
        // Each visibility is set both ways. "hide".equals accepts a null setting and treats it as
        // visible, so only the exact value "hide" hides a title or icon.
        if("hide".equals(homepage.get(0).fontdisplay)){  
            menuUserDefined1String.setVisibility(View.GONE);
        }else{
            menuUserDefined1String.setVisibility(View.VISIBLE);
        }
        
        if("hide".equals(homepage.get(0).micondisplay)){
 
            menuUserDefined1Image.setVisibility(View.GONE);
        }else{
            menuUserDefined1Image.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(1).fontdisplay)){
            menuUserDefined2String.setVisibility(View.GONE);
        }else{
            menuUserDefined2String.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(1).micondisplay)){
            menuUserDefined2Image.setVisibility(View.GONE);
        }else{
            menuUserDefined2Image.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(2).fontdisplay)){
            menu1String.setVisibility(View.GONE);
        }else{
            menu1String.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(2).micondisplay)){
           menu1Image.setVisibility(View.GONE);
        }else{
            menu1Image.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(3).fontdisplay)){
            menu2String.setVisibility(View.GONE);
        }else{
            menu2String.setVisibility(View.VISIBLE);
        }
        if("hide".equals(homepage.get(3).micondisplay)){
            menu2Image.setVisibility(View.GONE);
        }else{
            menu2Image.setVisibility(View.VISIBLE);
        }
        if("hide".equals(modelBiz.version.more.fontdisplay)){
            home_layout30_moreTv.setVisibility(View.GONE);
        }else{
            home_layout30_moreTv.setVisibility(View.VISIBLE);
        }
        if("hide".equals(modelBiz.version.more.micondisplay)){
           home_layout30_moreImg.setVisibility(View.GONE);
        }else{
            home_layout30_moreImg.setVisibility(View.VISIBLE);
        }
   
    }

    
    /**
     * Builds a HomeIcon from the five launch fields of userDefineds[index] and starts it through
     * startActivityByHomeIcon. An index at or past userDefineds.size() does nothing, so a tile
     * with no matching user-defined entry stays inert. ClassNotFoundException is passed up to
     * onClick.
     */
    private void onclick(int index) throws ClassNotFoundException {
        if (index<userDefineds.size()) {
            HomeIcon homeiteDefined = new HomeIcon();
            homeiteDefined.title = userDefineds.get(index).title;
            homeiteDefined.layout = userDefineds.get(index).layout;
            homeiteDefined.param = userDefineds.get(index).param;
            homeiteDefined.className = userDefineds.get(index).className;
            homeiteDefined.code = userDefineds.get(index).code;
            startActivityByHomeIcon(homeiteDefined);
        }    
    }
    
    
    /**
     * Posts to host plus url_carHomepage. A reply with a non-null homePages list goes to setData,
     * and anything else goes to setNoData. Both use home_layout30_adv2d, which initView assigns
     * before this call.
     */
    final void request(){
        String url = host + getString(R.string.url_carHomepage);
        finalHttp.post(url, new MyAjaxCallBack<CarHomePageResult>(){
            public void onSuccess(CarHomePageResult t) { if (t != null && t.homePages != null) setData(t); else setNoData(); }

        });
    }
    
    
    @Override
    public void onClick(View v) {
        int id = v.getId();  
        
        // A ClassNotFoundException from onclick is only printed, so the user stays on this screen.
        switch(id){
        case R.id.menu_user_defined_layout:
        try {
         onclick(0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        break;
    case R.id.menu_user_defined_layout_1:
        try {
            onclick(1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        break;
    case R.id.menu_user_defined_layout_2:
        try {
            onclick(2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } 
        break;
    case R.id.menu_layout_3:

        try {
            onclick(3);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } 
        break;
    case R.id.menu_4:
        satrtAct(0);
        break;  
    case R.id.menu_layout_1:
        satrtAct(1);  
        break;
    case R.id.menu_layout_2:
        satrtAct(2);
        break;
    case R.id.menu_layout_4:
        satrtAct(3);
        break;
    case R.id.home_layout30_moreLayout:
        satrtAct(4);
        break;
            } 
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout30);
        mList = new ArrayList<String>();
        // size and mMaxCount must be set before initView, which branches on them to build list and
        // totalHeight; setContentView comes first so that findViewById can find the views.
        size = homepage.size();
        mMaxCount = modelBiz.version.homePage.maxCount;
        initView();
        request();
    }
    
    /**
     * Collects banner URLs in response order, so that pos in the click listener picks the matching
     * CarHomePage for onHomeBanner.
     */
    protected void setData(CarHomePageResult result) {
        carHomePages = result.homePages;
        for(int i=0;i<carHomePages.size();i++){
            mList.add(carHomePages.get(i).url);    
        }
            if(mList != null){
                
                home_layout30_adv2d.setImageUrls(mList);
                home_layout30_adv2d.setDotBg(0);
                home_layout30_adv2d.setDotId(R.drawable.com_num_point_h, R.drawable.com_num_point_l);
                home_layout30_adv2d.setDotLocation(2);
                home_layout30_adv2d.startScroll();
                home_layout30_adv2d.setImageListener(new ViewImageListener(){

                    @Override
                    public void onViewClick(View v,int pos) {
                        try {
                           onHomeBanner(carHomePages.get(pos),HomeActivity_30.this);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    
                });
            
        }else{
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams
                    ( LayoutParams.MATCH_PARENT, 0);
            home_layout30_adv2d.setLayoutParams(lp);
        }
    }
    
  /**
   * Runs for a null reply or a null list. It shows one fixed URL and a listener that ignores taps,
   * so the banner scrolls but opens nothing.
   */
  protected void setNoData() {
      List<String> dataList = new ArrayList<String>();
      dataList.add("http://www.hsuafihdsafk.com");
      home_layout30_adv2d.setImageUrls(dataList);
      home_layout30_adv2d.startScroll();
      home_layout30_adv2d.setImageListener(new ViewImageListener(){

          @Override
          public void onViewClick(View v, int pos) {
              
          }
          
      });
  }



@Override
public void onMyClick(View v) {
    // Compares the bottom-bar view id with fixed integer values. One places a phone call, one
    // opens the message screen and one opens the map screen; any other id is ignored.
    switch(v.getId()){
    case 2131101243:
        callTelPhone();
        break;
    case 2131101245:
        startMessageActvity();
        break;
    case 2131101241:
        startBaiduMapActivity();
        break;
    }
}
    

}
