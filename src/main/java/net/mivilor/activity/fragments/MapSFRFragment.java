/*
 * Shows a Google map that is set up, centred and filled with markers for the points fetched for
 * the visible area, once the Play services location client connects. onStart connects the client
 * and onStop removes updates and disconnects. onConnected requests updates, stores the last known
 * location in locationPerso and calls initMap, which restores a camera saved in onPause, or else
 * centres on the user, or else on a fixed default. Each camera change calls
 * searchMapToBoundsNeufBox, which builds a ManagerNeufBox from the camera target and visible
 * corners and runs it on an AsyncNeufBox that adds markers keyed by point id in mapMarkers. The
 * options menu opens a dialog that switches satellite view and traffic.
 */
package net.mivilor.activity.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import manager.ManagerNeufBox;

import model.AppelJson;
import model.Point;

import net.mivilor.R;
import net.mivilor.adapter.CustomInfoWindowAdapter;
import net.mivilor.util.SearchMode;
import net.mivilor.util.Util;

/**
 * The fragment is the location client's connection and failure listener, its location listener and
 * the map's info-window click listener, so all of these callbacks arrive on this one object.
 */
public class MapSFRFragment extends SherlockFragment implements LocationListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        GoogleMap.OnInfoWindowClickListener {

    public static final String PARAM_ITEM_TYPE = "itemType";
    public static final String PARAM_ITEM_ID = "itemId";
    private LocationRequest mLocationRequest;
    private LocationClient mLocationClient;
    private GoogleMap mGoogleMap;
    protected SearchMode modeRecherche = null;
    /**
     * Holds the point list of the latest non-empty response; it is replaced, not merged, while
     * markers keep piling up in mapMarkers.
     */
    ArrayList<Point> listePointNeufBox = new ArrayList<Point>();
    private boolean mGooglePlayServiceAvailable;
    private MenuItem mRefreshMenuItem;
    /**
     * Last known user location, set from getLastLocation on connect and then by each update; while
     * it is empty, no point search runs.
     */
    private Location locationPerso;
    /**
     * Markers by point id; an id already here is never added again, so markers from areas seen
     * earlier stay on the map.
     */
    private HashMap<Integer, Marker> mapMarkers = new HashMap<Integer, Marker>();
    /**
     * Camera saved in onPause and used once by initMap, which clears it so that a later connection
     * falls back to the user location.
     */
    private CameraPosition restoreCameraPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // 5 seconds between updates
        mLocationRequest.setInterval(5000);
        // high accuracy location
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 1 second
        mLocationRequest.setFastestInterval(1000);
        // The client only connects in onStart; its callbacks then lead to onConnected or
        // onConnectionFailed.
        mLocationClient = new LocationClient(getSherlockActivity(), this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // After disconnect() is called, the client is considered "dead".
        if (mLocationClient.isConnected()) {
            /*
             * Remove location updates for a listener. The current fragment is the listener, so the argument is "this".
             */
            mLocationClient.removeLocationUpdates(this);
        }
        // Disconnect runs whether or not the client was connected; the next onStart connects it
        // again, which leads back through onConnected to initMap.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        mLocationClient.connect();
    }

    @Override
    public void onPause() {
        if (mGoogleMap != null) {
            // Kept so that the initMap run after the next connect puts the camera back where the
            // user left it instead of recentring.
            restoreCameraPosition = mGoogleMap.getCameraPosition();
        }
        super.onPause();
    }

    private MarkerOptions getMarkerPoint(Point p) {
        LatLng latLng = new LatLng(p.getLat(), p.getLng());
        // The title joins name and id, e.g. name "Box" and id 42 give "Box / 42", which
        // onInfoWindowClick shows in a toast; the snippet is the address.
        MarkerOptions marker = new MarkerOptions().position(latLng).title(p.getName() + " / " + p.getId())
                .snippet(p.getAddr()).icon(BitmapDescriptorFactory.fromResource(R.drawable.sfrwifi_ic_sfrwifi_neufbox));
        return marker;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only adds the map fragment; the GoogleMap itself is fetched later in initMap, once the
        // location client has connected.
        setupMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            // With no parent container, no view is inflated.
            return null;
        }
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    private void setupMap() {
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        // A map fragment that the child manager still holds is reused; a new one is added into
        // R.id.map only when none exists.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
    }

    private void setUISettings() {
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        // Enabling all gestures turns rotation on too, so rotation is switched off after it;
        // swapping these two lines would leave rotation on.
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
    }

