/*
 * Shows Wi-Fi points on a Google map, clustered with Clusterkraf, and lets a long press turn a
 * spot into a named favourite saved through a DAO. onCreate loads the points from intent extras or
 * from the database and turns them into inputPoints. onActivityCreated adds the child
 * SupportMapFragment. Each onResume runs initMap to configure the map, place the camera and build
 * the clusterkraf instance, and each onPause tears that instance down and saves the camera.
 * onStart and onStop connect and disconnect the LocationClient, whose callbacks keep locationPerso
 * current unless the search mode is ADRESS.
 */
package net.mivilor.activity.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.twotoasters.clusterkraf.Clusterkraf;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;
import com.twotoasters.clusterkraf.Options;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import manager.ManagerNeufBox;

import model.AppelJson;
import model.Point;

import net.mivilor.R;
import net.mivilor.activity.cluster.ToastedMarkerOptionsChooser;
import net.mivilor.activity.cluster.ToastedOnInfoWindowsClickDownstreamListener;
import net.mivilor.adapter.CustomInfoWindowAdapter;
import net.mivilor.dao.DaoPointsWifi;
import net.mivilor.dao.DaoPointsWifiUtilisateur;
import net.mivilor.dao.model.Hotspot;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.util.OptionsMaps;
import net.mivilor.util.SearchMode;
import net.mivilor.util.Util;

/**
 * Acts as its own map long-click, my-location-button, location-update and Play services connection
 * listener, so every callback below is wired to this one instance and its shared fields.
 */
