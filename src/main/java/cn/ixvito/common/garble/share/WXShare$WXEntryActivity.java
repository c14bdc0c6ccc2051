/*
 * Receives WeChat SDK callbacks. onCreate passes its intent to IWXAPI.handleIntent with itself as
 * handler, then finishes at once. On a successful response it shows a toast and, when
 * WXShare.share has stored a message through setPendingMessage, reports it via
 * ShareManager.sendShareGold. The static pendingMessage is shared between WXShare and this
 * handler.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.log.Logger;

public class WXShare$WXEntryActivity extends BaseTitleActivity implements IWXAPIEventHandler {
    public static ShareContent pendingMessage;

    public static void setPendingMessage(ShareContent message) {
        WXShare$WXEntryActivity.pendingMessage = message;
    }

    @Override
    protected String getTitleString() {
        return null;
    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WXAPIFactory.createWXAPI(this, null);

        if (api.handleIntent(getIntent(), this)) {

        }

        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Logger.d("WXEntryActivity", "分享成功");
                Toast.makeText(this, getString(R.string.share_success_toast_text),
                        Toast.LENGTH_SHORT).show();
                if (pendingMessage != null) {
                    ShareManager.sendShareGold(getApplicationContext(),
                            "weixin", pendingMessage);
                }
                break;
            default:
                break;
        }
        // Cleared after every response code, so a cancelled or failed share is never reported by a
        // later callback.
        pendingMessage = null;
    }
}
