package com.cydenex.GSSc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}). The in-memory state of the gateways
 * and cameras the relay answers for, loaded from a plain JSON seed file:
 * <pre>
 * { "devices": [ { "camId": "000123456", "admin": "admin", "password": "...", "online": true,
 *                  "modelId": 40, "channel": 1, "sdCardRecording": 1, "nasRecording": 0,
 *                  "resolution": 2, "quality": 3, "frameRate": 25, "bitRate": 2048,
 *                  "nodes": [] }, ... ] }
 * </pre>
 * All fields are public so handlers (and tests) read and change them directly. Missing JSON
 * fields keep the defaults below. Access from handlers is serialized by the relay (one lock).
 */
public final class RelayState {

    /** System property naming the seed file. */
    public static final String SEED_PROPERTY = "gssc.seed";
    /** Seed used when the property is not set; relative to the working directory. */
    public static final String DEFAULT_SEED = "stubs/com/cydenex/GSSc/devices.json";

    public List<Device> devices = new ArrayList<>();

    /** A gateway or camera. */
    public static final class Device {
        /** Nine-digit id, e.g. "000123456". */
        public String camId;
        /** Free text, only for readability of the seed ("gateway" / "camera"). */
        public String kind = "";
        public String name = "";
        /** Admin account name and password. */
        public String admin = "admin";
        public String password = "";
        /** An offline device never answers (the app times out). */
        public boolean online = true;
        public int modelId;
        /** Number of video channels. */
        public int channel = 1;
        public int sdCardRecording;
        public int nasRecording;
        public int resolution;
        public int quality;
        public int frameRate;
        /** Sent as 2 bytes big-endian. */
        public int bitRate;
        /** Z-Wave nodes (filled by later work). */
        public List<Node> nodes = new ArrayList<>();
        /**
         * The 7 function bytes the status pushes carry (byte 1 bit 3: Z-Wave gateway; byte 3
         * bit 6: user accounts, so the login asks for the user's authority).
         */
        public int[] functionBits = new int[7];
        /** 0 normal, 1 home, 2 away, 3 sleep. */
        public int houseMode;
        /** Rooms and scenes of a gateway. */
        public List<Room> rooms = new ArrayList<>();
        public List<Scene> scenes = new ArrayList<>();
        /** The push token the app gave this device (request 0x33); "" when none. */
        public String pushToken = "";
        /** The token house-mode changes are pushed to (request 0x35); "" when none. */
        public String houseModePushToken = "";
        /** The gateway's user accounts. */
        public List<User> users = new ArrayList<>();
        /** Thermostat week schedules of the gateway's rooms. */
        public List<Schedule> schedules = new ArrayList<>();
        /** Channels the app asked to stop (request type 0x09); not part of the seed. */
        public transient Set<Integer> stoppedChannels = new LinkedHashSet<>();
        /** A camera's alarm pushes: 1 on, 0 off (request 0x35). */
        public int alarmPush;
        /** The push events a doorbell was given (request 0x37). */
        public int doorbellPushEvents;

        public boolean isChannelStopped(int ch) {
            return stoppedChannels != null && stoppedChannels.contains(ch);
        }

        /** SD card: 0 none, 1 present. NAS: 0 not set up, 1 set up but not mounted, 2 mounted. */
        public int sdStatus;
        public int nasStatus;
        /** What the camera recorded (to SD card, NAS or as time lapse). */
        public List<Recording> recordings = new ArrayList<>();
        /** The gateway's hotkeys in their order. */
        public List<Hotkey> hotkeys = new ArrayList<>();
        /** Alarm notifications: 1 on, 0 off. */
        public int alarmNotification = 1;
        /** Daikin air-conditioner gateways behind this gateway, as [id, status] pairs (item 265). */
        public int[][] daikins = {};

        /** The SmartStart list (items 285-288): [name, DSK as hex] entries. */
        public List<String[]> smartStart = new ArrayList<>();
        /** Devices set to join near the gateway; an include (item 200) takes the first. */
        public List<Node> includable = new ArrayList<>();
        /** Node ids of devices set to leave the gateway; an exclude (item 201) takes the first. */
        public List<Integer> excludable = new ArrayList<>();
        /** On the phone's LAN: a LAN search (0x0F) finds it while it is online. */
        public boolean lan;
        /** The gateway's firmware-upgrade state, as item 312 reports it (0: none). */
        public int firmwareUpgrade;
        /** Device groups of a gateway (item 244): id, name and nodes, as a room holds them. */
        public List<Room> groups = new ArrayList<>();

        /** The gateway's event log, oldest first (item 106; node changes add to it). */
        public List<Event> events = new ArrayList<>();
    }

    /**
     * One event of a gateway's log: source (1 camera, 2 device, 3 room, 4 scene, 7 door lock), its
     * id, the event (for a node the command class of its changed report), the action (that
     * report's first value) and when (seconds since the epoch).
     */
    public static final class Event {
        public int type;
        public int id;
        public int event;
        public int action;
        public long time;
    }

    /** A Z-Wave node of a gateway (minimal for now; extend with more public fields). */
    public static final class Node {
        public int nodeId;
        public String name = "";
        /** Node information, as the all-nodes reply carries it. */
        public int basic = 4, capability, generic, specific, inactiveHours, endPoints;
        public int switchType = -1, sensorType = -1, notificationType = -1, routingSensorBinary = -1, otherType = -1;
        /** The node's last reports (one per class and command), as the gateway keeps them. */
        public List<Report> reports = new ArrayList<>();
        /** Association groups (class 0x85 / 0x59). */
        public List<Group> groups = new ArrayList<>();
        /** Configuration parameters (class 0x70). */
        public List<Param> parameters = new ArrayList<>();

