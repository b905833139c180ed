/*
 * Fills each list row with a PointWifi's name and full address and, when the superclass's
 * locationPerso is set, a distance label in metres or kilometres. bindViewHolder looks up the
 * row's TextViews once and stores them in a ViewHolder as the view's tag. bindView reads that tag
 * back, so it needs bindViewHolder to have run on the same view first. The distance view is looked
 * up and filled only while locationPerso is non-null.
 */
package net.mivilor.listheader.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Locale;

import net.mivilor.R;
import net.mivilor.dao.model.PointWifi;

/**
 * PointWifiArrayAdapter, support for fast scrolling and blocks headers
 * 
 * 
 */
public class PointWifiArrayAdapter extends ArraySectionAdapter<PointWifi> {

	/**
	 * Caches the row's TextViews so that bindView does not call findViewById each time a row is
	 * bound.
	 */
	static class ViewHolder {
		TextView hotspotTitle;
		TextView hotspotDescription;
		TextView hotspotDistance;
	}

	public PointWifiArrayAdapter(Context context) {
		super(context, R.layout.list_adapter_wifi_layout);
	}
	
	public PointWifiArrayAdapter(Context context, List<PointWifi> listePointsWifi) {
		super(context, R.layout.list_adapter_wifi_layout, listePointsWifi);
	}
	
	public PointWifiArrayAdapter(Context context, List<PointWifi> listePointsWifi, Location position) {
		super(context, R.layout.list_adapter_wifi_layout, listePointsWifi, position);
	}

	@Override
	public void bindView(View view, Context context, int position) {
		// Relies on the tag set by bindViewHolder; a view that was never passed through it has no
		// ViewHolder here.
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.hotspotTitle.setText(getItem(position).nom);
		holder.hotspotDescription.setText(getItem(position).adresseComplete);
		if(locationPerso != null){
			String distanceString = "";
			try {
				
				// Cast double latitude
				Double latitudeEtablissementDbl = this.getItem(position).latitude;
				//on applique un *1e6 qui le transforme en format micro degrees
				latitudeEtablissementDbl *= 1e6;
				//on cast en int (entier)
				int latitudeEtablissementInt = latitudeEtablissementDbl.intValue();
				// The coordinates go through integer microdegrees and back, so digits past the
				// sixth decimal are cut off: 48.8566123 becomes 48856612, then 48.856612.
				GeoPoint currentGeoPoint = new GeoPoint(latitudeEtablissementInt, (int) (this.getItem(position).longitude * 1e6));
				int latitude = currentGeoPoint.getLatitudeE6();
				int longitude = currentGeoPoint.getLongitudeE6();
				
				// Localisation de l'etablissement
				Location locationEtablissement = new Location(this.getItem(position).nom);
				locationEtablissement.setLatitude((latitude/1E6));
				locationEtablissement.setLongitude((longitude/1E6));
				
				// Calcul de la distance (avec différence entre les mètres et les kilomètres)
				if(locationEtablissement != null && locationPerso != null){
					// distanceTo gives metres; a partial metre is dropped by the int cast.
					float distancef = locationPerso.distanceTo(locationEtablissement);
					int distance = (int) distancef;
					// Splits the metres into whole kilometres and the metres left over: 2345.7 m
					// gives 2345, then metre 345 and distance 2, shown as "2,345 km".
					int metre = distance % 1000;
					distance = distance / 1000;
					if(distance >= 1){
						// les mètres restants sont complétés sur trois chiffres après la virgule
						distanceString = Integer.toString(distance) + "," + String.format(Locale.US, "%03d", metre) + " km";
					} else {
						// Below one kilometre the whole metre count is shown: 742.9 gives "742 m".
						int distanceEntiere = (int) distancef;
						distanceString = Integer.toString(distanceEntiere) + " m";
					}
				}
			} catch (Exception e) {
			}
			// If any step above throws, the label is set to an empty string but is still made
			// visible.
			holder.hotspotDistance.setText(distanceString);
			holder.hotspotDistance.setVisibility(View.VISIBLE);
			holder.hotspotTitle.setPadding(0, 5, 0, 0);
		}
	}

	@Override
	public void bindViewHolder(View view) {
		final ViewHolder holder = new ViewHolder();
		holder.hotspotTitle = (TextView) view.findViewById(R.id.hotspotTitle);
		holder.hotspotDescription = (TextView) view
				.findViewById(R.id.hotspotDescription);
		// The distance TextView is only looked up when a location is known, matching the check in
		// bindView.
		if(locationPerso != null){
			holder.hotspotDistance = (TextView) view.findViewById(R.id.hotspotDistance);
		}
		view.setTag(holder);
	}
}
