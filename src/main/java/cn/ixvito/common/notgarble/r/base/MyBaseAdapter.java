package cn.ixvito.common.notgarble.r.base;

import android.content.res.Resources;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.biz.ModelBiz;

import net.tsz.afinal.FinalBitmap;

/**
 * Adapter over a list of items: subclasses write getView, read the items from mList and load
 * pictures through mFinalBitmap.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> mList;
	protected Context context;
	protected LayoutInflater mInflater;
	/** Loads the items' pictures into their image views. */
	protected FinalBitmap mFinalBitmap;
	/** The app's model (model.xml): resolves pictures by name (getImageId) and the version read. */
	protected ModelBiz modelBiz;

	public MyBaseAdapter(List<T> list, Context context) {
		// A null list becomes an empty one, so mList is never null after construction and the
		// methods below use it without checks.
		this.mList = list != null ? list : new ArrayList<T>();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mFinalBitmap = FinalBitmap.create(context);
		// null when the application does not exist yet; subclasses check before use.
		this.modelBiz = ServiceApplication.getInstance() != null ? ServiceApplication.getInstance().modelBiz : null;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The items shown. */
	public List<T> getList() {
		return mList;
	}

	/** Shows these items in place of the ones held. */
	public void replaceList(List<T> list) {
		// Handing in the held list itself keeps it; clearing first would empty both.
		if (list != mList) {
			// The items are copied into the held list, so later changes to the caller's list do
			// not reach the adapter.
			mList.clear();
			if (list != null) {
				mList.addAll(list);
			}
		}
		// Notifies even when nothing changed.
		notifyDataSetChanged();
	}

	/** Same as replaceList: drops what is held and shows these items. */
	public void clearNotify(List<T> list) {
		replaceList(list);
	}

	/** Adds these items after the ones held. */
	public void addToListBack(List<T> list) {
		// The held list is never added to itself, or its items would show twice.
		if (list != null && list != mList) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Adds these items before the ones held. */
	public void addToListHead(List<T> list) {
		if (list != null && list != mList) {
			mList.addAll(0, list);
		}
		notifyDataSetChanged();
	}

	/** The app's resources. */
	protected android.content.res.Resources mResources = ServiceApplication.getInstance().getResources();

	/** Adds one item before the ones held. */
	public void addToListHead(T item) {
		if (item != null) {
			// Example: holding [b, c], adding a gives [a, b, c].
			mList.add(0, item);
		}
		notifyDataSetChanged();
	}

	/** Posts the rows' own requests (e.g. removing a row on the server). */
	protected net.tsz.afinal.FinalHttp finalHttp = new net.tsz.afinal.FinalHttp();
}
