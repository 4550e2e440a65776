// Stand-in for the ads SDK's initialisation callback (ads are not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
