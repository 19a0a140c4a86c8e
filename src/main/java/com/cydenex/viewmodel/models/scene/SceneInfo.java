/*
 * Builds a Realm scene from one gateway record in a single forward pass over a ByteBuffer: the ten
 * header ints in field order, then a loop that puts each command in the event or action list by
 * its index, then the trailing name. The setters and the realmGet$/realmSet$ accessors then let
 * callers edit the fields or replace the status lists. Changing num_event or num_action through a
 * setter leaves the lists as they are.
 */
package com.cydenex.viewmodel.models.scene;

import java.nio.ByteBuffer;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A scene of a gateway. Record (type 227): int32 big-endian sceneID, num_event, num_action,
 * disable, scene_status, time_weekday_flag, schedule_method, houseMode, start_time, end_time, then
 * num_event event and num_action action commands (int32 node_id, int32 cmd_class, int32 length,
 * parameters), then the NUL-terminated name. With withStatus the commands also fill the event and
 * action status lists.
 */
public class SceneInfo extends RealmObject {
    /**
     * Header values, kept in the order the constructor reads them.
     */
    private int sceneID, num_event, num_action, disable, scene_status, time_weekday_flag, schedule_method;
    private int houseMode, start_time, end_time;
    private String sceneName;
    private RealmList<SceneCmdClass> events_list = new RealmList<>();
    private RealmList<SceneCmdClass> actions_list = new RealmList<>();
    /**
     * The two status lists are filled only when the record is parsed withStatus; otherwise they
     * stay empty.
     */
    private RealmList<SceneCmdClass> event_cmd_Status_list = new RealmList<>();
    private RealmList<SceneCmdClass> action_cmd_Status_list = new RealmList<>();

    public SceneInfo() {
    }

    public SceneInfo(byte[] record, boolean withStatus) {
        // ByteBuffer.wrap starts at position 0 and reads big-endian, as the record requires. A
        // record shorter than the fields it announces throws BufferUnderflowException.
        ByteBuffer b = ByteBuffer.wrap(record);
        sceneID = b.getInt();
        num_event = b.getInt();
        num_action = b.getInt();
        disable = b.getInt();
        scene_status = b.getInt();
        time_weekday_flag = b.getInt();
        schedule_method = b.getInt();
        houseMode = b.getInt();
        start_time = b.getInt();
        end_time = b.getInt();
        // The first num_event commands are events and the rest are actions. For example, num_event
        // 2 and num_action 1 gives i = 0 and 1 as events and i = 2 as an action. If the sum is
        // zero or negative, the loop does not run.
        for (int i = 0; i < num_event + num_action; i++) {
            int node = b.getInt(), cmdClass = b.getInt();
            // The length is read as a signed int. A negative length throws
            // NegativeArraySizeException, and one larger than the bytes left makes the next get
            // throw BufferUnderflowException.
            byte[] parameters = new byte[b.getInt()];
            b.get(parameters);
            (i < num_event ? events_list : actions_list).add(new SceneCmdClass(node, cmdClass, parameters));
            // The status copy is a second SceneCmdClass, but it shares the same parameters array
            // with the event or action entry.
            if (withStatus)
                (i < num_event ? event_cmd_Status_list : action_cmd_Status_list).add(new SceneCmdClass(node, cmdClass, parameters));
        }
        // The name uses whatever bytes remain, decoded with the platform charset and cut at the
        // first NUL. "Night\0\0" gives "Night". With no NUL the whole rest is used, and with
        // nothing left the name is "".
        sceneName = new String(record, b.position(), b.remaining()).split("\0", 2)[0];
    }

    public int getSceneID() { return sceneID; }
    public String getSceneName() { return sceneName; }
    public void setSceneName(String v) { sceneName = v; }
    public int getNum_event() { return num_event; }
    public void setNum_event(int v) { num_event = v; }
    public int getNum_action() { return num_action; }
    public void setNum_action(int v) { num_action = v; }
    public int getDisable() { return disable; }
    public void setDisable(int v) { disable = v; }
    public int getScene_status() { return scene_status; }
    public void setScene_status(int v) { scene_status = v; }
    public int getTime_weekday_flag() { return time_weekday_flag; }
    public void setTime_weekday_flag(int v) { time_weekday_flag = v; }
    public int getSchedule_method() { return schedule_method; }
    public void setSchedule_method(int v) { schedule_method = v; }
    public int getHouseMode() { return houseMode; }
    public void setHouseMode(int v) { houseMode = v; }
    public int getStart_time() { return start_time; }
    public void setStart_time(int v) { start_time = v; }
    public int getEnd_time() { return end_time; }
    public void setEnd_time(int v) { end_time = v; }
    /**
     * Returns the field itself, so adding to the returned list changes this scene.
     */
    public RealmList<SceneCmdClass> realmGet$events_list() { return events_list; }
    public RealmList<SceneCmdClass> realmGet$actions_list() { return actions_list; }
    public RealmList<SceneCmdClass> realmGet$event_cmd_Status_list() { return event_cmd_Status_list; }
    public void realmSet$event_cmd_Status_list(RealmList<SceneCmdClass> l) { event_cmd_Status_list = l; }
    public RealmList<SceneCmdClass> realmGet$action_cmd_Status_list() { return action_cmd_Status_list; }
    public void realmSet$action_cmd_Status_list(RealmList<SceneCmdClass> l) { action_cmd_Status_list = l; }
}
