/*
 * A subclass decides each item's section: prepareSection stores it on the item, and
 * getSectionLabel turns it into header text. index walks the list once and calls both, in that
 * order, for every item. It records the labels, the first row of each section and each row's
 * section number in a Sections object, which then answers SectionIndexer queries by lookup alone.
 */
package net.mivilor.listheader.indexer;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import net.mivilor.listheader.item.SectionItem;

/**
 * Computes the sections of a list: subclasses give each item its section and label. An instance
 * keeps no state, so one indexer can serve several lists; each call to index returns the sections
 * of the list it is given.
 */
public abstract class ArraySectionIndexer<T extends SectionItem> {

	/**
	 * Runs before getSectionLabel for the same item, so the label can read the section just
	 * stored.
	 */
	protected abstract void prepareSection(T item);

	protected abstract String getSectionLabel(Context context, T item);

	/**
	 * A section starts at each row whose label differs from the previous row's.
	 */
	public Sections index(Context context, List<T> items) {
		List<String> labels = new ArrayList<String>();
		List<Integer> firstRows = new ArrayList<Integer>();
		// One entry per row. On an empty list all three results are empty and every lookup returns
		// -1.
		int[] sectionOfRow = new int[items.size()];
		String previous = null;
		for (int row = 0; row < items.size(); row++) {
			T item = items.get(row);
			prepareSection(item);
			String label = getSectionLabel(context, item);
			// Only adjacent labels are compared, so the items must already be grouped by label.
			// Example: labels A, A, B, A give sections A at 0, B at 2 and A again at 3. Labels
			// after the first must not be null, since equals is called on them.
			if (row == 0 || !label.equals(previous)) {
				labels.add(label);
				firstRows.add(row);
				previous = label;
			}
			// The row belongs to the latest section started; for example, row 1 of labels A, A, B
			// is in section 0.
			sectionOfRow[row] = labels.size() - 1;
		}
		return new Sections(labels.toArray(new String[labels.size()]), firstRows, sectionOfRow);
	}

	/**
	 * The sections of one list, in list order.
	 */
	public static class Sections implements SectionIndexer {

		private final String[] labels;
		private final List<Integer> firstRows;
		private final int[] sectionOfRow;

		Sections(String[] labels, List<Integer> firstRows, int[] sectionOfRow) {
			this.labels = labels;
			this.firstRows = firstRows;
			this.sectionOfRow = sectionOfRow;
		}

		public Object[] getSections() {
			return labels;
		}

		/**
		 * The first row of the section, or -1 past the last section.
		 */
		public int getPositionForSection(int section) {
			// An out-of-range section gives -1, which getPinnedHeaderState uses to detect the last
			// section.
			return section >= 0 && section < labels.length ? firstRows.get(section) : -1;
		}

		public int getSectionForPosition(int position) {
			// An out-of-range position gives -1, which the adapter treats as having no section.
			return position >= 0 && position < sectionOfRow.length ? sectionOfRow[position] : -1;
		}
	}
}
