/*
 * Defines the shared contract for a point shown in the app's lists. It is a section list item that
 * can be passed in a Parcel, with a name, address parts, coordinates, a distance and a hotspot
 * type.
 */
package net.mivilor.dao.model;

import android.os.Parcelable;

import net.mivilor.listheader.item.SectionItem;
import net.mivilor.util.TypeHotspot;

public interface Hotspot extends SectionItem, Parcelable {

	public int get_id();

	public String getNom();

	public String getAdresse();

	public String getCp();

	public String getVille();

	public String getAdresseComplete();

	/**
	 * Latitude, longitude and distance use boxed types, so an implementation can return null for
	 * them.
	 */
	public Double getLatitude();

	public Double getLongitude();

	public Float getDistance();
	public TypeHotspot getTypeHotspot();

	public void set_id(int _id);

	public void setNom(String nom);

	public void setAdresse(String adresse);

	public void setCp(String cp);

	public void setVille(String ville);

	public void setAdresseComplete(String adresseComplete);

	public void setLatitude(Double latitude);

	public void setLongitude(Double longitude);

	public void setDistance(Float distance);

	public abstract void setTypeHotspot(TypeHotspot typeHotspot);

	public abstract void setSection(Object section);

}
