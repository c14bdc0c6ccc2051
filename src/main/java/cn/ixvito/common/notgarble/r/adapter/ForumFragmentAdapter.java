/*
 * Shows a list of forum posts. Each row has the author avatar, title, optional content, a
 * formatted creation time, capped like and reply counts, the author name or a default, and up to
 * three thumbnail images. Rows are recycled through a Holder stored as the view tag, so every
 * branch sets each view's text or visibility again.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ForumFragmentAdapter extends MyBaseAdapter<BBSArticle> {

	/**
	 * The same list that is handed to the superclass, read here by position.
	 */
	private List<BBSArticle> bbsArticle;


	public ForumFragmentAdapter(Context Context, List<BBSArticle> bbsArticle) {
		super(bbsArticle, Context);
		this.bbsArticle = bbsArticle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BBSArticle article = bbsArticle.get(position);
		// A FinalBitmap loader is created on each call and used only for the thumbnails below.
		final FinalBitmap finalBitmap = FinalBitmap.create(context);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,R.layout.item_forum_list, null);
			holder.useImage = (BImageView) convertView.findViewById(R.id.item_forum_list_useImage);
			holder.title = (TextView) convertView.findViewById(R.id.item_forum_list_title);
			holder.contant = (TextView) convertView.findViewById(R.id.item_forum_list_title_contant);
			holder.image1 = (ImageView) convertView.findViewById(R.id.item_forum_list_image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.item_forum_list_image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.item_forum_list_image3);
			holder.creatDay = (TextView) convertView.findViewById(R.id.item_forum_list_creatDay);
			holder.replyCount = (TextView) convertView.findViewById(R.id.item_forum_list_replyCount);
			holder.favorCount = (TextView) convertView.findViewById(R.id.item_forum_list_fabulous);
			holder.creatName = (TextView) convertView.findViewById(R.id.item_forum_list_creatName);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// An empty avatar URL still leads to a setPhoto call with null, so a recycled row always
		// gets its avatar set again.
		if(!StringUtils.isEmpty(article.createByUrl)){
			holder.useImage.setPhoto(article.createByUrl);
		}else {
			holder.useImage.setPhoto(null);
		}

		holder.title.setText(article.title);
		if(StringUtils.isEmpty(article.content)){
			holder.contant.setVisibility(View.GONE);
		}else{
			holder.contant.setVisibility(View.VISIBLE);
			holder.contant.setText(article.content);
		}
		// replace keeps the length, so the index of the last ':' in the original string still
		// fits. A time shaped like yyyy-MM-dd HH:mm:ss becomes yyyy.MM.dd HH:mm, and the value
		// must contain a ':'.
		holder.creatDay.setText(article.createDate.replace("-", ".").subSequence(0, article.createDate.lastIndexOf(":")));
		if(StringUtils.isEmpty(article.createByName)){
			holder.creatName.setText(context.getString(R.string.forum_person_name));
		}else{
			holder.creatName.setText(article.createByName);
		}
		// Counts arrive as strings and must parse as integers; anything above 999, such as 1500,
		// shows as 999+.
		if(Integer.parseInt(article.favorCount)>999){
			holder.favorCount.setText("999+");
		}else {
			holder.favorCount.setText(article.favorCount);
		}
		if(Integer.parseInt(article.replyCount)>999){
			holder.replyCount.setText("999+");
		}else {
			holder.replyCount.setText(article.replyCount);
		}
		if(article.urls!=null&&article.urls.size()>0) {
			// With one or two URLs, the unused slots are INVISIBLE so they keep their space; with
			// no URLs, all three are GONE; with three or more, only the first three are shown.
			// Each URL has /o_/ replaced by /s_/ before loading.
			if (article.urls.size()==1) {
				holder.image2.setVisibility(View.INVISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
				holder.image1.setVisibility(View.VISIBLE);
				finalBitmap.display(holder.image1, article.urls.get(0).replaceAll("/o_/", "/s_/"));
			}else if(article.urls.size()==2){
				finalBitmap.display(holder.image1, article.urls.get(0).replaceAll("/o_/", "/s_/"));
				finalBitmap.display(holder.image2, article.urls.get(1).replaceAll("/o_/", "/s_/"));
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
				holder.image1.setVisibility(View.VISIBLE);
			}else {
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
				holder.image1.setVisibility(View.VISIBLE);
				finalBitmap.display(holder.image1, article.urls.get(0).replaceAll("/o_/", "/s_/"));
				finalBitmap.display(holder.image2, article.urls.get(1).replaceAll("/o_/", "/s_/"));
				finalBitmap.display(holder.image3,article.urls.get(2).replaceAll("/o_/", "/s_/"));
			}

		}else {
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
		}
		return convertView;
	}
	class Holder {
		BImageView useImage;
		TextView title;
		TextView contant;
		TextView creatDay;
		TextView replyCount;
		TextView favorCount;
		TextView creatName;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
}
