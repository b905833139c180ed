/*
 * Shows every wifi point in a sectioned list, sorted alphabetically by default. When onConnected
 * is called it starts a new LoadPointsWifi task. onPreExecute shows the loading view and empties
 * the shared listeHotSpot. doInBackground runs searchHotSpot with the current sort and stores a
 * new adapter in mAdapter. onPostExecute then shows the list, an empty view or an error. onDetach
 * cancels the task if one is running.
 */
package net.mivilor.activity.fragments.impl;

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

/**
 * Display a list of wifi points
 * 
 * 
 */
public class ListAllFragment extends CustomListFragment {

	LoadPointsWifi loadTask;

	public ListAllFragment() {
		super(R.layout.fragment_listview_section);
		tri = Sort.ALPHA;
		modeRecherche = SearchMode.ALL;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);

		// lancement de la recherche
		loadTask = new LoadPointsWifi();
		// A new task is built on each connection because an AsyncTask instance can be executed
		// only once.
		loadTask.execute();
	}

	/**
	 * cancel(true) may interrupt the background search, and a cancelled AsyncTask skips
	 * onPostExecute, so the views of a detached fragment are not touched.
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

		/** Permet de renvoyer les exceptions remontées des Fonctions utilisées */
		Exception exception = null;

		@Override
		protected void onPreExecute() {
			setAffichageView(View.GONE, View.VISIBLE, View.GONE, View.GONE);

			// This runs on the UI thread before doInBackground; clearing the shared list keeps
			// results from an earlier run out of the size check in onPostExecute.
			if (listeHotSpot == null)
				listeHotSpot = new ArrayList<>();
			listeHotSpot.clear();
		}

		@Override
		protected void onPostExecute(PointWifiArrayAdapter adapter) {

			if (listeHotSpot.size() > 0 && adapter != null) {
				setAffichageView(View.GONE, View.GONE, View.VISIBLE, View.GONE);

				// mAdapter is the field that doInBackground assigned and returned; the indexer is
				// chosen by the current sort key.
				mAdapter.setIndexer(indexers.get(tri.get()));
				pinnedListView.setOnScrollListener(mAdapter);
				setListAdapter(mAdapter);

			} else {
				if (exception == null) {
					setAffichageView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
				} else {
					// When eltError is null nothing changes, so the loading view set in
					// onPreExecute stays visible.
					if (eltError != null) {
						if (exception instanceof IOException) {
							eltError.setText(getString(R.string.error_connexion));
							setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
						} else {
							eltError.setText(getString(R.string.error_generique));
							setAffichageView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
						}
					}

				}
			}
		}

		// Recherche des points wifi selon le tri courant et creation de l'adapter
		@Override
		protected PointWifiArrayAdapter doInBackground(Void... args) {

			try {

				if (tri == null)
					tri = Sort.ALPHA;
				searchHotSpot(tri, comparators);

				mAdapter = new PointWifiArrayAdapter(getSherlockActivity(), listeHotSpot, locationPerso);

				publishProgress(MyStatus.FINISHED);

			} catch (Exception e) {
				// The exception is stored rather than rethrown so that onPostExecute, on the UI
				// thread, can pick the message; mAdapter is returned in either case.
				exception = e;
			}

			return mAdapter;
		}
	}
}
