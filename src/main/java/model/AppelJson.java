package model;

import java.util.ArrayList;

/**
 * Gson fills fields by name, so renaming any field, including Ray and Point, stops its JSON key
 * being read.
 */
public class AppelJson {

	String infos;
	String status;
	String nbRes;
	String Ray;
	String icnUrl;

	/**
	 * Starts empty, so it stays an empty list when the response has no Point key.
	 */
	ArrayList<Point> Point = new ArrayList<Point>();

	/**
	 * @return the infos
	 */
	public String getInfos() {
		return infos;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the nbRes
	 */
	public String getNbRes() {
		return nbRes;
	}

	/**
	 * @return the ray
	 */
	public String getRay() {
		return Ray;
	}

	/**
	 * @return the icnUrl
	 */
	public String getIcnUrl() {
		return icnUrl;
	}

	/**
	 * @return the listePoint
	 */
	public ArrayList<Point> getPoint() {
		return Point;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Appel [infos=" + infos + ", status=" + status + ", nbRes="
				+ nbRes + ", Ray=" + Ray + ", icnUrl=" + icnUrl
				+ ", listePoint=" + Point + "]";
	}
}
