package com.cydenex.mCamView2;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks on a worker thread whether the internet can be reached, and tells the callback there.
 */
public class NetworkManager {
    public interface Callback {
        void onResult(boolean hasInternet);
    }

    private final Callback callback;

    public NetworkManager(Callback callback) {
        this.callback = callback;
    }

    /** Opens a connection to the app's update server within 3 s. */
    public void checkNetwork() {
        new Thread(() -> {
            boolean ok;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("updates.example", 443), 3000);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            callback.onResult(ok);
        }).start();
    }
}
