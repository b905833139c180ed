/*
 * Builds the dialog from the given activity and shows it at once; OK is its only button.
 */
package net.mivilor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class InfoDialogUtils {

	/**
	 * Shows the message with an OK button, which also finishes the activity when finish is true.
	 */
	public static void show(final Activity activity, int messageId, final boolean finish) {
		new AlertDialog.Builder(activity).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing with Back or an outside tap does not reach this listener, so
						// the activity stays open in that case.
						if (finish) {
							activity.finish();
						}
					}
				}).show();
	}
}
