/*
 * Shows a two-pane category menu: a list of level-2 categories taken from the launching intent,
 * and a right-hand sliding panel listing the level-3 children of the level-2 entry that was
 * picked. getContentView reads the intent extras before the layout is built, so the title, parent
 * uuid and level-2 list are ready when initView sizes the panel and binds the adapters. Tapping a
 * childless level-2 entry, a level-3 entry, or either "all" button starts
 * ProductCenterLevel2ListActivity with a category uuid and title. uuid2 and title2 hold the latest
 * level-2 choice and are shared by the click handlers.
 */
package cn.ixvito.common.notgarble.r.productcenter2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productcenter2.adapter.SecondaryMenuAdapter;
import cn.ixvito.common.notgarble.r.productcenter2.adapter.ThirdMenuAdapter;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;

import java.util.List;

import net.tsz.afinal.log.Logger;

/** 
 * 类描述: 
 *	3级目录，则先进入二级目录，初始为进入第一个二级目录界面，点击二级目录list，则显示其不同的三级目录
 *	点击子类列表项进产品列表界面，点击全部进入二级目录列表，点击二级目录进入，二级目录的列表
 */
public class ProductCenterSecondaryMenuActivity extends BaseHttpTitleActivity {
	/**
	 * Holds the level-3 list; initView makes it three quarters of the window wide and aligns it to
	 * the parent's right edge.
	 */
	private LinearLayout ll_product_center_rightslidingmenu;
	private ListView lv_product_center_model2_secondarymenu;
	private ListView lv_product_center_thirdmenu;
	/**
	 * Level-2 categories from the intent; the first entry seeds uuid2 and title2 and decides
	 * whether the level-3 panel opens at start.
	 */
	List<ChildrenLevel2> level2List;
	
	public static String PRODUCTCENTERCATEGORYDETAIL="productcentercategorydetail";
	/**
	 * Key for the category uuid sent to ProductCenterLevel2ListActivity, used both here and by
	 * ProCenListActivity_3.
	 */
	public static String PRODUCTCENTERCATEGORYUUID="productcentercategoryuuid";
	public static String PRODUCTCENTERCATEGORYLEVEL2="productcentercategorylevel2";
	/**
	 * Key for a level-3 entry's name, sent only when a level-3 item is tapped.
	 */
	public static String PRODUCTCENTERCATEGORYLEVEL3="productcentercategorylevel3";
	/**
	 * Read from the incoming intent for this screen's title, and also used to pass a title onward.
	 */
	public static String PRODUCTCENTERCATEGORYTITLE="productcentercategorytitle";
	/**
	 * Parent category this screen was opened for; the "all" button forwards uuid and title
	 * unchanged.
	 */
	private String uuid;
	private String title;
	/**
	 * Latest level-2 choice: set from the first entry in getContentView and overwritten on every
	 * level-2 tap, so "look all" and level-3 taps use the most recent selection.
	 */
	String uuid2;
	String title2;

	@Override
	protected int getContentView() {
		//获取表层目录uuid,进入详细产品列表中传过来的
		Intent levelIntent=getIntent();
		title=levelIntent.getStringExtra(PRODUCTCENTERCATEGORYTITLE);
		uuid = levelIntent.getStringExtra(ProductCenterListActivity2.PRODUCTCENTEREXTRAUUID);
		level2List=(List<ChildrenLevel2>)levelIntent.getSerializableExtra(ProductCenterListActivity2.PRODUCTCENTEREXTRABEANBUNDLE);
		
		// With an empty list, uuid2 and title2 stay null.
		if(level2List.size()!=0){
			uuid2=level2List.get(0).uuid;
			title2=level2List.get(0).name;
		}
		return R.layout.activity_product_center2_model;
	}

	@Override
	protected void onSuccess(String json, int requestcode) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	@Override
	protected void initView(View view) {
		lv_product_center_model2_secondarymenu=(ListView)findViewById(R.id.lv_product_center_model2_secondarymenu);
		lv_product_center_thirdmenu=(ListView)findViewById(R.id.lv_product_center_thirdmenu);
		//在编辑框中设置listview自带选择效果无效
		lv_product_center_thirdmenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		ll_product_center_rightslidingmenu=(LinearLayout)findViewById(R.id.ll_product_center_rightslidingmenu);
		// The panel width is three quarters of the inherited windowWidth: a 1080 px window gives
		// an 810 px panel.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth * 3 / 4,RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout. ALIGN_PARENT_RIGHT);
		ll_product_center_rightslidingmenu.setLayoutParams(params);
		// Both calls read level2List, which getContentView has already filled.
		setListMarginRight();
		setdata();
	}

