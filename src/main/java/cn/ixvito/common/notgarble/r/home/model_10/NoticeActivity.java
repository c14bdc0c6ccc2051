package cn.ixvito.common.notgarble.r.home.model_10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * The notice an advertising picture of home screen 10 opens. It is given the banner's pkid
 * (ADV_MSG) and kind (TYPE), finds that banner in the list home screen 10 loads, and shows its
 * title and picture; its button opens the module the banner points to (the home icon whose param
 * is the banner's moduleTenantUUID), as the other home screens open a banner's target.
 */
public class NoticeActivity extends BaseTitleActivity {
	/** Extra: id (pkid) of the notice. */
	public static final String ADV_MSG = "adv_msg";
	/** Extra: kind of the notice. */
	public static final String TYPE = "type";

	private CarHomePage page;
	private HomeIcon target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		findViewById(R.id.notice_target).setOnClickListener(this);
		// With no ADV_MSG extra, no banner matches and the screen stays empty.
		final String pkid = getIntent().getStringExtra(ADV_MSG);
		// The whole banner list is fetched and searched; only the entry with this pkid is shown.
		finalHttp.post(host + getString(R.string.home_add_vs), new AjaxCallBack<AppResult<CarHomePageResult>>() {
			@Override
			public void onSuccess(AppResult<CarHomePageResult> t) {
				// A null answer, a non-zero errorCode or no list leaves the screen empty, without
				// a message.
				if (t == null || t.errorCode != 0 || t.data == null || t.data.homePages == null) {
					return;
				}
				for (CarHomePage p : t.data.homePages) {
					// The first banner with a matching pkid wins.
					if (pkid != null && pkid.equals(p.pkid)) {
						show(p);
						return;
					}
				}
			}
		});
	}

	private void show(CarHomePage p) {
		page = p;
		((TextView) findViewById(R.id.notice_title)).setText(p.title);
		FinalBitmap.create(this).display((ImageView) findViewById(R.id.notice_picture), p.url);
		// The button is made visible only when some home icon's param equals the banner's
		// moduleTenantUUID; the first such icon wins.
		for (HomeIcon icon : modelBiz.version.homePage.homepage) {
			if (icon.param != null && icon.param.equals(p.moduleTenantUUID)) {
				target = icon;
				TextView button = (TextView) findViewById(R.id.notice_target);
				button.setText(icon.title);
				button.setVisibility(View.VISIBLE);
				return;
			}
		}
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.notice_title);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// target stays null until a match is found, so taps before the answer, or with no match,
		// do nothing.
		if (v.getId() == R.id.notice_target && target != null) {
			Intent intent = new Intent(this, modelBiz.getHomePageClass(target));
			// The opened module gets both the icon and the banner.
			intent.putExtra("homeIcon", target);
			intent.putExtra("carhomepage", page);
			startActivity(intent);
		}
	}
}
