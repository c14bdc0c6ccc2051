/*
 * Shows the picture at the application's getIconsStramt url full screen, stretched to fit. A tap
 * opens HomeActivity and finishes this screen, so Back from the home screen does not return to the
 * picture.
 */
package cn.ixvito.common.notgarble.r.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 应用内启动图：显示 modul0016 给出的图片，点击后进入首页。
 */
public class StramtDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		setContentView(imageView);
		String url = ServiceApplication.getInstance().getIconsStramt();
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
