/*
 * Lays out feature entries two per row: getCount halves the list, rounding up, and row p shows
 * items 2p and 2p+1, with the second cell hidden when the list has an odd length. Each bind loads
 * both images with FinalBitmap, sets their captions and installs click listeners. A click opens a
 * web view activity, loaded by class name through a package context, with the entry's route as URL
 * and the adapter's title as page title.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductFeatureAdapter extends MyBaseAdapter<RichData> {
	/**
	 * Page title passed to every web view opened from this adapter.
	 */
	String title;
	
	public ProductFeatureAdapter(List<RichData> list, Context context,
			String title) {
		super(list, context);
		this.title = title;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			// Odd sizes round up so the last item still gets a row: 5 items give 5/2+1 = 3 rows, 4
			// items give 2.
			if (mList != null && mList.size() % 2 != 0) {
				return mList.size() / 2 + 1;
			}
			else {
				return mList.size() / 2;
			}
		}
		else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final RichData info1 = mList.get(position * 2);
		
		final RichData info2;
		// The second item exists only when index 2p+1 is in range; for 5 items, row 2 uses index 4
		// and info2 is null.
		if (mList.size() > position * 2 + 1) 
			info2 = mList.get(position * 2 + 1);
		else 
			info2 = null;
		FinalBitmap finalBitmap= FinalBitmap.create(context);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.product_feature_iteam, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.desicText1 = (TextView) convertView.findViewById(R.id.desic_text1);
			holder.desicText2 = (TextView) convertView.findViewById(R.id.desic_text2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// A one-shot listener added on each bind. At the first pre-draw after it, image1 is
		// already measured, and its width and height are copied into new LayoutParams for both
		// images so the two cells match. Removing itself stops it from running on later frames,
		// and returning true lets that frame draw.
		holder.image1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					// 修改LayoutParams使得两个容器的大小一样
					public boolean onPreDraw() {
						int h = holder.image1.getMeasuredHeight();
						int w = holder.image1.getMeasuredWidth();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
						holder.image1.setLayoutParams(params);
						holder.image2.setLayoutParams(params);
						holder.image1.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return true;
					}
				});
		
		// rl2 is looked up on every bind rather than at inflate time, so it is set on the holder
		// before use even for recycled rows.
		holder.rl2 = (LinearLayout) convertView.findViewById(R.id.rl2);
		if (info1 != null) {
			finalBitmap.display(holder.image1, info1.url);
			holder.desicText1.setText(info1.title);
		}
		
		if (info2 != null) {
			holder.rl2.setVisibility(View.VISIBLE);
			finalBitmap.display(holder.image2, info2.url);			
			holder.desicText2.setText(info2.title);
		}
		else {
			// INVISIBLE rather than GONE keeps the empty second cell's space in the row layout.
			holder.rl2.setVisibility(View.INVISIBLE);
		}
		
		setOnClickListener(holder.image1, holder.image2, info1, info2);
		
		return convertView;
	}
	
	class Holder {
		ImageView image1;// 图片
		ImageView image2;// 图片
		TextView desicText1;//图片描述
		TextView desicText2;//图片描述
		LinearLayout rl2;
	}
	
	/**
	 * Replaces both click listeners on every bind so they capture this row's pair. A click does
	 * nothing when the entry's route is null; otherwise it resolves the activity class by name,
	 * and a missing package or class is only printed, so no screen opens.
	 */
	private void setOnClickListener(ImageView image1, ImageView image2, final RichData info1, final RichData info2) {
		image1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (info1.route != null) {
					try {
						Context ctx = context.createPackageContext("cn.ixvito.common", Context.CONTEXT_IGNORE_SECURITY);
						Intent intent = new Intent(ctx, Class.forName("cn.ixvito.common.notgarble.r.common.ViewWebActivity"));
					    Bundle bundle = new Bundle();  
					    bundle.putString("id", null);
					    bundle.putString("titleName", title);
					    bundle.putString("url", info1.route);
					    intent.putExtras(bundle);	
					    context.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				
				}
				
			}
		});
		
		image2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (info2 != null && info2.route != null) {
					try {
						Context ctx = context.createPackageContext("cn.ixvito.common", Context.CONTEXT_IGNORE_SECURITY);
						Intent intent = new Intent(ctx, Class.forName("cn.ixvito.common.notgarble.r.common.ViewWebActivity"));
						Bundle bundle = new Bundle();  
						
						bundle.putString("titleName", info2.title);
						bundle.putString("url", info2.route);  
						intent.putExtras(bundle);	
					    // titleName was first set to info2.title, and these later puts overwrite
					    // it with the adapter's title, so the second image opens with the same
					    // title as the first.
					    bundle.putString("id", null);
					    bundle.putString("titleName", title);
					    intent.putExtras(bundle);	
					    context.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
