/*
 * Feeds a grid of picked photos for a question, where items flagged isAdd are the add-photo cell
 * rather than a picture. Each cell reports taps through listener. Its delete button opens one
 * shared confirm dialog that removes the item, refreshes the grid and calls listenerAdd while
 * fewer than nine items remain.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.unr.bean.UploadFile;

import java.util.List;

public class AskQuestionAdapter extends MyBaseAdapter<UploadFile> {
	CommonDialog dialog;
	int pos;
	public AskQuestionAdapter(List<UploadFile> list, Context context) {
		super(list, context);
	}

	/**
	 * Counts only real photos and skips items with isAdd set, so three photos plus the add cell
	 * give 3; a null list gives 0.
	 */
	public int getPicCount(){
		int picCount = 0;
		if(mList != null) {
			for(int i=0;i<mList.size();i++) {
				if(!mList.get(i).isAdd) {
					picCount++;
				}
			}
		}
		return picCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadFile uploadFile = mList.get(position);
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over between cells.
		View view = mInflater.inflate(R.layout.item_ask_question, null);
		ImageView image = (ImageView) view.findViewById(R.id.ask_item_image);
		RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.ask_item_delete);
		if(!uploadFile.isAdd) {
			delete.setVisibility(View.VISIBLE);
			image.setImageBitmap(mList.get(position).bitmap);
		}else {
			delete.setVisibility(View.INVISIBLE);
			image.setImageResource(R.drawable.ce_shi);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.callbackMethod(position);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built once, and its confirm handler reads this field rather than
				// the captured position, so every later show deletes the cell tapped most
				// recently.
				pos = position;
				if(dialog == null){
					dialog=new CommonDialog(context);
					dialog.setEnterButton(context.getString(R.string.oder_dialog_delete), new CommonDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							mList.remove(pos);
							notifyDataSetChanged();
							// Checked after the removal: with nine items, deleting one leaves
							// eight, so listenerAdd fires.
							if(mList.size() < 9) {
								listenerAdd.callbackMethod();
							}
						}
					});
					dialog.setCancelButton(context.getString(R.string.oder_dialog_cancel), null);
					dialog.setMessage(context.getString(R.string.ask_item_delete));
				}
				dialog.show();
			}
		});
		return view;
	}
	
	

	/** A tapped cell's position goes here (the screen looks at the photo or adds one). */
	public PositionListener listener = new PositionListener() {
		@Override
		public void callbackMethod(int position) {
		}
	};
	/** Told after a photo was deleted while there is room for more (the screen shows the add cell). */
	public AddListener listenerAdd = new AddListener() {
		@Override
		public void callbackMethod() {
		}
	};

	public interface PositionListener {
		void callbackMethod(int position);
	}

	public interface AddListener {
		void callbackMethod();
	}
}
