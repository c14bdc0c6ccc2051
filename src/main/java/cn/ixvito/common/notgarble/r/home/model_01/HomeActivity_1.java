/*
 * Shows a home screen built around a circular menu, plus three buttons for the map, a phone call
 * and messages. initView labels four text views with the titles and font colours of the first four
 * homepage entries, and gives a fifth the font colour of the "more" entry. A tap on a circle item
 * passes its position to satrtAct, and the buttons are dispatched by view id in onClick.
 */
package cn.ixvito.common.notgarble.r.home.model_01;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.circlemenu.CircleLayout;
import cn.ixvito.common.notgarble.r.widget.circlemenu.CircleLayout.OnItemClickListener;
import cn.ixvito.common.notgarble.r.widget.circlemenu.CircleLayout.OnItemSelectedListener;

public class HomeActivity_1 extends BaseHomeActivity implements OnClickListener, OnItemClickListener, OnItemSelectedListener {

	@Override
	public void onClick(View v) {
		// Each of the three ids is given this listener in initView; any other id does nothing.
		switch (v.getId()) {
		case 2131100213:
			callTel();
			break;
		case 2131100214:
			startMessageActvity();
			break;
		case 2131100212:
			startBaiduMapActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home1);

		initView();
	}

	private void initView() {
		initTitle();
		CircleLayout circleLayout = (CircleLayout) findViewById(R.id.circlelayout);
		circleLayout.setOnItemSelectedListener(this);
		circleLayout.setOnItemClickListener(this);

		findViewById(2131100212).setOnClickListener(this);
		findViewById(2131100213).setOnClickListener(this);
		findViewById(2131100214).setOnClickListener(this);

		TextView t1 = (TextView) findViewById(R.id.iv_idea);
		TextView t2 = (TextView) findViewById(R.id.iv_idea2);
		TextView t3 = (TextView) findViewById(R.id.iv_idea3);
		TextView t4 = (TextView) findViewById(R.id.iv_idea4);
		TextView t5 = (TextView) findViewById(R.id.iv_idea5);
		// Needs at least four homepage entries whenever homepage is not null; t5 keeps its layout
		// text and only takes the "more" colour.
		if (homepage != null) {
			t1.setText(homepage.get(0).title);
			t2.setText(homepage.get(1).title);
			t3.setText(homepage.get(2).title);
			t4.setText(homepage.get(3).title);
			t1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			t2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			t3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			t4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));

			t5.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));

		}
	}

	@Override
	public void onItemSelected(View view, int position, long id, String name) {
	}

	@Override
	public void onItemClick(View view, int position, long id, String name) {
		// The circle position goes straight to satrtAct, with no mapping through homepage.
		satrtAct(position);
	}
}
