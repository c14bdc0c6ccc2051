/*
 * Lists the comma-separated options of one radio or checkbox item, with each row tagged by a
 * CustomFormOption that holds its checked state. Tapping a row toggles check marks: radio keeps at
 * most one, and checkbox gets an extra select-all row. The button returns the checked option
 * texts, joined by commas, as "resultOption" with result code 20. CustomFormActivity then writes
 * them into the item's field.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.bean.CustomFormItem;
import cn.ixvito.common.notgarble.unr.bean.CustomFormOption;

import java.util.ArrayList;
import java.util.List;

public class CustomFormSelectionActivity extends BaseTitleActivity {

	CustomFormItem customFormItem;
	CommonButton commonButton;
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	String itemType;
	
	/**
	 * Adds the row to the list view and sends its clicks to onClick, which reads the tag set by
	 * the caller.
	 */
	private RelativeLayout inflateOption(LinearLayout layout, String option) {
		RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_selection_content, layout, false);
		TextView textView = (TextView) relativeLayout.findViewById(R.id.option);
		textView.setText(option);
		layout.addView(relativeLayout);
		relativeLayout.setOnClickListener(this);
		return relativeLayout;
	}
	
	private void initView() {
		setTitle(customFormItem.itemName);
		commonButton = (CommonButton) findViewById(R.id.btn);
		commonButton.setOnClickListener(this);
	}
	
	private void requestFormOptionsLayout() {
		// "a,b,c" gives three rows with indexes 0 to 2; an empty string gives one empty option.
		String[] options = customFormItem.itemOptions.split(",");
		itemType = customFormItem.itemType;
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		// The select-all row uses index -1 and is not added to layouts, so it never appears in the
		// result.
		if ("checkbox".equals(itemType)) {
			CustomFormOption customFormOption = new CustomFormOption();
			customFormOption.index = -1;
			customFormOption.isAll = true;
			RelativeLayout relativeLayout = inflateOption(layout, getString(R.string.select_all));
			relativeLayout.setTag(customFormOption);
		}
		for (int i = 0; i < options.length; i++) {
			String option = options[i];
			CustomFormOption customFormOption = new CustomFormOption();
			customFormOption.index = i;
			customFormOption.option = option;
			RelativeLayout relativeLayout = inflateOption(layout, option);
			relativeLayout.setTag(customFormOption);
			layouts.add(relativeLayout);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customform_selection);
		customFormItem = (CustomFormItem) getIntent().getExtras().get("customFormItem");
		initView();
		requestFormOptionsLayout();
	}
	
	@Override
	protected String getTitleString() {
		return null;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Checked texts are joined in row order with a trailing comma, which is then removed. With
		// b and c checked, "b,c," becomes "b,c"; with nothing checked, the result is "".
		if (R.id.btn == v.getId()) {
			Intent intent = new Intent();
			String option = "";
			for (RelativeLayout temp : layouts) {
				CustomFormOption customFormOption = (CustomFormOption) temp.getTag();
				option = customFormOption.ischeck ? option + customFormOption.option + "," : option;
			}
			intent.putExtra("resultOption",
					CommonUtil.isNullOrEmpty(option) ? option : option.substring(0, option.length() - 1));
			setResult(20, intent);
			finish();
		} else {
			CustomFormOption customFormOption = (CustomFormOption) v.getTag();
			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			// Unchecking select-all clears every option; for radio, any uncheck clears every
			// option; for checkbox, an option unchecks only itself.
			if (customFormOption.ischeck) {
				if ("checkbox".equals(itemType) && customFormOption.index == -1) {
					for (RelativeLayout temp : layouts) {
						CustomFormOption customFormOption2 = (CustomFormOption) temp.getTag();
						ImageView iv2 = (ImageView) temp.findViewById(R.id.iv);
						iv2.setVisibility(View.INVISIBLE);
						customFormOption2.ischeck = false;
					}
				} else if ("radio".equals(itemType)) {
					for (RelativeLayout temp : layouts) {
						CustomFormOption customFormOption2 = (CustomFormOption) temp.getTag();
						ImageView iv2 = (ImageView) temp.findViewById(R.id.iv);
						iv2.setVisibility(View.INVISIBLE);
						customFormOption2.ischeck = false;
					}
				}
				iv.setVisibility(View.INVISIBLE);
				customFormOption.ischeck = false;
			} else {
				// Checking select-all checks every option; for radio, all options are cleared
				// first so that only the tapped one stays checked.
				if ("checkbox".equals(itemType) && customFormOption.index == -1) {
					for (RelativeLayout temp : layouts) {
						CustomFormOption customFormOption2 = (CustomFormOption) temp.getTag();
						ImageView iv2 = (ImageView) temp.findViewById(R.id.iv);
						iv2.setVisibility(View.VISIBLE);
						customFormOption2.ischeck = true;
					}
				} else if ("radio".equals(itemType)) {
					for (RelativeLayout temp : layouts) {
						CustomFormOption customFormOption2 = (CustomFormOption) temp.getTag();
						ImageView iv2 = (ImageView) temp.findViewById(R.id.iv);
						iv2.setVisibility(View.INVISIBLE);
						customFormOption2.ischeck = false;
					}
				}
				iv.setVisibility(View.VISIBLE);
				customFormOption.ischeck = true;
			}
		}
	}
}
