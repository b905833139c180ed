/*
 * PointWifi parcels this type by name, so a renamed constant no longer matches in
 * TypeHotspot.valueOf.
 */
package net.mivilor.util;

/**
 * Origin of a hotspot: a Paris Wi-Fi site of the bundled database, or a user's favourite.
 */
public enum TypeHotspot {
	PARIS, CUSTOM;
}
