package com.linxborg.librarymanager.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the outside library's intents: opens an app's page in the store. */
public class IntentManager {
	public static void startGoProIntent(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
