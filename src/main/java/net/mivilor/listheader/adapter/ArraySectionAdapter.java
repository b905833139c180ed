/*
 * Each row is a vertical LinearLayout that holds a header TextView above the subclass's row
 * layout. Subclasses set up a view holder once in bindViewHolder and fill rows in bindView.
 * Section data comes from running an ArraySectionIndexer over the items. With no indexer, every
 * section query returns -1 or an empty array, so no header is ever shown. One Sections object
 * answers both the framework's SectionIndexer calls and the pinned header's queries.
 */
package net.mivilor.listheader.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.mivilor.R;
import net.mivilor.listheader.PinnedHeaderListView;
import net.mivilor.listheader.indexer.ArraySectionIndexer;
import net.mivilor.listheader.item.SectionItem;

/**
 * ArrayAdapter of a sectioned list: works on the very list it is given, re-indexes its sections on
 * setIndexer and notifyDataSetChanged, feeds fast scroll and the pinned header.
 */
public abstract class ArraySectionAdapter<T extends SectionItem> extends ArrayAdapter<T> implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private final int mLayoutId;
	/**
	 * Kept so reindex can hand the indexer the same list the adapter displays.
	 */
	private final List<T> mItems;
	private ArraySectionIndexer<T> mIndexer;
	private ArraySectionIndexer.Sections mSections;

	/** Position of the user, or null when unknown. */
	protected Location locationPerso;

	public ArraySectionAdapter(Context context, int layoutId) {
		// Starts with an empty list and no user position.
		this(context, layoutId, new ArrayList<T>());
	}

	public ArraySectionAdapter(Context context, int layoutId, List<T> items) {
		this(context, layoutId, items, null);
	}

	public ArraySectionAdapter(Context context, int layoutId, List<T> items, Location position) {
		super(context, layoutId, items);
		mLayoutId = layoutId;
		mItems = items;
		locationPerso = position;
	}

	/** Called once for each row view created. */
	public abstract void bindViewHolder(View view);

	/** Called for every row shown. */
	public abstract void bindView(View view, Context context, int position);

	/**
	 * The row: its section's header, shown on the section's first row only, above the content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled row being one that this method built below.
		LinearLayout view = (LinearLayout) convertView;
		if (view == null) {
			view = new LinearLayout(getContext());
			view.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view.addView(inflater.inflate(R.layout.list_item_header, view, false));
			view.addView(inflater.inflate(mLayoutId, view, false));
			// Child 0 is the header and child 1 the subclass's row. bindViewHolder runs only for
			// new rows; bindView runs for every row shown.
			bindViewHolder(view.getChildAt(1));
		}
		int section = getSectionForPosition(position);
		TextView header = (TextView) view.getChildAt(0);
		// Example: sections A at row 0 and B at row 3. Position 3 is in section 1, whose first row
		// is 3, so its header reads B; position 4 hides its header.
		if (section >= 0 && getPositionForSection(section) == position) {
			header.setText((String) getSections()[section]);
			header.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so rows inside a section take no space for the header.
			header.setVisibility(View.GONE);
		}
		bindView(view.getChildAt(1), getContext(), position);
		return view;
	}

	public void setIndexer(ArraySectionIndexer<T> indexer) {
		mIndexer = indexer;
		reindex();
	}

	@Override
	public void notifyDataSetChanged() {
		// Reindexing before the superclass notifies observers means the views redrawn in response
		// already see the new sections.
		reindex();
		super.notifyDataSetChanged();
	}

	private void reindex() {
		// Without an indexer mSections becomes null, and every section query falls back to -1 or
		// an empty array.
		mSections = mIndexer == null ? null : mIndexer.index(getContext(), mItems);
	}

	public Object[] getSections() {
		return mSections == null ? new Object[0] : mSections.getSections();
	}

	public int getPositionForSection(int section) {
		return mSections == null ? -1 : mSections.getPositionForSection(section);
	}

	public int getSectionForPosition(int position) {
		return mSections == null ? -1 : mSections.getSectionForPosition(position);
	}

	/**
	 * Pushed up on the last row of a section, hidden without sections.
	 */
	public int getPinnedHeaderState(int position) {
		// Example: section 0 spans rows 0 to 2 and section 1 starts at row 3. Rows 0 and 1 give
		// VISIBLE and row 2 gives PUSHED_UP. In the last section getPositionForSection returns -1,
		// so its header is never pushed.
		int section = getSectionForPosition(position);
		if (section < 0) {
			return PINNED_HEADER_GONE;
		}
		int nextSectionStart = getPositionForSection(section + 1);
		if (nextSectionStart != -1 && position == nextSectionStart - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * Only called after getPinnedHeaderState reported a shown header, so the section index is
	 * valid here.
	 */
	public void configurePinnedHeader(View header, int position) {
		((TextView) header).setText((String) getSections()[getSectionForPosition(position)]);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has a header to move. This runs only if the adapter is
		// registered as the list's scroll listener.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
