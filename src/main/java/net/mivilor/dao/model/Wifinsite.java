/*
 * A PointWifi that also carries a description. The description is written to the Parcel after the
 * parent's fields and read back in the same order.
 */
package net.mivilor.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.mivilor.util.TypeHotspot;

public class Wifinsite extends PointWifi  {

	public String description;

	public Wifinsite(String nom, String adresse, String cp, String ville,
			String adresseComplete, Double latitude, Double longitude, TypeHotspot typeHotspot, String description) {
		super(nom, adresse, cp, ville, adresseComplete, latitude, longitude, typeHotspot);
		this.setDescription(description);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields are written first; Wifinsite(Parcel) has to read them in the same
		// order, calling super(in) before readString.
		super.writeToParcel(dest, flags);
		dest.writeString(description);
	}

	/**
	 * Android uses this CREATOR to rebuild a Wifinsite from a Parcel, or to make an array of them.
	 */
	public static final Parcelable.Creator<Wifinsite> CREATOR = new Parcelable.Creator<Wifinsite>() {

		public Wifinsite createFromParcel(Parcel source) {

			return new Wifinsite(source);

		}



		public Wifinsite[] newArray(int size) {

			return new Wifinsite[size];

		}



	};



	public Wifinsite(Parcel in) {
		super(in);
		this.description = in.readString();
	}
}
