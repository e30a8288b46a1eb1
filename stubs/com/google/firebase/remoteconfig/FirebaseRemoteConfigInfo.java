// Stand-in for Firebase Remote Config (not served).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    int getLastFetchStatus();

    FirebaseRemoteConfigSettings getConfigSettings();
}
