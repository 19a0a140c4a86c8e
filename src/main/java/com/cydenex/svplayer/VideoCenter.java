/*
 * Routes the native player's callbacks to Java through one process-wide instance. Each frame
 * callback looks up the observer registered for its channel and forwards the data, so an observer
 * must register before frames arrive to see them. Jitter changes go a different way: they are
 * broadcast to every registered listener, and each listener is matched by its own getChannel
 * value. Observers and listeners are stored separately, and both can be added and removed while
 * native threads deliver.
 */
package com.cydenex.svplayer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channel registry through which the native side feeds frames: one observer per channel, and any
 * number of jitter listeners. Listeners are held weakly, as the decorators never unregister.
 */
public class VideoCenter {

    public interface JitterValueListener {
        void onJitterValueChange(int jitterValue);

        int getChannel();
    }

    private static final VideoCenter instance = new VideoCenter();

    /**
     * A concurrent map lets native threads look up observers while other threads register or
     * unregister, without extra locking.
     */
    private final Map<Integer, VideoObserver> observers = new ConcurrentHashMap<>();
    private final Set<JitterValueListener> jitterListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static VideoCenter getInstance() {
        return instance;
    }

    /** False when another observer holds the channel. */
    public boolean register(VideoObserver observer) {
        // putIfAbsent checks and inserts in one atomic step, so when two observers race for the
        // same channel exactly one of them wins.
        return observers.putIfAbsent(observer.getChannel(), observer) == null;
    }

    public void register(JitterValueListener listener) {
        jitterListeners.add(listener);
    }

    public void unregister(VideoObserver observer) {
        // The two-argument remove only deletes the entry when this exact observer still holds the
        // channel, so a stale observer cannot evict a newer one.
        observers.remove(observer.getChannel(), observer);
    }

    // ---- called by the native side ----

    public void onVideoResolution(int channel, int width, int height, int tunnelFlag, int isH264) {
        // Frames for a channel with no observer are dropped silently.
        VideoObserver o = observers.get(channel);
        if (o != null) o.onVideoResolution(width, height, tunnelFlag, isH264);
    }

    public void onVideoRawData(int channel, byte[] data, int pts, int keyFrameFlag) {
        VideoObserver o = observers.get(channel);
        if (o != null) o.onVideoRawData(data, pts, keyFrameFlag);
    }

    public void onAudioRawData(int channel, byte[] data, int pts) {
        VideoObserver o = observers.get(channel);
        if (o != null) o.onAudioRawData(data, pts);
    }

    public void onFileFinish(int channel, int ticket) {
        VideoObserver o = observers.get(channel);
        if (o != null) o.onFileFinish(ticket);
    }

    public void onJitterValueChange(int channel, int jitterValue) {
        JitterValueListener[] listeners;
        synchronized (jitterListeners) {
            // Iterating a synchronized set requires holding its lock, so a snapshot is taken under
            // it; the callbacks then run without the lock and cannot disturb the iteration.
            listeners = jitterListeners.toArray(new JitterValueListener[0]);
        }
        for (JitterValueListener l : listeners) {
            // Every listener hears about every channel, so this check is the only filter.
            if (l.getChannel() == channel) l.onJitterValueChange(jitterValue);
        }
    }
}
