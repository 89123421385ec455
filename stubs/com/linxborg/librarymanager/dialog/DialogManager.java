package com.linxborg.librarymanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the outside library's dialogs: a message with a button that closes it. */
public class DialogManager {
	public static void launchSamsungDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
