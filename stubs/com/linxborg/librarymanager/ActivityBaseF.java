package com.linxborg.librarymanager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside library's activity base. It keeps the app's settings and puts a plain
 * ad placeholder into the ad slot; no ad network is reached.
 */
public class ActivityBaseF extends Activity {
	protected BaseAppVar baseAppVar;

	public void setBaseAppVar(BaseAppVar appVar) {
		baseAppVar = appVar;
	}

	public void addAdView(LinearLayout slot) {
		TextView ad = new TextView(this);
		ad.setText("Ad: " + baseAppVar.appNameWithSpace);
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.LTGRAY);
		ad.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		slot.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void removeAdView(LinearLayout slot) {
		slot.removeAllViews();
	}
}
