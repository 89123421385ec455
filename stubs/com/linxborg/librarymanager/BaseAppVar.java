package com.linxborg.librarymanager;

import com.google.android.gms.ads.AdSize;

/** Stand-in for the outside library's app settings: the fields that AppVar sets. */
public class BaseAppVar {
	public String appName, versionName, appstore, date, appReleaseDate;
	public int versionCode;
	public String appPackageName, appPackageGoProName;
	public int appDevInt;
	public String appDevName;
	public boolean isSamsungAppStore, isSlideMeAppStore;
	public String adNetId0, adNetId1, appNameTag;
	public AdSize admobAdsize;
	public String activityName, appNameWithSpace;
}
