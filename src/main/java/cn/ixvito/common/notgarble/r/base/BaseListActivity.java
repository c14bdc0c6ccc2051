/*
 * Base for list screens that fetch one page of module data and open an item in the image-text
 * viewer. requestData packs moduleUUID, layout, start and limit into the requestParams JSON and
 * posts it with requestCode 0. onSuccess parses every reply as ModuleDataResult, whatever its
 * requestCode, and passes successful ones to success().
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.basewidget.ImageTextActivity;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListActivity extends BaseHttpTitleActivity {
    /**
     * 模块数据请求成功
     *
     * @param moduleData
     */
    protected abstract void success(ModuleDataResult moduleData);

    protected void requestData(String moduleUUID, String layout, int start, int limit, boolean isShowLoading) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleUUID", moduleUUID);
            jsonObject.put("layout", layout);
            jsonObject.put("start", start);
            jsonObject.put("limit", limit);
            // The three-argument post uses requestCode 0 and shows the loading view only when
            // isShowLoading is true.
            post(R.string.unn_module_data_url, jsonObject, isShowLoading);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        try {
            // Parse errors and a null result are caught and printed, so such a reply reaches
            // neither success() nor the failure path.
            ModuleDataResult moduleData = GsonUtils.getBean(json, ModuleDataResult.class);
            if (moduleData.isSuccess()) {
                success(moduleData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Opens the image-text viewer on an item of the list (requestCode 100; the viewer answers the
	 * item's uuid and collect state). dataType is the module's uuid (the icon's param), infoFrom
	 * the module's title.
	 */
	protected void startImageActivity(ModuleData data, String dataType, String infoFrom) {
		// A null item opens nothing.
		if (data == null) {
			return;
		}
		// The share details travel inside the ImageText as its message, with the share URL taken
		// from the app model's version.
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle(data.title);
		shareContent.setUuid(data.uuid);
		shareContent.setDataType(dataType);
		shareContent.setShareUrl(modelBiz.version.shareUrl);
		ImageText text = new ImageText();
		text.images = data.urls;
		text.title = data.title;
		text.content = data.content;
		text.uuid = data.uuid;
		text.isCollected = data.isCollected;
		text.dataType = dataType;
		text.infoFrom = infoFrom;
		text.message = shareContent;
		Intent intent = new Intent(this, ImageTextActivity.class);
		intent.putExtra(ImageTextActivity.IMAGE_TEXT, text);
		startActivityForResult(intent, 100);
	}
}