	/**
	 * 描述:设置左边listview的边距为三级列表宽度的距离
	 */
	private void setListMarginRight(){
		RelativeLayout.LayoutParams levels;
		// If the first entry has level-3 children, the level-2 list gets a right margin equal to
		// the panel width, leaving it the left quarter of the screen (270 px of 1080); otherwise
		// it spans the full width. Both branches place it below the header.
		if(level2List.get(0).children==null || level2List.get(0).children.size()==0){
			levels = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			levels.addRule( RelativeLayout.BELOW,R.id.rl_product_center2_header);
		}else{
		levels = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		levels.rightMargin = windowWidth * 3 / 4;
		levels.addRule( RelativeLayout.BELOW,R.id.rl_product_center2_header);
		}
		lv_product_center_model2_secondarymenu.setLayoutParams(levels);
	}
	

	/**
	 * 描述:对二级列表传过来的数据进行显示
	 */
	private void setdata() {
		lv_product_center_model2_secondarymenu.setAdapter(new SecondaryMenuAdapter(this, level2List));
		
		lv_product_center_model2_secondarymenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				uuid2=level2List.get(position).uuid;
				title2=level2List.get(position).name;
				//当点击二级列表item项时，如果有三级列表，则显示三级列表
				if(level2List.get(position).children==null || level2List.get(position).children.size()==0){
					Intent intent = new Intent(ProductCenterSecondaryMenuActivity.this,ProductCenterLevel2ListActivity.class);
					intent.putExtra(PRODUCTCENTERCATEGORYUUID, uuid2);
					intent.putExtra(PRODUCTCENTERCATEGORYTITLE, title2);
					startActivity(intent);
				}else{
							showLevel3menu(level2List.get(position).children);
				}
			}
		});
		// The size check comes first, so get(0) is reached only on a non-empty list; when the
		// first entry has no children, nothing is opened.
		if(level2List.size()==0||level2List.get(0).children==null || level2List.get(0).children.size()==0){
		}else{
			//当数据有三级菜单时，默认显示第一个二级菜单的三级列表
			showLevel3menu(level2List.get(0).children);
		}
	}

	/**
	 * 显示三级列表
	 * @param level3
	 */
	@SuppressWarnings("deprecation")
	protected void showLevel3menu(final List<ChildrenLevel3> level3){
		// Each call replaces the adapter and listener, replays the slide animation and makes the
		// panel visible; no code in this class hides it again.
		lv_product_center_thirdmenu.setAdapter(new ThirdMenuAdapter(this, level3));
		Animation loadAnimation = AnimationUtils.loadAnimation(this,
				2130968592);
		ll_product_center_rightslidingmenu.startAnimation(loadAnimation);
		ll_product_center_rightslidingmenu.setVisibility(View.VISIBLE);
		// The listener captures this call's level3 list, so positions match the list now shown.
		// The title sent is title2, the selected level-2 name, while the level-3 name travels
		// under PRODUCTCENTERCATEGORYLEVEL3.
		lv_product_center_thirdmenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(ProductCenterSecondaryMenuActivity.this,ProductCenterLevel2ListActivity.class);
				intent.putExtra(PRODUCTCENTERCATEGORYUUID, level3.get(position).uuid);
				intent.putExtra(PRODUCTCENTERCATEGORYTITLE, title2);
				intent.putExtra(PRODUCTCENTERCATEGORYLEVEL3, level3.get(position).name);
				startActivity(intent);
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener(View view) {
		// Passing this routes both buttons to onClick below.
		view.findViewById(R.id.tv_product_center2_model2_all).setOnClickListener(this);
		view.findViewById(R.id.tv_product_center2_model2_lookall).setOnClickListener(this);
	}

	@Override
	protected String getTitleString() {
		return title;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens the product list for the latest level-2 choice held in uuid2 and title2.
		case R.id.tv_product_center2_model2_lookall:
			Logger.d("wangyujia", "Level3 uuid--->"+uuid2);
			if(uuid2==null&&uuid2==""){
				uuid2=level2List.get(0).uuid;
			}
			intent = new Intent(ProductCenterSecondaryMenuActivity.this,ProductCenterLevel2ListActivity.class);
			intent.putExtra(PRODUCTCENTERCATEGORYUUID, uuid2);
			intent.putExtra(PRODUCTCENTERCATEGORYTITLE, title2);
			startActivity(intent);
			break;
		// Opens the product list for the parent category this screen was launched with.
		case R.id.tv_product_center2_model2_all:

			intent = new Intent(ProductCenterSecondaryMenuActivity.this,ProductCenterLevel2ListActivity.class);
			intent.putExtra(PRODUCTCENTERCATEGORYUUID, uuid);
			intent.putExtra(PRODUCTCENTERCATEGORYTITLE, title);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected boolean isReturn() {
		return false;
	}
	@Override
	protected void leftBtnClick(View view) {
		super.leftBtnClick(view);
	}
}
