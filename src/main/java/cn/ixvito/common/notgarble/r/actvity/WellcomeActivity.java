/*
 * Shows a splash image for a fixed two seconds while startup configuration is fetched into the
 * ServiceApplication singleton, then moves to the next screen. onCreate schedules the redirect
 * message before requestMainData starts the main-page, mobile-mall and per-icon link requests, and
 * the redirect does not wait for them. Their callbacks parse JSON and store the call number, share
 * keys, admin code and link URLs in the application. When a request fails and nothing is stored
 * yet, bundled JSON resources are parsed instead. The handler picks the destination from the icon
 * value the application holds when the message fires.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import cn.ixvito.common.garble.share.SinaShare;
import cn.ixvito.common.garble.share.TencentShare;
import cn.ixvito.common.garble.share.WXShare;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.NetUtil;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.HlinkUrl;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MainPageBean;
import cn.ixvito.common.notgarble.unr.bean.MobileMall;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

public class WellcomeActivity extends BaseActivity {
	protected static final String TAG = WellcomeActivity.class.getSimpleName();
	private static final long SPLASH_DURATION = 2000L;
	private static final int WHAT_HOMEACTIVITY = 1;
	private BImageView imageView;
	private String fileString;
	private FinalHttp finalHttp;
	private Bitmap decodeResource;
	/**
	 * new Handler() binds to the looper of the thread constructing the activity, so messages are
	 * handled on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case WHAT_HOMEACTIVITY:
					// The choice is made when the delayed message fires, so it reflects whatever
					// the application holds at that moment.
					if (TextUtils.isEmpty(getAppInsideIconUrl())){
						startActivity(new Intent(WellcomeActivity.this, HomeActivity.class));
					}else {
						//如果有数据才跳此页面,否者默认跳主页面(因为网络拿不到数据造成数据丢失)
						startActivity(new Intent(WellcomeActivity.this, StramtDetailActivity.class));
					}
					// finish removes the splash from the back stack, so leaving the next screen
					// does not return to it.
					finish();
					break;

				default:
					break;
			}
		};
	};

	private void initData() {
		   final String stramtUrl = host.concat(getString(R.string.modul0016));
        finalHttp.post(stramtUrl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                getAppInsideIconUrl();
				parserHlinkUrl(((String) t),ModulKeys.MODUL0016);
            }

			@Override
			public void onFailure(Throwable t, String strMsq) {
				getAppInsideIconUrl();
				// The bundled modul0016_json is parsed only when the application has no icon value
				// yet; it is stored under ModulKeys.MODUL0016 like a fetched reply.
				if (ServiceApplication.getInstance().getIconsStramt()==null){
					parserHlinkUrl(getString(R.string.modul0016_json),ModulKeys.MODUL0016);
				}

            }
        });

	}

	private String getAppInsideIconUrl() {
		return ServiceApplication.getInstance().getIconsStramt();
	}

	//装入握不地址
	final void parserHlinkUrl(String jsonData,String modulCode)
    {
		// A parse failure leaves bean null, so nothing is written and the map keeps any earlier
		// entry for modulCode.
		HlinkUrl bean = null;
		try {
			bean = GsonUtils.getBean(jsonData, HlinkUrl.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null) {
			HashMap<String, String> hlinkUrl = ServiceApplication.getInstance().getHlinkUrl();
			// Only modulCode's entry is replaced; entries for other module codes stay in the map.
			hlinkUrl.put(modulCode ,bean.url);
			ServiceApplication.getInstance().setHlinkUrl(hlinkUrl);
        }
    }


	/*请求主界面
	* data
	* */
	private void requestMainData() {
		String requestUrl = host.concat(getString(R.string.modul0002));
		Logger.d("http",requestUrl);
		finalHttp.post(requestUrl, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A null call number is taken to mean no main-page data has loaded yet, and only
				// then is the bundled modul0002_json parsed as a fallback.
				if (ServiceApplication.getInstance().getCallNumber() == null) {
					parserMainPageJson(getString(R.string.modul0002_json));
				}
			}

			@Override
			public void onSuccess(String t) {
				parserMainPageJson(t);
			}
		});
		// The home icon list comes from the inherited modelBiz and must be non-null for the loop
		// below.
		List<HomeIcon> homepage = modelBiz.version.homePage.homepage;
		String requestUrlMobileMall = host.concat(getString(R.string.modul0005));
		Logger.d(TAG,requestUrlMobileMall);
		finalHttp.post(requestUrlMobileMall, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				parserMobileMall(t);
			}
		});
		// The link endpoint is looked up through a raw numeric string resource id.
		String requestUrlHlink = host.concat(getString(2131166005));
		Logger.d(TAG,requestUrlHlink);

		// Each icon whose code is "moduleHlink" gets its own request, carrying its param as
		// moduleUUID. Responses can arrive in any order, and each stores under "hlinkUrl" plus
		// that icon's codeHead, so two icons with the same codeHead overwrite each other.
		for (HomeIcon icon : homepage) {
			if ("moduleHlink".equals(icon.code)) {
				HashMap<String, String> params = new HashMap<>();
				params.put("moduleUUID", icon.param);
				AjaxParams rp = NetUtil.buildRequestParams(params);
				rp.put("moduleUUID",icon.param);

				finalHttp.post(requestUrlHlink, rp, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String content) {
						HlinkUrl bean = null;
						try {
							bean = GsonUtils.getBean(content, HlinkUrl.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bean != null) {
							HashMap<String, String> hlinkUrl = ServiceApplication.getInstance().getHlinkUrl();
							hlinkUrl.put("hlinkUrl" + icon.codeHead,bean.url);
							ServiceApplication.getInstance().setHlinkUrl(hlinkUrl);
						}

					}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wellcome);
		imageView = (BImageView) findViewById(R.id.imageView);
		fileString = ServiceApplication.getInstance().getCacheDirPath() + "/" + getString(R.string.system_name) + "_"
				+ ServiceApplication.getInstance().APP_SHARED_STR;
		// The redirect is scheduled before any request starts and fires after SPLASH_DURATION
		// (2000 ms), whatever their progress.
		handler.sendEmptyMessageDelayed(WHAT_HOMEACTIVITY, SPLASH_DURATION);
		finalHttp = new FinalHttp();

		// Decodes the background through FileUtil with a 480x800 requested size; onDestroy
		// recycles this bitmap.
		decodeResource = FileUtil.decodeSampledBitmapFromResource(getResources(),R.drawable.main_background,480,800);
		imageView.setImageBitmap(decodeResource);
		requestMainData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		decodeResource.recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the activity's default onKeyDown handling is
		// skipped for every key while the splash shows.
		return false;
	}

	
	protected void parserMainPageJson(String data) {
		// All steps share one try, so an exception at any step (a null bean, for example) skips
		// every setting after it.
		try {
			MainPageBean bean = GsonUtils.getBean(data, MainPageBean.class);
			//首页热线
			ServiceApplication.getInstance().setCallNumber(bean.callNumber);
			ServiceApplication.getInstance().setHomeFlag(bean.flag);
			// 腾讯微博
			TencentShare.setClientId(bean.weiboTXKey);
			TencentShare.setRedirectUri(bean.weiboTXRedirectUrl);
			TencentShare.setClientSecret(bean.weiboTXSecret);
			//新浪微博
			SinaShare.setAppKey(bean.weiboXLKey);
			SinaShare.setRedirectUri(bean.weiboXLRedirectUrl);
			//微信
			WXShare.saveAppId(bean.weixinKey);
			//管理员ptusercode
			ServiceApplication.getInstance().setUserCode(bean.getAdminCode());
			//装入管理员界面资源
			modelBiz.version.center.reAdminCenter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parserMobileMall(String data) {
		MobileMall bean = null;
		try {
			bean = GsonUtils.getBean(data, MobileMall.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a successfully parsed reply replaces the stored mobile mall URL.
		if (bean != null) {
			ServiceApplication.getInstance().setMobileMallUrl(bean.url);
		}
	}
}