public class MapFragment extends SherlockFragment implements GoogleMap.OnMapLongClickListener,
		LocationListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,GoogleMap.OnMyLocationButtonClickListener {

	public static final String PARAM_ITEM_TYPE = "itemType";

	public static final String PARAM_ITEM_ID = "itemId";

	/**
	 * Built only by initClusterkraf while null, and cleared and set back to null in onPause, so
	 * each resume builds a new instance from inputPoints.
	 */
	Clusterkraf clusterkraf;

	/**
	 * Connected in onStart and disconnected in onStop; once connected, results arrive in
	 * onConnected and onLocationChanged.
	 */
	private LocationClient mLocationClient;
	private LocationRequest mLocationRequest;

	/**
	 * Set in onCreate from the intent's ordinal or to ALL. In ADRESS mode the location callbacks
	 * leave locationPerso as the searched place.
	 */
	protected SearchMode modeRecherche = null;

	private MenuItem mRefreshMenuItem;

	/**
	 * Records the result of the last Play services availability check made in initMap.
	 */
	private boolean mGooglePlayServiceAvailable;

	/**
	 * Fetched lazily in initMap from the child SupportMapFragment. It stays null if no map is
	 * returned, and then the menu handler only defers to the superclass.
	 */
	private GoogleMap mGoogleMap;
	
	/**
	 * Saved in onPause only when a clusterkraf instance existed, and consumed once by initMap,
	 * which resets it so a later resume without a saved position re-centres.
	 */
	private CameraPosition restoreCameraPosition;

	/** Liste des points WIfi retourne par la requete */
	ArrayList<PointWifi> listeAllEquipement = new ArrayList<PointWifi>();

	/**
	 * Comes from the intent in address mode, otherwise from the last known location and the
	 * location updates. onMyLocationButtonClick and moveMapToBoundsNeufBox read it.
	 */
	private Location locationPerso;

	/** adresse utilise pour la recherche */
	String adresseTextuelle = "";
	
	/** liste des points neuf box a afficher */
	ArrayList<Point> listePointNeufBox = new ArrayList<Point>();
	ArrayList<InputPoint> listeInputPointsNeufBox = new ArrayList<InputPoint>();
	/**
	 * Links each displayed point to its marker so the next query can remove exactly those markers.
	 * Its keys must match the contents of listePointNeufBox.
	 */
	private HashMap<Point, Marker> mapMarkers = new HashMap<Point, Marker>();
	/** Marker of the searched address, added once and kept across resumes. */
	private Marker positionMarker;
	

	/**
	 * Must finish before onResume, because initClusterkraf reads the inputPoints filled at the end
	 * of this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Initialisation Location Request
		mLocationRequest = LocationRequest.create();
		// Asks for a fix every 5000 ms but accepts fixes as often as every 1000 ms when they are
		// available anyway.
		mLocationRequest.setInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(1000);
		// The fragment passes itself as both the connection callbacks and the failure listener.
		mLocationClient = new LocationClient(getSherlockActivity(), this, this);

		
		// Recuperation des parametres intent contenant la liste et le mode de recherche
		if (!Util.isEmpty(getSherlockActivity().getIntent()) && !Util.isEmpty(getSherlockActivity().getIntent().getExtras())) {
			// Intent extras replace the default empty list, and the other extras set the mode, the
			// searched location and the searched address.
			listeAllEquipement = getSherlockActivity().getIntent().getExtras().getParcelableArrayList("PARAM_LISTE");
			//Recuperation du mode de recherche
			final int mode = getSherlockActivity().getIntent().getExtras().getInt("PARAM_MODE_RECHERCHE");
			// The extra is an ordinal into SearchMode.values(). Bundle.getInt returns 0 for a
			// missing key, which gives the first constant.
			this.modeRecherche = SearchMode.values()[mode];
			this.locationPerso = getSherlockActivity().getIntent().getExtras().getParcelable("PARAM_LOCATION_SEARCH");			 
			this.adresseTextuelle = getSherlockActivity().getIntent().getExtras().getString("PARAM_ADRESSE_SEARCH");
		} else {
			// recuperation des points Wifi dans la bdd
			DaoPointsWifi dao = new DaoPointsWifi(getSherlockActivity());

			dao.open();
			// Without extras, every stored point is shown and the mode is ALL.
			listeAllEquipement = (ArrayList<PointWifi>) dao.getAllPointsWifi();
			dao.close();
			this.modeRecherche = SearchMode.ALL;
		}
		
		
		// conversion des points recup en input point pour clusterkraf		
		for (PointWifi model : listeAllEquipement) {
			// Each PointWifi becomes the InputPoint's attached object, placed at its own latitude
			// and longitude.
			LatLng l = new LatLng(model.latitude, model.longitude);
			inputPoints.add(new InputPoint(l, model));
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, because onPause discards the clusterkraf instance that initMap
		// rebuilds.
		initMap();

	}
	
	@Override
	public void onStop() {
		// Updates can only be removed while connected. disconnect is still called in every case.
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
		}
		mLocationClient.disconnect();
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The connection completes asynchronously, and location updates only start later in
		// onConnected.
		mLocationClient.connect();
	}
	
	@Override
	public void onPause() {
		// The camera is saved only inside this branch. If no cluster was built, for example with
		// empty inputPoints, the next resume re-centres instead of restoring.
		if (clusterkraf != null) {
			clusterkraf.clear();
			clusterkraf = null;
			if (mGoogleMap != null) {
				restoreCameraPosition = mGoogleMap.getCameraPosition();
			}
		}
		super.onPause();
	}

	/**
	 * Builds a red default marker at the given location, with the caller's title and address as
	 * the snippet.
	 */
	private MarkerOptions getMarkerForMyPosition(Location adresseGeolocalisee, String title, String adresse) {		
		final LatLng latlngTmp = new LatLng(adresseGeolocalisee.getLatitude(), adresseGeolocalisee.getLongitude());
	    MarkerOptions marker = new MarkerOptions().position(latlngTmp).title(title).snippet(adresse).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		return marker;
	}
	
	/**
	 * Builds a cyan default marker titled with the point's name, with its full address as the
	 * snippet.
	 */
	private MarkerOptions getMarker(PointWifi p) {
		LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
		MarkerOptions marker = new MarkerOptions().position(latLng).title(p.getNom())
				.snippet(p.getAdresseComplete()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
		return marker;
	}

	
	/**
	 * Builds a marker for a point returned by the web service, using a drawable icon instead of a
	 * tinted default pin.
	 */
	private MarkerOptions getMarkerPoint(Point p) {
		LatLng latLng = new LatLng(p.getLat(), p.getLng());
		MarkerOptions marker = new MarkerOptions().position(latLng).title(p.getName())
				.snippet(p.getAddr()).icon(BitmapDescriptorFactory.fromResource(R.drawable.sfrwifi_ic_sfrwifi_neufbox));
		return marker;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child map fragment is added here, after the activity exists. The GoogleMap itself is
		// only fetched later, in initMap.
		setupMap();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// No view is inflated when there is no parent container.
		return container == null ? null : inflater.inflate(R.layout.fragment_map, container, false);
	}


	private void setupMap() {
		FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        // A new SupportMapFragment is added only when the child manager has none registered under
        // R.id.map, so a restored one is not duplicated.
        if (mapFragment == null) {
        	mapFragment = SupportMapFragment.newInstance();
    		fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();
    	}

	}

	private void setUISettings() {
		final UiSettings uiSettings = mGoogleMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        // setAllGesturesEnabled(true) also turns rotation on, so rotation must be disabled after
        // it to stay off.
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
	}

	private void setParameterMap() {
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setTrafficEnabled(false);
		// Turns on the my-location layer. Its button is routed to onMyLocationButtonClick.
		mGoogleMap.setMyLocationEnabled(true);
		mGoogleMap.setOnMapLongClickListener(this);
		mGoogleMap.setOnMyLocationButtonClickListener(this);
		mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getSherlockActivity()));		
		
	}

	// Verifie si google play service est installe
	// Si oui : configure la carte et initialise les clusters
	// Si non : Affiche le dialogue d'installation de l'application
	private void initMap() {
		// getMap may return null, and then the toast branch at the end is taken.
		if (mGoogleMap == null) {
			final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
			mGoogleMap = mapFragment.getMap();
		}
		
		if (mGoogleMap != null) {
			// Availability is checked again on every resume, not only the first time.
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			if (resultCode == ConnectionResult.SUCCESS) {
				mGooglePlayServiceAvailable = true;
				setUISettings();
				setParameterMap();
				// The camera target is chosen in this order: the saved position, then a random
				// stored point at zoom 12, then parisCapitale.
				if (restoreCameraPosition != null) {
		            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(restoreCameraPosition));
		            restoreCameraPosition = null;
		        } else if (Util.notEmpty(listeAllEquipement)) {
		        	// The shuffle reorders the shared list in place, so the "localize pins" menu,
		        	// which uses index 0, targets the same random point.
		        	Collections.shuffle(listeAllEquipement);
		        	Hotspot h = listeAllEquipement.get(0);
		        	if (Util.notEmpty(h)) {
		        		final LatLng p = new LatLng(h.getLatitude(), h.getLongitude());
		        		final CameraPosition cp = new CameraPosition.Builder().target(p).zoom(12).build();
		        		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		        	}
		        	else {
		        		final LatLng parisCapitale = new LatLng(48.86, 2.353);
		        		final CameraPosition cp = new CameraPosition.Builder().target(parisCapitale).zoom(12).build();
		        		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		        	}
		        } else {
		        	final LatLng parisCapitale = new LatLng(48.86, 2.353);
	        		final CameraPosition cp = new CameraPosition.Builder().target(parisCapitale).zoom(12).build();
	        		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		        }
				// Builds the clusters only after the camera has been placed.
				moveMapCameraToBoundsAndInitClusterkraf();				
				// Affichage adresse de position si connu
				if (Util.notEmpty(modeRecherche) && modeRecherche.equals(SearchMode.ADRESS)) {
				if (locationPerso != null && positionMarker == null) {
						positionMarker = this.mGoogleMap.addMarker(getMarkerForMyPosition(locationPerso, getString(R.string.map_mylocation), adresseTextuelle));
					}
				}
			} else {
				mGooglePlayServiceAvailable = false;
				// Shows the Play services error dialog with request code 1 and hides the refresh
				// item when one is set.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getSherlockActivity(), 1);
				dialog.show();
				if (mRefreshMenuItem != null) {
					mRefreshMenuItem.setVisible(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), "Pas support\u00e9", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * recuperation de la position de la google map
	 */
	private void moveMapToBoundsNeufBox() {
		System.out.println("moveMapToBoundsNeufBox");
		// Queries the service with the camera target and the north-east and south-west corners of
		// the visible region. It runs the query in AsyncNeufBox but waits for the result with
		// get(), so the caller is held until the request ends.
		if (mGoogleMap != null && Util.notEmpty(locationPerso)) {
			final VisibleRegion vr = mGoogleMap.getProjection().getVisibleRegion();

			final LatLngBounds bounds = vr.latLngBounds;
			final LatLng positionNE = bounds.northeast;
			final LatLng positionSW = bounds.southwest;
			// Recuperation de la position de la googleMap
			ManagerNeufBox manager = new ManagerNeufBox(mGoogleMap.getCameraPosition().target.latitude,
					mGoogleMap.getCameraPosition().target.longitude, positionNE.latitude,
					positionNE.longitude, positionSW.latitude, positionSW.longitude,
					"YOUR_NEUF_BOX_APP_ID", "50", "400", "json");

			AppelJson appelJson = null;
			AsyncNeufBox async = new AsyncNeufBox();
			async.execute(manager);
			try {
				appelJson = async.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			// Removes the previous batch of markers before the result is applied, relying on
			// mapMarkers holding a marker for every point in listePointNeufBox.
			for (Point p : listePointNeufBox) {
				this.mapMarkers.get(p).remove();
				this.mapMarkers.remove(p);
			}
			
			// A null result, from an IOException or an interrupted wait, leaves the old markers
			// removed and adds no new ones.
			if (Util.notEmpty(appelJson)) {
				listePointNeufBox.clear();
				listePointNeufBox = appelJson.getPoint();
				Collections.shuffle(listePointNeufBox);
				// Keeps at most 50 random points. With 120 results, the shuffled first 50 are
				// kept; with 30, max drops to 30 and all are kept.
				int max = 50;
				if (listePointNeufBox.size()<max) {
					max = listePointNeufBox.size();
				}
				ArrayList<Point> subset = new ArrayList<Point>(listePointNeufBox.subList(0, max));
				// An empty subset only happens when the result was empty, so the list is left as
				// it is.
				if (Util.notEmpty(subset)) {
					listePointNeufBox.clear();
					listePointNeufBox.addAll(subset);
				}
				
				for (Point p : listePointNeufBox) {
					this.mapMarkers.put(p, mGoogleMap.addMarker(getMarkerPoint(p)));
				}
				
			}
		}
	}
	
	/**
	 * Any IllegalStateException from initClusterkraf is swallowed. clusterkraf then stays null,
	 * and the next initMap call tries again.
	 */
	private void moveMapCameraToBoundsAndInitClusterkraf() {
		System.out.println("moveMapCameraToBoundsAndInitClusterkraf");
		if (mGoogleMap != null && inputPoints != null) {
			try {
				initClusterkraf();
			} catch (IllegalStateException e) {
				// do nothing
			}
		}
	}

	
	/**
	 * Filled once in onCreate and read each time a clusterkraf instance is built.
	 */
	final ArrayList<InputPoint> inputPoints = new ArrayList<InputPoint>();
	
	private void initClusterkraf() {
		// Allows only one live instance, and none is created when there are no points to cluster.
		if (clusterkraf == null && mGoogleMap != null && inputPoints != null && inputPoints.size() > 0) {
			Options mOptions = new Options();
			applyDemoOptionsToClusterkrafOptions(mOptions);
			clusterkraf = new Clusterkraf(mGoogleMap, mOptions, inputPoints);			
		}
	}
	
	private void applyDemoOptionsToClusterkrafOptions(Options options) {
		options.setTransitionDuration(500);
		
		Interpolator interpolator = null;
		try {
			// The interpolator is built by reflection from a class name. If that fails, the trace
			// is printed and null is passed to setTransitionInterpolator.
			interpolator = (Interpolator) Class.forName(OptionsMaps.transitionInterpolator).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		options.setTransitionInterpolator(interpolator);
		// Points within 100 dp on screen join one cluster. The value is converted to pixels for
		// the current display.
		options.setPixelDistanceToJoinCluster(getPixelDistanceToJoinCluster());
		options.setZoomToBoundsAnimationDuration(500);
		options.setShowInfoWindowAnimationDuration(500);

		options.setExpandBoundsFactor(0.5);

		options.setSinglePointClickBehavior(OptionsMaps.singlePointClickBehavior);
		options.setClusterClickBehavior(OptionsMaps.clusterClickBehavior);
		options.setClusterInfoWindowClickBehavior(OptionsMaps.clusterInfoWindowClickBehavior);
		// Zoom-to-bounds padding equals the pixel height of the cluster pin drawable, so pins at
		// the edges stay visible.
		options.setZoomToBoundsPadding(
				getResources().getDrawable(R.drawable.ic_map_pin_cluster).getIntrinsicHeight());

		// Options For Cluster shapes
		MarkerOptionsChooser markerOptionsChooser = new ToastedMarkerOptionsChooser(getSherlockActivity());
		options.setMarkerOptionsChooser(markerOptionsChooser);

		options.setOnInfoWindowClickDownstreamListener(new ToastedOnInfoWindowsClickDownstreamListener(getSherlockActivity()));

	}
	
	private int getPixelDistanceToJoinCluster() {
		return convertDeviceIndependentPixelsToPixels(100);
	}
	
	private int convertDeviceIndependentPixelsToPixels(int dip) {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getSherlockActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Scales by the display density and rounds. For example, 100 dp at density 2.0 gives 200
		// px, and at 1.5 gives 150 px.
		return Math.round(dip * displayMetrics.density);
	}

	@Override
	// Si onConnectionFailed , affiche le dialogue d'installation de
	// l'application
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// When Play services offers a fix, its resolution activity is started with request code
		// 9000. Otherwise a toast shows the error code.
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(getSherlockActivity(), 9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(
					getSherlockActivity(),
					"Vous n'avez pas installer l'application Google Play Services / errorCode : "
							+ connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	// Connection a la location client apl google play service
	// Recuperation de la derniere position connue
	// Demarrage des updates Location
	public void onConnected(Bundle connectionHint) {
		// Starts updates with the 5000/1000 ms request, and they are delivered to
		// onLocationChanged.
		mLocationClient.requestLocationUpdates(mLocationRequest, this);

		// Outside ADRESS mode the last known fix seeds locationPerso. In ADRESS mode the searched
		// location from the intent is kept.
		if (Util.notEmpty(modeRecherche) && !modeRecherche.equals(SearchMode.ADRESS)) {
			locationPerso = mLocationClient.getLastLocation();
		}
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	// Pour obtenir les nouvelles localisation si l'onChanged
	public void onLocationChanged(Location location) {
		if (Util.notEmpty(modeRecherche) && !modeRecherche.equals(SearchMode.ADRESS)) {
			locationPerso = location;
		}
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		if (Util.isConnected(getSherlockActivity())) {
			Geocoder geoCoder = new Geocoder(getSherlockActivity(), Locale.getDefault());
			try {
				// Asks the platform Geocoder for at most one address for the pressed coordinates.
				// A failed lookup shows the exception toast.
				final List<Address> listeAdresse = geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
				if (listeAdresse != null && listeAdresse.size() > 0) {
					// A null message opens the dialog without a field error.
					createDialogAdress(listeAdresse, null, getSherlockActivity());
				} else {
					// Adresse non retrouvee
					Toast.makeText(getSherlockActivity(), getString(R.string.select_address_addbookmark_response_none),
							Toast.LENGTH_LONG).show();
				}

			} catch (IOException exception) {
				// Erreur lors de la recuperation de l'adresse
				Toast.makeText(getSherlockActivity(),
						getString(R.string.select_address_addbookmark_error_exception), Toast.LENGTH_LONG).show();
				exception.printStackTrace();
			}
		} else {
			Toast.makeText(getSherlockActivity(),
					"Erreur lors de la r\u00E9cup\u00E9ration de l'adresse, veuillez activer vos services de localisation",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Methode permettant de creer une boite de dialogue d'information sur Le
	 * lieu choisi
	 * 
	 * @param listeAdress
	 *            adresses retournees par la recherche de l'adresse
	 * @param message
	 *            message d'erreur
	 * @param context
	 *            contexte d'execution
	 */
	private void createDialogAdress(final List<Address> listeAdress, String message, final Context context) {
		// Only the first address is shown and saved. When the name is empty, OK closes this dialog
		// and the method calls itself with an error message, opening a fresh dialog for the same
		// address.
		final View alertDialogView = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_addhotspot_layout, null);

		AlertDialog.Builder adb = new AlertDialog.Builder(getSherlockActivity());

		adb.setView(alertDialogView);
		adb.setTitle(getString(R.string.alert_dialog_addbookmark_title));
		adb.setIcon(R.drawable.ic_dialog_add_wifi);

		TextView t = (TextView) alertDialogView.findViewById(R.id.valueAdresse);
		t.setText(Util.getAdresseTextuelle(getSherlockActivity(), listeAdress.get(0)));

		if (message != null) {
			EditText et = (EditText) alertDialogView.findViewById(R.id.EditText1);
			et.setError(message);
		}
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText et = (EditText) alertDialogView.findViewById(R.id.EditText1);
				String nom = et.getText().toString();
				if (Util.isEmpty(nom)) {
					createDialogAdress(listeAdress, getString(R.string.alert_dialog_addbookmark_editor_error), getSherlockActivity());
				} else {
					// On appelle le DAO pour ajouter l'adresse favorite a la bdd
					DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(getSherlockActivity());
					dao.open();
					// SQLite inserts return -1 on failure, and that case shows the "already a
					// favourite" error instead of the success toast.
					long insert = dao.insertPointWifi(listeAdress.get(0), nom);
					dao.close();
					// Le point est deja en favori
					if (insert == -1) {
						Toast.makeText(getSherlockActivity(),
								getString(R.string.alert_dialog_addbookmark_error), Toast.LENGTH_LONG).show();
					} else {
						// On notifie l'utilisateur que le point est bien pris en compte
						Util.ajout = true;
						Toast.makeText(getSherlockActivity(), getString(R.string.alert_dialog_addbookmark_ok),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		adb.setNegativeButton(android.R.string.cancel, null);
		adb.show();
	}

	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_map, menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Without a map, its options have nothing to act on.
		if (mGoogleMap == null) {
			return super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
		case R.id.menuLocalizePins:
			// With no points, the camera goes to parisCapitale at zoom 12. Otherwise it goes to
			// the point at index 0, which is the one initMap's shuffle chose.
			if (listeAllEquipement.size() == 0) {
        		final LatLng parisCapitale = new LatLng(48.86, 2.353);
        		final CameraPosition cp = new CameraPosition.Builder().target(parisCapitale).zoom(12).build();
        		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
			} else if (listeAllEquipement.size() >= 1) {
				CameraPosition cp = new CameraPosition.Builder().target(
						new LatLng(listeAllEquipement.get(0).getLatitude(), listeAllEquipement.get(0).getLongitude())).zoom(12).build();
				mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
			}
			break;
		case R.id.menuTypeView:
			this.showOptions();
			break;
		default:
			break;
		}
		// Every item, handled or not, is still passed to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	private void showOptions() {
        String[] optionsLabels = getResources().getStringArray(R.array.mapOptions);
        final boolean[] optionsValues = new boolean[optionsLabels.length];
        // Index 0 of R.array.mapOptions stands for satellite view and index 1 for traffic, so the
        // array needs at least two labels.
        optionsValues[0] = mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE;
        optionsValues[1] = mGoogleMap.isTrafficEnabled();
        
        AlertDialog dialog = new AlertDialog.Builder(getSherlockActivity())
        .setTitle(R.string.map_options)
        .setMultiChoiceItems(optionsLabels, optionsValues,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // Nothing to do here: the dialog writes each toggle into optionsValues in
                    // place. OK reads that array, and Cancel leaves the map unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {     
                    }
                })
        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (optionsValues[0]) {
                	mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                	mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                mGoogleMap.setTrafficEnabled(optionsValues[1]);
             }
         })
         .setNegativeButton(R.string.action_cancel, null)
         .create();
        dialog.show();
    }

	@Override
	public boolean onMyLocationButtonClick() {
		// Re-centres on locationPerso at zoom 12 only when it is known. Returning true consumes
		// the click, so the map's default my-location move never runs.
		if (Util.notEmpty(locationPerso)) {
			final CameraPosition cp = new CameraPosition.Builder().target(
					new LatLng(locationPerso.getLatitude(), locationPerso.getLongitude())).zoom(12).build();
			this.mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		}
		return true;
	}
	

	/**
	 * Represente l'appel asynchrone vers la web service
	 */
	public class AsyncNeufBox extends
			AsyncTask<ManagerNeufBox, Void, AppelJson> {

		@Override
		protected AppelJson doInBackground(ManagerNeufBox... params) {
			// Runs the first manager on a background thread. It returns null when no manager is
			// given or when the request throws an IOException.
			if (params != null && params.length > 0) {

				final ManagerNeufBox manager = params[0];

				try {

					return manager.execute();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

}
