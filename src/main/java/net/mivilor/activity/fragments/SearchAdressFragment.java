/*
 * Lets the user type an address, geocodes it in the background into at most five matches, lists
 * them, and opens ListPointFromAddressActivity with the Address that was tapped. The button
 * listener starts a LoadAdresse task. Its background step stores the matches in listeAdresse,
 * which onListItemClick also reads, and turns them into display strings for an ArrayAdapter.
 * setAffichageView shows at most one of the empty text, progress bar and list around the task, and
 * a geocoder IOException ends in a connection-error toast instead.
 */
package net.mivilor.activity.fragments;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mivilor.R;
import net.mivilor.activity.ListPointFromAddressActivity;
import net.mivilor.dialog.MyStatus;
import net.mivilor.util.Util;

public class SearchAdressFragment extends SherlockListFragment {

    public ViewGroup mFragmentView;
    EditText editAdress;

    Button buttonSearch;
    List<Address> listeAdresse = new ArrayList<Address>();
    ListView listViewAdresse;
    ProgressBar p;
    TextView empty;

    int mLayoutListHeaderId = R.layout.list_item_header;
    LoadAdresse l = null;
    int mLayoutId = R.layout.fragment_search_address_form;

    public class LoadAdresse extends AsyncTask<String, MyStatus, ArrayAdapter<String>> {
        /**
         * Set from the background geocoder call and read in onPostExecute to choose between
         * showing results and an error toast.
         */
        Exception exception = null;

        @Override
        protected void onPreExecute() {
            // Only the progress bar is visible while the search runs.
            setAffichageView(View.GONE, View.VISIBLE, View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayAdapter<String> adapter) {
            // With no error, a null adapter means no match, so the empty text is shown.
            if (Util.isEmpty(exception)) {
                if (adapter != null) {
                    setAffichageView(View.GONE, View.GONE, View.VISIBLE);
                    listViewAdresse.setAdapter(adapter);
                } else {
                    setAffichageView(View.VISIBLE, View.GONE, View.GONE);
                }
            } else {
                // On error, all three views are hidden and only the toast remains.
                setAffichageView(View.GONE, View.GONE, View.GONE);
                if (exception instanceof IOException) {
                    Toast.makeText(getSherlockActivity(), getString(R.string.error_connexion), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(getSherlockActivity(), getString(R.string.error_generique), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        @Override
        protected ArrayAdapter<String> doInBackground(String... params) {
            ArrayAdapter<String> adapter = null;
            // Written on the background thread and later indexed by onListItemClick with list
            // positions, so rows and this list must keep the same order.
            listeAdresse = getListAddress(params[0]);
            List<String> list = new ArrayList<String>();
            if (Util.notEmpty(listeAdresse)) {
                for (Address address : listeAdresse) {
                    String adresse = Util.getAdresseTextuelle(getSherlockActivity(), address);
                    list.add(adresse);
                }
            } else {
                // A null or empty geocoder result returns a null adapter, which onPostExecute
                // treats as no match.
                return adapter;
            }
            if (Util.notEmpty(listeAdresse)) {
                String[] items = list.toArray(new String[list.size()]);
                // Built here, but set on the ListView only in onPostExecute, on the main thread.
                adapter = new ArrayAdapter<String>(getSherlockActivity(), android.R.layout.simple_list_item_1, items);
            }
            return adapter;
        }

        private List<Address> getListAddress(String texteAdresse) {
            Geocoder geocoder = new Geocoder(getSherlockActivity(), Locale.getDefault());
            List<Address> fromLocationName = null;
            try {
                // At most 5 results, parsed in the device's default locale.
                fromLocationName = geocoder.getFromLocationName(texteAdresse, 5);
            } catch (IOException e) {
                // The IOException is kept rather than thrown, and null is returned; onPostExecute
                // then sees the stored exception.
                this.exception = e;
            }
            return fromLocationName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Création du gabarit de l'onglet
        mFragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);
        // Puis du contenu de l'onglet
        View view = inflater.inflate(mLayoutId, container, false);
        // The form is nested inside the base layout, so the lookups below search both layouts.
        mFragmentView.addView(view);

        // On controle que mFragmentView ne soit pas nul
        if (mFragmentView != null) {
            editAdress = (EditText) mFragmentView.findViewById(R.id.editAdress);
            buttonSearch = (Button) mFragmentView.findViewById(R.id.buttonSearchAdress);
            listViewAdresse = (ListView) mFragmentView.findViewById(android.R.id.list);
            p = (ProgressBar) mFragmentView.findViewById(R.id.loading);
            empty = (TextView) mFragmentView.findViewById(android.R.id.empty);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A blank field only shows an error. Each search cancels the previous task before it makes
        // a new one, so only the latest one shows its result and onDetach cancels that one.
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isEmpty(editAdress.getText().toString())) {
                    editAdress.setError("Le champ est vide!");
                } else {
                    editAdress.setError(null);
                    if (l != null) {
                        l.cancel(true);
                    }
                    l = new LoadAdresse();
                    l.execute(editAdress.getText().toString());
                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Visibility for empty text, progress bar and list, in that order; for example, loading passes
     * (GONE, VISIBLE, GONE).
     */
    public void setAffichageView(int eltEmpty, int eltProgress, int eltList) {
        empty.setVisibility(eltEmpty);
        p.setVisibility(eltProgress);
        listViewAdresse.setVisibility(eltList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (l != null) {
            // A cancelled task skips onPostExecute, so a search that finishes later does not touch
            // the views of a detached fragment.
            l.cancel(true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The tapped position is used directly as an index into listeAdresse; an empty list or an
        // empty entry ignores the tap.
        if (Util.notEmpty(listeAdresse) && Util.notEmpty(listeAdresse.get(position))) {
            Bundle objetbunble = new Bundle();
            // The Address travels as a Parcelable under this key, which the started activity has
            // to read with the same key.
            objetbunble.putParcelable("PARAM_ADRESSE_SELECT", listeAdresse.get(position));
            Intent intent = new Intent(getSherlockActivity(), ListPointFromAddressActivity.class);
            intent.putExtras(objetbunble);
            startActivity(intent);
        }
    }
}
