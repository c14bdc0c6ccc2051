/*
 * Lists replies addressed to the user. Each row shows the title and author of the replied-to
 * article, taken from the nested bbsArticle, beside the replier's avatar, name, day and reply
 * text, taken from the reply itself. Row views are found once and kept in a Holder set as the
 * view's tag, so recycled views skip the findViewById calls.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.BbsReplyMeData;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class MyForumReplyToMeAdapter extends MyBaseAdapter<BbsReplyMeData> {

	public MyForumReplyToMeAdapter(List<BbsReplyMeData> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		BbsReplyMeData replyData = mList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.myforum_replytome_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.myforum_replytome_title);
			holder.ReplyUseImage = (BImageView) convertView.findViewById(R.id.myforum_replytoeme_image);
			holder.replyName = (TextView) convertView.findViewById(R.id.myforum_replytoeme_name);
			holder.replyTime = (TextView) convertView.findViewById(R.id.myforum_replytoeme_time);
			holder.replyContent = (TextView) convertView.findViewById(R.id.myforum_replytome_contant);
			holder.createName = (TextView) convertView.findViewById(R.id.createByName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(replyData.bbsArticle.title);//标题
		// An empty author name falls back to a prompt string; otherwise a colon is appended to the
		// name.
		if (StringUtils.isEmpty(replyData.bbsArticle.createByName)) {//非登录用户显示提示字样
			holder.createName.setText(context.getString(R.string.login_first_your_nickname));
		}else {
			holder.createName.setText(replyData.bbsArticle.createByName + ":");//登录用户，显示用户昵称
		}
		// setPhoto runs on both branches, so a recycled row's avatar is always reassigned for the
		// current reply.
		if (!StringUtils.isEmpty(replyData.createByUrl)) { //显示用户头图
			holder.ReplyUseImage.setPhoto(replyData.createByUrl);
		}else {
			holder.ReplyUseImage.setPhoto(null);
		}
		holder.replyName.setText(replyData.createByName);//回复者昵称
		// Dashes become dots and only the text before the first space is kept, so a value shaped
		// YYYY-MM-DD hh:mm:ss shows as YYYY.MM.DD; a value with no space is shown whole.
		holder.replyTime.setText(replyData.createDate.replace("-", ".").split(" ")[0]);//回复时间
		holder.replyContent.setText(replyData.replyContent);//回复内容
		return convertView;
	}
	class Holder {
		TextView title;
		BImageView ReplyUseImage;
		TextView replyName;
		TextView replyTime;
		TextView replyContent;
		TextView createName;
	}
}
