/*
 * Reordering any constant, not only ALL, changes the ordinals that are passed between screens.
 */
package net.mivilor.util;

/**
 * Search modes of the lists and maps. The mode travels as its ordinal, so ALL must stay first.
 */
public enum SearchMode {
	ALL, USER, PROXIMITE, ADRESS;
}
