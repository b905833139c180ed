/*
 * Shows Wi-Fi access points read from two local DAOs as a pinned-header list, sorts them by title
 * or distance, filters them by a typed substring, and opens a map or detail screen from the
 * current list. Location comes from a Play services LocationClient: onCreate builds it, onStart
 * connects it, onConnected requests updates and fills locationPerso (with LocationUtil as
 * fallback), and onStop removes updates and disconnects. searchHotSpot fills listeHotSpot
 * according to modeRecherche and copies it into listeHotSpotBase, which later filtering restores
 * from. The sort menu reorders listeHotSpot in place and swaps the adapter's indexer. The
 * comparators and indexers are static and keyed by Sort.get(), so the shared distance comparator
 * gets its reference point set before each distance sort.
 */
package net.mivilor.activity.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.mivilor.R;
import net.mivilor.activity.DetailEquipement;
import net.mivilor.activity.MapActivity;
import net.mivilor.dao.DaoPointsWifi;
import net.mivilor.dao.DaoPointsWifiUtilisateur;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.listheader.PinnedHeaderListView;
import net.mivilor.listheader.adapter.PointWifiArrayAdapter;
import net.mivilor.listheader.indexer.ArraySectionIndexer;
import net.mivilor.listheader.indexer.impl.PointWifiDistanceIndexer;
import net.mivilor.listheader.indexer.impl.PointWifiNomIndexer;
import net.mivilor.util.LocationUtil;
import net.mivilor.util.SearchMode;
import net.mivilor.util.Sort;
import net.mivilor.util.Util;
import net.mivilor.util.comparator.PointsWifiComparatorByTitle;
import net.mivilor.util.comparator.PointsWifiDistanceComparator;

