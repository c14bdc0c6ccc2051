/*
 * Shows an about page. request() posts the about query and onSuccess passes the reply to
 * parserJson, which builds an About bean; setContenData then fills the text views, hides rows
 * whose value is empty and folds a long summary. Taps go through a single onClick switch. It opens
 * the website, map, mail, dialer or SMS screen, starts a weibo follow, or toggles the summary
 * between five lines and full length. The fixed-line numbers split in setContenData are kept in
 * splits and phoneNum for the phone button. The weibo share objects are kept in fields so
 * onActivityResult can hand the authorisation result back to the one that started it.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.garble.share.SinaShare;
import cn.ixvito.common.garble.share.TencentShare;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.PhonePopupwindow;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.About;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.LinesUtil;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关于
 */
@SuppressLint("ShowToast")
public class AboutActivity extends BaseHttpTitleActivity implements View.OnClickListener {
	/** 详细描述 */
	private TextView desc_text;
	/** 背景图片 */
	private BImageView image;
	/** 更多 */
	private ImageView showIV;
	private TextView show;
	/**
	 * True while the summary is folded. onClick flips it only when the summary really expands, so
	 * for short text it stays true.
	 */
	private boolean isShow = true; // 判断是否是显示详细的内容
	private About bean;
	/** 地址 */
	private TextView address_text_view;
	/** 电话 */
	private TextView phone;
	/** 手机 */
	private TextView mobilephone;
	/** 邮箱 */
	private TextView email;
	/** 各行后面的分割线 */
	private View v1, v2, v3, v4, v5, v6, v7;
	/** 新浪微薄 */
	private TextView sinaweibo;
	/** 腾讯微薄 */
	private TextView tengxunweibo;
	/** 微信号 */
	private TextView weixin;
	/** 网址 */
	private TextView net;
	/** 电话可能有多个 */
	private String[] splits;
	/** 详细文本框 */
	private View showtext;
	/**
	 * Line count of the summary, measured by LinesUtil when data arrives; five or fewer hides the
	 * expand row.
	 */
	private int lines;
	/**
	 * Numbers offered by the chooser popup. It is rebuilt on each data load and stays empty when
	 * tel is empty.
	 */
	private List<String> phoneNum;
	private HomeIcon outHomeIcon;
	private PhonePopupwindow popupwindow;
	/**
	 * The chooser's popup, kept so the back key can close it before leaving the screen.
	 */
	private PopupWindow window;
	/** 详细内容总的窗口 */
	private View rl10;
	/** 拨打手机-按钮 */
	private ImageView mobilephone_bt;
	/** 拨打手机-条件：当手机号码存在时显示 */
	private View mobilephone_btn;
	/** 发短信-按钮 */
	private ImageView message_bt;
	/** 显示地址-按钮 */
	private View address_bt;
	/** 拨打固定电话-多条时显示选择框 */
	private View phone_bt;
	/** 发送邮件-按钮 */
	private View email_bt;
	/** 打开网址-按钮 */
	private View net_bt;
	/** 关注新浪-按钮 */
	private View sinaweibo_bt;
	/** 关注腾讯-按钮 */
	private View tengxunweibo_bt;
	/** 关注微信-按钮 */
	private View weixin_bt;
	private static String NAME = ServiceApplication.getInstance().getString(
			R.string.about);
	/** 分享使用 */
	private TencentShare share;
	/**
	 * Both share objects are replaced on each tap and kept in fields, because onActivityResult
	 * routes the login result to them.
	 */
	private SinaShare sinashare;
	/** 判断是否授权或者关注 */
	private boolean result;

