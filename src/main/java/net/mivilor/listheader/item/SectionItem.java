/*
 * Lets ArraySectionIndexer store each item's section on the item itself, typed as Object so that
 * any key fits.
 */
package net.mivilor.listheader.item;

/**
 * An item of a sectioned list: its section is set by an indexer (a letter, or a string resource
 * id) and read back to label the list headers.
 */
public interface SectionItem {

	public Object getSection();

	public void setSection(Object section);

}
