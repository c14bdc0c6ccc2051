package cn.ixvito.common.notgarble.r.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items (numbers of a date, minutes...): shows the current item in the middle with its
 * label and the neighbours above and below it; dragging up or down turns the wheel by whole items.
 * A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
	/** items shown above and below the current one */
	private static final int SIDE_ITEMS = 2;

	/** text size of the items, in sp */
	public int TEXT_SIZE = 18;

	private WheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		linePaint.setColor(0xFF1E88E5);
		linePaint.setStrokeWidth(2);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Sets the items; the current item is kept when it is still in range, else the last item. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only an index past the end is corrected; an empty adapter leaves 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	/** Text shown after the current item (e.g. a unit). */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners when it changed. An index out
	 * of range goes round on a cyclic wheel and is ignored on any other.
	 */
	public void setCurrentItem(int index) {
		// Without items there is nothing to select, cyclic or not.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Goes round both ways: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			// Iterates over a copy, so a listener may add or remove listeners while being told.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private float textPx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		// Each row is twice the text size: 18 sp at density 2 is 36 px, so a 72 px row.
		return (int) (textPx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least two characters wide; an unknown length (-1) counts as 2.
		int maxLength = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		int labelLength = label == null ? 0 : label.length();
		// Each character is taken as one text size wide, plus the label and one spare. Two
		// characters and no label at 36 px give 108 px plus padding.
		int width = (int) (textPx() * (maxLength + labelLength + 1)) + getPaddingLeft() + getPaddingRight();
		// Five rows: the current one and two on each side.
		int height = itemHeight() * (SIDE_ITEMS * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private String itemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			// Outside the range a non-cyclic wheel shows nothing there.
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = textPx();
		itemPaint.setTextSize(size);
		currentPaint.setTextSize(size);
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// size / 3 places the baseline so the text sits about mid-row; dragged moves every row
			// with the finger.
			float y = centerY + i * h + dragged + size / 3;
			if (i == 0) {
				canvas.drawText(label == null || label.length() == 0 ? text : text + label, x, y, currentPaint);
			} else {
				canvas.drawText(text, x, y, itemPaint);
			}
		}
		// The two lines frame the middle row.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter, or when disabled, touches are left to other views.
		if (adapter == null || !isEnabled()) {
			return false;
		}
		int h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			// Keeps a scrolling parent from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// every whole item dragged turns the wheel by one: down shows earlier items
			while (dragged > h / 2f) {
				dragged -= h;
				setCurrentItem(currentItem - 1);
			}
			while (dragged < -h / 2f) {
				dragged += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release snaps the rows back into place; there is no fling.
			dragged = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
