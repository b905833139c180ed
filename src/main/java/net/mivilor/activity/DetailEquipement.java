/*
 * Shows one PointWifi passed in the launching intent: its name and address, a map centred on it
 * with a marker, and a menu to navigate there, open settings or about, or delete it when it is a
 * CUSTOM point. The point is read in onCreate, while the map is bound lazily on each onResume
 * until the map fragment yields one. A nested dialog fragment shows a rating bar and reports its
 * buttons back to this activity through doPositiveClick and doNegativeClick.
 */
package net.mivilor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import net.mivilor.R;
import net.mivilor.activity.preferences.PreferencesActivity;
import net.mivilor.dao.DaoPointsWifiUtilisateur;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.util.FontUtils;
import net.mivilor.util.TypeHotspot;
import net.mivilor.util.Util;

public class DetailEquipement extends SherlockFragmentActivity
{
	/**
	 * Bound lazily by setUpMapIfNeeded; it stays null until the map fragment supplies a map.
	 */
	private GoogleMap				mMap;
	TextView						title;
	TextView						labelAdresse;
	/**
	 * The point on display, unparcelled from the intent's "equipement" extra; the map and menu
	 * code read it.
	 */
	PointWifi						e;
	/**
	 * The rating dialog currently shown, or null; doNegativeClick dismisses and clears it.
	 */
	DialogFragment					newFragment							= null;

	/**
	 * Navigation URI template, filled with latitude first and then longitude.
	 */
	private static final String	NAVIGATION_INTENT	= "google.navigation:ll=%f,%f";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_details_equipement);

		Typeface robotoBold = FontUtils.getRobotoBoldCondensed(this);
		Typeface robotoLight = FontUtils.getRobotoLight(this);
		// The launching intent must carry extras, or getExtras returns null here.
		e = getIntent().getExtras().getParcelable("equipement");

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(e.getNom());

		title = (TextView) findViewById(R.id.itemTitle);
		labelAdresse = (TextView) findViewById(R.id.itemAdresse);

		title.setTypeface(robotoBold);
		labelAdresse.setTypeface(robotoLight);

	}

	private void showPopup(float f)
	{
		newFragment = MyAlertDialogFragment.newInstance("Titre Dialog", f);
		// The tag "dialog" identifies this fragment in the fragment manager.
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	public void doPositiveClick()
	{
		Toast.makeText(this, "Positive click!", Toast.LENGTH_SHORT).show();
	}

	public void doNegativeClick()
	{
		if (Util.notEmpty(newFragment))
		{
			newFragment.dismiss();
			newFragment = null;
		}
		Toast.makeText(this, "Negative click!", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing on every resume lets a map that was not ready earlier be bound on a later
		// visit.
		setAffichage();
	}

	private void setAffichage()
	{
		if (e != null)
		{
			title.setText(e.getNom());
			labelAdresse.setText(e.getAdresseComplete());

			setUpMapIfNeeded();
			// affichage de la carte
		}
	}

	private void setUpMapIfNeeded()
	{
		if (mMap == null)
		{
			// getMap can return null while the map is not ready; mMap then stays null, so the next
			// resume tries again.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
			if (mMap != null)
			{
				setUpMap();
			}
		}
	}

	private void setUpMap()
	{
		// A zero latitude or longitude marks an unknown position, so a point at latitude 0.0 also
		// takes the else branch and shows the message instead of a marker.
		if (e.getLatitude() != 0 && e.getLongitude() != 0)
		{

			// The camera animates to the point at zoom 17, a close street-level view.
			CameraPosition cp = new CameraPosition.Builder().target(new LatLng(e.getLatitude(), e.getLongitude())).zoom(17).build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

			mMap.addMarker(new MarkerOptions().position(new LatLng(e.getLatitude(), e.getLongitude()))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		}
		else
		{
			findViewById(R.id.message).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Obtenir votre MenuInflater
		getSupportMenuInflater().inflate(R.menu.menu_item, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (Util.notEmpty(menu) && Util.notEmpty(e))
		{
			MenuItem menuItem = menu.findItem(R.id.menu_discard);
			if (Util.notEmpty(menuItem))
			{
				// Only points of type CUSTOM can be deleted, so the discard item is hidden for
				// every other type.
				if (e.getTypeHotspot().equals(TypeHotspot.CUSTOM))
				{
					menuItem.setVisible(true);
				}
				else
				{
					menuItem.setVisible(false);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		// Navigation needs a known position; with a zero coordinate the item does nothing.
		case R.id.menu_navigate:
			// On vérifie que l'on connait la position GPS de l'équipement
			if ((e.getLatitude() != 0.0) && (e.getLongitude() != 0.0))
			{
				// Lien de navigation GoogleMaps
				String uri = String.format(Locale.ENGLISH, NAVIGATION_INTENT, e.getLatitude(), e.getLongitude());
				// Locale.ENGLISH forces a dot separator: 48.85 and 2.35 give
				// ll=48.850000,2.350000, whereas a comma locale would produce 48,850000 and break
				// the pair.
				Uri uriMaps = Uri.parse(uri);
				Intent intentMap = new Intent(Intent.ACTION_VIEW, uriMaps);
				startActivity(intentMap);
			}
			break;
		case R.id.menuPreference:
			startActivity(new Intent(this, PreferencesActivity.class));
			// These two cases return true directly; the others fall through to the superclass call
			// at the end.
			return true;
		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		case R.id.menu_discard:
			DaoPointsWifiUtilisateur daoDelete = new DaoPointsWifiUtilisateur(this);
			// Open, delete and close in this order; the returned count says whether any stored row
			// matched.
			daoDelete.open();
			int nbDelete = daoDelete.deletePointWifi(e);
			daoDelete.close();
			// The screen is left first; the toast then reports whether anything was removed.
			onBackPressed();
			if (nbDelete > 0)
			{
				Toast.makeText(DetailEquipement.this, getString(R.string.action_detele_bookmark_msg_ok), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(DetailEquipement.this, getString(R.string.action_detele_bookmark_msg_none), Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	public static class MyAlertDialogFragment extends SherlockDialogFragment
	{

		public static MyAlertDialogFragment newInstance(String title, float f)
		{
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			// Title and value go into the arguments bundle, which the framework keeps when it
			// recreates the fragment.
			args.putString("title", title);
			args.putFloat("value", f);

			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			String title = getArguments().getString("title");
			float value = getArguments().getFloat("value");

			LayoutInflater li = LayoutInflater.from(getSherlockActivity());
			View v = li.inflate(R.layout.fragment_dialog_rating, null);

			RatingBar r = (RatingBar) v.findViewById(R.id.ratingBar1);
			// Leaves the rating unset if the inflated layout has no rating bar.
			if (Util.notEmpty(r))
			{
				r.setRating(value);
			}

			return new AlertDialog.Builder(getSherlockActivity())
					.setIcon(R.drawable.ic_dialog_rating)
					.setTitle(title)
					.setView(v)
					.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
					{
						// Casts the host to DetailEquipement, so this dialog works only when shown
						// from that activity.
						public void onClick(DialogInterface dialog, int whichButton)
						{
							((DetailEquipement) getSherlockActivity()).doPositiveClick();
						}
					})
					.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							((DetailEquipement) getSherlockActivity()).doNegativeClick();
						}
					}).create();
		}
	}

}
