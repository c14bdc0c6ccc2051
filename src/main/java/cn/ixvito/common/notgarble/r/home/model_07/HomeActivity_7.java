/*
 * Fills a five-tile home screen and three buttons for location, call and message. onCreate sets
 * the layout, initView finds every view and then calls setModuleData, and setListener registers
 * clicks; request is called last and has an empty body. Four tiles come from homepage entries 0 to
 * 3 and the fifth from modelBiz.version.more. For title wrapping, tile 1 is paired with tile 4 and
 * tile 2 with tile 5, and each pair is padded and resized together, while tile 3 is left alone.
 */
package cn.ixvito.common.notgarble.r.home.model_07;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

public class HomeActivity_7 extends BaseHomeActivity implements View.OnClickListener{

    /**
     * These three buttons go straight to the map, call and message starters in onClick.
     */
    private ImageButton home_location;
    private ImageButton home_tel;
    private ImageButton home_message;
    private TextView home_7_tv_1;
    private TextView home_7_tv_2;
    private TextView home_7_tv_3;
    private TextView home_7_tv_4;
    private TextView home_7_tv_5;
    private ImageView home_7_icon_1;
    private ImageView home_7_icon_2;
    private ImageView home_7_icon_3;
    private ImageView home_7_icon_4;
    private ImageView home_7_icon_5;
    private RelativeLayout home_7_view_1;
    private RelativeLayout home_7_view_2;
    private RelativeLayout home_7_view_3;
    private RelativeLayout home_7_view_4;
    private RelativeLayout home_7_view_5;
    /**
     * Bound to the home_7_icon_bg ids, and given fixed numbered drawables in setModuleData
     * whatever the data says.
     */
    private RelativeLayout home_7_module_image_1;
    private RelativeLayout home_7_module_image_2;
    private RelativeLayout home_7_module_image_3;
    private RelativeLayout home_7_module_image_4;
    private RelativeLayout home_7_module_image_5;
    

    /**
     * Must run after initView, since every field used here is assigned there.
     */
    private void setListener() {
        home_location.setOnClickListener(this);
        home_tel.setOnClickListener(this);
        home_message.setOnClickListener(this);
        
        home_7_view_1.setOnClickListener(this);
        home_7_view_2.setOnClickListener(this);
        home_7_view_3.setOnClickListener(this);
        home_7_view_4.setOnClickListener(this);
        home_7_view_5.setOnClickListener(this);
    }

