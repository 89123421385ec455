/*
 * Fills the inherited BaseAppVar fields with this app's identity, store flags, ad network
 * identifiers and banner size. Both constructors go through init, and the no-argument one passes
 * "MainActivity" as the activity name.
 */
package com.elvitor.easycompass;

import com.google.android.gms.ads.AdSize;
import com.linxborg.librarymanager.BaseAppVar;
import com.linxborg.librarymanager.dev.DevVar;

public class AppVar extends BaseAppVar {
	public AppVar()
	{
	init("MainActivity");
	}
	public AppVar(String getActivityName)
	{
	init(getActivityName);
	}
	public void init(String getActivityName)
	{
		////########LINXAD SETUP##########
		
		 appName = "EasyCompass";
		 versionCode = 29;
		 versionName ="1.1.5";
		 appstore = "AndroidMarket";
		 date = "08Feb2014Sat";
		 // Built from the fields above, so versionCode, appstore and date must be set before this
		 // line.
		 appReleaseDate = "VC" + versionCode + appstore + date;
		 
		 appPackageName = "com.elvitor.easycompass";
		 appPackageGoProName = "com.elvitor.easycompasslivewallpaper";
		 appDevInt = DevVar.DEV_INT_B;
		 appDevName = DevVar.getDevNameB();

	 	isSamsungAppStore = false;
	 	isSlideMeAppStore = false;
	 	
	 	adNetId0 = "YOUR_ADMOB_PUBLISHER_ID";
		adNetId1 		= "YOUR_AD_NETWORK_ID";
		appNameTag         = "ec";
		admobAdsize       = AdSize.SMART_BANNER;

		activityName     = getActivityName;

		appNameWithSpace   = "Easy Compass";
		}
}
