/*
 * Stand-in for the Mobile Ads SDK's InitializationStatus (see ../AdRequest.java).
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
