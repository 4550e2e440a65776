// Stand-in for the ads SDK's initialisation status (ads are not rebuilt here).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap().
 */
public interface InitializationStatus {
}
