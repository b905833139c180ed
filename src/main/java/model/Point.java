package model;

/**
 * Every value arrives as a string except id, which stays 0 when the response omits it.
 */
public class Point {

	String name;
	String addr;
	String type;
	String dist;
	String ssid;
	String icn;
	String desc;
	String lat;
	String lng;

	int id;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the dist
	 */
	public String getDist() {
		return dist;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * @return the icn
	 */
	public String getIcn() {
		return icn;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * Parses on each call; a null or non-numeric lat throws instead of giving a default, and
	 * getLng does the same.
	 */
	public double getLat() {
		return Double.parseDouble(lat);
	}

	public double getLng() {
		return Double.parseDouble(lng);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Point [name=" + name + ", id=" + id + ", addr=" + addr
				+ ", type=" + type + ", dist=" + dist + ", ssid=" + ssid
				+ ", icn=" + icn + ", desc=" + desc + ", lat=" + lat + ", lng="
				+ lng + "]";
	}

}
