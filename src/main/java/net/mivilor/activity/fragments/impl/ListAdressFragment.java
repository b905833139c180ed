package net.mivilor.activity.fragments.impl;

import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import net.mivilor.R;
import net.mivilor.activity.fragments.CustomListFragment;
import net.mivilor.dialog.MyStatus;
import net.mivilor.listheader.adapter.PointWifiArrayAdapter;
import net.mivilor.util.SearchMode;
import net.mivilor.util.Sort;
import net.mivilor.util.Util;

/**
 * Display a list of wifi points with an adress given in parameter
 * 
 * 
 */
public class ListAdressFragment extends CustomListFragment {

	/**
	 * Kept so onDetach can cancel a search that is still running.
	 */
	LoadPointsWifi loadTask;

	// Adresse renseignee
	String adresseText = null;

	public ListAdressFragment() {
		// pour afficher un conteneur de section
		super(R.layout.fragment_listview_section);
		tri = Sort.DISTANCE;
		modeRecherche = SearchMode.ADRESS;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On recupere l'adresse passee en argument par le bundle
		Address adresse = getArguments().getParcelable("PARAM_ADRESSE_SELECT");

		// The location and text are only set when an address was passed in. Otherwise
		// locationPerso keeps its inherited value and adresseText stays null.
		if (Util.notEmpty(adresse)) {
			// The provider name is only a label. Only latitude and longitude are copied.
			locationPerso = new Location("Adresse sélectionnée");
			locationPerso.setLatitude(adresse.getLatitude());
			locationPerso.setLongitude(adresse.getLongitude());

			// On recupere l'adresse textuelle
			adresseText = Util.getAdresseTextuelle(getSherlockActivity(), adresse);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);

		// The address bar is left untouched when no address text could be built.
		if (Util.notEmpty(adresseText))
			setBarreAdresse(adresseText);

		// lancement de la recherche
		loadTask = new LoadPointsWifi();
		loadTask.execute();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// arret de la recherche si il y en a une en cours
		if (loadTask != null)
			loadTask.cancel(true);

	}

	/**
	 * 
	 * Load wifis points
	 * 
	 */
	public class LoadPointsWifi extends AsyncTask<Void, MyStatus, PointWifiArrayAdapter> {

		/** Permet de renvoyer les exceptions remontées des Fonctions utilisées */
		Exception exception = null;

		@Override
		protected void onPreExecute() {
			// Only the second view is shown while the search runs.
			setAffichageView(View.GONE, View.VISIBLE, View.GONE, View.GONE);

			// The list is emptied before each search so a rerun does not keep old results.
			if (listeHotSpot == null)
				listeHotSpot = new ArrayList<>();
			listeHotSpot.clear();
		}

		@Override
		protected void onPostExecute(PointWifiArrayAdapter adapter) {
			
			// Both checks are needed. A failed search may still return an adapter built by an
			// earlier run, or null on the first run.
			if (listeHotSpot.size() > 0 && adapter!=null) {
				setAffichageView(View.GONE, View.GONE, View.VISIBLE, View.GONE);

				// The indexer is picked by the current sort's key, so it must match the order of
				// the results.
				adapter.setIndexer(indexers.get(tri.get()));

			    pinnedListView.setOnScrollListener(adapter);
				
				setListAdapter(adapter);

			} else {
				if(exception==null){
					setAffichageView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
				}else {
					if (exception instanceof IOException) {
						eltError.setText(getString(R.string.error_connexion));
						setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
					}else{
						eltError.setText(getString(R.string.error_generique));
						setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);						
					}
					
				}
			}
		}

		// Recherche des points wifi selon le tri courant et creation de l'adapter
		@Override
		protected PointWifiArrayAdapter doInBackground(Void... args) {
			try {

				if (tri == null)
					tri = Sort.DISTANCE;
				searchHotSpot(tri, comparators);

				mAdapter = new PointWifiArrayAdapter(getSherlockActivity(), listeHotSpot, locationPerso);

				publishProgress(MyStatus.FINISHED);

			} catch (Exception e) {
				// The failure is kept so onPostExecute can pick the error message on the UI
				// thread.
				exception = e;
			}

			// Returns the shared field, which is still set from a previous run if this one failed.
			return mAdapter;
		}

	}
}
