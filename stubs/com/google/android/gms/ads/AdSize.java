package com.google.android.gms.ads;

/** Stand-in for the ad network's banner size, which is not rebuilt: only SMART_BANNER. */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
