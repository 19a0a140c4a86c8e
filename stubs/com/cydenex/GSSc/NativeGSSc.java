package com.cydenex.GSSc;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native GSS client library (libGSSc, loaded through JNI in the real app).
 *
 * In the real app the native library relays between the app and the cameras/gateways: the app
 * sends GSSc frames to UDP 127.0.0.1:6037 and the library forwards them to the device and sends
 * the device's answer back. Here it is a plain device relay on UDP 127.0.0.1:6037 that answers
 * from a small in-memory state of gateways and cameras ({@link RelayState}, seeded from a JSON
 * file, see {@link RelayState#seedFile()}). It is not part of the app; it lives in stubs/.
 *
 * Pieces:
 * <ul>
 *   <li>NativeGSSc (this class): start/stop, sockets, receive threads.</li>
 *   <li>{@link RelayHandlers}: request type -> handler, and the handlers.</li>
 *   <li>{@link RelayFrame}: frame parsing/building (independent of the app's GSScMessage).</li>
 *   <li>{@link RelayState}: device state and seed loading.</li>
 * </ul>
 *
 * System properties: {@code gssc.seed} (seed file, default
 * {@code stubs/com/cydenex/GSSc/devices.json} relative to the working dir), {@code gssc.debug}
 * (any value but "false": one stdout line per request), {@code gssc.port} (default 6037).
 *
 * The state survives stop/start; it is re-read from the seed at start only when the seed path,
 * size or modification time changed since it was loaded.
 */
public final class NativeGSSc {

    public static final int DEFAULT_PORT = 6037;
    public static final String PORT_PROPERTY = "gssc.port";
    public static final String DEBUG_PROPERTY = "gssc.debug";

    private static final Object LIFECYCLE = new Object();
    /** Guards the state; every handler runs holding it. */
    private static final Object STATE_LOCK = new Object();

    private static volatile boolean running;
    private static final List<DatagramSocket> sockets = new ArrayList<>();
    private static final List<Thread> threads = new ArrayList<>();

    private static RelayState state;
    private static String loadedSeedPath;
    private static long loadedSeedMtime;
    private static long loadedSeedSize;

    private NativeGSSc() {
    }

    /**
     * Starts the relay unless it is running. Binds 127.0.0.1:port (with SO_REUSEADDR) and, when
     * InetAddress.getLocalHost() is a different address, that address too (some app requests
     * go there).
     *
     * @return 0 when running afterwards, -1 when 127.0.0.1:port could not be bound
     */
    public static int native_start() {
        synchronized (LIFECYCLE) {
            if (running) {
                return 0;
            }
            reloadStateIfSeedChanged();
            int port = port();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            try {
                loopback = InetAddress.getByName("127.0.0.1");
            } catch (UnknownHostException ignored) {
                // keep getLoopbackAddress()
            }
            try {
                sockets.add(bind(loopback, port));
            } catch (IOException e) {
                System.err.println("[NativeGSSc stub] cannot bind " + loopback.getHostAddress() + ":"
                        + port + ": " + e);
                closeSockets();
                return -1;
            }
            try {
                InetAddress local = InetAddress.getLocalHost();
                if (!local.equals(loopback)) {
                    sockets.add(bind(local, port));
                }
            } catch (IOException e) {
                System.err.println("[NativeGSSc stub] local host address not bound: " + e);
            }
            running = true;
            for (DatagramSocket s : sockets) {
                Thread t = new Thread(() -> receiveLoop(s),
                        "NativeGSSc-relay-" + s.getLocalAddress().getHostAddress());
                t.setDaemon(true);
                threads.add(t);
                t.start();
            }
            debug("started on " + describeSockets());
            return 0;
        }
    }

    /**
     * Ends the playback session (the player calls it at every stop; the app's closing calls it
     * before {@link #endThread}): the download and its frames stop, the relay keeps running.
     */
    public static void native_end() {
        stopFeeder();
    }

    /** Stops the relay: closes the sockets and joins the relay threads. No-op if stopped. */
    public static void endThread(int ignored) {
        List<Thread> toJoin;
        synchronized (LIFECYCLE) {
            running = false;
            RelayLive.stopAll();
            closeSockets();
            toJoin = new ArrayList<>(threads);
            threads.clear();
        }
        for (Thread t : toJoin) {
            if (t == Thread.currentThread()) {
                continue;
            }
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * The current device state (loaded from the seed on first use). Tests may read or change
     * it; do so inside {@code synchronized (NativeGSSc.stateLock())} while the relay runs.
     */
    public static RelayState state() {
        synchronized (STATE_LOCK) {
            if (state == null) {
                reloadStateIfSeedChanged();
            }
            return state;
        }
    }

    /** The lock the relay holds while a handler runs. */
    public static Object stateLock() {
        return STATE_LOCK;
    }

    // ---------------------------------------------------------------------------------------

    private static void reloadStateIfSeedChanged() {
        synchronized (STATE_LOCK) {
            File seed = RelayState.seedFile();
            String path = seed.getAbsolutePath();
            long mtime = seed.lastModified();
            long size = seed.length();
            if (state == null || !path.equals(loadedSeedPath) || mtime != loadedSeedMtime
                    || size != loadedSeedSize) {
                state = RelayState.load(seed);
                loadedSeedPath = path;
                loadedSeedMtime = mtime;
                loadedSeedSize = size;
                debug("state loaded from " + path + " (" + state.devices.size() + " devices)");
            }
        }
    }

    private static DatagramSocket bind(InetAddress addr, int port) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        try {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(addr, port));
            return s;
        } catch (IOException e) {
            s.close();
            throw e;
        }
    }

    private static void closeSockets() {
        for (DatagramSocket s : sockets) {
            s.close();
        }
        sockets.clear();
    }

    private static void receiveLoop(DatagramSocket socket) {
        byte[] buf = new byte[65535];
        while (running && !socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (SocketException e) {
                break; // closed by endThread
            } catch (IOException e) {
                if (socket.isClosed()) {
                    break;
                }
                System.err.println("[NativeGSSc stub] receive failed: " + e);
                continue;
            }
            handlePacket(socket, p);
        }
    }

    private static void handlePacket(DatagramSocket socket, DatagramPacket p) {
        InetAddress addr = p.getAddress();
        int port = p.getPort();
        RelayFrame req = RelayFrame.parse(p.getData(), p.getLength(), addr, port);
        if (req == null) {
            debug("ignored malformed frame (" + p.getLength() + " bytes) from "
                    + addr.getHostAddress() + ":" + port);
            return;
        }
        RelayHandlers.Handler h = RelayHandlers.handlerFor(req.type);
        if (h == null) {
            debug("rx " + req.describe() + " -> unhandled type, no reply");
            return;
        }
        StringBuilder replies = new StringBuilder();
        RelayHandlers.Reply reply = frame -> {
            socket.send(new DatagramPacket(frame, frame.length, addr, port));
            replies.append(String.format(" type=0x%02X/%dB", frame[5] & 0xFF, frame.length));
        };
        try {
            synchronized (STATE_LOCK) {
                h.handle(req, state, reply);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[NativeGSSc stub] handler for type 0x"
                    + Integer.toHexString(req.type) + " failed: " + e);
        }
        debug("rx " + req.describe() + " -> " + (replies.length() == 0 ? "no reply" : "reply" + replies));
    }

    private static int port() {
        String p = System.getProperty(PORT_PROPERTY);
        if (p != null) {
            try {
                return Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                System.err.println("[NativeGSSc stub] bad " + PORT_PROPERTY + "=" + p + ", using "
                        + DEFAULT_PORT);
            }
        }
        return DEFAULT_PORT;
    }

    private static String describeSockets() {
        StringBuilder sb = new StringBuilder();
        for (DatagramSocket s : sockets) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(s.getLocalAddress().getHostAddress()).append(':').append(s.getLocalPort());
        }
        return sb.toString();
    }

    private static void debug(String line) {
        String d = System.getProperty(DEBUG_PROPERTY);
        if (d != null && !"false".equalsIgnoreCase(d.trim())) {
            System.out.println("[NativeGSSc stub] " + line);
        }
    }
    // ---------------------------------------------------------------------------------------
    // Recording playback, as the player (SVRemotePlaybackPlayer) calls it. The real library
    // downloads the recording from the camera and hands its frames to the app's VideoCenter
    // (channel 0); this stand-in copies the recording of the session the relay's playback start
    // opened (a file in the Recording/ESFrame SQLite schema that DatabaseLoader reads) to the temp
    // path and plays it through VideoCenter the same way. Decoding and rendering stay with the
    // app's player.
    // ---------------------------------------------------------------------------------------

    private static volatile String playbackPath;
    private static volatile int h264 = 1;
    private static volatile Thread feeder;

    /** The callbacks always go through VideoCenter here; nothing to set up. */
    public static void native_start_callback() {
    }

    /** The temp file of the download; also where the stand-in looks for the recording. */
    public static void dropbox_temp_path(String path, String journalPath) {
        playbackPath = path;
    }

    /** The real library resets its GL renderer; the app renders here. */
    public static void native_gl_reInit() {
    }

    public static void native_set_h264(int isH264) {
        h264 = isH264;
    }

    /** op 1: close the playback connection. */
    public static void native_set_close_op_to_GSSc(int op) {
        if (op == 1) stopFeeder();
    }

    /** status 1: the app has finished with the local file. */
    public static void native_set_local_finish_status(int status) {
        if (status == 1) stopFeeder();
    }

    /** cmd 1 with a path: download the session's recording into that file; anything else stops. */
    public static void native_to_gssc_playback_command_for_thread(int cmd, String path) {
        if (cmd != 1) {
            stopFeeder();
            return;
        }
        playbackPath = path;
        RelayState.Recording r = session;
        if (r == null || r.file == null) return;
        stopFeeder();
        try {
            new File(path).getParentFile().mkdirs();
            java.nio.file.Files.copy(new File(r.file).toPath(), new File(path).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("[NativeGSSc stub] cannot download " + r.file + ": " + e);
        }
    }

    /** cmd 1 plays, cmd 2 stops. */
    public static void native_playback_command(int target, int cmd, int value) {
        if (cmd == 2) stopFeeder();
        if (cmd != 1 || playbackPath == null || !new File(playbackPath).exists()) return;
        stopFeeder();
        String path = playbackPath;
        Thread t = new Thread(() -> feed(path), "NativeGSSc-playback");
        t.setDaemon(true);
        feeder = t;
        t.start();
    }

    private static void stopFeeder() {
        Thread t = feeder;
        feeder = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Video, audio and the end in row order, as the camera streams them: video at its pts pace
     * (ten times the session's speed faster in fast forward); jitter is the RFC 3550 estimate over
     * video pts.
     */
    private static void feed(String path) {
        com.cydenex.svplayer.VideoCenter vc = com.cydenex.svplayer.VideoCenter.getInstance();
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase
                .openDatabase(path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)) {
            try (android.database.Cursor c = db.rawQuery("SELECT * FROM ESFrame LIMIT 1", null)) {
                if (c.moveToNext()) vc.onVideoResolution(0, c.getInt(2), c.getInt(1), 0, h264);
            }
            long lastPts = -1, lastDelta = -1;
            double jitter = 0;
            try (android.database.Cursor c = db.rawQuery(
                    "SELECT IsVideo, PtsTimeMs, Data, isKeyFrame FROM Recording ORDER BY ID", null)) {
                while (feeder == Thread.currentThread() && c.moveToNext()) {
                    int pts = c.getInt(1);
                    if (c.getInt(0) != 1) {
                        vc.onAudioRawData(0, c.getBlob(2), pts);
                        continue;
                    }
                    if (cameraLost()) break;
                    if (lastPts > 0 && pts > lastPts) sleep((pts - lastPts) / (speed == 0 ? 1 : 10 * speed));
                    vc.onVideoRawData(0, c.getBlob(2), pts, c.getInt(3));
                    if (lastPts >= 0) {
                        long delta = pts - lastPts;
                        if (lastDelta >= 0) {
                            jitter += (Math.abs(delta - lastDelta) - jitter) / 16;
                            vc.onJitterValueChange(0, (int) jitter);
                        }
                        lastDelta = delta;
                    }
                    lastPts = pts;
                }
            }
            if (feeder == Thread.currentThread() && !cameraLost()) vc.onFileFinish(0, 0);
            watchSession();
        } catch (RuntimeException e) {
            System.err.println("[NativeGSSc stub] cannot play " + path + ": " + e);
        }
    }

    /**
     * The camera goes away: offline from now on, and the app gets its disconnect push (0xF2).
     * False for an unknown id.
     */
    public static boolean disconnect(String camId) throws IOException {
        synchronized (STATE_LOCK) {
            RelayState.Device d = state().find(camId);
            if (d == null) return false;
            RelayHandlers.disconnect(d);
            return true;
        }
    }

    // The session a playback start (0x50) opened in the relay: the camera, its recording, the speed.
    private static volatile String sessionCamId;
    private static volatile RelayState.Recording session;
    static volatile int speed;

    static void startSession(String camId, RelayState.Recording recording) {
        sessionCamId = camId;
        session = recording;
        speed = 0;
    }

    /** The camera stopped the playback (0x52). */
    static void endSession(String camId) {
        if (camId != null && camId.equals(sessionCamId)) session = null;
    }

    private static boolean cameraLost() {
        synchronized (STATE_LOCK) {
            RelayState.Device d = state().find(sessionCamId);
            return session != null && d != null && !d.online;
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Until the session ends, a camera going offline ends it with a disconnect (0xF2) on 6038. */
    private static void watchSession() {
        while (feeder == Thread.currentThread() && session != null && !cameraLost()) sleep(100);
        if (feeder != Thread.currentThread() || !cameraLost()) return;
        session = null;
        try {
            RelayHandlers.push(new RelayFrame.Builder(RelayHandlers.REPLY_VERSION, 0xF2).u8(RelayHandlers.TAG_CHANNEL, 0).build());
        } catch (IOException e) {
            System.err.println("[NativeGSSc stub] disconnect not sent: " + e);
        }
    }
}
