package net.mivilor;

import android.app.Application;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.gms.maps.MapsInitializer;

/**
 * Starts crash reporting and initializes the maps library.
 */
public class MiviLorApplication extends Application
{

	@Override
	public void onCreate()
	{
		// Crash reporting starts before the maps library is initialized, so it is already active
		// during that call.
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		MapsInitializer.initialize(this);
	}

}