    private void setParameterMap() {
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnInfoWindowClickListener(this);
        mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getSherlockActivity()));
        // Met a jour la liste des points neufbox en fonction de la position de la camera
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cp) {
                // Every camera change, including the moves started in initMap, starts a new search
                // request.
                searchMapToBoundsNeufBox(cp);
            }
        });
    }

    private void initMap() {
        if (mGoogleMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            FragmentManager fragmentManager = getChildFragmentManager();
            SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
            // If getMap gives null, the else branch below only shows a toast and nothing else is
            // set up.
            mGoogleMap = mapFragment.getMap();

        }
        if (mGoogleMap != null) {
            // Even with a map, nothing is configured unless Play services report SUCCESS;
            // otherwise the error dialog uses request code 1 and the refresh item is hidden.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getSherlockActivity());
            if (resultCode == ConnectionResult.SUCCESS) {
                CameraPosition camP = null;
                mGooglePlayServiceAvailable = true;
                setUISettings();
                setParameterMap();
                // Preference order: saved camera, moved at once; then the user location; then the
                // fixed default. The last two animate to zoom 12.
                if (restoreCameraPosition != null) {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(restoreCameraPosition));
                    camP = restoreCameraPosition;
                    restoreCameraPosition = null;
                } else if (Util.notEmpty(locationPerso)) {

                    LatLng p = new LatLng(locationPerso.getLatitude(), locationPerso.getLongitude());
                    CameraPosition cp = new CameraPosition.Builder().target(p).zoom(12).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                    camP = cp;
                } else {
                    LatLng parisCapitale = new LatLng(48.860000, 2.353000);
                    CameraPosition cp = new CameraPosition.Builder().target(parisCapitale).zoom(12).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                    camP = cp;
                }
                // camP holds the chosen target, so the search is centred on it even before an
                // animation has finished.
                searchMapToBoundsNeufBox(camP);
            } else {
                mGooglePlayServiceAvailable = false;
                GooglePlayServicesUtil.getErrorDialog(resultCode, getSherlockActivity(), 1).show();
                if (mRefreshMenuItem != null) {
                    mRefreshMenuItem.setVisible(false);
                }
            }

        } else {
            // Reached when no GoogleMap could be obtained; the toast is the only feedback.
            Toast.makeText(getActivity(), "Pas supporté", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the camera centre and the visible NE/SW corners. The request runs in the background,
     * and the task adds the markers once it returns.
     */
    private void searchMapToBoundsNeufBox(CameraPosition cp) {

        // No request is made until a user location exists, so camera moves made before the first
        // fix add no markers.
        if (mGoogleMap != null && Util.notEmpty(locationPerso)) {

            LatLngBounds bounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
            LatLng positionNE = bounds.northeast;
            LatLng positionSW = bounds.southwest;
            // Arguments are the camera centre, then the north-east corner, then the south-west
            // corner, then four fixed strings.
            ManagerNeufBox manager = new ManagerNeufBox(cp.target.latitude, cp.target.longitude, positionNE.latitude,
                    positionNE.longitude, positionSW.latitude, positionSW.longitude,
                    "YOUR_API_KEY", "50", "400", "json");

            // A new task starts on each call and earlier ones are not cancelled, so responses may
            // arrive in any order; the id check in onPostExecute keeps duplicates off the map.
            AsyncNeufBox async = new AsyncNeufBox();
            async.execute(manager);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Request code 9000 goes to the activity's result callback; a failed send is only
                // logged.
                connectionResult.startResolutionForResult(getSherlockActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            // Without a resolution, the user only sees a toast with the error code, and no
            // location updates are started.
            Toast.makeText(
                    getSherlockActivity(),
                    "Vous n'avez pas installer l'application Google Play Services / errorCode : "
                            + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // initMap runs only from here, so the map is set up again on each connect that follows
        // onStart.
        mLocationClient.requestLocationUpdates(mLocationRequest, this);
        locationPerso = mLocationClient.getLastLocation();
        initMap();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stored: the camera does not follow the user, but searches need this value to be
        // non-empty.
        locationPerso = location;
    }

    /**
     * Returns null when no manager is passed or the request throws IOException; a null result adds
     * nothing. A point already on the map, by its id, keeps its marker.
     */
    public class AsyncNeufBox extends AsyncTask<ManagerNeufBox, Void, AppelJson> {

        @Override
        protected AppelJson doInBackground(ManagerNeufBox... params) {
            if (params != null && params.length > 0) {
                ManagerNeufBox manager = params[0];
                try {
                    return manager.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(AppelJson appelJson) {
            if (Util.notEmpty(appelJson)) {
                listePointNeufBox = appelJson.getPoint();
                for (Point item : appelJson.getPoint()) {
                    if (!mapMarkers.containsKey(item.getId())) {
                        // onPostExecute runs on the main thread, where map calls belong;
                        // mGoogleMap was non-null when the search was started.
                        mapMarkers.put(item.getId(), mGoogleMap.addMarker(getMarkerPoint(item)));
                    }
                }
            }
        }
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
            case R.id.menuTypeView:
                showOptions();
                break;
            default:
                break;
        }
        // menuTypeView is handled above, but every selection still returns whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }

    private void showOptions() {
        // The first two labels of R.array.mapOptions map to satellite and traffic, so the array
        // needs at least two entries.
        String[] optionsLabels = getResources().getStringArray(R.array.mapOptions);
        final boolean[] optionsValues = new boolean[optionsLabels.length];
        optionsValues[0] = mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE;
        optionsValues[1] = mGoogleMap.isTrafficEnabled();
        AlertDialog dialog = new AlertDialog.Builder(getSherlockActivity()).setTitle(R.string.map_options)
                .setMultiChoiceItems(optionsLabels, optionsValues, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    }
                }).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With satellite unchecked, the map goes back to normal, so after OK the
                        // map type is either satellite or normal.
                        if (optionsValues[0]) {
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        } else {
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        mGoogleMap.setTrafficEnabled(optionsValues[1]);
                    }
                }).setNegativeButton(R.string.action_cancel, null).create();
        dialog.show();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Shows the "name / id" title built in getMarkerPoint.
        Toast.makeText(getSherlockActivity(), marker.getTitle(), Toast.LENGTH_SHORT).show();
    }

}
