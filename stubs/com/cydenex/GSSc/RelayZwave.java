package com.cydenex.GSSc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}): the Z-Wave items of the gateway's
 * transparent requests (type 0xFD, see RelayHandlers.transparent). Items handled, by type:
 * <ul>
 *   <li>207 all nodes: one 207 record per node: int32 big-endian node id, inactive hours, basic,
 *   capability, generic, specific, end points, switch type, sensor type, notification type,
 *   routing sensor binary, other type, report count; each report int32 class, command,
 *   parameter count, then the parameters; then the name and a NUL.</li>
 *   <li>202 command: node id, cmdLen, class, command, parameters (a Z-Wave command to a node).
 *   The reply carries the node's resulting reports as 202 records of the same layout; each
 *   change is also pushed to 127.0.0.1:6038 as a 0xE4 update. Handled: door lock operation set
 *   (0x62 01), association groupings get / set / remove (0x85 05 / 01 / 04; a get answers each
 *   group's association (0x85 03), name (0x59 02) and command list (0x59 06) reports),
 *   configuration get / set (0x70 05 / 04; a get of parameter 0 reports every parameter),
 *   basic set (0x20 01) of a node with a binary (0x25) or multilevel (0x26) switch report.
 *   A missing node or a command it cannot do fails with reason 5 (and fail code 5).</li>
 * </ul>
 */
public final class RelayZwave {

    public static final int TAG_FAIL_CODE = 0xCC;
    public static final int CMD_COMMAND = 202;
    public static final int CMD_ALL_NODES = 207;
    public static final int TYPE_UPDATE = 0xE4;
    public static final int UPDATE_PORT = 6038;
    public static final int REASON_ZWAVE_FAILED = 5;

    /** Handles one request record; adds reply records, or returns a fail reason (0 = done). */
    interface Command {
        int handle(RelayState.Device d, byte[] value, List<byte[]> out) throws IOException;
    }

    static final Map<Integer, Command> COMMANDS = new HashMap<>();

    static {
        COMMANDS.put(CMD_ALL_NODES, RelayZwave::allNodes);
        COMMANDS.put(CMD_COMMAND, RelayZwave::command);
    }

    private RelayZwave() {
    }

    /** Handles one item of a 0xFD request; returns 0, or the fail reason. */
    static int handle(int type, RelayState.Device d, byte[] value, List<byte[]> out) throws IOException {
        Command c = COMMANDS.get(type);
        return c == null ? 0 : c.handle(d, value, out);
    }

    /** Adds the items and the records (type first) as tag-249 records of at most 255 bytes each. */
    static RelayFrame.Builder nest(RelayFrame.Builder b, RelayFrame.Nested items, List<byte[]> records) {
        RelayFrame.Nested chunk = items;
        for (byte[] r : records) {
            if (chunk.toBytes().length > 0 && chunk.toBytes().length + r.length + 2 > 0xFF) {
                b.nested(chunk);
                chunk = new RelayFrame.Nested();
            }
            chunk.add(((r[0] & 0xFF) << 8) | (r[1] & 0xFF), java.util.Arrays.copyOfRange(r, 2, r.length));
        }
        return b.nested(chunk);
    }

    // 207: every node of the gateway (the record the app's DeviceInfo and ZwaveParseData read).
    static int allNodes(RelayState.Device d, byte[] value, List<byte[]> out) {
        for (RelayState.Node n : d.nodes) {
            ByteBuffer r = ByteBuffer.allocate(2 + 13 * 4 + n.reports.size() * 12 + 255 + n.name.length() * 4);
            r.putShort((short) CMD_ALL_NODES);
            for (int v : new int[]{n.nodeId, n.inactiveHours, n.basic, n.capability, n.generic, n.specific,
                    n.endPoints, n.switchType, n.sensorType, n.notificationType, n.routingSensorBinary,
                    n.otherType, n.reports.size()}) {
                r.putInt(v);
            }
            for (RelayState.Report rep : n.reports) {
                r.putInt(rep.cmdClass).putInt(rep.cmd).putInt(rep.params.length);
                for (int p : rep.params) {
                    r.put((byte) p);
                }
            }
            r.put(n.name.getBytes(StandardCharsets.UTF_8)).put((byte) 0);
            out.add(java.util.Arrays.copyOf(r.array(), r.position()));
        }
        return 0;
    }

    // 202: one Z-Wave command to a node.
    static int command(RelayState.Device d, byte[] v, List<byte[]> out) throws IOException {
        RelayState.Node n = null;
        for (RelayState.Node x : d.nodes) {
            if (v.length >= 4 && x.nodeId == (v[0] & 0xFF)) {
                n = x;
            }
        }
        if (n == null) {
            return REASON_ZWAVE_FAILED;
        }
        int cls = v[2] & 0xFF, cmd = v[3] & 0xFF;
        int[] p = new int[Math.max(0, Math.min(v.length, 2 + (v[1] & 0xFF)) - 4)];
        for (int i = 0; i < p.length; i++) {
            p[i] = v[4 + i] & 0xFF;
        }
        List<RelayState.Report> changed = new ArrayList<>();
        List<RelayState.Report> answered = new ArrayList<>();
        if (cls == 0x62 && cmd == 0x01 && p.length == 1 && n.report(0x62) != null) {
            RelayState.Report lock = n.report(0x62);
            lock.params[0] = p[0];
            changed.add(lock);
        } else if (cls == 0x85 && cmd == 0x05) {
            for (RelayState.Group g : n.groups) {
                answered.add(association(g));
                answered.add(report(0x59, 0x02, g.id, g.name));
                int[] cl = new int[2 + g.commands.length];
                cl[0] = g.id;
                cl[1] = g.commands.length;
                System.arraycopy(g.commands, 0, cl, 2, g.commands.length);
                answered.add(report(0x59, 0x06, cl));
            }
        } else if (cls == 0x85 && (cmd == 0x01 || cmd == 0x04) && p.length >= 1 && group(n, p[0]) != null) {
            RelayState.Group g = group(n, p[0]);
            List<Integer> nodes = new ArrayList<>(g.nodes);
            for (int i = 1; i < p.length; i++) {
                nodes.remove(Integer.valueOf(p[i]));
                if (cmd == 0x01) {
                    nodes.add(p[i]);
                }
            }
            if (cmd == 0x04 && p.length == 1) {
                nodes.clear();
            }
            if (nodes.size() > g.maxNodes) {
                return REASON_ZWAVE_FAILED;
            }
            g.nodes = nodes;
            changed.add(association(g));
        } else if (cls == 0x70 && cmd == 0x05 && p.length == 1) {
            for (RelayState.Param c : n.parameters) {
                if (p[0] == 0 || p[0] == c.number) {
                    answered.add(configuration(c));
                }
            }
        } else if (cls == 0x70 && cmd == 0x04 && p.length >= 2 && param(n, p[0]) != null
                && p[1] == param(n, p[0]).size && p.length == 2 + p[1]) {
            RelayState.Param c = param(n, p[0]);
            c.value = 0;
            for (int i = 0; i < c.size; i++) {
                c.value = (c.value << 8) | p[2 + i];
            }
            changed.add(configuration(c));
        } else if (cls == 0x20 && cmd == 0x01 && p.length == 1 && (n.report(0x25) != null || n.report(0x26) != null)) {
            // Basic set: a binary switch goes to FF or 00, a dimmer to 99 or 0.
            RelayState.Report sw = n.report(0x25) != null ? n.report(0x25) : n.report(0x26);
            sw.params[0] = p[0] == 0 ? 0 : sw.cmdClass == 0x25 ? 0xFF : 99;
            changed.add(sw);
        } else if (cls == 0x60 && cmd == 0x0D && p.length >= 4) {
            RelayState.Report r = avir(n, p);
            if (r == null) {
                return REASON_ZWAVE_FAILED;
            }
            changed.add(r);
        } else {
            return REASON_ZWAVE_FAILED;
        }
        answered.addAll(changed);
        for (RelayState.Report r : answered) {
            ByteArrayOutputStream rec = record(CMD_COMMAND);
            rec.write(n.nodeId);
            byte[] b = report(r);
            rec.write(b, 0, b.length);
            out.add(rec.toByteArray());
        }
        for (RelayState.Report r : changed) {
            push(n.nodeId, r);
            logEvent(d, r.cmdClass == 0x62 ? 7 : 2, n.nodeId, r.cmdClass, r.params.length > 0 ? r.params[0] : 0);
        }
        return 0;
    }

    /** Pushes a node's report to the app's update port, as the gateway does on a change. */
    static void push(int nodeId, RelayState.Report r) throws IOException {
        byte[] rep = report(r);
        byte[] value = new byte[rep.length + 1];
        value[0] = (byte) nodeId;
        System.arraycopy(rep, 0, value, 1, rep.length);
        byte[] frame = new RelayFrame.Builder(RelayHandlers.REPLY_VERSION, TYPE_UPDATE)
                .nested(new RelayFrame.Nested().add(TYPE_UPDATE, value)).build();
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), UPDATE_PORT));
        }
    }

    private static ByteArrayOutputStream record(int type) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(type >> 8);
        r.write(type);
        return r;
    }

    /** cmdLen, class, command, parameters. */
    private static byte[] report(RelayState.Report r) {
        byte[] b = new byte[3 + r.params.length];
        b[0] = (byte) (2 + r.params.length);
        b[1] = (byte) r.cmdClass;
        b[2] = (byte) r.cmd;
        for (int i = 0; i < r.params.length; i++) {
            b[3 + i] = (byte) r.params[i];
        }
        return b;
    }

    private static RelayState.Report report(int cls, int cmd, int... params) {
        RelayState.Report r = new RelayState.Report();
        r.cmdClass = cls;
        r.cmd = cmd;
        r.params = params;
        return r;
    }

    private static RelayState.Report report(int cls, int cmd, int group, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        int[] p = new int[2 + t.length];
        p[0] = group;
        p[1] = t.length;
        for (int i = 0; i < t.length; i++) {
            p[2 + i] = t[i] & 0xFF;
        }
        return report(cls, cmd, p);
    }

    private static RelayState.Report association(RelayState.Group g) {
        int[] p = new int[3 + g.nodes.size()];
        p[0] = g.id;
        p[1] = g.maxNodes;
        for (int i = 0; i < g.nodes.size(); i++) {
            p[3 + i] = g.nodes.get(i);
        }
        return report(0x85, 0x03, p);
    }

    private static RelayState.Report configuration(RelayState.Param c) {
        int[] p = new int[2 + c.size];
        p[0] = c.number;
        p[1] = c.size;
        for (int i = 0; i < c.size; i++) {
            p[2 + i] = (int) (c.value >> (8 * (c.size - 1 - i))) & 0xFF;
        }
        return report(0x70, 0x06, p);
    }

    private static RelayState.Group group(RelayState.Node n, int id) {
        for (RelayState.Group g : n.groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    private static RelayState.Param param(RelayState.Node n, int number) {
        for (RelayState.Param c : n.parameters) {
            if (c.number == number) {
                return c;
            }
        }
        return null;
    }

    /**
     * 0x60 0D (source, end point, class, command, parameters): a command to a channel (end point
     * 1-6) of an AV/IR extender, a node with a 0x94 report. Simple AV Control set (0x94 01 seq,
     * attribute, 2-byte key) keeps the channel's last key (0x94 01 ch, attribute, 2-byte item id
     * 0, 2-byte key); learn (0x94 F0 2-byte key) adds the key as learned (0x94 F1 ch, 0, 0, 0,
     * 2-byte key). Both keep the six bytes of a Set, the channel in place of the sequence number,
     * so the key's low byte is the sixth, where the app's node parser reads it. Node Naming set
     * (0x77 01 encoding, name) names the channel (a class 0 report with the channel as command
     * and the name as parameters). Returns the changed report, or null when the node or channel
     * cannot do it.
     */
    static RelayState.Report avir(RelayState.Node n, int[] p) {
        int ch = p[1], cls = p[2], cmd = p[3];
        int[] q = java.util.Arrays.copyOfRange(p, 4, p.length);
        if (n.report(0x94) == null || ch < 1 || ch > 6) {
            return null;
        }
        RelayState.Report r;
        if (cls == 0x94 && cmd == 0x01 && q.length == 4) {
            r = report(0x94, 0x01, ch, q[1], 0, 0, q[2], q[3]);
        } else if (cls == 0x94 && cmd == 0xF0 && q.length == 2) {
            r = report(0x94, 0xF1, ch, 0, 0, 0, q[0], q[1]);
        } else if (cls == 0x77 && cmd == 0x01 && q.length >= 1) {
            r = report(0, ch, java.util.Arrays.copyOfRange(q, 1, q.length));
        } else {
            return null;
        }
        n.reports.removeIf(x -> x.cmdClass == r.cmdClass && x.cmd == r.cmd
                && (r.cmdClass == 0 || x.params.length > 0 && x.params[0] == ch
                && (r.cmd != 0xF1 || java.util.Arrays.equals(x.params, r.params))));
        n.reports.add(r);
        return r;
    }

    // 265: the Daikin search: int32 count, then per gateway int32 id and a status byte.
    public static final int ITEM_DAIKIN_SEARCH = 265;

    static {
        COMMANDS.put(ITEM_DAIKIN_SEARCH, RelayZwave::daikinSearch);
    }

    private static int daikinSearch(RelayState.Device d, byte[] value, List<byte[]> out) {
        int[][] found = d.daikins == null ? new int[0][] : d.daikins;
        ByteBuffer b = ByteBuffer.allocate(2 + 4 + 5 * found.length).putShort((short) ITEM_DAIKIN_SEARCH).putInt(found.length);
        for (int[] g : found) {
            b.putInt(g[0]).put((byte) g[1]);
        }
        out.add(b.array());
        return 0;
    }

    // SmartStart: 285 the list (int32 count, then per entry int32 name length, name, int32 DSK
    // length, DSK); 286 add (int32-length-prefixed name and S2 QR code text, whose DSK is the 8
    // five-digit numbers from digit 12); 287 remove (DSK); 288 rename (name, DSK).
    // Fail reasons: 2 not an S2 QR code, 4 no entry with that DSK.
    public static final int ITEM_SS_LIST = 285, ITEM_SS_ADD = 286, ITEM_SS_REMOVE = 287, ITEM_SS_RENAME = 288;

    static {
        COMMANDS.put(ITEM_SS_LIST, RelayZwave::smartStart);
        COMMANDS.put(ITEM_SS_ADD, RelayZwave::smartStart);
        COMMANDS.put(ITEM_SS_REMOVE, RelayZwave::smartStart);
        COMMANDS.put(ITEM_SS_RENAME, RelayZwave::smartStart);
    }

    private static int smartStart(RelayState.Device d, byte[] value, List<byte[]> out) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(value);
        if (value.length > 4 && d.smartStart != null) {
            byte[] first = field(in), second = in.remaining() >= 4 ? field(in) : null;
            String[] entry = null;
            for (String[] e : d.smartStart) {
                if (java.util.Arrays.equals(dsk(e), second != null ? second : first)) entry = e;
            }
            if (second == null) {
                if (entry == null) return 4;
                d.smartStart.remove(entry);
            } else if (value.length > 8 + first.length + 40 && new String(second, StandardCharsets.UTF_8).startsWith("90")) {
                String qr = new String(second, StandardCharsets.UTF_8);
                ByteBuffer dsk = ByteBuffer.allocate(16);
                for (int i = 0; i < 8; i++) {
                    try {
                        dsk.putShort((short) Integer.parseInt(qr.substring(12 + 5 * i, 17 + 5 * i)));
                    } catch (RuntimeException e) {
                        return 2;
                    }
                }
                d.smartStart.add(new String[]{new String(first, StandardCharsets.UTF_8), hex(dsk.array())});
            } else if (entry != null) {
                entry[0] = new String(first, StandardCharsets.UTF_8);
            } else {
                return second.length == 16 ? 4 : 2;
            }
            return 0;
        }
        ByteArrayOutputStream r = record(ITEM_SS_LIST);
        r.write(ByteBuffer.allocate(4).putInt(d.smartStart == null ? 0 : d.smartStart.size()).array());
        for (String[] e : d.smartStart == null ? new ArrayList<String[]>() : d.smartStart) {
            byte[] name = e[0].getBytes(StandardCharsets.UTF_8), dsk = dsk(e);
            r.write(ByteBuffer.allocate(8 + name.length + dsk.length).putInt(name.length).put(name)
                    .putInt(dsk.length).put(dsk).array());
        }
        out.add(r.toByteArray());
        return 0;
    }

    /** The bytes of an entry's DSK (hex text, either case). */
    private static byte[] dsk(String[] entry) {
        byte[] b = new java.math.BigInteger("1" + entry[1], 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }

    private static byte[] field(ByteBuffer in) {
        byte[] b = new byte[Math.min(in.getInt(), in.remaining())];
        in.get(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xFF));
        return s.toString();
    }

    // The add page's items (NewSingleAddFragment). Names end with a NUL.
    //   200 include: the first device set to join becomes a node with the next free id; the reply
    //       200 record: int32 node id, basic, capability, 0, then generic, specific, node id, has
    //       name (1/0) and the name in 20 bytes. No device set to join: reason 5.
    //   209 name a node: 3 zero bytes, node id, name. No such node: reason 4.
    //   212 add a room: name.   222 add a scene: name.
    //   227 scenes: one 227 record per scene as it was saved: int32 id, number of events, number
    //       of actions, disable, status, weekday bits, schedule method, house mode, start and end
    //       time, then each event and action (int32 node, class, parameter count, parameters),
    //       the name.
    public static final int ITEM_INCLUDE = 200, ITEM_NAME_NODE = 209, ITEM_ADD_ROOM = 212;
    public static final int ITEM_ADD_SCENE = 222, ITEM_SCENES = 227;
    public static final int REASON_NO_NODE = 4;

    static {
        COMMANDS.put(ITEM_INCLUDE, RelayZwave::include);
        COMMANDS.put(ITEM_NAME_NODE, RelayZwave::nameNode);
        COMMANDS.put(ITEM_ADD_ROOM, (d, v, out) -> {
            RelayState.Room r = new RelayState.Room();
            for (RelayState.Room x : d.rooms) r.id = Math.max(r.id, x.id);
            r.id++;
            r.name = text(v, 0);
            d.rooms.add(r);
            return 0;
        });
        COMMANDS.put(ITEM_ADD_SCENE, (d, v, out) -> {
            RelayState.Scene c = new RelayState.Scene();
            for (RelayState.Scene x : d.scenes) c.id = Math.max(c.id, x.id);
            c.id++;
            c.name = text(v, 0);
            d.scenes.add(c);
            return 0;
        });
        COMMANDS.put(ITEM_SCENES, (d, v, out) -> {
            for (RelayState.Scene c : d.scenes) {
                ByteArrayOutputStream r = record(ITEM_SCENES);
                ByteBuffer head = ByteBuffer.allocate(40);
                for (int x : new int[]{c.id, c.events.size(), c.actions.size(), c.disable, c.status, c.weekdays,
                        c.scheduleMethod, c.houseMode, c.startTime, c.endTime}) {
                    head.putInt(x);
                }
                r.write(head.array(), 0, 40);
                List<RelayState.SceneCommand> commands = new ArrayList<>(c.events);
                commands.addAll(c.actions);
                for (RelayState.SceneCommand e : commands) {
                    r.write(ByteBuffer.allocate(12).putInt(e.node).putInt(e.cmdClass).putInt(e.params.length).array(), 0, 12);
                    for (int p : e.params) {
                        r.write(p);
                    }
                }
                byte[] name = c.name.getBytes(StandardCharsets.UTF_8);
                r.write(name, 0, name.length);
                r.write(0);
                out.add(r.toByteArray());
            }
            return 0;
        });
    }

    private static String text(byte[] v, int from) {
        return new String(v, from, Math.max(0, v.length - from), StandardCharsets.UTF_8).split("\0", 2)[0];
    }

    private static int include(RelayState.Device d, byte[] value, List<byte[]> out) {
        if (d.includable.isEmpty()) {
            return REASON_ZWAVE_FAILED;
        }
        RelayState.Node n = d.includable.remove(0);
        n.nodeId = 1;
        for (RelayState.Node x : d.nodes) n.nodeId = Math.max(n.nodeId, x.nodeId);
        n.nodeId++;
        d.nodes.add(n);
        byte[] name = n.name.getBytes(StandardCharsets.UTF_8);
        out.add(ByteBuffer.allocate(2 + 40).putShort((short) ITEM_INCLUDE).putInt(n.nodeId).putInt(n.basic)
                .putInt(n.capability).putInt(0).put((byte) n.generic).put((byte) n.specific).put((byte) n.nodeId)
                .put((byte) (name.length > 0 ? 1 : 0)).put(name, 0, Math.min(name.length, 20)).array());
        return 0;
    }

    private static int nameNode(RelayState.Device d, byte[] v, List<byte[]> out) {
        for (RelayState.Node n : d.nodes) {
            if (v.length > 4 && n.nodeId == (v[3] & 0xFF)) {
                n.name = text(v, 4);
                return 0;
            }
        }
        return REASON_NO_NODE;
    }

    // 201 exclude: the first device set to leave leaves; a node of the gateway with its id is
    //     removed, and so is its place in the other nodes' association groups. The reply 201
    //     record: int32 node id. No device set to leave: reason 5.
    public static final int ITEM_EXCLUDE = 201;

    static {
        COMMANDS.put(ITEM_EXCLUDE, (d, v, out) -> {
            if (d.excludable.isEmpty()) {
                return REASON_ZWAVE_FAILED;
            }
            Integer id = d.excludable.remove(0);
            d.nodes.removeIf(n -> n.nodeId == id);
            for (RelayState.Node n : d.nodes) {
                for (RelayState.Group g : n.groups) {
                    g.nodes.remove(id);
                }
            }
            out.add(ByteBuffer.allocate(2 + 4).putShort((short) ITEM_EXCLUDE).putInt(id).array());
            return 0;
        });
    }

    // 106 the event log: the events in segments of at most 30 (one 106 record each, newest
    // segment first, its events oldest first): int32 segment number (from 1), int32 little-endian
    // byte count, then per event source, id, event, action and int32 little-endian time.
    public static final int ITEM_EVENT_LOG = 106, EVENTS_PER_SEGMENT = 30, MAX_EVENTS = 300;

    static {
        COMMANDS.put(ITEM_EVENT_LOG, (d, v, out) -> {
            List<RelayState.Event> all = new ArrayList<>(d.events);
            all.sort(java.util.Comparator.comparingLong(e -> e.time));
            int segment = 0;
            for (int end = all.size(); end > 0; end -= EVENTS_PER_SEGMENT) {
                List<RelayState.Event> part = all.subList(Math.max(0, end - EVENTS_PER_SEGMENT), end);
                ByteBuffer b = ByteBuffer.allocate(10 + 8 * part.size()).putShort((short) ITEM_EVENT_LOG).putInt(++segment)
                        .putInt(Integer.reverseBytes(8 * part.size()));
                for (RelayState.Event e : part) {
                    b.put((byte) e.type).put((byte) e.id).put((byte) e.event).put((byte) e.action)
                            .putInt(Integer.reverseBytes((int) e.time));
                }
                out.add(b.array());
            }
            return 0;
        });
    }

    // The home page's lists. 218 rooms: one 218 record per room: int32 room id, room count, the
    // temperature, humidity and light node ids, 0, the node count and each node id, then the
    // name. 244 groups: one 244 record per group: int32 group id, index, group count, three
    // sensor node ids (0), 0, the node count, each node id as a byte, then the name.
    public static final int ITEM_ROOMS = 218, ITEM_GROUPS = 244;

    static {
        COMMANDS.put(ITEM_ROOMS, (d, v, out) -> {
            for (RelayState.Room r : d.rooms) {
                byte[] name = r.name.getBytes(StandardCharsets.UTF_8);
                ByteBuffer b = ByteBuffer.allocate(2 + 28 + 4 * r.nodes.size() + name.length + 1).putShort((short) ITEM_ROOMS)
                        .putInt(r.id).putInt(d.rooms.size()).putInt(r.tempNode).putInt(r.humiNode).putInt(r.luxNode)
                        .putInt(0).putInt(r.nodes.size());
                for (int node : r.nodes) b.putInt(node);
                out.add(b.put(name).array());
            }
            return 0;
        });
        COMMANDS.put(ITEM_GROUPS, (d, v, out) -> {
            for (int i = 0; i < d.groups.size(); i++) {
                RelayState.Room g = d.groups.get(i);
                byte[] name = g.name.getBytes(StandardCharsets.UTF_8);
                ByteBuffer b = ByteBuffer.allocate(2 + 32 + g.nodes.size() + name.length + 1).putShort((short) ITEM_GROUPS)
                        .putInt(g.id).putInt(i).putInt(d.groups.size()).putInt(0).putInt(0).putInt(0).putInt(0)
                        .putInt(g.nodes.size());
                for (int node : g.nodes) b.put((byte) node);
                out.add(b.put(name).array());
            }
            return 0;
        });
    }

    /** Adds an event to the gateway's log, now; the oldest go past {@value #MAX_EVENTS}. */
    static void logEvent(RelayState.Device d, int type, int id, int event, int action) {
        RelayState.Event e = new RelayState.Event();
        e.type = type;
        e.id = id;
        e.event = event;
        e.action = action;
        e.time = System.currentTimeMillis() / 1000;
        d.events.add(e);
        while (d.events.size() > MAX_EVENTS) {
            d.events.remove(0);
        }
    }
}
