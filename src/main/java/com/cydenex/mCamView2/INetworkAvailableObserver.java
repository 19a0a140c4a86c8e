package com.cydenex.mCamView2;

/**
 * Told by {@link CheckInternet} when the network comes or goes.
 */
public interface INetworkAvailableObserver {
    void onNetworkAvailable();

    void onNetworkUnavailable();
}
