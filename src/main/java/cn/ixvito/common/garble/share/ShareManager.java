/*
 * Builds a share channel for a numeric channel type and gives each new channel a reference back to
 * this manager. When a channel reports a finished share through shareVia, the manager posts the
 * shared content with a platform tag to a server endpoint built from the application host. The
 * report is sent with FinalHttp and its reply is handled by ShareGoldCallback.
 */
package cn.ixvito.common.garble.share;

import android.app.Activity;
import android.content.Context;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
	private Activity activity;

	public ShareManager(Activity activity) {
		this.activity = activity;
	}

	public ShareChannel createShare(int channelType) {
		ShareChannel channel = null;
		// Types 3 and 6 both map to WXShare; any other unlisted type returns null, so callers must
		// check for it.
		switch (channelType) {
		case 3:
		case 6:
			channel = new WXShare(activity);
			break;
		case 1:
			channel = new SinaShare(activity);
			break;
		case 2:
			channel = new TencentShare(activity);
			break;
		case 4:
			channel = new QZoneShare(activity);
			break;
		default:
			break;
		}
		if (channel != null) {
			channel.setManager(this);
		}
		return channel;
	}

	public void shareTo(ShareChannel channel, ShareContent data) {
		// A channel other than WXShare, SinaShare or TencentShare, such as QZoneShare, is reported
		// with an empty platform string.
		if (!(channel instanceof WXShare)) {
			String platform = "";
			if (channel instanceof SinaShare) {
				platform = "weiboXL";
			} else if (channel instanceof TencentShare) {
				platform = "weiboTX";
			}
			ShareManager.sendShareGold(activity, platform, data);
		} else {
			ShareManager.sendShareGold(activity, "weixin", data);
		}
	}

	public static void sendShareGold(Context context, String platform,
			ShareContent dataUuid) {
		Logger.d("ShareManagerService", "提交分享：sendShareGold");
		FinalHttp httpClient = new FinalHttp();
		String host = ServiceApplication.getInstance().host;
		String vipInviteUrl = context.getResources().getString(2131165939);
		String url = host.concat(vipInviteUrl);
		AjaxParams param = new AjaxParams();
		// If a put fails, the exception is only printed and the request is still posted without
		// requestParams.
		try {
			JSONObject sendObject = new JSONObject();
			sendObject.put("dataUUID", dataUuid.getDataUuid());
			sendObject.put("platform", platform);
			sendObject.put("content", dataUuid.getContent());
			sendObject.put("dataType", dataUuid.getDataType());

			param.put("requestParams", sendObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpClient.post(url, param, new ShareGoldCallback(context));
	}
}
