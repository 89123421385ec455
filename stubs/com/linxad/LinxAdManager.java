package com.linxad;

/** Stand-in for the ad network's manager, which is not rebuilt: only the type the activity declares. */
public class LinxAdManager {
}