    /**
     * Runs only when homepage is non-null, and then reads entries 0 to 3 of it, so it assumes at
     * least four entries.
     */
    private void setModuleData() {
        if (homepage != null) {
            int margin_bomtton = getResources().getDimensionPixelSize(
                    R.dimen.home_7_icon_title_margin_bottom);
            int icon_size_two_line = getResources().getDimensionPixelSize(
                    R.dimen.home_7_icon_width_two_line);
            // One square LayoutParams of the two-line icon size, with a top margin, is built once
            // and reused for every icon whose pair has a wrapping title.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    icon_size_two_line,icon_size_two_line);
            lp.topMargin = margin_bomtton;

            HomeIcon icon1 = homepage.get(0);
            HomeIcon icon2 = homepage.get(1);
            HomeIcon icon3 = homepage.get(2);
            HomeIcon icon4 = homepage.get(3);
            ModelMore icon5 = modelBiz.version.more;

            String title1 = getProcessTitleText(icon1.title);
            String title2 = getProcessTitleText(icon2.title);
            String title3 = getProcessTitleText(icon3.title);
            String title4 = getProcessTitleText(icon4.title);
            String title5 = getProcessTitleText(icon5.name);
            // Paired tiles: if either title wraps, pad the other and shrink both icons
            if (title1.length() > mTitleMaxLength
                    || title4.length() > mTitleMaxLength) {
                if (title1.length() <= mTitleMaxLength) {
                    title1 += "\n";
                }
                if(title4.length() <= mTitleMaxLength){
                    title4 += "\n";
                }

                home_7_icon_1.setLayoutParams(lp);
                home_7_icon_4.setLayoutParams(lp);
            }
            // This is the same rule for the pair of tiles 2 and 5; title3 is never padded and icon
            // 3 keeps its layout size.
            if (title2.length() > mTitleMaxLength
                    || title5.length() > mTitleMaxLength) {
                if(title2.length() <= mTitleMaxLength){
                    title2 += "\n";
                }
                if (title5.length() <= mTitleMaxLength) {
                    title5 += "\n";
                }
                home_7_icon_2.setLayoutParams(lp);
                home_7_icon_5.setLayoutParams(lp);
            }
            home_7_tv_1.setText(title1);
            home_7_tv_2.setText(title2);
            home_7_tv_3.setText(title3);
            home_7_tv_4.setText(title4);
            home_7_tv_5.setText(title5);

            // Each fontcolor and bgcolor must be a string that Color.parseColor accepts, otherwise
            // it throws IllegalArgumentException.
            home_7_tv_1.setTextColor(Color.parseColor(icon1.fontcolor));
            home_7_tv_2.setTextColor(Color.parseColor(icon2.fontcolor));
            home_7_tv_3.setTextColor(Color.parseColor(icon3.fontcolor));
            home_7_tv_4.setTextColor(Color.parseColor(icon4.fontcolor));
            home_7_tv_5.setTextColor(Color.parseColor(icon5.fontcolor));
            home_7_view_1.setBackgroundColor(Color.parseColor(icon1.bgcolor));
            home_7_view_2.setBackgroundColor(Color.parseColor(icon2.bgcolor));
            home_7_view_3.setBackgroundColor(Color.parseColor(icon3.bgcolor));
            home_7_view_4.setBackgroundColor(Color.parseColor(icon4.bgcolor));
            home_7_view_5.setBackgroundColor(Color.parseColor(icon5.bgcolor));
            home_7_module_image_1.setBackgroundResource(R.drawable.icon_7_show_bg_1);
            home_7_module_image_2.setBackgroundResource(R.drawable.icon_7_show_bg_2);
            home_7_module_image_3.setBackgroundResource(R.drawable.icon_7_show_bg_3);
            home_7_module_image_4.setBackgroundResource(R.drawable.icon_7_show_bg_4);
            home_7_module_image_5.setBackgroundResource(R.drawable.icon_7_show_bg_5);
            // Only the exact value "hide" hides a view, and nothing here sets a view back to
            // visible.
            if ("hide".equals(icon1.fontdisplay)) {
                home_7_tv_1.setVisibility(View.GONE);
            }
            if ("hide".equals(icon2.fontdisplay)) {
                home_7_tv_2.setVisibility(View.GONE);
            }
            if ("hide".equals(icon3.fontdisplay)) {
                home_7_tv_3.setVisibility(View.GONE);
            }
            if ("hide".equals(icon4.fontdisplay)) {
                home_7_tv_4.setVisibility(View.GONE);
            }
            if ("hide".equals(icon5.fontdisplay)) {
                home_7_tv_5.setVisibility(View.GONE);
            }
            if ("hide".equals(icon1.micondisplay)) {
                home_7_icon_1.setVisibility(View.GONE);
            }
            if ("hide".equals(icon2.micondisplay)) {
                home_7_icon_2.setVisibility(View.GONE);
            }
            if ("hide".equals(icon3.micondisplay)) {
                home_7_icon_3.setVisibility(View.GONE);
            }
            if ("hide".equals(icon4.micondisplay)) {
                home_7_icon_4.setVisibility(View.GONE);
            }
            if ("hide".equals(icon5.micondisplay)) {
                home_7_icon_5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls initTitle first; all of the lookups must finish before setModuleData, which reads the
     * fields they assign.
     */
    protected void initView()  {

        initTitle();

        home_location = (ImageButton)findViewById(R.id.home_location);
        home_tel = (ImageButton)findViewById(R.id.home_tel);
        home_message = (ImageButton)findViewById(R.id.home_message);
        home_7_view_1 = (RelativeLayout) findViewById(R.id.home_7_view_1);
        home_7_view_2 = (RelativeLayout) findViewById(R.id.home_7_view_2);
        home_7_view_3 = (RelativeLayout) findViewById(R.id.home_7_view_3);
        home_7_view_4 = (RelativeLayout) findViewById(R.id.home_7_view_4);
        home_7_view_5 = (RelativeLayout) findViewById(R.id.home_7_view_5);
        home_7_module_image_1 = (RelativeLayout) findViewById(R.id.home_7_icon_bg_1);
        home_7_module_image_2 = (RelativeLayout)findViewById(R.id.home_7_icon_bg_2);
        home_7_module_image_3 = (RelativeLayout)findViewById(R.id.home_7_icon_bg_3);
        home_7_module_image_4 = (RelativeLayout)findViewById(R.id.home_7_icon_bg_4);
        home_7_module_image_5 = (RelativeLayout)findViewById(R.id.home_7_icon_bg_5);
        home_7_tv_1 = (TextView) findViewById(R.id.home_7_tv_1);
        home_7_tv_2 = (TextView) findViewById(R.id.home_7_tv_2);
        home_7_tv_3 = (TextView) findViewById(R.id.home_7_tv_3);
        home_7_tv_4 = (TextView) findViewById(R.id.home_7_tv_4);
        home_7_tv_5 = (TextView) findViewById(R.id.home_7_tv_5);
        home_7_icon_1 = (ImageView) findViewById(R.id.home_7_icon_1);
        home_7_icon_2 = (ImageView) findViewById(R.id.home_7_icon_2);
        home_7_icon_3 = (ImageView) findViewById(R.id.home_7_icon_3);
        home_7_icon_4 = (ImageView) findViewById(R.id.home_7_icon_4);
        home_7_icon_5 = (ImageView) findViewById(R.id.home_7_icon_5);
        setModuleData();
    }

    /**
     * Has an empty body, so this screen fetches nothing and shows only what setModuleData sets.
     */
    private void request(){
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home7);
        initView();
        setListener();
        request();
    }

    /**
     * Tile layouts map to indexes 0 to 4 for satrtAct; there is no default case, so any other id
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.home_location:
                startBaiduMapActivity();
                break;
            case R.id.home_tel:
                callTelPhone();
                break;
            case R.id.home_message:
                startMessageActvity();
                break;
            case R.id.home_7_view_1:
                satrtAct(0);
                break;
            case R.id.home_7_view_2:
                satrtAct(1);
                break;
            case R.id.home_7_view_3:
                satrtAct(2);
                break;
            case R.id.home_7_view_4:
                satrtAct(3);
                break;
            case R.id.home_7_view_5:
                satrtAct(4);
                break;
        }
    }
}
