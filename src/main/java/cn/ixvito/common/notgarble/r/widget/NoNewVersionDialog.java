/*
 * Dialog telling the user that no newer version exists. It shows the installed version next to a
 * message set through setTextView, which must be called before the dialog is created, and a click
 * on the view with the numeric id closes it.
 */
package cn.ixvito.common.notgarble.r.widget;

import cn.ixvito.common.notgarble.r.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.util.VersionUtil;

public class NoNewVersionDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView newVersion;
	private TextView currentVersion;
	private String msg;
	public NoNewVersionDialog(Context context,int theme) {
		super(context,theme);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the same id as the view wired in onCreate, and it is the only click that
		// dismisses.
		case 2131100983:
			dismiss();
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_check_version_no_new);
		currentVersion=(TextView)findViewById(R.id.current_version);
		newVersion=(TextView)findViewById(R.id.service_version);
		findViewById(2131100983).setOnClickListener(this);
		currentVersion.setText(VersionUtil.getVersionName());
		newVersion.setText(msg);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back dismisses the dialog while it is showing, and the event is still handed to the
	    // superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK && isShowing())
	    {
	    	dismiss();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	public void setTextView(String msg) {
		this.msg=msg;
	}
}
