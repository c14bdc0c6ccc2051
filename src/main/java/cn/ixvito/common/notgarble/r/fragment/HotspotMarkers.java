package cn.ixvito.common.notgarble.r.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.unr.bean.PicPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotspots of a car picture: one animated marker per PicPoint over the picture, at its x, y
 * (fractions of the picture's width and height). A marker's id is its point's position, as
 * LookByCarFragment.showDetail reads it; a tap opens that point's close-up and text.
 */
class HotspotMarkers implements View.OnClickListener, View.OnLayoutChangeListener {
	private final LookByCarFragment fragment;
	private final List<ImageView> markers = new ArrayList<ImageView>();

	HotspotMarkers(LookByCarFragment fragment) {
		this.fragment = fragment;
	}

	/** Puts the markers on the picture (again: earlier ones are removed first). */
	void place() {
		RelativeLayout parent = fragment.carPictureLl1;
		if (fragment.poin == null || fragment.poin.point == null || parent == null) {
			return;
		}
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			// Markers carry this class as tag, so only they are removed; other children of the
			// picture layout stay.
			if (parent.getChildAt(i).getTag() == HotspotMarkers.class) {
				parent.removeViewAt(i);
			}
		}
		markers.clear();
		// A square of 24 dp, e.g. 48 px at density 2.
		int size = (int) (24 * parent.getResources().getDisplayMetrics().density);
		for (int i = 0; i < fragment.poin.point.size(); i++) {
			ImageView marker = new ImageView(parent.getContext());
			// The id is the index into poin.point, read back by position() and onClick().
			marker.setId(i);
			marker.setTag(HotspotMarkers.class);
			marker.setOnClickListener(this);
			parent.addView(marker, new RelativeLayout.LayoutParams(size, size));
			fragment.startAnimation(marker);
			markers.add(marker);
		}
		position();
		// The picture is 0 by 0 until laid out, so markers are placed again on every layout
		// change.
		parent.addOnLayoutChangeListener(this);
	}

	private void position() {
		View picture = fragment.carPicture;
		for (ImageView marker : markers) {
			PicPoint p = fragment.poin.point.get(marker.getId());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) marker.getLayoutParams();
			// Centres the marker on its point, e.g. x 0.5 on a 600 px picture with a 48 px marker
			// gives left 276.
			int left = Math.round(p.x * picture.getWidth()) - lp.width / 2;
			int top = Math.round(p.y * picture.getHeight()) - lp.height / 2;
			// setLayoutParams requests a new layout, which calls onLayoutChange again; setting it
			// only on a change stops that loop.
			if (lp.leftMargin != left || lp.topMargin != top) {
				lp.setMargins(left, top, 0, 0);
				marker.setLayoutParams(lp);
			}
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		position();
	}

	@Override
	public void onClick(View v) {
		PicPoint p = fragment.poin.point.get(v.getId());
		fragment.showDetail(v, fragment.carPicture, p.detail);
	}
}
