/*
 * Opens ForumFragmentDetailActivity with the article behind a tapped row of a MyForumFragment
 * list. The fragment's position field decides which adapter is read: page 1 takes a reply from
 * myForumReplyToMeAdapter and uses the article it holds, and other pages take the article straight
 * from adapter.
 */
package cn.ixvito.common.notgarble.r.myforum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.actvity.ForumFragmentDetailActivity;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BbsReplyMeData;

/** A tapped row of a my-forum page opens its article (for a reply to me: the article replied to). */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final MyForumFragment fragment;

	ItemClickListener(MyForumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so those are subtracted first. With one header,
		// position 3 becomes index 2, and a tap on the header gives -1, which opens nothing.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		BBSArticle article = null;
		if (fragment.position == 1) {
			if (fragment.myForumReplyToMeAdapter != null && index >= 0 && index < fragment.myForumReplyToMeAdapter.getCount()) {
				article = ((BbsReplyMeData) fragment.myForumReplyToMeAdapter.getItem(index)).bbsArticle;
			}
		} else if (fragment.adapter != null && index >= 0 && index < fragment.adapter.getCount()) {
			article = (BBSArticle) fragment.adapter.getItem(index);
		}
		// Nothing opens when the adapter is missing, the index is out of range or the reply
		// carries no article.
		if (article != null) {
			Intent intent = new Intent(fragment.getActivity(), ForumFragmentDetailActivity.class);
			intent.putExtra(ForumFragmentDetailActivity.BBSARTICLE, article);
			fragment.startActivity(intent);
		}
	}
}
