/*
 * Handles the send button on the share screen. When a network is present, it rebuilds the share
 * text and rejects it if it is too long. Otherwise it starts authorization or shares and closes
 * the screen.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.text.TextUtils;
import android.view.View;

import cn.ixvito.common.notgarble.r.util.NetUtil;
import cn.ixvito.common.notgarble.r.util.ToastUtil;

class ShareButtonListener implements View.OnClickListener {
    final ShareInterfaceActivity activity;

    ShareButtonListener(ShareInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetUtil.hasNetworkShowToast(activity.getApplicationContext())) {
            // The limit is 140 characters, raised to 142 when the user typed something, so a
            // 141-character text passes with input but is rejected without it.
            int limitsNum = 140;
            if (!TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
                limitsNum = 142;
            }

            activity.shareMessage.setContent(null); // built afresh from the title and link on each tap
            int inputCount = activity.buildShareText().length();
            if (inputCount > limitsNum) {
                ToastUtil.show(activity.getString(R.string.should_less_the_number));
                return;
            }

            // An unauthorized channel starts its authorization flow; the share then happens in
            // ShareInterfaceActivity.onActivityResult once the channel reports success.
            if (!activity.shareChannel.isAuthorized()) {
                activity.shareChannel.release();
            } else {
                activity.shareAndFinish();
            }
        }
    }
}
