/*
 * A Parcelable record of one hotspot, so it can be placed in a Bundle or an Intent. The Parcel
 * constructor and writeToParcel must keep the same field order, and the platform looks up the
 * CREATOR field to rebuild instances. Coordinates, distance and section are boxed or Object fields
 * written with writeValue, so a null value survives the round trip. The enum is written by name
 * for the same reason.
 */
package net.mivilor.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.mivilor.util.TypeHotspot;

/**
 * A Wi-Fi hotspot read from the database; the DAOs fill its public fields directly.
 */
public class PointWifi implements Hotspot {

	public int _id;
	public String nom;
	public String adresse;
	public String cp;
	public String ville;
	public String adresseComplete;
	/**
	 * Boxed, so a point without coordinates keeps null rather than 0.0.
	 */
	public Double latitude;
	public Double longitude;
	/**
	 * Boxed Float: null when unset, and writeValue and readValue carry that null through the
	 * parcel.
	 */
	public Float distance;
	public boolean exactly;
	public TypeHotspot typeHotspot;
	/**
	 * Must hold a type Parcel.writeValue accepts, such as a String or an Integer, or writeToParcel
	 * throws.
	 */
	public Object section;

	public PointWifi() {
	}

	public PointWifi(TypeHotspot typeHotspot) {
		this.typeHotspot = typeHotspot;
	}

	public PointWifi(String nom, String adresse, String cp, String ville, String adresseComplete,
			Double latitude, Double longitude, TypeHotspot typeHotspot) {
		// Leaves _id, distance, exactly and section at their default values.
		this(typeHotspot);
		this.nom = nom;
		this.adresse = adresse;
		this.cp = cp;
		this.ville = ville;
		this.adresseComplete = adresseComplete;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected PointWifi(Parcel in) {
		ClassLoader loader = PointWifi.class.getClassLoader();
		_id = in.readInt();
		nom = in.readString();
		adresse = in.readString();
		cp = in.readString();
		ville = in.readString();
		adresseComplete = in.readString();
		// readValue returns null for a value written as null, so the casts keep absent coordinates
		// null.
		latitude = (Double) in.readValue(loader);
		longitude = (Double) in.readValue(loader);
		distance = (Float) in.readValue(loader);
		// The boolean is stored as the int 1 or 0, matching writeToParcel.
		exactly = in.readInt() == 1;
		String type = in.readString();
		// valueOf throws IllegalArgumentException for a name that no constant carries; a null name
		// stays null.
		typeHotspot = type == null ? null : TypeHotspot.valueOf(type);
		section = in.readValue(loader);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read at the same place in the Parcel constructor;
		// otherwise every field after it is read shifted.
		dest.writeInt(_id);
		dest.writeString(nom);
		dest.writeString(adresse);
		dest.writeString(cp);
		dest.writeString(ville);
		dest.writeString(adresseComplete);
		dest.writeValue(latitude);
		dest.writeValue(longitude);
		dest.writeValue(distance);
		dest.writeInt(exactly ? 1 : 0);
		// Written by name rather than ordinal, with a null type written as a null string.
		dest.writeString(typeHotspot == null ? null : typeHotspot.name());
		dest.writeValue(section);
	}

	@Override
	public int describeContents() {
		// Zero: the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable requires this public static field under exactly this name.
	 */
	public static final Parcelable.Creator<PointWifi> CREATOR = new Parcelable.Creator<PointWifi>() {

		public PointWifi createFromParcel(Parcel source) {
			return new PointWifi(source);
		}

		public PointWifi[] newArray(int size) {
			return new PointWifi[size];
		}
	};

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getVille() {
		return ville;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public String getAdresseComplete() {
		return adresseComplete;
	}

	public void setAdresseComplete(String adresseComplete) {
		this.adresseComplete = adresseComplete;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public boolean isExactly() {
		return exactly;
	}

	public void setExactly(boolean exactly) {
		this.exactly = exactly;
	}

	public TypeHotspot getTypeHotspot() {
		return typeHotspot;
	}

	public void setTypeHotspot(TypeHotspot typeHotspot) {
		this.typeHotspot = typeHotspot;
	}

	public Object getSection() {
		return section;
	}

	public void setSection(Object section) {
		this.section = section;
	}

}