        public Report report(int cmdClass) {
            for (Report r : reports) {
                if (r.cmdClass == cmdClass) {
                    return r;
                }
            }
            return null;
        }
    }

    /** One command report: class, command and parameter bytes (0..255 each). */
    public static final class Report {
        public int cmdClass;
        public int cmd;
        public int[] params = {};
    }

    public static final class Group {
        public int id;
        public String name = "";
        public int maxNodes = 1;
        public List<Integer> nodes = new ArrayList<>();
        /** Commands the group sends, as class and command pairs. */
        public int[] commands = {};
    }

    public static final class Param {
        public int number;
        public int size = 1;
        public long value;
    }

    /** Network-interface updates the app asked for (request 0x25); not part of the seed. */
    public transient int nicUpdates;
    /**
     * A user account of a gateway: id, authority (a bit mask: 1 admin, 2 settings, 4 operation,
     * 8 hotkeys; 255 all), name, and the password it logs in with (none: it cannot log in).
     */
    public static final class User {
        public int id;
        public int authority;
        public String name = "";
        public String password;
    }

    /**
     * A room thermostat's week schedule: set point type (1 heat, 2 cool), schedule type (0 by
     * house mode, 1 by time), scale (0 Celsius), the home/sleep/away/wake temperatures, and seven
     * days (Sunday first) of set points {hour, minute, house mode, temperature}.
     */
    public static final class Schedule {
        public int roomId;
        public int enabled;
        public int setpointType = 1;
        public int scheduleType;
        public int temperatureScale;
        public int[] houseMode = new int[4];
        public List<List<int[]>> days = new ArrayList<>();
    }

    /** The device with this camId, or null. */
    public Device find(String camId) {
        if (camId == null) {
            return null;
        }
        for (Device d : devices) {
            if (camId.equals(d.camId)) {
                return d;
            }
        }
        return null;
    }

    /** The seed path: system property {@value #SEED_PROPERTY}, else {@value #DEFAULT_SEED}. */
    public static File seedFile() {
        String p = System.getProperty(SEED_PROPERTY);
        return new File(p == null || p.trim().isEmpty() ? DEFAULT_SEED : p.trim());
    }

    /**
     * Reads a seed file. A missing or unreadable file gives an empty state (with a warning on
     * stderr), so the relay still runs and answers "unknown device".
     */
    public static RelayState load(File file) {
        RelayState s = null;
        if (file.isFile()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                s = gson().fromJson(r, RelayState.class);
            } catch (IOException | JsonParseException e) {
                System.err.println("[NativeGSSc stub] cannot read seed " + file + ": " + e);
            }
        } else {
            System.err.println("[NativeGSSc stub] seed file not found: " + file.getAbsolutePath());
        }
        if (s == null) {
            s = new RelayState();
        }
        s.normalize();
        return s;
    }

    /** Replaces nulls left by Gson and drops devices without a camId. */
    private void normalize() {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        devices.removeIf(d -> d == null || d.camId == null);
        for (Device d : devices) {
            if (d.functionBits == null || d.functionBits.length != 7) {
                d.functionBits = new int[7];
            }
            if (d.rooms == null) {
                d.rooms = new ArrayList<>();
            }
            if (d.scenes == null) {
                d.scenes = new ArrayList<>();
            }
            if (d.nodes == null) {
                d.nodes = new ArrayList<>();
            }
            if (d.users == null) {
                d.users = new ArrayList<>();
            }
            if (d.schedules == null) {
                d.schedules = new ArrayList<>();
            }
            if (d.stoppedChannels == null) {
                d.stoppedChannels = new LinkedHashSet<>();
            }
        }
    }

    public String toJson() {
        return gson().toJson(this);
    }

    private static Gson gson() {
        return new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * One recording: its source (0 SD card, 1 NAS, 2 time lapse), its start (seconds since the
     * epoch), the recording file (the Recording/ESFrame SQLite form the native side downloads:
     * Recording(ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo), ESFrame(ID, Height,
     * Width)) and its JPEG thumbnail; either file may be absent.
     */
    public static final class Recording {
        public int type;
        public long time;
        public String file;
        public String icon;
    }

    /** A hotkey of a gateway: id (1 to 255), name, ARGB colour, whether it runs, and its actions. */
    public static final class Hotkey {
        public int id;
        public String name = "";
        public int color;
        public boolean running;
        public List<Action> actions = new ArrayList<>();
    }

    /** One action of a hotkey: a command to a node (its command class and parameter bytes). */
    public static final class Action {
        public int node;
        public int cmdClass;
        public int[] params = {};
    }

    /** A room of a gateway: id and name. */
    public static final class Room {
        public int id;
        public String name = "";
        /** The room's nodes, and the nodes its temperature, humidity and light readings come from (0: none named). */
        public List<Integer> nodes = new ArrayList<>();
        public int tempNode, humiNode, luxNode;
    }

    /**
     * A scene of a gateway as it was saved: id, name, whether it is off, its status, its schedule
     * (weekday bits, method, house mode, start and end time) and its event and action commands.
     */
    public static final class Scene {
        public int id;
        public String name = "";
        public int disable, status, weekdays, scheduleMethod, houseMode, startTime, endTime;
        public List<SceneCommand> events = new ArrayList<>();
        public List<SceneCommand> actions = new ArrayList<>();
    }

    /** An event or action of a scene: the node, its command class and the parameter bytes. */
    public static final class SceneCommand {
        public int node;
        public int cmdClass;
        public int[] params = {};
    }
}
