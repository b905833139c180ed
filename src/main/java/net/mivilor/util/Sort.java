/*
 * Each order carries a fixed integer key that does not depend on declaration order, so reordering
 * the constants leaves the keys unchanged.
 */
package net.mivilor.util;

/**
 * Sort orders of the lists; get() is the key of each order in the comparators, indexers and menu
 * mappings.
 */
public enum Sort {
	ALPHA(0), DISTANCE(1);

	private final int key;

	private Sort(int key) {
		this.key = key;
	}

	public int get() {
		return key;
	}
}
