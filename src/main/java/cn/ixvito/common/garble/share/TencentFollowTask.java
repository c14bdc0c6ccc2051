/*
 * A Runnable that TencentShare.follow runs through runInBackground. It adds a user as a friend
 * with FriendsAPI and maps the ret field of the JSON reply to a message.
 */
package cn.ixvito.common.garble.share;

import android.util.Log;

import com.tencent.weibo.api.FriendsAPI;

import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

class TencentFollowTask implements Runnable {
	private String userName;

	public TencentFollowTask(TencentShare tencentShare, String name) {
		this.tencentShare = tencentShare;
		userName = name;
	}

	@Override
	public void run() {
		FriendsAPI api = new FriendsAPI("2.a");
		try {
			String response = api.add(tencentShare.oauth, "json", userName, "");
			Log.e("sdasa",response);
			JSONObject json = new JSONObject(response);
			int ret = json.getInt("ret");
			switch (ret) {
			case 0:
				tencentShare.showSuccess();
				break;
			case 5:
				tencentShare.showMessage(tencentShare.activity
						.getString(2131165644));
				break;
			case 3:
				// ret 3 wipes the stored token before telling the user, so isAuthorized reports
				// false afterwards.
				tencentShare.clearAuthorization();
				tencentShare.showMessage(tencentShare.activity
						.getString(2131165645));
				break;
			default:
				tencentShare.showError();
				break;
			}
			Logger.d("TencentShare", response);
		} catch (Exception e) {
			Logger.v("TencentShare", e.toString());
    }
		api.shutdownConnection();
	}

	final TencentShare tencentShare;

}
