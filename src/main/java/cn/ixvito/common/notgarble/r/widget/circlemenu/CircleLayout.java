/*
 * Places its child views evenly round a circle and turns the circle with drag gestures. Layout
 * puts child i at mAngle + i * 360 / count degrees, clockwise from the top, and touch handling
 * changes mAngle and requests a new layout. A touch is taken from the children only after it moves
 * beyond the touch slop, so taps still reach a child's click listener, which selects the child and
 * reports a click. When the finger lifts after a drag, the nearest item snaps to the top and is
 * selected.
 */
package cn.ixvito.common.notgarble.r.widget.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Circular menu: the child views of the layout are its items, placed evenly on a circle, the
 * first at the top. Dragging turns the circle; when the finger lifts, the item nearest the top
 * is reported as selected. Tapping an item reports it as selected and clicked. Each report gives
 * the item view, its position among the children, its view id and its name (the child's content
 * description, or else its tag).
 */
public class CircleLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(View view, int position, long id, String name);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, long id, String name);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;

	/** Angle of the first item, in degrees, clockwise from the top. */
	private float mAngle = 0f;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private double mLastTouchAngle;
	private boolean mRotating;
	/**
	 * Index of the last selected child; it stays -1 until a tap or a drag picks one.
	 */
	private int mSelected = -1;

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Each added child gets a click listener that looks up its position at click time, so
		// positions stay right after children are removed or reordered; any click listener the
		// child already had is replaced.
		child.setClickable(true);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = indexOfChild(v);
				// A view that is no longer a child gives -1 and is ignored.
				if (position < 0) {
					return;
				}
				select(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position, v.getId(), nameOf(v));
				}
			}
		});
	}

	private static String nameOf(View child) {
		// The content description wins over the tag, and with neither the name is null.
		if (child.getContentDescription() != null) {
			return child.getContentDescription().toString();
		}
		Object tag = child.getTag();
		return tag == null ? null : tag.toString();
	}

	private void select(int position) {
		mSelected = position;
		View child = getChildAt(position);
		// The position is recorded even when no listener is set.
		if (mOnItemSelectedListener != null && child != null) {
			mOnItemSelectedListener.onItemSelected(child, position, child.getId(), nameOf(child));
		}
	}

	/** Position of the selected item, -1 before any. */
	public int getSelectedItem() {
		return mSelected;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		// Children without a fixed size in their layout params are measured at their natural size.
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int largest = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int wSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: childSpec;
			int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: childSpec;
			child.measure(wSpec, hSpec);
			largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		// Asks for a square three items across; for example, a largest item of 80 px with no
		// padding asks for 240x240, which resolveSize then fits to the parent's specs.
		int wanted = largest * 3 + getPaddingLeft() + getPaddingRight();
		int width = resolveSize(wanted, widthMeasureSpec);
		int height = resolveSize(wanted, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		int largest = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The radius keeps the largest item inside the area: 240x240 with 80 px items gives 120 -
		// 40 = 80. It is clamped at 0 when the items are larger than the area.
		float radius = Math.max(0, Math.min(width, height) / 2f - largest / 2f);
		// With 4 children the step is 90 degrees.
		float step = 360f / count;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			double rad = Math.toRadians(mAngle + i * step);
			// sin gives the horizontal offset and minus cos the vertical one, so 0 degrees is
			// straight up and angles grow clockwise; 90 degrees lies right of centre.
			int x = Math.round(cx + (float) (radius * Math.sin(rad)));
			int y = Math.round(cy - (float) (radius * Math.cos(rad)));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Each child is centred on its point on the circle.
			child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
		}
	}

	private double touchAngle(float x, float y) {
		// atan2(dx, dy), with dy pointing up, gives degrees clockwise from the top in the range
		// -180 to 180, the same convention as mAngle; a touch right of centre gives 90.
		double dx = x - getWidth() / 2.0;
		double dy = getHeight() / 2.0 - y;
		return Math.toDegrees(Math.atan2(dx, dy));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastTouchAngle = touchAngle(ev.getX(), ev.getY());
			mRotating = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Beyond the slop the gesture counts as a drag, and returning true takes the rest of
			// it from the child, which gets a cancel instead of a click.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mRotating = true;
			}
			break;
		default:
			break;
		}
		// This stays false until then, so a tap passes through to the child's click listener.
		return mRotating;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true keeps the gesture here when the down lands between items, so that
			// later moves arrive.
			mLastTouchAngle = touchAngle(ev.getX(), ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			double angle = touchAngle(ev.getX(), ev.getY());
			// The circle turns by the change in finger angle since the last event; moving from 30
			// to 45 degrees adds 15.
			mAngle = normalize((float) (mAngle + angle - mLastTouchAngle));
			mLastTouchAngle = angle;
			mRotating = true;
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mRotating && getChildCount() > 0) {
				float step = 360f / getChildCount();
				// The item whose angle is nearest the top (0 degrees) snaps to it.
				int nearest = Math.round(normalize(-mAngle) / step) % getChildCount();
				// With 4 items (a step of 90) and mAngle 290: normalize(-290) is 70, which rounds
				// to item 1, giving mAngle 270. The modulo turns a round-up to count back into 0;
				// for example 350 / 90 rounds to 4, which becomes item 0.
				mAngle = normalize(-nearest * step);
				requestLayout();
				// A release after a drag selects here, while a tap is left to the child's click
				// listener.
				select(nearest);
			}
			// Reset so the next gesture starts as a possible tap.
			mRotating = false;
			return true;
		default:
			return true;
		}
	}

	private static float normalize(float angle) {
		// Java's % keeps the sign of the dividend, so -30 stays -30 and is shifted to 330.
		float a = angle % 360f;
		return a < 0 ? a + 360f : a;
	}
}