@SuppressLint("ValidFragment") public class CustomListFragment extends SherlockListFragment implements LocationUtil.UpdateLocationListenner,
GooglePlayServicesClient.ConnectionCallbacks, 
GooglePlayServicesClient.OnConnectionFailedListener,
LocationListener,
MenuItem.OnActionExpandListener
{
	/**
	 * Maps each sort key to its menu item id, so the menu can check the item that matches the
	 * current sort.
	 */
	public static final SparseIntArray MENU_MAPPING = new SparseIntArray();
	static {
		MENU_MAPPING.append(Sort.ALPHA.get(), R.id.menu_sort_alpha);
		MENU_MAPPING.append(Sort.DISTANCE.get(), R.id.menu_sort_distance);
	}
    /**
     * Shared by every instance; the distance comparator keeps the reference location last passed
     * to setReferentiel, so each distance sort sets it from locationPerso first.
     */
    public static final SparseArray<Comparator<PointWifi>> comparators = new SparseArray<Comparator<PointWifi>>(); 
    static {
        comparators.append(Sort.ALPHA.get(), new PointsWifiComparatorByTitle());
        comparators.append(Sort.DISTANCE.get(), new PointsWifiDistanceComparator());
    }

    /**
     * Indexers are handed to the adapter when the sort changes, so section headers follow the same
     * order as the list.
     */
    public static final SparseArray<ArraySectionIndexer<PointWifi>> indexers = new SparseArray<ArraySectionIndexer<PointWifi>>();
    static{
        indexers.append(Sort.ALPHA.get(), new PointWifiNomIndexer());
        indexers.append(Sort.DISTANCE.get(), new PointWifiDistanceIndexer());
    }

	
	/**
	 * Inflated by onCreateView inside fragment_base; the no-argument constructor leaves it at 0.
	 */
	int mLayoutId ;
	public CustomListFragment() {
	}
	public CustomListFragment(int layout)
	{		
		super();
		mLayoutId = layout;
	}

    public PointWifiArrayAdapter mAdapter;
    public ViewGroup mFragmentView;
    /**
     * Inflated in setupListView as the header that stays pinned at the top of the list.
     */
    int mLayoutListHeaderId = R.layout.list_item_header;

    protected PinnedHeaderListView pinnedListView;

	// Connexion à la localisation
	public LocationClient mLocationClient;
	public LocationRequest mLocationRequest;
	public boolean mUpdatesRequested;
	protected Location locationPerso;
	// Préférences
	private SharedPreferences myPreference;

	/**
	 * listeHotSpot is the list shown and reordered in place; listeHotSpotBase is the unfiltered
	 * copy taken at the end of searchHotSpot, which filterListe restores from and filters.
	 */
	protected List<PointWifi> listeHotSpot = new ArrayList<PointWifi>();
	protected List<PointWifi> listeHotSpotBase = new ArrayList<PointWifi>();

	// Pour gérer les TextView contenant les messages d'erreur
	protected TextView empty;
	protected TextView eltError;

    /**
     * Shown or hidden by setAffichageView together with the empty, error and list views.
     */
    ProgressBar p;
    
	// Mode de recherche
	protected SearchMode modeRecherche = SearchMode.ALL;
	
	// Récupére l'ordre de tri 
	// entre alphabétique ou distance
    public Sort tri = Sort.ALPHA;

	// Champ texte permettant les recherches dans la liste
	private EditText nameCapture;
	private TextWatcher nameWatcher;

	// Adresse textuelle si défini dans le mode search
	private String adresseTextuelle = "";
	
	// Menu search
	public MenuItem mMenuItemSearch = null;
	
	// Menu
	public Menu menu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pour vérifier la localisation
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(5000); // 5 secondes
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Très très précis
		mLocationRequest.setFastestInterval(1000); // 1 seconde, pour réceptionner à cet intervalle si derniere localisation dispo
		mUpdatesRequested = false;
		// This fragment serves as both connection and failure callbacks; the client is only
		// connected later, in onStart.
		mLocationClient = new LocationClient(getSherlockActivity(), this, this);

		// Read in searchHotSpot for the number of points kept in proximity and address modes.
		myPreference = PreferenceManager.getDefaultSharedPreferences(getSherlockActivity());
		// On spécifie que l'on souhaite intégrer le menu.
		setHasOptionsMenu(true);

	}

	// Fonction permettant d'instancier nos vues
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container no view is created, and none of the widget fields are looked up.
		if(container == null){
			return null;
		}
		// The layout given at construction is inflated and appended into fragment_base, so the
		// lookups below find widgets from both layouts.
		mFragmentView  = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);

		View view = inflater.inflate(mLayoutId , container, false);
		mFragmentView.addView(view);

		// The list must carry android.R.id.list and be a PinnedHeaderListView for this cast to
		// succeed.
		pinnedListView = ((PinnedHeaderListView) mFragmentView.findViewById(android.R.id.list));
		// On récupére les autres widgets
		p = (ProgressBar) mFragmentView.findViewById(R.id.loading);
		empty = (TextView) mFragmentView.findViewById(android.R.id.empty);
		eltError = (TextView) mFragmentView.findViewById(R.id.error);

		setupListView(inflater, mFragmentView);
		
		return mFragmentView;
	}

    public void setupListView(LayoutInflater inflater, View view){
        // Besides the pinned header and fast scroll, an adapter already set on the fragment is
        // attached to the freshly inflated list.
        if (pinnedListView != null && pinnedListView instanceof PinnedHeaderListView) {
            pinnedListView.setPinnedHeaderView(inflater.inflate(mLayoutListHeaderId, pinnedListView, false));
            pinnedListView.setFastScrollEnabled(true);
            if (getListAdapter() != null) {
                pinnedListView.setAdapter(getListAdapter());
            }
        }
    }
	/**
	 * Fonction permettant de restaurer notre vue
	 */
	public void setAffichageView(int eltEmpty, int eltProgress, int eltList,
			int eltNoConnexion) {
		// Each argument is a View visibility constant such as View.VISIBLE or View.GONE, applied
		// in turn to the empty text, progress bar, error text and list; the widgets come from
		// onCreateView, so this must run after it.
		empty.setVisibility(eltEmpty);
		p.setVisibility(eltProgress);
		eltError.setVisibility(eltNoConnexion);
		pinnedListView.setVisibility(eltList);

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
    	// A resolvable failure is handed to Play services as an activity started for result from
    	// the host activity; otherwise a dialog for the error code is shown.
    	if (connectionResult.hasResolution()) {
            try {
            	// Tentative de résolution de l'erreur
                connectionResult.startResolutionForResult(getSherlockActivity(),9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
        	// Erreur irrésolvable
            showErrorDialog(connectionResult.getErrorCode());
        }
	}
	/**
	 * getErrorDialog can return null for a code it has no dialog for, in which case nothing is
	 * shown.
	 */
	private void showErrorDialog(int errorCode) {
	    // Get the error dialog from Google Play services
	    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
	            errorCode,
	            getSherlockActivity(),
	            9000);

	    // If Google Play services can provide an error dialog
	    if (errorDialog != null) {
	        // Show the error dialog
	    	errorDialog.show();

	    }
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates are requested on each connection and removed in onStop, keeping them paired with
		// connect and disconnect.
		mLocationClient.requestLocationUpdates(mLocationRequest, this);
		if (servicesConnected()) {
			// In address mode locationPerso holds the searched place, so the device position must
			// not replace it.
			if (!modeRecherche.equals(SearchMode.ADRESS)) {
				locationPerso = mLocationClient.getLastLocation();

				if (locationPerso == null) {
					// With no last known location, GPS is switched on through LocationUtil, read
					// once and switched off; this fragment receives its callbacks through
					// updateLocation.
					LocationUtil mLocationUtil = new LocationUtil(this, getSherlockActivity());
					mLocationUtil.activeGps();
					locationPerso = mLocationUtil.getCurrentLocation();
					mLocationUtil.desactiveGps();
				}
			}
		}
	}
	protected void setBarreAdresse(String adresse) {
		// Only proximity and address modes show the address bar; an empty argument is replaced by
		// the reverse-geocoded current position.
		if (modeRecherche.equals(SearchMode.PROXIMITE)
				|| modeRecherche.equals(SearchMode.ADRESS)) {

			if (Util.isEmpty(adresse)) adresse = getAddress();
			
			if (Util.notEmpty(adresse)) {
				RelativeLayout barrePresentation = (RelativeLayout) mFragmentView
						.findViewById(R.id.barrePresentation);
				TextView txtAdresse = (TextView) mFragmentView
						.findViewById(R.id.itemTitleDetail);
				txtAdresse.setText(adresse);
				barrePresentation.setVisibility(View.VISIBLE);

			}
			// Stored even when still empty, and passed to the map in address mode.
			adresseTextuelle = adresse;
		}
	}


	/**
	 * Returns null when Play services is unavailable, when there is no last location, or on
	 * invalid coordinates; an IOException shows a toast and falls through with no result, so the
	 * unknown-address string is returned.
	 */
	public String getAddress() {
		String adresse = null;
		Location lg_current = null;
		if (servicesConnected()) 
			lg_current = mLocationClient.getLastLocation();

		if (lg_current != null) {
			Geocoder coder = new Geocoder(getSherlockActivity(), Locale.getDefault());
			List<Address> adresses = null;
			try {
				// Only one result is requested; its first entry is turned into text by
				// Util.getAdresseTextuelle.
				adresses = coder.getFromLocation(lg_current.getLatitude(),lg_current.getLongitude(),1);
			} catch (IOException e) {
				Toast.makeText(getSherlockActivity(), getString(R.string.error_connexion),Toast.LENGTH_SHORT).show();
			}catch (IllegalArgumentException illegalArgumentException) {
				Toast.makeText(getSherlockActivity(), "Illegal arguments: Latitude " + lg_current.getLatitude() + " Longitude " + lg_current.getLongitude(), Toast.LENGTH_LONG).show();
				return null;
			}
			if (adresses != null && adresses.size() > 0) {

				Address address = adresses.get(0);
				adresse = Util.getAdresseTextuelle(getSherlockActivity(), address);

			} else {
				adresse = getString(R.string.adresse_inconnue);
			}
		}
		return adresse;
	}

	private boolean servicesConnected() {
		// Check that Google Play services is available
		boolean res = false;
		// True only for ConnectionResult.SUCCESS; any other code shows Play services' error dialog
		// when one exists, so onConnected and getAddress may each show it.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getSherlockActivity());
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			res = true;
		} else {
			// Get the error dialog from Google Play services
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					resultCode, getSherlockActivity(), 0);

			// If Google Play services can provide an error dialog
			if (errorDialog != null) {
				errorDialog.show();
			}
		}
		return res;
	}

	@Override
	public void onDisconnected() {

	}
	@Override
	public void onLocationChanged(Location position) {
		// The LocationClient listener and the LocationUtil callback update the position the same
		// way; the new value is only used at the next search or distance sort.
		if (!modeRecherche.equals(SearchMode.ADRESS))
			locationPerso = position;
	}
	public void updateLocation(Location position) {
		if (!modeRecherche.equals(SearchMode.ADRESS))
			locationPerso = position;
	}
	@Override
	public void onStart() {
		super.onStart();
		mLocationClient.connect();
	}
	@Override
	public void onStop() {
		// Updates are only removed while the client is still connected; the disconnect itself
		// happens in every case.
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(this);
		}
		mLocationClient.disconnect();
		super.onStop();
	}
	
	/**
	 * Fonction permettant de chercher les points d'accés WiFi en mode Liste
	 */
	public List<PointWifi> searchHotSpot(Sort tri, SparseArray<Comparator<PointWifi>> comparators) {


        // Every named mode then replaces the list with a new object, so callers must use the
        // returned list; the default branch leaves it cleared and empty.
        if (listeHotSpot != null) {
            listeHotSpot.clear();
        }

		// Nombre d'éléments à conserver pour les modes proximité et adresse
		int nbElement;
		// The preference is stored as text and parsed, so a non-numeric value makes parseInt throw
		// NumberFormatException; the default comes from a string resource.
		nbElement = Integer.parseInt(myPreference.getString("key.pref.nb.search",
				this.getString(R.string.preferences_search_default)));

		// The parameter tri hides the field of the same name, so the null defaults below
		// (alphabetical, except distance for proximity) never change the field the menu checks.
		switch (modeRecherche) {
		case ALL:
			listeHotSpot = getAllHotSpot();

	
			if (null == tri)
                tri = Sort.ALPHA;

			Comparator<PointWifi> cmp = comparators.get(tri.get());

			// The shared distance comparator is given the current position before sorting, so
			// distances are measured from it.
			if (tri.equals(Sort.DISTANCE)) {
				((PointsWifiDistanceComparator) cmp)
						.setReferentiel(locationPerso);
			}
			Collections.sort(listeHotSpot, cmp);
			break;
		case USER:
			listeHotSpot = getAllHotSpotOfUser();
			if (null == tri)
                tri = Sort.ALPHA;
			Comparator<PointWifi> cmp1 = comparators.get(tri.get());
			if (tri.equals(Sort.DISTANCE)) {
				((PointsWifiDistanceComparator) cmp1)
						.setReferentiel(locationPerso);
			}
			Collections.sort(listeHotSpot, cmp1);

			break;
		case PROXIMITE:
			listeHotSpot = getAllHotSpot();
			if (null == tri)
                tri = Sort.DISTANCE;
			Comparator<PointWifi> cmp2 = comparators.get(tri.get());
			if (tri.equals(Sort.DISTANCE)) {
				((PointsWifiDistanceComparator) cmp2)
						.setReferentiel(locationPerso);
			}
			Collections.sort(listeHotSpot, cmp2);
			// Keeps only the nbElement nearest or first points, or all of them when there are fewer.
			listeHotSpot = new ArrayList<PointWifi>(listeHotSpot.subList(0,
					Math.min(nbElement, listeHotSpot.size())));
			break;
		case ADRESS:
			listeHotSpot = getAllHotSpot();
			if (null == tri)
                tri = Sort.ALPHA;
			Comparator<PointWifi> cmp3 = comparators.get(tri.get());
			if (tri.equals(Sort.DISTANCE)) {
				((PointsWifiDistanceComparator) cmp3)
						.setReferentiel(locationPerso);
			}
			Collections.sort(listeHotSpot, cmp3);
			// Same cut as proximity mode: with a limit of 20 and 7 points, subList(0, 7) keeps all
			// 7; with 50 points only the first 20 in sort order remain.
			listeHotSpot = new ArrayList<PointWifi>(listeHotSpot.subList(0,
					Math.min(nbElement, listeHotSpot.size())));
			break;
		default:
			break;
		}
		// A separate copy, so filtering can shrink listeHotSpot and later restore the full result.
		if (null == listeHotSpotBase)
			listeHotSpotBase = new ArrayList<PointWifi>();
		listeHotSpotBase.clear();
		listeHotSpotBase.addAll(listeHotSpot);
		return listeHotSpot;
	}

	/**
	 * Fonction permettant de récupérer tous les point d'accés WiFi à partir de la base SQLLite
	 */
	private List<PointWifi> getAllHotSpot() {


		// Base points come first, then user points, both queried with locationPerso; each DAO is
		// opened and closed around its query, and points present in both are not merged.
		List<PointWifi> listePointTmp = new ArrayList<PointWifi>();
		DaoPointsWifi mDaoPointsWifi = new DaoPointsWifi(getSherlockActivity());
		mDaoPointsWifi.open();
		listePointTmp.addAll(mDaoPointsWifi.getAllPointsWifi(locationPerso));
		mDaoPointsWifi.close();

		DaoPointsWifiUtilisateur mDaoPointsWifiUtilisateur = new DaoPointsWifiUtilisateur(
				getSherlockActivity());
		mDaoPointsWifiUtilisateur.open();
		listePointTmp.addAll(mDaoPointsWifiUtilisateur
				.getAllPointsWifiUtilisateur(locationPerso));
		mDaoPointsWifiUtilisateur.close();
		return listePointTmp;
	}
	/**
	 * Fonction permettant de récupérer les points d'accés ajouté par le User
	 */
	private List<PointWifi> getAllHotSpotOfUser() {
		// Only the points added by the user, used for the USER mode.
		List<PointWifi> listePointTmp = new ArrayList<PointWifi>();
		listePointTmp.clear();
		DaoPointsWifiUtilisateur mDaoPointsWifiUtilisateur = new DaoPointsWifiUtilisateur(
				getSherlockActivity());
		mDaoPointsWifiUtilisateur.open();
		listePointTmp.addAll(mDaoPointsWifiUtilisateur.getAllPointsWifiUtilisateur(locationPerso));
		mDaoPointsWifiUtilisateur.close();
		return listePointTmp;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
        // The search item gets this fragment as its expand and collapse listener, which attaches
        // and removes the text filter.
        inflater.inflate(R.menu.menu_liste_generique, menu);
        this.menu = menu;

        if (menu != null){
            mMenuItemSearch = menu.findItem(R.id.menuSearch);
            if (mMenuItemSearch != null){
                mMenuItemSearch.setOnActionExpandListener(this);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
        // Relies on every Sort value having an entry in MENU_MAPPING to find the item to check.
        menu.findItem(MENU_MAPPING.get(tri.get())).setChecked(true);
    }
    public void onPrepareOptionsMenu(Menu menu) {
        // Run each time the menu is shown, so the checked item follows tri after a sort change.
        menu.findItem(MENU_MAPPING.get(tri.get())).setChecked(true);
        super.onPrepareOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean res = false;
		switch (item.getItemId()) {
			case R.id.menuMap: {
				Bundle objetbunble = new Bundle();
				// The cast holds because listeHotSpot is always given an ArrayList here; the map
				// receives the current, possibly filtered list.
				objetbunble.putParcelableArrayList("PARAM_LISTE",(ArrayList<? extends Parcelable>) listeHotSpot);

                // Only address mode sends the searched location and its text, along with the
                // mode's ordinal.
                if (modeRecherche.equals(SearchMode.ADRESS)) {
                    objetbunble.putInt("PARAM_MODE_RECHERCHE", modeRecherche.ordinal());
                    objetbunble.putParcelable("PARAM_LOCATION_SEARCH", locationPerso);
                    objetbunble.putString("PARAM_ADRESSE_SEARCH", adresseTextuelle);
                }
                Intent mIntent = new Intent(getSherlockActivity(),
                        MapActivity.class);
                mIntent.putExtras(objetbunble);
                startActivity(mIntent);
                res = true;
            }
            break;
			case R.id.menu_sort_alpha: {

                // Choosing the active sort again reverses the current order, so A, B, C becomes C,
                // B, A; choosing the other sort sorts ascending with its comparator.
                if (!tri.equals(Sort.ALPHA)) {
                    tri = Sort.ALPHA;
                    Comparator<PointWifi> comparator = comparators.get(tri.get());
                    Collections.sort(listeHotSpot, comparator);
                }else{
                    Collections.reverse(listeHotSpot);
                }

                menu.findItem(MENU_MAPPING.get(tri.get())).setChecked(true);
                if (mAdapter != null){
                    // The indexer is swapped so section headers match the new order.
                    mAdapter.setIndexer(indexers.get(tri.get()));
                    mAdapter.notifyDataSetChanged();
                }
				res = true;

			}
            break;
			case R.id.menu_sort_distance: {
                // Switching to distance sets the shared comparator's reference point before
                // sorting; on a repeated tap the reference is refreshed but only the reversal
                // reorders the list.
                if (!tri.equals(Sort.DISTANCE)) {
                    tri = Sort.DISTANCE;
                    PointsWifiDistanceComparator mPointsWifiDistanceComparator = (PointsWifiDistanceComparator)comparators.get(tri.get());
                    mPointsWifiDistanceComparator.setReferentiel(locationPerso);
                    Collections.sort(listeHotSpot, mPointsWifiDistanceComparator);
                } else {
                    PointsWifiDistanceComparator mPointsWifiDistanceComparator = (PointsWifiDistanceComparator) comparators.get(tri.get());
                    mPointsWifiDistanceComparator.setReferentiel(locationPerso);
                    Collections.reverse(listeHotSpot);
                }

                menu.findItem(MENU_MAPPING.get(tri.get())).setChecked(true);
                if (mAdapter != null){
                    mAdapter.setIndexer(indexers.get(tri.get()));
                    mAdapter.notifyDataSetChanged();
                }

				res = true;
			}
            break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
		}
		return res;
	}

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // The search field lives in the menu item's action view and is looked up again on each
        // expansion.
        nameCapture = (EditText) item.getActionView().findViewById(R.id.searchListText);
        // Every text change refilters the whole list.
        nameWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Lancement de la recherche
                filterListe();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        nameCapture.addTextChangedListener(nameWatcher);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (nameCapture == null) {
            nameCapture = (EditText) item.getActionView().findViewById(
                    R.id.searchListText);
        }
        // Clearing the text makes the text listener restore the whole list once, in the current
        // sort; the listener is then removed, and the next expansion adds it anew.
        nameCapture.setText("");
        nameCapture.removeTextChangedListener(nameWatcher);
        return true;
    }
	/**
	 * An empty query restores the full copy; otherwise a name is kept when its upper-cased form
	 * contains the upper-cased query, so "gare" matches "Gare du Nord".
	 */
	private void filterListe() {

		List<PointWifi> partialListeListener = new ArrayList<PointWifi>();

		partialListeListener.clear();
		partialListeListener.addAll(listeHotSpot);

		if (nameCapture.getText().toString().length() == 0) {

			listeHotSpot.clear();
			listeHotSpot.addAll(listeHotSpotBase);
            // Both branches re-sort with the current comparator, so a reversal chosen from the
            // menu does not survive filtering; the distance comparator uses the reference point it
            // was last given.
            Collections.sort(listeHotSpot, comparators.get(tri.get()));

            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
		} else {
			partialListeListener.clear();
			// Filtering always starts from listeHotSpotBase, so typing more or fewer characters
			// never depends on the previous filter result.
			for (int i = 0; i < listeHotSpotBase.size(); i++) {
				String nameEquipement = listeHotSpotBase.get(i).getNom()
						.toUpperCase();
				String nameSearch = nameCapture.getText().toString()
						.toUpperCase();
				if (nameEquipement.contains(nameSearch)) {
					partialListeListener.add(listeHotSpotBase.get(i));
				}
			}
			listeHotSpot.clear();
			listeHotSpot.addAll(partialListeListener);
            Collections.sort(listeHotSpot, comparators.get(tri.get()));

            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
		}
	}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // On récupére le PointWifi associé à l'élément sélectionné
        PointWifi p = listeHotSpot.get(position);

        // Si ce dernier est nul car pas encore initialisé
        if (p != null) {
            // On créer le bundle contenant le point d'accés sélectionné
            Bundle objetbunble = new Bundle();
            // The selected point is passed as a Parcelable under the key equipement to the detail
            // activity.
            objetbunble.putParcelable("equipement", p);

            // On créer notre intent
            Intent intent = new Intent(getActivity(), DetailEquipement.class);
            intent.putExtras(objetbunble);

            // On lance l'activité "Détail d'un point d'accés"
            startActivity(intent);
        }

    }
}
