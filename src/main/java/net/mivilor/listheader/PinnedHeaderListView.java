/*
 * The header view is not a list child: this class measures and lays it out and draws it over the
 * rows in dispatchDraw. When the adapter implements PinnedHeaderAdapter, it reports for the first
 * visible position whether the header is gone, shown or being pushed, and it fills in the header's
 * text. configureHeaderView runs after each layout and must also run on each scroll, as
 * ArraySectionAdapter.onScroll does when it is registered as the list's scroll listener. Without a
 * header view or a matching adapter, that call does nothing.
 */
package net.mivilor.listheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the first visible row's section pinned at its top; the
 * header is pushed up as the next section's first row reaches it.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Implemented by the adapter: the header state at a position, and the header's content.
	 */
	public interface PinnedHeaderAdapter {
		/**
		 * The states that getPinnedHeaderState returns.
		 */
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// Fading edges are drawn after dispatchDraw, so they would cover the pinned header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public View getPinnedHeaderView() {
		return mHeaderView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mAdapter null, which makes configureHeaderView return at once.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The list never measures the header because it is not a child, so it gets the list's
			// own measure specs here.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			// Placed at the top first, so the header has a height by the time configureHeaderView
			// reads getHeight.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Fills and places the header for the first visible position.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		// Example: a 40 px header in state PUSHED_UP whose first row ends at 25 px gives y = 25 -
		// 40 = -15. The header's top 15 px slide off the list, and its bottom meets the next
		// section's first row. With a row bottom of 40 or more, y stays 0.
		int state = mAdapter.getPinnedHeaderState(position);
		mHeaderViewVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
		if (!mHeaderViewVisible) {
			return;
		}
		int y = 0;
		// The first visible row, or null when the list is empty.
		View firstView = getChildAt(0);
		int headerHeight = mHeaderView.getHeight();
		if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && firstView != null
				&& firstView.getBottom() < headerHeight) {
			y = firstView.getBottom() - headerHeight;
		}
		// The text is set before the header is placed, so it always shows the current section.
		mAdapter.configurePinnedHeader(mHeaderView, position);
		// Relaid out only when y changes, since this runs on every scroll.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows, so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
