/*
 * Handles the reply to a follow request sent by SinaShare.follow. It turns success, an error code
 * carried in the SDK exception, or an I/O error into a message shown through the owning SinaShare.
 */
package cn.ixvito.common.garble.share;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

class SinaFollowListener implements RequestListener {

	SinaFollowListener(SinaShare share) {
		sinaShare = share;
	}

	@Override
	public void onComplete(String response) {
		Logger.v("ShareSupport", "成功了！");
		sinaShare.showSuccess();
	}

	@Override
	public void onError(WeiboException e) {
		Logger.e("ShareSupport", e);
		// The exception message is parsed as JSON; a message that is not JSON or has no error_code
		// throws, and the catch below shows the generic error.
		String msg = e.getMessage();
		try {
			JSONObject json = new JSONObject(msg);
			int errorCode = json.getInt("error_code");
			// 按微博返回的错误码显示提示
			switch (errorCode) {
			case 20506:
			case 20511:
				sinaShare.showMessage(sinaShare.activity
						.getString(2131165644));
				break;
			case 20003:
			case 21301:
			case 21314:
			case 21315:
			case 21316:
			case 21317:
			case 21327:
				sinaShare.showMessage(sinaShare.activity
						.getString(2131165643));
				break;
			case 21332:
				sinaShare.showMessage(sinaShare.activity
						.getString(2131165645));
				break;
			// Any code not listed above gets the same generic error as a parse failure.
			default:
				sinaShare.showError();
				break;
			}
		} catch (Exception _e) {
			sinaShare.showError();
		}

	}

	@Override
	public void onIOException(IOException e) {
		Logger.v("ShareSupport", "SINA: 数据异常");
		Logger.e("ShareSupport", e);
		sinaShare.showError();
	}

	final SinaShare sinaShare;

}
