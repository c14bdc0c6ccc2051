/*
 * Shows one forum post followed by its replies. Position 0 is a header built from the article, and
 * position n shows reply n-1, which is why getCount adds one. Every row is inflated anew with no
 * view reuse, so settings such as GONE on the picture grid never carry over between rows. Tapping
 * a reply's icon hands the supplied handler a Message carrying the tapped position.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.CustomGridView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BbsReply;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class ForumFragmentDetailAdapter extends MyBaseAdapter<BbsReply> {
    private BBSArticle article;
    /**
     * These point at the views of the most recently built header and are replaced each time
     * position 0 is drawn.
     */
    private BImageView useImage;
    private TextView title;
    private TextView contant;
    private TextView creatName;
    private CustomGridView carPicture;
    private TextView creatDay;



    /**
     * Receives reply-icon taps through a direct handleMessage call.
     */
    Handler handler;
    public ForumFragmentDetailAdapter(List<BbsReply> list, Context context, BBSArticle article, Handler handler) {
        super(list, context);
        this.article = article;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return mList.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = View.inflate(context, R.layout.add_ask_question, null);
            useImage = (BImageView) view.findViewById(R.id.add_ask_question_useImage);
            title = (TextView) view.findViewById(R.id.add_ask_question_title);
            contant = (TextView) view.findViewById(R.id.add_ask_question_contant);
            creatName = (TextView) view.findViewById(R.id.add_ask_question_creatName);
            carPicture = (CustomGridView) view.findViewById(R.id.add_ask_question_picture);
            creatDay = (TextView) view.findViewById(R.id.add_ask_question_creatDay);
            if (StringUtils.isEmpty(article.createByUrl)) {
                useImage.setPhoto(null);
            } else {
                useImage.setPhoto(article.createByUrl);
            }
            title.setText(article.title);
            if (StringUtils.isEmpty(article.content)) {
                contant.setVisibility(View.GONE);
            } else {
                contant.setVisibility(View.VISIBLE);
                contant.setText(article.content);
            }
            if (StringUtils.isEmpty(article.createByName)) {
                // The post author falls back to forum_compere_name, while reply authors below fall
                // back to forum_person_name.
                creatName.setText(context.getString(R.string.forum_compere_name));
            } else {
                creatName.setText(article.createByName);
            }
            // replace keeps the length, so the ':' index from the original string still fits. A
            // time shaped like yyyy-MM-dd HH:mm:ss shows as yyyy.MM.dd HH:mm, and the value must
            // contain ':'.
            creatDay.setText(article.createDate.replace("-", ".").subSequence(0, article.createDate.lastIndexOf(":")));
            if (article.urls != null && article.urls.size() > 0) {
                // Pictures go into a grid through AskExpertsDetailAdapter; when there are none,
                // the grid is hidden.
                AskExpertsDetailAdapter askExpertsDetailAdapter = new AskExpertsDetailAdapter(article.urls, context);
                carPicture.setAdapter(askExpertsDetailAdapter);
            }else {
                carPicture.setVisibility(View.GONE);
            }
        } else {
            // The Holder only groups lookups for this call and is never stored as a tag.
            Holder holder = new Holder();
            view = View.inflate(context, R.layout.item_forum_reply_detail, null);
            holder.useImage = (BImageView) view.findViewById(R.id.item_forum_reply_detail_img);
            holder.contant = (TextView) view.findViewById(R.id.item_forum_reply_detail_contant);
            holder.CreatName = (TextView) view.findViewById(R.id.item_forum_reply_detail_name);
            holder.CreatDay = (TextView) view.findViewById(R.id.item_forum_reply_detail_day);
            holder.BbsReply = (ImageView) view.findViewById(R.id.item_forum_reply_p);
            // Position 1 maps to the first reply because the header takes position 0.
            BbsReply bbsReply = mList.get(position - 1);
            if (StringUtils.isEmpty(bbsReply.createByUrl)) {
                holder.useImage.setPhoto(null);
            } else {
                holder.useImage.setPhoto(bbsReply.createByUrl);
            }
            // When the reply targets someone, the text becomes the forum_person_reply_name string,
            // then the target name, a colon and the reply content.
            if (StringUtils.isEmpty(bbsReply.replyToName)) {
                holder.contant.setText(bbsReply.replyContent);
            }else {
                holder.contant.setText(context.getString(R.string.forum_person_reply_name) + bbsReply.replyToName + ":" + bbsReply.replyContent);
            }
            if (StringUtils.isEmpty(bbsReply.createByName)) {
                holder.CreatName.setText(context.getString(R.string.forum_person_name));
            } else {
                holder.CreatName.setText(bbsReply.createByName);
            }
            holder.CreatDay.setText(bbsReply.createDate.replace("-", ".").subSequence(0, bbsReply.createDate.lastIndexOf(":")));
            holder.BbsReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 100;
                    // arg1 is the adapter position, so the reply itself sits at arg1 - 1 in the
                    // list.
                    msg.arg1 = position;
                    // Calls handleMessage directly instead of sending the message, so the handler
                    // runs at once on the thread handling the click, bypassing the message queue.
                    handler.handleMessage(msg);
                }
            });
        }
        return view;
    }

    class Holder {
        BImageView useImage;
        TextView contant;
        TextView CreatName;
        TextView CreatDay;
        ImageView BbsReply;
    }
}
