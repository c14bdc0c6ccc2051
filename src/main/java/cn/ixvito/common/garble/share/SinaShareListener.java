/*
 * Handles the reply to a status post from SinaShare.share. On success it shows the starting
 * message and reports the share through shareVia; otherwise it shows a failure message.
 */
package cn.ixvito.common.garble.share;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

class SinaShareListener implements RequestListener {

	SinaShareListener(SinaShare share, ShareContent data) {
		sinaShare = share;
		this.data = data;
	}

	@Override
	public void onComplete(String response) {
		sinaShare.showStarting();
		sinaShare.shareVia(data);
	}

	@Override
	public void onError(WeiboException e) {
		Logger.e("ShareSupport", e);
		String msg = e.getMessage();
		// A message that is not JSON or has no error_code lands in the catch and shows the generic
		// failure; all the listed codes share one specific message.
		try {
			JSONObject json = new JSONObject(msg);
			int errorCode = json.getInt("error_code");
			switch (errorCode) {
			case 21301:	
			case 21314:
			case 21315:
			case 21316:
			case 21317:
			case 21327:
			case 21332: 
				sinaShare.showMessage(sinaShare.activity
						.getString(2131165645));
				break;
			default:
				sinaShare.showFailure();
				break;
			}
		} catch (Exception _e) {
			sinaShare.showFailure();
		}
	}

	@Override
	public void onIOException(IOException e) {
		Logger.e("ShareSupport", e);
		sinaShare.showFailure();
	}

	final SinaShare sinaShare;
	final ShareContent data;

}
