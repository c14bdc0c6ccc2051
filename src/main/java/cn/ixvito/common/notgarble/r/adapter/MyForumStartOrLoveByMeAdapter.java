/*
 * Lists forum articles as cards with avatar, title, optional body text, an optional nested grid of
 * pictures, date, author name and capped favor and reply counts. The adapter keeps its own
 * reference to the list it hands to the base class and reads rows through that field. Each bind
 * builds a fresh MyForumPictureAdapter from the article's urls, so a recycled card's grid always
 * shows the current article's pictures.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.CustomGridView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyForumStartOrLoveByMeAdapter extends MyBaseAdapter<BBSArticle> {
	/**
	 * The same list object passed to the base adapter; getView reads items through this field.
	 */
	private List<BBSArticle> bbsArticle;
	public MyForumStartOrLoveByMeAdapter(Context context, List<BBSArticle> list) {
		super(list, context);
		bbsArticle = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		BBSArticle article = bbsArticle.get(position);
		FinalBitmap.create(context);
		
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.athena_item, null);
			holder.useImage = (BImageView) convertView.findViewById(R.id.athena_user_image);//用户头像
			holder.title = (TextView) convertView.findViewById(R.id.myforum_replytome_title);//标题
			holder.contant = (TextView) convertView.findViewById(R.id.athena_item_text);
			holder.postings_grid = (CustomGridView) convertView.findViewById(R.id.postings_grid);
			// Done once per inflated card: the nested picture grid is set non-clickable, unpressed
			// and disabled.
			holder.postings_grid.setClickable(false);
			holder.postings_grid.setPressed(false);
			holder.postings_grid.setEnabled(false);
			holder.creatDay = (TextView) convertView.findViewById(R.id.athena_item_day);//发布日期
			holder.replyCount = (TextView) convertView.findViewById(R.id.reply_number);//回复次数
			holder.favorCount = (TextView) convertView.findViewById(R.id.praise_number);//赞的次数
			holder.creatName = (TextView) convertView.findViewById(R.id.athena_item_name);//创建者
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Visibility is set on both branches because a recycled card may still carry the grid
		// state of the article it showed before.
		if (article.urls != null && article.urls.size() > 0) {//是否有图片，并设置图片
			holder.postings_grid.setVisibility(View.VISIBLE);
			MyForumPictureAdapter pictureAdapter = new MyForumPictureAdapter(article.urls, context);
			holder.postings_grid.setAdapter(pictureAdapter);
		}
		else {
			holder.postings_grid.setVisibility(View.GONE);
		}
		//头像显示
		if (!StringUtils.isEmpty(article.createByUrl)) {
			holder.useImage.setPhoto(article.createByUrl);
		}
		else {
			// Called with null when there is no avatar URL, so the image is reassigned on every
			// bind.
			holder.useImage.setPhoto(null);
		}
		holder.title.setText(article.title);//标题显示
		// Empty body text collapses the view with GONE so it takes no space; otherwise it is made
		// visible again, since a recycled card may have hidden it.
		if (StringUtils.isEmpty(article.content)) {//显示文章详细内容
			holder.contant.setVisibility(View.GONE);//隐藏详细内容显示
		}else {
			holder.contant.setVisibility(View.VISIBLE);//显示详细内容
			holder.contant.setText(article.content);//文章详细内容显示
		}
		//时间显示
		holder.creatDay.setText(article.createDate.replace("-", ".").subSequence(0, article.createDate.lastIndexOf(":")));
		//登录者的名字
		if (StringUtils.isEmpty(article.createByName)) {
			holder.creatName.setText(context.getString(R.string.login_first_your_nickname));
		}else {
			holder.creatName.setText(article.createByName);
		}
		//点赞次数显示
		if (Integer.parseInt(article.favorCount) > 999) {
			// Counts above 999 show this cap, e.g. 1200 shows 999+ while 999 shows as is; parseInt
			// above throws NumberFormatException for a null or non-numeric count.
			holder.favorCount.setText("999+");
		}
		else {
			holder.favorCount.setText(article.favorCount);
		}
		//回复次数显示
		if (Integer.parseInt(article.replyCount) > 999) {
			// Same cap for replies; below it the raw string is shown exactly as received, so "007"
			// shows with its zeros even though it parses as 7.
			holder.replyCount.setText("999+");
		}
		else {
			holder.replyCount.setText(article.replyCount);
		}
		return convertView;
	}
	
	
	/**
	 * Views of one card, found once at inflate time and reused through the view tag.
	 */
	class Holder {
		TextView title;//标题
		BImageView useImage;//用户头像
		TextView favorCount; //点赞次数
		TextView replyCount;//评论次数
		TextView creatName;//发布者昵称
		TextView creatDay;//发布时间

		TextView contant;//内容
		CustomGridView postings_grid;//图片
	}
}
