/*
 * Lists wifi points around the user's position, sorted by distance by default. When onConnected is
 * called it sets the address bar with null and starts a new LoadPointsWifi task. The task empties
 * the shared listeHotSpot on the UI thread, then runs searchHotSpot and builds the adapter in the
 * background. Finally it shows the list, an empty view or an error chosen by the type of
 * exception, and it warns when no position is known. onDetach cancels the task if one is running.
 */
package net.mivilor.activity.fragments.impl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;

import net.mivilor.R;
import net.mivilor.activity.fragments.CustomListFragment;
import net.mivilor.dialog.MyStatus;
import net.mivilor.listheader.adapter.PointWifiArrayAdapter;
import net.mivilor.util.InfoDialogUtils;
import net.mivilor.util.SearchMode;
import net.mivilor.util.Sort;
import net.mivilor.util.exception.LocationUserException;

/**
 * 
 * Display a list of wifi points according to geographical position
 * 
 */
public class ListProximiteFragment extends CustomListFragment {

	LoadPointsWifi loadTask;

	public ListProximiteFragment() {
		super(R.layout.fragment_listview_section);
		tri = Sort.DISTANCE;
		modeRecherche = SearchMode.PROXIMITE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);

		// Unlike the address list, this mode has no typed address, so null is passed for the bar.
		setBarreAdresse(null);

		// lancement de la recherche
		loadTask = new LoadPointsWifi();
		// Each connection gets a fresh task, since an AsyncTask can be executed only once.
		loadTask.execute();
	}

	/**
	 * cancel(true) may interrupt the search, and a cancelled task never reaches onPostExecute.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// arret de la recherche si il y en a une en cours
		if (loadTask != null)
			loadTask.cancel(true);

	}

	/**
	 * 
	 * Async task to load wifi points
	 * 
	 */
	public class LoadPointsWifi extends AsyncTask<Void, MyStatus, PointWifiArrayAdapter> {

		/** Permet de renvoyer les exceptions remontées des fonctions utilisées */
		Exception exception = null;

		@Override
		protected void onPreExecute() {
			setAffichageView(View.GONE, View.VISIBLE, View.GONE, View.GONE);

			if (listeHotSpot == null)
				listeHotSpot = new ArrayList<>();
			// The list is cleared before the background search so that the size check in
			// onPostExecute counts only this run's points.
			listeHotSpot.clear();
		}

		@Override
		protected void onPostExecute(PointWifiArrayAdapter adapter) {

			if (listeHotSpot.size() > 0 && adapter != null) {
				setAffichageView(View.GONE, View.GONE, View.VISIBLE, View.GONE);

				adapter.setIndexer(indexers.get(tri.get()));
				pinnedListView.setOnScrollListener(adapter);
				setListAdapter(adapter);

			} else {
				// With no results and no stored exception, the first view slot is shown; it is the
				// slot not used for loading, the list or errors.
				if (exception == null) {
					setAffichageView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
				} else {
					// When eltError is null no view changes, so the loading view from onPreExecute
					// stays on screen.
					if (eltError != null) {
						if (exception instanceof IOException) {
							eltError.setText(getString(R.string.error_connexion));
							setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
						} else {
							// A LocationUserException gets its own location message; any other
							// non-IO exception falls back to the generic text.
							if (exception instanceof LocationUserException) {
								eltError.setText(getString(R.string.error_location));
								setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
							} else {
								eltError.setText(getString(R.string.error_generique));
								setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
							}
						}

					}

				}
			}

			// This check runs after every branch, so the no-position alert can appear together
			// with the list, the empty view or an error.
			if (locationPerso == null)
				InfoDialogUtils.show(getSherlockActivity(), R.string.alert_position_none, false);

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
				// Any exception is kept for onPostExecute, which runs on the UI thread and picks
				// the message; mAdapter is returned either way.
				exception = e;
			}

			return mAdapter;

		}
	}

}