	/** 解析数据 */
	private void parserJson(String json) {
		// Expects a reply shaped as result, then about, and reads about as text for GsonUtils. A
		// missing key or parse failure is printed and leaves the screen as it was.
		try {
			JSONObject jobj = new JSONObject(json);
			JSONObject jj = jobj.getJSONObject("result");
			String info = jj.getString("about");
			About about = GsonUtils.getSingleBean(info, About.class);
			// Kept for the SMS button, which reads the address from it.
			bean = about;
			setContenData(about); // 显示数据
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1. 设置About 2.根据规则，判断是否显示 手机号码/邮件地址/微博/地址
	 * 
	 * 加载网络图片
	 */
	private void setContenData(About about) {
		validate(about);
		/** 描述 */
		if (StringUtils.isNotEmpty(about.summary)) {
			// Six leading spaces indent the first line. An empty summary leaves the layout's own
			// text.
			desc_text.setText("      " + about.summary);
		}
		address_text_view.setText(about.address); // 地址
		mobilephone.setText(about.phone); // 手机
		phoneNum = new ArrayList<String>();
		/** 座机 */
		if (!StringUtils.isEmpty(about.tel)) { // 不为空
			// Only the whole string is trimmed, so spaces around commas stay in each number. For
			// example "123,456" gives two splits: the view shows "123,\n456", phoneNum holds both,
			// and the phone button opens the chooser. "123" alone is shown and dialled directly.
			splits = about.tel.trim().split(",");
			StringBuilder builder = new StringBuilder();
			/** 只有一条数据的话 */
			if (splits.length == 1) {
				builder.append(splits[0]);
				phoneNum.add(splits[0]);
			} else {
				for (int i = 0; i < splits.length; i++) {
					if (i == splits.length - 1) { // 最后一个不加逗号和换行
						builder.append(splits[i]);
					} else {
						builder.append(splits[i] + ",\n");
					}
					phoneNum.add(splits[i]);
				}
			}
			phone.setText(builder.toString());
		}
		sinaweibo.setText(about.sinaWb); // 新浪
		tengxunweibo.setText(about.tencentWb); // 腾讯
		weixin.setText(about.weixin); // 微信
		net.setText(about.website); // 网址
		email.setText(about.email); // Email
		// Runs after all texts are set. It only hides, so rows hidden by one load stay hidden
		// after a reload.
		hideView(about); // 判断是否显示
		// Only the first image URL is used; no URLs, or a blank first one, leave the image view
		// unchanged.
		if (about.urls != null && about.urls.length > 0
				&& !TextUtils.isEmpty(about.urls[0])) {
			image.setURL(about.urls[0]);
		}
		lines = LinesUtil.getline(desc_text, about.summary);
		
		if (lines <= 5) { // 当显示详细描述时小于等于5行时，就不显示加载更多
			rl10.setVisibility(View.GONE);
		}
	}

	/** 显示地址 、座机、邮件、地址、微薄等信息 */
	private void hideView(About about) {
		hideView(address_bt, about.address, v1);
		hideView(phone_bt, about.tel, v2);
		hideView(mobilephone_btn, about.phone, v3);
		hideView(email_bt, about.email, v4);
		hideView(sinaweibo_bt, about.sinaWb, v5);
		hideView(tengxunweibo_bt, about.tencentWb, v6);
		hideView(weixin_bt, about.weixin, v7);
		hideView(net_bt, about.website, null);
	}

	@Override
	protected int getContentView() {
		// Reads the entry icon passed by the caller and makes the popup helper. getTitleString
		// reads outHomeIcon.title, so it needs this call first.
		outHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
        popupwindow = new PhonePopupwindow();
		return R.layout.activity_about;
	}

	@Override
	protected String getTitleString() {
		return outHomeIcon.title;
	}

	/** 判断是否显示 */
	public void hideView(View view, String name, View line) {
		if (StringUtils.isEmpty(name)) { //如果是空隐藏view
			// Only ever sets GONE, never VISIBLE. A null line, as for the website row, skips the
			// separator.
			view.setVisibility(View.GONE);
			if(line != null){
				line.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initView(View rootView) {
		// The seven separators pair with the rows in hideView, in the same order.
		v1 = findViewById(R.id.view1); // 地址分割线
		v2 = findViewById(R.id.view2); // 电话分割线
		v3 = findViewById(R.id.view3); // 手机号码分割线
		v4 = findViewById(R.id.view4); // 邮箱分割线
		v5 = findViewById(R.id.view5); // 关注新浪微薄分割线
		v6 = findViewById(R.id.view6); // 关注腾讯微薄分割线
		v7 = findViewById(R.id.view7); // 微信分割线

		desc_text = (TextView) findViewById(R.id.desc_text);
		image = (BImageView) findViewById(R.id.image);

		showIV = (ImageView) findViewById(R.id.showIV);
		show = (TextView) this.findViewById(R.id.show);
		showtext = this.findViewById(R.id.showtext);
		showtext.setOnClickListener(this);
		
		/** 地址 */
		address_bt = this.findViewById(R.id.address_btn);
		address_text_view = (TextView) this.findViewById(R.id.info_detail_address);
		address_bt.setOnClickListener(this); // address

		/** 拨打电话到固定电话 */
		phone_bt = this.findViewById(R.id.phone_btn);
		phone = (TextView) this.findViewById(R.id.info_detail_phone);
		phone_bt.setOnClickListener(this); // 拨打电话

		/** 拨打手机 */
		mobilephone = (TextView) this.findViewById(R.id.info_detail_mobilephone);
		mobilephone_bt = (ImageView) this.findViewById(R.id.mobilephone_btn);
		// mobilephone_btn is the view hidden when there is no mobile number, while mobilephone_bt
		// is the dial button itself.
		mobilephone_btn = this.findViewById(R.id.mobilephone_image);
		/** 发短信 */
		message_bt = (ImageView) this.findViewById(R.id.message_btn);
		mobilephone_bt.setOnClickListener(this); // 拨打手机
		message_bt.setOnClickListener(this); // 短信

		/** 邮箱 */
		email_bt = this.findViewById(R.id.email_btn);
		email = (TextView) this.findViewById(R.id.info_detail_email);
		email_bt.setOnClickListener(this); // 邮箱

		/** 新浪微薄 */
		sinaweibo_bt = this.findViewById(R.id.sinaweibo_btn);
		sinaweibo = (TextView) this.findViewById(R.id.info_detail_sinaweibo);
		sinaweibo_bt.setOnClickListener(this); // 新浪微薄

		/** 腾讯微薄 */
		tengxunweibo_bt = this.findViewById(R.id.tengxunwebo_btn);
		tengxunweibo = (TextView) this.findViewById(R.id.info_detail_tencentWb);
		tengxunweibo_bt.setOnClickListener(this);

		/** 微信 */
		weixin_bt = this.findViewById(R.id.weixin_btn);
		weixin = (TextView) this.findViewById(R.id.info_detail_weixin);
		weixin_bt.setOnClickListener(this);

		/** net */
		net_bt = this.findViewById(R.id.net_btn);
		net = (TextView) this.findViewById(R.id.info_detail_net);
		net_bt.setOnClickListener(this);
		
		/** 详细内容总的布局 */
		rl10 = findViewById(R.id.rl10);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_btn: { // 打开网址
			String nets = net.getText().toString().trim();
			if (nets.contains("http://")) {
				nets = nets.replace("http://", "");
				nets = nets.trim();
			}
			Uri uri = Uri.parse(nets.regionMatches(true, 0, "https://", 0, 8) ? nets : "http://" + nets);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
		case R.id.address_btn: // address
			// 定位
			startBaiduMapActivity();
			break;
		case R.id.sinaweibo_btn:
			if (StringUtils.isEmpty(sinaweibo.getText().toString())) {
				Toast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
				break;
			}
			// A new share is made on each tap and kept so onActivityResult can pass it the login
			// result. When it is not authorised, release() is called instead of follow.
			sinashare = new SinaShare(this);
			if (!sinashare.isAuthorized()) {
				sinashare.release();
			} else {
				sinashare.follow(sinaweibo.getText().toString());
			}
			break;
		case R.id.tengxunwebo_btn:
			if (StringUtils.isEmpty(tengxunweibo.getText().toString())) {
				Toast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
				break;
			}
			// Same flow as the Sina button, with the Tencent share and account.
			share = new TencentShare(this);
			if (!share.isAuthorized()) {
				share.release();
			} else {
				share.follow(tengxunweibo.getText().toString());
			}
			break;
		case R.id.email_btn: { // 发邮件
			Uri uri = Uri.parse("mailto:" + email.getText().toString());
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(intent);
			break;
		}
		case R.id.phone_btn: // 选择打电话
			/** 多个号码时弹出选择框 */
			if (splits != null && splits.length > 1) {
				popupwindow.initPopupwindow(this, phoneNum);
				window = popupwindow.getWindow();
				if (window != null) {
					window.showAtLocation(
							(View) findViewById(R.id.rl_content_layout), Gravity.BOTTOM, 0, 0);
				}
				/** 当数据等于1时直接打电话 */
			} else if (splits != null && splits.length == 1) {
				PhoneInfoUtils.callTel(splits[0], this);
			}
			break;
		case R.id.mobilephone_btn: // 拨打手机
			PhoneInfoUtils.callTel(mobilephone.getText().toString(), this);
			break;
		case R.id.message_btn: { // 发短信
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + mobilephone.getText().toString()));
			// The message body is pre-filled with the parsed address, so bean must come from a
			// loaded reply.
			intent.putExtra("sms_body", bean.address);
			startActivity(intent);
			break;
		}
		case R.id.showtext:
			if (isShow) { // 当处于折叠状态

				// Expands only when at least five lines are laid out; otherwise isShow stays true
				// and the tap changes nothing.
				if (desc_text.getLineCount() >= 5) { // 详细内容大于5行才展开
					// A very large maximum removes the fold in practice.
					desc_text.setMaxLines(100000);
					show.setText(R.string.packup);
					showIV.setImageResource(R.drawable.dowm);
					isShow = false;
				}
			} else { // 当处于展开状态
				desc_text.setMaxLines(5);
				show.setText(R.string.show);
				showIV.setImageResource(R.drawable.right);
				isShow = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void request() {
		// Sends an empty JSON body. The reply reaches onSuccess, which ignores requestId.
		post(R.string.app_about, new JSONObject()); // 关于
	}

	@Override
	protected void onSuccess(String json, int requestId) {
		parserJson(json);
	}

	@Override
	protected void reLoad() {
		// A reload re-posts the same query, and the reply rebuilds phoneNum.
		request();
	}

	// 授权结果的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is routed to the Tencent share and every other code to Sina.
		if ((requestCode == 10 ? share : sinashare) == null) {
			return; // no share of this request's kind was made on this screen
		}
		if (requestCode == 10) {
			result = share.onActivityResult(requestCode, resultCode, data);
		} else {
			result = sinashare.onActivityResult(requestCode, resultCode, data);
		}
		if (result) {
			ToastUtil.show(R.string.authorized_sucessfull);
		} else {
			ToastUtil.show(R.string.authorized_fail);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open phone chooser first, and only a second press finishes. The method
		// returns true for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (window != null && window.isShowing()) {
				window.dismiss();
			} else {
				this.finish();
			}
		}
		return true;
	}
}
