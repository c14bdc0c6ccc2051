/*
 * Hosts the "my forum" lists in a ViewPager, with a horizontal title strip kept in step with it.
 * Selecting a page marks the matching title and swaps the empty-list message, and selecting a
 * title moves the pager. getContentView reads the CenterIcon extra whose title getTitleString
 * returns, so getTitleString relies on it having run. initView builds the pager, then initTitle
 * fills the strip and wires both listeners. The request, reload and success callbacks do nothing
 * here.
 */
package cn.ixvito.common.notgarble.r.myforum;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.adapter.MyForumReplyToMeAdapter;
import cn.ixvito.common.notgarble.r.adapter.MyOrderTitleAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView.OnSelectedListener;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛Activity
 * 
 * 
 */
public class MyForumActivity extends BaseHttpTitleActivity {
	ViewPager myforum_vp;
	TextView not_data_message;

	private CenterIcon centerIcon;

	public MyForumActivity() {
	}

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		// Kept in a field because getTitleString reads its title later; the intent must carry this
		// extra for that call to work.
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		return R.layout.m_myforum;
	}

	@Override
	protected void initView(View v) {
		not_data_message = (TextView) findViewById(R.id.not_data_message);
		myforum_vp = (ViewPager) findViewById(R.id.myforum_vp);

		ForumPagerAdapter adapter = new ForumPagerAdapter(
				getSupportFragmentManager());
		myforum_vp.setAdapter(adapter);
		
		titleScrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView);

	
		initTitle();

	}
	
	MyHorizontalScrollView titleScrollView;
	private void initTitle() {
		// Each title cell is 76 dp wide, converted to pixels for this screen's density.
		final int item_width=DensityUtil.dip2px(this, 76);
		final int totalVisibleWidth=0;
		titleScrollView.setData(3,2131230823,item_width,totalVisibleWidth);
		// Title order must match page order: index 0 is started by me, 1 is replies to me, 2 is my
		// collection, as onPageSelected assumes.
		ArrayList<String> titles=new ArrayList<String>();
		titles.add(getString(R.string.myforum_start_by_me));
		titles.add(getString(R.string.myforum_reply_to_me));
		titles.add(getString(R.string.myforum_my_collection));
		MyOrderTitleAdapter adapter=new MyOrderTitleAdapter(getApplicationContext(), titles);
		titleScrollView.setData(3,2131230823,item_width,totalVisibleWidth);
		titleScrollView.setAdapter(adapter);
		
		setData();
	}

	
	private void setData() {
		//设置预加载的子页面个数
		myforum_vp.setOffscreenPageLimit(4);
		myforum_vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				titleScrollView.setSelected(position);
				// Any position past 1 shows the collection message.
				if (position == 0) {
					not_data_message.setText(getString(R.string.myforum_not_got_start));
				} else if(position==1) {
					not_data_message.setText(2131165441);
				}else {
					not_data_message.setText(getString(R.string.myforum_not_got_collection));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		titleScrollView.setOnSelectedListener(new OnSelectedListener() {
			
			@Override
			public void onSelected(View view, int pos) {
				// Changing the pager's page fires onPageSelected, which then updates the title
				// selection and the message.
				myforum_vp.setCurrentItem(pos);
			}
		});
	
	}

	@Override
	protected String getTitleString() {
		return centerIcon.title;
	}
	
	@Override
	protected boolean isReturn() {
		return false;
	}
	@Override
	protected void request() {
		
	}

	@Override
	public void onClick(View v) {
		
		
	}


	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void onSuccess(String result, int action) {
		
		
	}




	private MyForumReplyToMeAdapter myForumReplyToMeAdapter;

	

	private boolean isShowLoad =  true;

	

	private void setBbsData(List<BBSArticle> bbsArticle) {
		
		
	}
}
