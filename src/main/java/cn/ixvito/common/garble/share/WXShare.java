/*
 * Share channel that sends a ShareContent to WeChat through IWXAPI. The constructor takes the app
 * id from preferences, falls back to R.string.wx_appid, registers it, and lets a
 * WXShare$WXEntryActivity handle any WeChat intent on the activity. share chooses a web page, text
 * or image object from the content's url and image path. Where there is an image it attaches a
 * downloaded 100x100 PNG thumbnail, then sends the request and stores the message as pending.
 * Authorization here means only that the WeChat app is installed.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import net.tsz.afinal.log.Logger;

@SuppressWarnings("unused")
public class WXShare extends BaseShare {

    private IWXAPI api;

    /**
     * Field initializers run before the constructor body, so appId already holds the preference
     * value when the fallback check runs.
     */
    private String appId = loadAppId();

    public WXShare(Activity a) {
        super(a);

        if (TextUtils.isEmpty(appId)) {
            appId = a.getString(R.string.wx_appid);
        }

        Logger.e("WXShare", " aodi " + appId);

        api = WXAPIFactory.createWXAPI(a, appId);
        boolean register = api.registerApp(appId);

        // The handler is created directly as an object, not started as an activity, just to
        // process this intent.
        api.handleIntent(a.getIntent(), new WXShare$WXEntryActivity());
        Logger.d("WXShare", " registerApp = " + register);

    }

    private String buildTransaction(final String type) {
        // For example, type "text" at 1234 ms gives "text1234", and a null type gives just "1234";
        // the id is tied to the send time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Reads the image over the network on the calling thread; a failure or an undecodable stream
     * returns null, leaving the message without a thumbnail.
     */
    private byte[] downloadThumb(String imgUrl) {
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
            if (bmp != null) {
                // The scale ignores aspect ratio, so a 400x200 image is squeezed to 100x100.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                return compressToPng(thumbBmp, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recycles the bitmap in finally, so it cannot be drawn after this call; returns null if
     * encoding throws.
     */
    public static byte[] compressToPng(final Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception e) {
            Logger.e("WXShare", e);
        } finally {
            bitmap.recycle();
            try {
                output.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.tencent_wechat);
    }

    private String loadAppId() {
        return SharedPreferencesHelper.getStringValue(
                ServiceApplication.getInstance().getApplicationContext(), "YOUR_WX_APP_ID");
    }

    public static void saveAppId(String value) {
        SharedPreferencesHelper.setString(
                ServiceApplication.getInstance().getApplicationContext(), "YOUR_WX_APP_ID",
                value);
    }

    @Override
    public boolean isAuthorized() {
        // When this is false, ShareButtonListener calls release, which here only shows the
        // not-installed message.
        return api.isWXAppInstalled();
    }

    @Override
    public void release() {
        showMessage(activity.getString(R.string.wx_not_installed_or_version_too_low));
    }

    @Override
    public void share(ShareContent message) {
        String title = message.getContent();
        String shareImagePath = message.getImageUrl();
        String shareUrl = message.getUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = title;
        WXMediaMessage.IMediaObject mediaObject;

        // A non-empty url wins: the message becomes a web page whose title is replaced by the
        // content's title, while the description keeps the content text.
        if (!TextUtils.isEmpty(shareUrl)) {
            WXWebpageObject webPage = new WXWebpageObject();
            mediaObject = webPage;
            webPage.webpageUrl = shareUrl;

            msg.title = message.getTitle();

            msg.thumbData = downloadThumb(shareImagePath);
        } else {
            // With no url, an image path selects an image object with a thumbnail; otherwise plain
            // text is sent.
            if (TextUtils.isEmpty(shareImagePath)) {
                WXTextObject textObj = new WXTextObject();
                mediaObject = textObj;
                textObj.text = title;
            } else {
                WXImageObject imgObj = new WXImageObject();
                mediaObject = imgObj;
                imgObj.setImagePath(shareImagePath);

                msg.thumbData = downloadThumb(shareImagePath);
            }
        }

        msg.mediaObject = mediaObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // In the WeChat SDK, scene 1 posts to the timeline and scene 0 sends to a chat.
        req.scene = message.isTimeline() ? 1 : 0;
        api.sendReq(req);

        // Stored after sendReq so that WXShare$WXEntryActivity.onResp can report this message on
        // success.
        WXShare$WXEntryActivity.setPendingMessage(message);

    }

}
