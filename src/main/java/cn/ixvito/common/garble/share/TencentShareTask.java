/*
 * A Runnable that TencentShare.share runs through runInBackground. It posts the content with TAPI,
 * as text alone or with a picture, and maps the ret field of the JSON reply to a starting,
 * re-login or failure message.
 */
package cn.ixvito.common.garble.share;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.api.TAPI;

import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

class TencentShareTask implements Runnable {

	private ShareContent data;

	public TencentShareTask(TencentShare tencentShare, ShareContent data) {
		this.tencentShare = tencentShare;
		this.data = data;
	}

	@Override
	public void run() {
		TAPI api = new TAPI("2.a");
		try {
			String title = data.getContent();
			Log.e("sdasa",title);
			String response;
			String picUrl = data.getImagePath();

			if (TextUtils.isEmpty(picUrl)) {
				response = api.add(tencentShare.oauth, "json", title, "127.0.0.1");
			} else {
				response = api.addPic(tencentShare.oauth, "json", title,
						"127.0.0.1", picUrl);
			}
			int ret = new JSONObject(response).getInt("ret");
			// Only ret 0 reports the share to the server through shareVia; ret 3 clears the saved
			// token first.
			switch (ret) {
			case 0:
				tencentShare.showStarting();
				tencentShare.shareVia(data);
				break;
			case 3:
				tencentShare.clearAuthorization();
				tencentShare.showMessage(tencentShare.activity
						.getString(2131165645));
				break;
			default:
				tencentShare.showFailure();
				break;
			}
			Logger.d("TencentShare", response);
		} catch (Exception e) {
			// A JSON parse error or an API exception shows the same failure as an unknown ret.
			tencentShare.showFailure();
			Logger.e("TencentShare", e);
		}
		api.shutdownConnection();
	}

	final TencentShare tencentShare;

}
