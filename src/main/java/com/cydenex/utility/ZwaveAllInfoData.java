/*
 * Turns the reports received for one device node into a list of display entries and a set of
 * node-wide values. Each call to create_CmdStatus_obj builds a CmdStatus, whose constructor
 * decodes the raw bytes in parse_Parameters, raises that entry's support flags and picks its
 * sensor_type_value, while also writing node-wide fields such as scales, wake-up limits, channel
 * tables and the six-byte manufacturerId. Decoding sees only entries listed by earlier calls, and
 * it rejects the new entry through the shared remove flag, which create_CmdStatus_obj reads and
 * then clears. After each call a fixed chain of sort, adjust and remove passes reworks the whole
 * list, and most passes are keyed on manufacturerId, so they do nothing until a class 114 report
 * has set it.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ZwaveAllInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int basic;
    public int generic;
    public int specific;
    public int inactive_hours;

    public int security;
    public int reserved;
    public int capability;

    /**
     * Six ID bytes compared index by index by every device-pattern check in this class. The field
     * is null until a class 114 report is decoded, which assigns that report's own parameter array
     * here, so every check first returns early on null. The checks read indexes 0 to 5, or only 0
     * to 4 in a few cases, so a full match needs at least six bytes.
     */
    public byte [] manufacturerId;

    public String support_sensor;
    /**
     * The -1 defaults mean not yet decided. support_switch_type and support_sensor_type are mostly
     * flipped together between 1 and -1 by the passes below; for example, a class 91 report makes
     * the node a sensor type unless a class 96 entry is listed.
     */
    public int support_notification_type = -1;
    public int support_routing_sensor_binary = -1;
    public int support_switch_type = -1;
    public int support_sensor_type = -1;

    /**
     * Starts as NORMAL and is replaced by class 114 decoding or by
     * adjustSpecialDeviceForManufactureId. That pass only replaces a still-NORMAL value for its
     * two-byte prefix rule, so a type chosen earlier by decoding survives it.
     */
    public AnotherGatewayType device_type = AnotherGatewayType.NORMAL;
    public int support_other_type = -1;

    /**
     * alarm_switch is raised by a class 48 report of sensor type 1. switch_support is raised when
     * a class 37 report is kept as a plain switch. create_CmdStatus_obj treats curtain_support and
     * switch_support both being true as a signal to skip the new entry, and then clears both.
     */
    public boolean alarm_switch = false;
    public boolean curtain_support = false;
    public boolean switch_support = false;

    /**
     * Highest channel number seen in any class 96 report, read from parameters[0] as an unsigned
     * byte; it only ever grows.
     */
    public int totalChannel = 0;
    /**
     * Highest channel, from 1 to 8, whose on/off state was decoded from a class 96 switch report.
     * multi_status holds those states at index channel - 1, so channel 3 lives in multi_status[2].
     */
    public int isMulti = 0;
    public boolean multi_status[] = new boolean[8];
    /**
     * Count of level channels. It rises by exactly one each time a class 96 level report arrives
     * for a channel above the current count, so if channel 3 arrives first the count becomes 1,
     * not 3. multi_level_status keeps the unsigned level byte at index channel - 1. Some device
     * patterns reset both counters to 0.
     */
    public int isMultiLevel = 0;
    public int multi_level_status[] = new int[8];
    /**
     * Maps a channel number to its display name. Class 0 reports store decoded text. Class 96
     * switch reports store the channel's digits only when no name is present yet, while class 96
     * level reports always overwrite the name with the digits.
     */
    public HashMap<Integer, String> multi_channel_name = new HashMap<>();

    /**
     * Colour components decoded from class 51 reports, one field for each component id 0 to 4
     * found in parameters[0]. A value of -1 means that component was never reported.
     */
    public int is_WarmWhite = -1;//0~255
    public int is_CoolWhite = -1;
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;

    /**
     * One-shot veto shared with the decoding code. CmdStatus declares no field of this name, so a
     * bare remove = true inside its methods sets this flag. create_CmdStatus_obj reads it right
     * after construction to keep the new entry out of cmd_Status_list, then resets it to false for
     * the next report.
     */
    boolean remove = false;
    /**
     * Lets only the first class 51 report be listed. Once this is set, every later colour report
     * raises remove, while still storing its component value.
     */
    boolean color_increase = false;

    public int node_id;
    public String node_name;
    /**
     * Entries shown for the node, in the order left by the sort passes. All passes below edit this
     * list in place, so it can shrink as well as grow on any call.
     */
    public ArrayList<CmdStatus> cmd_Status_list = new ArrayList<CmdStatus>();

    /**
     * Mirrors the level of the latest class 38 report, and the on/off state of a colour-switch
     * entry when one is built.
     */
    public int colorful_power_on_off_status = 0;

    /**
     * The unit strings and values below are written by CmdStatus.sensor_type for sensor types 1,
     * 3, 5 and 38, and by parseThermostatData for the thermostat pair. Each new report overwrites
     * the previous one, so a null scale means that sensor type never arrived.
     */
    public String temperature_scale = null;
    public String humidity_scale = null;
    public String luminance_scale = null;
    public String ch4_scale = null;
    public String wallcontroller_str = null;
    public String wallcontroller_scale = null;
    public String temperature_scale_Thermostat = null;

    public double temperature_str_Thermostat;
    public double temperature_str;
    public double humidity_str;
    public double luminance_str;
    public double ch4_str;
    /**
     * Signed first byte of the latest class 68 and class 64 report respectively; -1 until such a
     * report arrives.
     */
    public int fanPower = -1;
    public int airStatus = -1;

    /**
     * Both are set to 1 by particular six-byte IDs during class 114 decoding, and otherwise stay
     * -1.
     */
    public int support_irController = -1;
    public int isSceneControllerSupportCH8 = -1;

    public int num_cmds;
    /**
     * Filled from a class 132 report as four 24-bit big-endian values: minimum, maximum, default
     * and step. hasWakeupFunc marks that they were read.
     */
    public boolean hasWakeupFunc = false;
    public int wakeupTime = -1;
    public int minWakeupTime = -1;
    public int maxWakeupTime = -1;
    public int defWakeupTime = -1;
    public int stepWakeupTime = -1;

    /**
     * Filled by a class 91 report with command 2. sceneSupportActions applies to every key when
     * the report says they share one action count; otherwise the map holds a separate count for
     * each key.
     */
    public SceneSupportType sceneSupportType = SceneSupportType.NORMAL;
    public int supportSupportedCounts = -1;
    public int sceneSupportActions = 0;
    public HashMap<Integer, Integer> sceneNoIdenticalSupportActions = new HashMap<>();

    public int themostatSetpointTempValue = -1;
    /**
     * extGateway holds nine bytes from a class 255 command 255 report. nessMasterCode holds the
     * trimmed text of a class 255 command 254 report. extensionChannelNumbers holds the unsigned
     * first byte of command 250.
     */
    public String extGateway = "";
    public String nessMasterCode = "";
    public int extensionChannelNumbers = 0;

    /**
     * Parsed from a class 134 report as major.minor, with the minor part padded to three digits.
     * Major 1 and minor 5 give 1.005, and major 1 and minor 50 give 1.05. The value stays -1 until
     * such a report is seen.
     */
    public double firmwareVersion = -1;
    /**
     * Set by checkIsThermostat when a listed class 67 entry is turned into the setpoint-thermostat
     * type.
     */
    public boolean thermostatHasOnOff = false;

    /**
     * Every entry ever built, whether or not it was listed, in arrival order.
     */
    public ArrayList<CmdStatus> totalCmdClassList = new ArrayList<>();
    /**
     * Distinct command classes seen so far, in arrival order, whether or not their entries were
     * listed; checkIsThermostat decides from it.
     */
    private ArrayList<Integer> allCmdClassList = new ArrayList<>();

    /**
     * Entry point for one received report. It builds the entry, lists it unless decoding vetoed
     * it, then runs every list pass. Because the passes rerun on each call, a device-pattern rule
     * also reaches entries that arrived before the class 114 report, as soon as that report sets
     * manufacturerId. parameters must be long enough for the class being decoded; no length checks
     * guard the byte reads.
     */
    public void create_CmdStatus_obj(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary)
    {
        // The class is recorded before construction, so it is counted even when its entry is
        // vetoed later.
        if(!allCmdClassList.contains(cmd_class)) {
            allCmdClassList.add(cmd_class);
        }

        // Decoding runs inside this constructor before the entry is listed. Loops over
        // cmd_Status_list during decoding therefore see only earlier entries, and the constructor
        // may set remove or edit and remove earlier entries.
        CmdStatus cmdStatus = new CmdStatus(cmdLen, cmd_class, cmd, parameters, generic, specific, device_support_type, routing_sensor_binary);

        totalCmdClassList.add(cmdStatus);

        // When both flags are set, the entry is skipped and the flags are cleared; remove is left
        // as it was in this case.
        if(this.curtain_support && this.switch_support) {
            curtain_support = false;
            switch_support = false;
        } else if(!remove) {
            cmd_Status_list.add(cmdStatus);
        } else {
            // The veto covers only this entry, so the flag is cleared for the next call.
            remove = false;
        }

        // Sorting first lets the passes below work on the ordered list; the special sort acts for
        // only one device pattern.
        sortCommandClass();
        sortSpecialCommandClass();

        // These passes receive this call's device_support_type and routing_sensor_binary, yet they
        // apply them to every matching entry in the list, not just the new one.
        adjustSpecialDeviceForCommandClassSensorBinary(device_support_type);

        adjustSpecialDoorLockDevice(routing_sensor_binary);

        adjustSceneControlAndWallControl();

        checkIsAvIrExtender();

        adjustSpecialDeviceForManufactureId();

        // Removal passes for particular device patterns. Each returns at once when manufacturerId
        // is null or does not match, and most iterate over a copy so that removing from the live
        // list does not disturb the loop.
        removeMultiLevelSensorMeterWithMeterCmd();
        removeFibaroStripMultiChannelCmd();
        removeMeterForPhilio4In1Sensor();
        removeMeterForFibaroPIR();
        removeMeterForFlood();
        removeCOForEverPIR();
        changeDeviceTypeForDoubleSwitch();
        removeBatteryForMultiChannel();
        removeMeterForFibaroKeyfob();
        removeSmokeForFibaroCurtain();
        removeDimmerForFibaroButton();
        removeMultiLevelSensorForNeoPIR();
        removePowerSersorForMationSensor();

        // A class 96 report whose sub class in parameters[2] is 37 or 0x26 (38) turns a node
        // marked as a sensor into a switch node, provided some class 96 entry is still listed
        // after the passes. remove is false here except when the skip branch above left it set.
        if((cmd_class == 96) && (!remove)) {
            if ((support_sensor_type == 1) && (support_switch_type != 1)) {
                if((parameters[2]&0xff) == 37 || (parameters[2]&0xff) == 0x26) {
                    for (CmdStatus cmdstatus_temp : cmd_Status_list) {
                        if (cmdstatus_temp.cmd_class == 96) {
                            support_switch_type = 1;//force change to switch type
                            support_sensor_type = -1;
                            break;
                        }
                    }
                }
            }
        }

        // Only a listed class 67 entry can be retyped. The decision reads allCmdClassList, which
        // already includes 67 at this point.
        if(!remove && cmd_class == 67){
            checkIsThermostat(cmdStatus);
        }
    }

    /**
     * Retypes a class 67 entry as a setpoint thermostat, using code 0x78, which is 120, the
     * constructor's setpoint code. The decision depends on the classes seen. With 64, 67 and 68 it
     * needs the DeviceUtil ID check to pass. With 64 and 67 but no 68 it always converts. With 67
     * and no 64 nothing changes. Either conversion sets thermostatHasOnOff.
     */
    private void checkIsThermostat(CmdStatus cmdStatus) {

        if(allCmdClassList.contains(68) &&
                allCmdClassList.contains(64) &&
                allCmdClassList.contains(67)){
            if(DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(manufacturerId)){
                cmdStatus.support_setpoint_thermostat = 1;
                cmdStatus.support_thermostat = -1;
                cmdStatus.device_support_type = 0x78;
                cmdStatus.sensor_type_value = 0x78;
                thermostatHasOnOff = true;
            }
        }else if(allCmdClassList.contains(64) && allCmdClassList.contains(67)){
            thermostatHasOnOff = true;
            cmdStatus.support_setpoint_thermostat = 1;
            cmdStatus.support_thermostat = -1;
            cmdStatus.device_support_type = 0x78;
            cmdStatus.sensor_type_value = 0x78;
        }
    }

    /**
     * For one exact device pattern, drops every class 91 entry. For all other devices, when a
     * class 32 wall-controller entry and a class 91 entry are both listed, it drops the
     * wall-controller entry, the last one found if there are several. It iterates over a copy
     * because an ArrayList iterator fails fast when the list is changed during iteration.
     */
    private void adjustSceneControlAndWallControl() {
        if(manufacturerId == null)
        {
            return;
        }

        if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x3c && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x09 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x22) {
            ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
            for(CmdStatus cmdStatus : cmdStatusList) {
                if(cmdStatus.cmd_class == 91) {
                    cmd_Status_list.remove(cmdStatus);
                }
            }
        } else {
            boolean hasWallController = false;
            boolean hasSceneControl = false;
            CmdStatus wallController = null;
            ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
            for(CmdStatus cmdStatus : cmdStatusList) {
                if(cmdStatus.cmd_class == 32 && cmdStatus.support_wall_controller > 0) {
                    wallController = cmdStatus;
                    hasWallController = true;
                } else if(cmdStatus.cmd_class == 91) {
                    hasSceneControl = true;
                }
            }
            if(hasWallController && hasSceneControl) {
                cmd_Status_list.remove(wallController);
            }
        }
    }

    /**
     * Rules for class 48 entries. Three patterns promote entries whose type byte parameters[1] is
     * 0x01 or 11 to code 0x85 or 0x87, taking the state from parameters[0]. For those patterns the
     * other class 48 entries, and for any other device all class 48 entries, are removed when this
     * call's device_support_type is 1. Such entries reach the list because the constructor keeps
     * any class 48 entry with code 1000 even when decoding skipped it.
     */
    private void adjustSpecialDeviceForCommandClassSensorBinary(int device_support_type) {
        if(manufacturerId == null)
        {
            return;
        }

        if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x54 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x04 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x14) {
            ArrayList<CmdStatus> cmd_Status_list_temp = new ArrayList<>(this.cmd_Status_list);

            for(CmdStatus cmdStatus : cmd_Status_list_temp) {
                if(cmdStatus.cmd_class == 48) {
                    if((cmdStatus.parameters[1]&0xff) == 0x01) {
                        cmdStatus.support_mold_detection = 1;
                        cmdStatus.cmd_on_off_status = (cmdStatus.parameters[0]&0xff);
                        cmdStatus.sensor_type_value = 0x85;
                    } else {
                        if(device_support_type == 1) {
                            this.cmd_Status_list.remove(cmdStatus);
                        }
                    }
                } else if(cmdStatus.cmd_class == 50) {
                    // For this pattern, class 50 entries are dropped regardless of
                    // device_support_type.
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if (manufacturerId[0] == 0x01 && manufacturerId[1] == 0x54 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x04 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x07) {
            ArrayList<CmdStatus> cmd_Status_list_temp = new ArrayList<>(this.cmd_Status_list);

            for(CmdStatus cmdStatus : cmd_Status_list_temp) {
                if (cmdStatus.cmd_class == 48) {
                    if ((cmdStatus.parameters[1] & 0xff) == 11) {//11 tilt
                        cmdStatus.support_tilt_detection = 1;
                        cmdStatus.cmd_on_off_status = (cmdStatus.parameters[0] & 0xff);
                        cmdStatus.sensor_type_value = 0x87;
                        cmdStatus.parse_str = "\nTilt";
                    } else {
                        if(device_support_type == 1) {
                            this.cmd_Status_list.remove(cmdStatus);
                        }
                    }
                }
            }
        } else if (manufacturerId[0] == 0x03 && manufacturerId[1] == 0x71 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x02 && manufacturerId[4] == 0x00 && manufacturerId[5] == 0x07) {
            ArrayList<CmdStatus> cmd_Status_list_temp = new ArrayList<>(this.cmd_Status_list);

            for(CmdStatus cmdStatus : cmd_Status_list_temp) {
                if (cmdStatus.cmd_class == 48) {
                    if ((cmdStatus.parameters[1] & 0xff) == 11) {//11 tilt
                        cmdStatus.support_tilt_detection = 1;
                        cmdStatus.cmd_on_off_status = (cmdStatus.parameters[0] & 0xff);
                        cmdStatus.sensor_type_value = 0x87;
                        cmdStatus.parse_str = "\nTilt";
                    } else {
                        if(device_support_type == 1) {
                            this.cmd_Status_list.remove(cmdStatus);
                        }
                    }
                }
            }
        } else {
            ArrayList<CmdStatus> cmd_Status_list_temp = new ArrayList<>(this.cmd_Status_list);

            for (CmdStatus cmdStatus : cmd_Status_list_temp) {
                if (cmdStatus.cmd_class == 48) {
                    if(device_support_type == 1) {
                        this.cmd_Status_list.remove(cmdStatus);
                    }
                }
            }
        }
    }

    /**
     * Unless DeviceUtil recognises the ID, drops class 113 entries with a cmdLen of 4 or less. The
     * exception is an entry exactly 4 bytes long when this call's routing_sensor_binary is 1. For
     * example, cmdLen 3 is always removed, cmdLen 4 survives only with routing 1, and cmdLen 5
     * always stays.
     */
    private void adjustSpecialDoorLockDevice(int routing_sensor_binary)
    {
        if (manufacturerId == null)
        {
            return;
        }
        if(!DeviceUtil.isYaleDevice(manufacturerId))
        {
            ArrayList<CmdStatus> cmd_Status_list_temp = new ArrayList<>(this.cmd_Status_list);
            for(CmdStatus cmdStatus : cmd_Status_list_temp) {
                if(cmdStatus.cmd_class == 113 && (4 >= cmdStatus.cmdLen) && ((4 != cmdStatus.cmdLen) || (1 != routing_sensor_binary)))
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        }
    }

    /**
     * Stable sort; Collections.sort keeps equal elements in their order. The comparator returns -1
     * when a class 38 entry is compared ahead of a class 51 entry. It orders two class 96 entries
     * with the same sub class by their channel byte parameters[0], compared as signed values, and
     * calls every other pair equal, so most entries keep their arrival order.
     */
    private void sortCommandClass() {

        if(cmd_Status_list.size() > 1){
            Collections.sort(cmd_Status_list, new Comparator<CmdStatus>() {
                @Override
                public int compare(CmdStatus c1, CmdStatus c2) {
                    if(c1.cmd_class == 38 && c2.cmd_class == 51)
                        return -1;
                    else if(c1.cmd_class == 96 && c2.cmd_class == 96 && c1.parameters[2] == c2.parameters[2]) {
                        if(c1.parameters[0] > c2.parameters[0])
                            return 1;
                        else if(c1.parameters[0] < c2.parameters[0])
                            return -1;
                        return 0;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * For one device pattern, re-sorts with a comparator that returns -1 whenever its second
     * argument is a class 37 entry and 0 otherwise.
     */
    private void sortSpecialCommandClass()
    {
        if(manufacturerId ==null)
        {
            return;
        }
        if (manufacturerId[0] == 0 && manufacturerId[1] == 0x60 && manufacturerId[2] == 0 && manufacturerId[3] == 0x0c && manufacturerId[4] == 0 && manufacturerId[5] == 0x03)
        {
            if(cmd_Status_list.size() > 1){
                Collections.sort(cmd_Status_list, new Comparator<CmdStatus>() {
                    @Override
                    public int compare(CmdStatus c1, CmdStatus c2) {
                        if(c2.cmd_class == 37)
                            return -1;
                        return 0;
                    }
                });
            }
        }
    }

    /**
     * For the pattern matched below, drops multilevel-sensor entries whose unit is Watt.
     * parseSensorScale gives that unit to sensor type 4 with scale 0.
     */
    private void removePowerSersorForMationSensor()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isMationSensor())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.support_multilevel_sensor == 1 && !cmdStatus.scale_str.isEmpty() && cmdStatus.scale_str.equalsIgnoreCase("Watt"))
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isMationSensor() {
        // Exact match on all six bytes. The (byte) cast is needed because Java bytes are signed:
        // the int literal 0x86 is 134 and could never equal a stored byte.
        if (manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x86 &&
                manufacturerId[2] == 0 && manufacturerId[3] == 2 &&
                manufacturerId[4] == 0 && manufacturerId[5] == 0x64)
            return true;
        return false;
    }

    /**
     * Drops every entry decoded through the generic multilevel-sensor path, which covers sensor
     * types other than 1, 3, 5 and 38. The same ID is one of the three matched by isPIR, so the
     * support_co2 pass also drops entries for it.
     */
    private void removeMultiLevelSensorForNeoPIR() {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isNeoPIR())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.support_multilevel_sensor == 1)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isNeoPIR() {
        if (manufacturerId[0] == 2 && manufacturerId[1] == 0x58 &&
                manufacturerId[2] == 0 && manufacturerId[3] == 3 &&
                manufacturerId[4] == 0x10 && manufacturerId[5] == (byte)0x83)
            return true;
        return false;
    }

    /**
     * Drops class 38 entries for the pattern below. That pattern compares only the first five
     * bytes, so any sixth byte matches.
     */
    private void removeDimmerForFibaroButton()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFibaroButton())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 38)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFibaroButton() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0F &&
                manufacturerId[2] == 0x0F && manufacturerId[3] == 1 &&
                manufacturerId[4] == 0x20)
            return true;
        return false;
    }

    /**
     * Drops entries flagged support_smoke for the five-byte pattern below.
     */
    private void removeSmokeForFibaroCurtain()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFibaroCurtain())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.support_smoke == 1)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFibaroCurtain() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0F &&
                manufacturerId[2] == 0x03 && manufacturerId[3] == 2 &&
                manufacturerId[4] == 0x30)
            return true;
        return false;
    }

    /**
     * Drops class 50 entries for the five-byte pattern below.
     */
    private void removeMeterForFibaroKeyfob() {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFibaroKeyfob())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 50)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFibaroKeyfob() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0F &&
                manufacturerId[2] == 0x10 && manufacturerId[3] == 1 &&
                manufacturerId[4] == 0x20)
            return true;
        return false;
    }

    /**
     * Drops class 128 entries, the ones decoded with the Battery label, for one exact pattern.
     */
    private void removeBatteryForMultiChannel() {

        if(manufacturerId == null)
        {
            return;
        }
        if(!isMultiChannel())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 128)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isMultiChannel() {
        if (manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x97 &&
                manufacturerId[2] == 0x11 && manufacturerId[3] == 0x22 &&
                manufacturerId[4] == 0x45 && manufacturerId[5] == 0x01)
            return true;
        return false;
    }

    /**
     * Forces the node to the switch type for one exact pattern. It changes only node-wide fields,
     * so it needs no list copy.
     */
    private void changeDeviceTypeForDoubleSwitch() {

        if(manufacturerId == null)
        {
            return;
        }
        if(!isDoubleSwitch())
        {
            return;
        }

        support_other_type = 1;
        support_switch_type = 1;
        support_sensor_type = -1;
    }

    private boolean isDoubleSwitch() {

        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0F &&
                manufacturerId[2] == 0x04 && manufacturerId[3] == 3 &&
                manufacturerId[4] == 0x30 && manufacturerId[5] == 0)
            return true;
        return false;
    }

    /**
     * Drops entries flagged support_co2 for any of the three patterns in isPIR.
     */
    private void removeCOForEverPIR()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isPIR())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.support_co2 == 1)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isPIR() {
        if ((manufacturerId[0] == 1 && manufacturerId[1] == 0x16 &&
                manufacturerId[2] == 0 && manufacturerId[3] == 1 &&
                manufacturerId[4] == 0 && manufacturerId[5] == 1)||
            (manufacturerId[0] == 2 && manufacturerId[1] == 0x60 &&
                manufacturerId[2] == (byte)0x80 && manufacturerId[3] == 1 &&
                manufacturerId[4] == 0x10 && manufacturerId[5] == 0) ||
                (manufacturerId[0] == 2 && manufacturerId[1] == 0x58 &&
                        manufacturerId[2] == 0 && manufacturerId[3] == 3 &&
                        manufacturerId[4] == 0x10 && manufacturerId[5] == (byte)0x83))
            return true;
        return false;
    }

    /**
     * Drops class 50 entries for either of two exact patterns.
     */
    private void removeMeterForFlood() {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFlood())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 50)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFlood() {
        if ((manufacturerId[0] == 1 && manufacturerId[1] == 0x09 &&
                manufacturerId[2] == 0x20 && manufacturerId[3] == 0x1c &&
                manufacturerId[4] == 0x1c && manufacturerId[5] == 1) ||
               (manufacturerId[0] == 2 && manufacturerId[1] == 0x58 &&
                        manufacturerId[2] == 0 && manufacturerId[3] == 3 &&
                        manufacturerId[4] == 0 && manufacturerId[5] == (byte)0x85))
            return true;
        return false;
    }

    /**
     * Drops class 50 entries for one exact pattern.
     */
    private void removeMeterForFibaroPIR() {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFibaroPIR())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 50)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFibaroPIR() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0F &&
                manufacturerId[2] == 0x08 && manufacturerId[3] == 1 &&
                manufacturerId[4] == 0x20 && manufacturerId[5] == 1)
            return true;
        return false;
    }

    /**
     * Drops class 50 entries for one exact pattern.
     */
    private void removeMeterForPhilio4In1Sensor() {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isPhilio4In1())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 50)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isPhilio4In1() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x3c &&
                manufacturerId[2] == 0 && manufacturerId[3] == 2 &&
                manufacturerId[4] == 0 && manufacturerId[5] == 0x0c)
            return true;
        return false;
    }

    /**
     * Drops every class 96 entry for one exact pattern, so its channel reports are never listed.
     */
    private void removeFibaroStripMultiChannelCmd()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if(!isFibaroStrip())
        {
            return;
        }

        for (Iterator<CmdStatus> iterator = new ArrayList<>(cmd_Status_list).iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 96)
            {
                cmd_Status_list.remove(cmdStatus);
            }
        }
    }

    private boolean isFibaroStrip() {
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x0f &&
                manufacturerId[2] == 0x09 && manufacturerId[3] == 0 &&
                manufacturerId[4] == 0x10 && manufacturerId[5] == 0)
            return true;
        return false;
    }

    /**
     * Drops the first class 49 power entry when a class 50 entry is listed, or when the first
     * class 49 entry is itself a power entry. Power entries are recognised by parse_str holding
     * the power string resource id as decimal text, which parseSensorScale sets for sensor type 4.
     * With a temperature entry listed before a power entry and no class 50 entry, nothing is
     * removed; once a class 50 entry is listed, the power entry goes. Iterating the live list is
     * acceptable only because the loop breaks right after its single removal.
     */
    private void removeMultiLevelSensorMeterWithMeterCmd()
    {
        boolean hasMeter = hasMeterCmd();
        boolean hasMultiLevelSensorMeter = hasMultiLevelSensorMeter();
        if(!hasMeter && !hasMultiLevelSensorMeter)
            return;
        for (Iterator<CmdStatus> iterator = cmd_Status_list.iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 49 && cmdStatus.parse_str.equals(R.string.power+""))
            {
                cmd_Status_list.remove(cmdStatus);
                break;
            }
        }
    }

    // Decided by the first multilevel sensor entry only
    private boolean hasMultiLevelSensorMeter() {
        for (Iterator<CmdStatus> iterator = cmd_Status_list.iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if(cmdStatus.cmd_class == 49)
            {
                return cmdStatus.parse_str.equals(R.string.power+"");
            }
        }
        return false;
    }

    /**
     * True as soon as any listed entry is class 50.
     */
    private boolean hasMeterCmd() {
        for (Iterator<CmdStatus> iterator = cmd_Status_list.iterator(); iterator.hasNext(); )
        {
            CmdStatus cmdStatus = iterator.next();

            if (cmdStatus.cmd_class == 50)
                return true;
        }
        return false;
    }

    /**
     * Applies per-device rules keyed on the six ID bytes. The three leading ifs only set
     * device_type: two exact IDs pick a fixed type, and any other ID starting with 2, 0x65 turns a
     * still-NORMAL type into the unknown-device type. The long else-if chain after them applies at
     * most one rule per call. Depending on the ID, it removes entries, retypes class 67
     * thermostats, or assigns scene-control codes that later class 91 reports copy.
     */
    private void adjustSpecialDeviceForManufactureId()
    {
        if(manufacturerId == null)
        {
            return;
        }
        if (manufacturerId[0] == 2 && manufacturerId[1] == 0x65 && manufacturerId[2] == (byte)0xaa && manufacturerId[3] == 3 && manufacturerId[4] == 6 && manufacturerId[5] == 0x25)
        {
            if(device_type != AnotherGatewayType.CONFIO_ZMOTE) {
                device_type = AnotherGatewayType.CONFIO_ZMOTE;
            }
        }
        if (manufacturerId[0] == 2 && manufacturerId[1] == 0x65 && manufacturerId[2] == (byte)0xaa && manufacturerId[3] == 3 && manufacturerId[4] == 7 && manufacturerId[5] == 0x25)
        {
            if(device_type != AnotherGatewayType.WIFI_DEVICE)
            {
                device_type = AnotherGatewayType.WIFI_DEVICE;
            }
        }
        if (manufacturerId[0] == 2 && manufacturerId[1] == 0x65)
        {
            if(device_type == AnotherGatewayType.NORMAL) {
                device_type = AnotherGatewayType.SV_UNKNOWN_DEVICE;
            }
        }
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x3c && manufacturerId[2] == 0 && manufacturerId[3] == 0x05 && manufacturerId[4] == 0 && manufacturerId[5] == 0x51)
        {
            // Removes only the first class 51 entry and returns immediately, which also stops the
            // foreach before it could continue after a structural change. Later calls remove any
            // further class 51 entries.
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 51)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                    return;
                }
            }
        }
        else if(manufacturerId[0] == 0 && manufacturerId[1] == 104 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 0x0b) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 37)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        }
        else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x5f && manufacturerId[2] == 0x31 && manufacturerId[3] == 0x41 && manufacturerId[4] == 0x51 && manufacturerId[5] == 2) {
            // This device keeps none of its class 32, 91 or 38 entries, and none of its class 96
            // entries with sub class 0x26.
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 32)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
                else if(cmdStatus.cmd_class == 91)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
                else if(cmdStatus.cmd_class == 38)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
                else if(cmdStatus.cmd_class == 96 && (cmdStatus.parameters[2]&0xff) == 0x26)
                {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        }
        else if(manufacturerId[0] == 0x52 && manufacturerId[1] == 0x54 && manufacturerId[2] == 0x01 && manufacturerId[3] == 0x01 && manufacturerId[4] == (byte)0x83 && manufacturerId[5] == 0x77) {
            // Only entry fields change here, so iterating the live list directly is fine.
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 67) {
                    cmdStatus.support_setpoint_thermostat = -1;
                    cmdStatus.support_thermostat = 1;
                }
            }
        }
        else if(manufacturerId[0] == 1 && manufacturerId[1] == (byte)0x9b && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 2 && manufacturerId[5] == 2) {
            // 0x78 (120) is the constructor's setpoint-thermostat code. It is written directly
            // because the entry's type was already chosen when the entry was built.
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 67) {
                    cmdStatus.support_setpoint_thermostat = 1;
                    cmdStatus.support_thermostat = -1;
                    cmdStatus.device_support_type = 0x78;
                    cmdStatus.sensor_type_value = 0x78;
                }
            }
        }
        else if(manufacturerId[0] == 0 && manufacturerId[1] == 0x60 && manufacturerId[2] == 0 && manufacturerId[3] == 0x15 && manufacturerId[4] == 0 && manufacturerId[5] == 0x01) {
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 67) {
                    cmdStatus.support_setpoint_thermostat = 1;
                    cmdStatus.support_thermostat = -1;
                    cmdStatus.device_support_type = 0x78;
                    cmdStatus.sensor_type_value = 0x78;
                }
            }
        }
        else if(manufacturerId[0] == 2 && manufacturerId[1] == 0x65 && manufacturerId[2] == (byte)0xaa && manufacturerId[3] == 0x03 && manufacturerId[4] == 2 && manufacturerId[5] == 0x12) {
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 37) {
                    // Marks listed class 37 entries with access-control code 4.
                    cmdStatus.support_access_control = 4;
                }
            }
        }
        else if(manufacturerId[0] == 1 && manufacturerId[1] == 15 && manufacturerId[2] == 2 && manufacturerId[3] == 3 && manufacturerId[4] == 16 && manufacturerId[5] == 0) {
            // Drops class 96 level-channel entries and class 38 entries, and resets the
            // level-channel count whenever any class 96 or 38 entry is still listed.
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 96) {
                    if((cmdStatus.parameters[2]&0xff) == 0x26) {
                        this.cmd_Status_list.remove(cmdStatus);
                    }
                    isMultiLevel = 0;
                } else if(cmdStatus.cmd_class == 38) {
                    this.cmd_Status_list.remove(cmdStatus);
                    isMultiLevel = 0;
                }
            }
        } else if((manufacturerId[0] == 1 && manufacturerId[1] == 15 && manufacturerId[2] == 9 && manufacturerId[3] == 0 && manufacturerId[4] == 16 && manufacturerId[5] == 0)
                || (manufacturerId[0] == 1 && manufacturerId[1] == 0x48 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 1)
                || (manufacturerId[0] == 1 && manufacturerId[1] == (byte)0x9b && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 1)) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                // The two ifs are separate, but no entry can be class 64 or 68 and class 67 at
                // once, so each entry matches at most one of them.
                if(cmdStatus.cmd_class == 64 || cmdStatus.cmd_class == 68) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
                if(cmdStatus.cmd_class == 67) {
                    cmdStatus.support_setpoint_thermostat = 1;
                    cmdStatus.support_thermostat = -1;
                    cmdStatus.device_support_type = 0x78;
                    cmdStatus.sensor_type_value = 0x78;
                }
            }
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x59 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 84) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 37) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x59 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 83) {
            // Keeps only class 38 entries and retypes them as plain multilevel switches with code
            // 0x07, the constructor's value for that flag. Every other listed entry is removed.
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 38) {
                    cmdStatus.support_buzzer = -1;
                    cmdStatus.support_alarm = -1;
                    cmdStatus.support_multilevel_switch = 1;
                    cmdStatus.support_switch = 1;
                    cmdStatus.sensor_type_value = 0x07;
                } else {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x59 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 81) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 37 || cmdStatus.cmd_class == 51) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x86 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 100) {
            // Drops class 51 entries and class 49 entries of sensor type 0x15, then marks the node
            // as a sensor rather than a switch.
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 51) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
                if(cmdStatus.cmd_class == 49) {
                    if((cmdStatus.parameters[0]&0xff) == 0x15) {
                        this.cmd_Status_list.remove(cmdStatus);
                    }
                }
            }
            support_switch_type = -1;
            support_sensor_type = 1;
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x54 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == 0xa) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                // Keeps only classes 37, 50, 91 and 49, and of class 49 only sensor type 0x20; the
                // node is then marked as a switch.
                if(cmdStatus.cmd_class != 37 &&
                        cmdStatus.cmd_class != 50 &&
                        cmdStatus.cmd_class != 91 &&
                        cmdStatus.cmd_class != 49) {
                    this.cmd_Status_list.remove(cmdStatus);
                } else if(cmdStatus.cmd_class == 49) {
                    if(cmdStatus.parameters[0] != 0x20) {
                        this.cmd_Status_list.remove(cmdStatus);
                    }
                }
            }
            support_switch_type = 1;
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0x59 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 0x53) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 49) {
                    if((cmdStatus.parameters[0]&0xff) == 1) {
                        this.cmd_Status_list.remove(cmdStatus);
                    }
                }
            }
        } else if(manufacturerId[0] == 2 && manufacturerId[1] == 0x65 && manufacturerId[2] == (byte)0xaa && manufacturerId[3] == 0x03 && manufacturerId[4] == 5 && manufacturerId[5] == 1) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 91) {
                    cmdStatus.support_scene_control = 9;
                }
            }
        } else if(DeviceUtil.is4MultiChannelSensorDevice(manufacturerId)){
            // Both channel counters are reset to 0, then class 113 entries and class 96 entries
            // with sub class 0x25 are dropped.
            isMulti = 0;
            isMultiLevel = 0;
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)){
                if(cmdStatus.cmd_class == 113) {
                    this.cmd_Status_list.remove(cmdStatus);
                } else if(cmdStatus.cmd_class == 96 && cmdStatus.parameters[2] == 0x25) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x86 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == 122) {
            isMulti = 0;
            isMultiLevel = 0;
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)){
                if(cmdStatus.cmd_class == 96 && cmdStatus.parameters[2] == 32) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x86 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == (byte)0x82) {
            // Codes 10 to 14, assigned here and in the next branches, go on class 91 command 3
            // entries. A class 91 report that arrives later copies the first positive code it
            // finds in the list during its own decoding.
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 91 && cmdStatus.cmd == 3) {
                    cmdStatus.support_scene_control = 10;
                }
            }
        } else if(manufacturerId[0] == 0 && manufacturerId[1] == (byte)0x86 && manufacturerId[2] == 0 && manufacturerId[3] == 2 && manufacturerId[4] == 0 && manufacturerId[5] == (byte)0x81) {
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 91 && cmdStatus.cmd == 3) {
                    cmdStatus.support_scene_control = 11;
                }
            }
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == (byte)0x9b && manufacturerId[2] == 0 && manufacturerId[3] == (byte)0x3 && manufacturerId[4] == 0x22 && manufacturerId[5] == 0) {
            for(CmdStatus cmdStatus : cmd_Status_list){
                if(cmdStatus.cmd_class == 91 && cmdStatus.cmd == 3){
                    cmdStatus.support_scene_control = 12;
                    // A zero parameters[2] maps to 0. Otherwise the low three bits of
                    // parameters[1] map 0, 3, 4, 5 and 6 to 1 through 5, so 0x83 gives 2. The bit
                    // values 1, 2 and 7 leave live_str as decoding set it.
                    if(cmdStatus.parameters[2] == 0)
                        cmdStatus.live_str = 0;
                    else {
                        switch (cmdStatus.parameters[1] & 0x07){
                            case 0x00:
                                cmdStatus.live_str = 1;
                                break;
                            case 0x03:
                                cmdStatus.live_str = 2;
                                break;
                            case 0x04:
                                cmdStatus.live_str = 3;
                                break;
                            case 0x05:
                                cmdStatus.live_str = 4;
                                break;
                            case 0x06:
                                cmdStatus.live_str = 5;
                                break;
                        }
                    }
                }
            }
            support_switch_type = 1;
            support_sensor_type = -1;
        } else if(manufacturerId[0] == 0x52 && manufacturerId[1] == 0x54 && manufacturerId[2] == 0x00 && manufacturerId[3] == 0x00 && manufacturerId[4] == (byte)0x85 && manufacturerId[5] == 0x10) {
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if(cmdStatus.cmd_class == 91 && cmdStatus.cmd == 3){
                    cmdStatus.support_scene_control = 13;
                }
            }
            support_switch_type = 1;
            support_sensor_type = -1;
        } else if(manufacturerId[0] == 1 && manufacturerId[1] == 0xf && manufacturerId[2] == 4 && manufacturerId[3] == 3 && manufacturerId[4] == 0x10 && manufacturerId[5] == 0x00) {
            // This pattern also raises support_other_type in addition to the scene code.
            support_other_type = 1;
            for(CmdStatus cmdStatus : cmd_Status_list) {
                if (cmdStatus.cmd_class == 91 && cmdStatus.cmd == 3) {
                    cmdStatus.support_scene_control = 14;
                }
            }
            support_switch_type = 1;
            support_sensor_type = -1;
        } else if (manufacturerId[0] == 1 && manufacturerId[1] == 60 && manufacturerId[2] == 0 && manufacturerId[3] == 1 && manufacturerId[4] == 0 && manufacturerId[5] == 0x12) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 51) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 4 && manufacturerId[1] == 0x19 && manufacturerId[2] == 0x40 && manufacturerId[3] == 0 && manufacturerId[4] == (byte)0xc0 && manufacturerId[5] == 2) {
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 38) {
                    this.cmd_Status_list.remove(cmdStatus);
                }
            }
        } else if(manufacturerId[0] == 2 && manufacturerId[1] == 0x58 && manufacturerId[2] == 0 && manufacturerId[3] == 3 && manufacturerId[4] == 0 && manufacturerId[5] == (byte)0x8d) {
            support_switch_type = -1;
        }
    }

    /**
     * When any listed class 114 entry carries the extender flag, every entry of another class is
     * removed. From then on the list holds only class 114 entries after each call. Decoding a
     * matching class 114 report also calls this before its own entry is listed, so that call
     * checks only earlier entries.
     */
    private void checkIsAvIrExtender() {

        boolean isAvIrExtender = false;
        for(CmdStatus cmdStatus : cmd_Status_list){
            if(cmdStatus.cmd_class == 114 && cmdStatus.support_avir_extender == 1){
                isAvIrExtender = true;
                break;
            }
        }
        if(isAvIrExtender){
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class != 114){
                    cmd_Status_list.remove(cmdStatus);
                }
            }
        }
    }

    private void checkIsPanic() {

        boolean isPanic = false;
        for(CmdStatus cmdStatus : cmd_Status_list){
            if(cmdStatus.cmd_class == 114 && cmdStatus.support_panic == 1){
                isPanic = true;
                break;
            }
        }
        if(isPanic){
            for(CmdStatus cmdStatus : new ArrayList<>(cmd_Status_list)) {
                if(cmdStatus.cmd_class == 91){
                    cmd_Status_list.remove(cmdStatus);
                }
            }
        }
    }

    /**
     * Tells class 96 decoding whether a listed class 37 entry must go. It returns true when the ID
     * is null or unknown, and false for two exact patterns.
     */
    private boolean needRemoveSwitch(){
        if(manufacturerId == null)
        {
            return true;
        }
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x39 && manufacturerId[2] == 0x55 && manufacturerId[3] == 0x55 && manufacturerId[4] == 0x55 && manufacturerId[5] == 0x55)
        {
            return false;
        } else if(manufacturerId[0] == 4 && manufacturerId[1] == 0x19 && manufacturerId[2] == 0x40 && manufacturerId[3] == 0 && manufacturerId[4] == (byte)0xc0 && manufacturerId[5] == 1) {
            return false;
        }
        return true;
    }

    private boolean checkWallController(){
        if(manufacturerId == null)
        {
            return true;
        }
        if (manufacturerId[0] == 1 && manufacturerId[1] == 0x3c && manufacturerId[2] == 0 && manufacturerId[3] == 0x09 && manufacturerId[4] == 0 && manufacturerId[5] == 0x22)
        {
            return false;
        }
        return true;
    }

    /**
     * Fills unit and label for sensor types routed through the generic multilevel path. parse_str
     * receives a string resource id rendered as decimal text, and other code compares against that
     * form. Types with no case here, such as 2 and 0x34 to 0x36, fall to the default: it clears
     * the unit and raises remove, so the entry is not listed. The type is a signed byte, so values
     * from 0x80 up also reach the default.
     */
    private void parseSensorScale(byte type, int scale, CmdStatus cmdStatus) {
        switch (type)
        {
            case 0x04:
                // Scale 0 picks the first unit and any other scale picks the second; type 0x0B
                // with scale 1, for instance, gives degrees Fahrenheit.
                if(scale == 0){
                    cmdStatus.scale_str = "Watt";
                } else {
                    cmdStatus.scale_str = "Btu/h";
                }
                cmdStatus.parse_str = R.string.power+"";
                break;
            case 0x06:
                if(scale == 0){
                    cmdStatus.scale_str = "m/s";
                } else {
                    cmdStatus.scale_str = "Mph";
                }
                cmdStatus.parse_str = R.string.velocity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x07:
                cmdStatus.scale_str = "<sup>\u00b0</sup>";
                cmdStatus.parse_str = R.string.direction+"";
                cmdStatus.is_support_input = 1;
                break;
            case 8:
                if(scale == 0){
                    cmdStatus.scale_str = "kPa";
                } else {
                    cmdStatus.scale_str = "InChes";
                }
                cmdStatus.parse_str = R.string.atmospheric_pressure+"";
                cmdStatus.is_support_input = 1;
                break;
            case 9:
                if(scale == 0){
                    cmdStatus.scale_str = "kPa";
                } else {
                    cmdStatus.scale_str = "InChes";
                }
                cmdStatus.parse_str = R.string.barometric_pressure+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0A:
                if(scale == 0){
                    cmdStatus.scale_str = "W/m<sup>2</sup>";
                } else {
                    cmdStatus.scale_str = "";
                }
                cmdStatus.parse_str = R.string.solar_radiation+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0B:
                if(scale == 0){
                    cmdStatus.scale_str = "\u00b0C";
                } else {
                    cmdStatus.scale_str = "\u00b0F";
                }
                cmdStatus.parse_str = R.string.dew_point+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0C:
                if(scale == 0){
                    cmdStatus.scale_str = "mm/h";
                } else {
                    cmdStatus.scale_str = "in/h";
                }
                cmdStatus.parse_str = R.string.rain_rate+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0D:
                if(scale == 0){
                    cmdStatus.scale_str = "m";
                } else {
                    cmdStatus.scale_str = "Feet";
                }
                cmdStatus.parse_str = R.string.tide_level+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0E:
                if(scale == 0){
                    cmdStatus.scale_str = "Kg";
                } else {
                    cmdStatus.scale_str = "Pounds";
                }
                cmdStatus.parse_str = R.string.weight+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x0F:
                if(scale == 0){
                    cmdStatus.scale_str = "V";
                } else {
                    cmdStatus.scale_str = "mV";
                }
                cmdStatus.parse_str = R.string.voltage+"";
                break;
            case 0x10:
                if(scale == 0){
                    cmdStatus.scale_str = "A";
                } else {
                    cmdStatus.scale_str = "mA";
                }
                cmdStatus.parse_str = R.string.current+"";
                break;
            case 0x11:
                if(scale == 0){
                    cmdStatus.scale_str = "ppm";
                } else {
                    cmdStatus.scale_str = "";
                }
                cmdStatus.parse_str = R.string.co2+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x12:
                if(scale == 0){
                    cmdStatus.scale_str = "m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "cfm";
                }
                cmdStatus.parse_str = R.string.air_flow+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x13:
                // In the three-way cases, a scale of 3 leaves scale_str unchanged, which for a
                // fresh entry keeps the empty default.
                if(scale == 0){
                    cmdStatus.scale_str = "l";
                } else if(scale == 1) {
                    cmdStatus.scale_str = "m<sup>3</sup>";
                } else if(scale == 2) {
                    cmdStatus.scale_str = "gallons";
                }
                cmdStatus.parse_str = R.string.tank_capacity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x14:
                if(scale == 0){
                    cmdStatus.scale_str = "m";
                } else if(scale == 1) {
                    cmdStatus.scale_str = "cm";
                } else if(scale == 2) {
                    cmdStatus.scale_str= "feet";
                }
                cmdStatus.parse_str = R.string.distance+"";
                break;
            case 0x15:
                cmdStatus.scale_str = "degress";
                cmdStatus.parse_str = R.string.angle_position+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x16:
                if(scale == 0){
                    cmdStatus.scale_str = "rpm";
                } else {
                    cmdStatus.scale_str = "Hz";
                }
                cmdStatus.parse_str = R.string.rotation+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x17:
                if(scale == 0){
                    cmdStatus.scale_str = "\u00b0C";
                } else {
                    cmdStatus.scale_str = "\u00b0F";
                }
                cmdStatus.parse_str = R.string.water_temperature+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x18:
                if(scale == 0){
                    cmdStatus.scale_str = "\u00b0C";
                } else {
                    cmdStatus.scale_str = "\u00b0F";
                }
                cmdStatus.parse_str = R.string.soil_temperature+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x19:
                if(scale == 0){
                    cmdStatus.scale_str = "";
                } else if(scale == 1) {
                    cmdStatus.scale_str = "";
                } else if(scale == 2) {
                    cmdStatus.scale_str= "";
                }
                cmdStatus.parse_str = R.string.seismic_intensity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x1A:
                if(scale == 0){
                    cmdStatus.scale_str = "M<sup>L</sup>";
                } else if(scale == 1) {
                    cmdStatus.scale_str = "M<sup>W</sup>";
                } else if(scale == 2) {
                    cmdStatus.scale_str= "M<sup>S</sup>";
                } else if(scale == 3) {
                    cmdStatus.scale_str= "M<sup>B</sup>";
                }
                cmdStatus.parse_str = R.string.seismic_magnitude+"";
                break;
            case 0x1B:
                cmdStatus.scale_str = "UV";
                cmdStatus.parse_str = R.string.ultraviloet+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x1C:
                cmdStatus.scale_str = "\u03a9m";
                cmdStatus.parse_str = R.string.electrical_resistivity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x1D:
                cmdStatus.scale_str = "sm-1";
                cmdStatus.parse_str = R.string.electrical_conductivity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x1E:
                cmdStatus.scale_str = "dB";
                cmdStatus.parse_str = R.string.loudness+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x1F:
                if(scale == 0){
                    cmdStatus.scale_str = "";
                } else if(scale == 1) {
                    cmdStatus.scale_str = "m<sup>3</sup>/m<sup>3</sup>";
                } else if(scale == 2) {
                    cmdStatus.scale_str= "k\u03a9";
                } else if(scale == 3) {
                    cmdStatus.scale_str= "a<sub>w</sub>";
                }
                cmdStatus.parse_str = R.string.moisture+"";
                break;
            case 0x20:
                if(scale == 0){
                    cmdStatus.scale_str = "Hz";
                } else {
                    cmdStatus.scale_str = "kHz";
                }
                cmdStatus.parse_str = R.string.frequency+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x21:
                cmdStatus.scale_str = "sec.";
                cmdStatus.parse_str = R.string.time+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x22:
                if(scale == 0){
                    cmdStatus.scale_str = "\u00b0C";
                } else {
                    cmdStatus.scale_str = "\u00b0F";
                }
                cmdStatus.parse_str = R.string.target_temperature+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x23:
                if(scale == 0){
                    cmdStatus.scale_str = "mol/m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "\u03bcg/m<sup>3</sup>";
                }
                cmdStatus.parse_str = R.string.particulate_matter_2_5+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x24:
                cmdStatus.scale_str = "mol/m<sup>3</sup>";
                cmdStatus.parse_str = R.string.ch2o+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x25:
                if(scale == 0){
                    cmdStatus.scale_str = "bq/m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "pCi/L";
                }
                cmdStatus.parse_str = R.string.radon_concentration+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x27:
                if(scale == 0){
                    cmdStatus.scale_str = "mol/m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "Ppm";
                }
                cmdStatus.parse_str = R.string.volatile_organic_compound+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x28:
                if(scale == 0){
                    cmdStatus.scale_str = "mol/m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "Ppm";
                }
                cmdStatus.parse_str = R.string.co+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x29:
                cmdStatus.scale_str = "%";
                cmdStatus.parse_str = R.string.soil_humidity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2A:
                cmdStatus.scale_str = "pH";
                cmdStatus.parse_str = R.string.soil_reactivity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2B:
                cmdStatus.scale_str = "mol/m<sup>3</sup>";
                cmdStatus.parse_str = R.string.soil_salinity+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2C:
                cmdStatus.scale_str = "Bpm";
                cmdStatus.parse_str = R.string.heart_rate+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2D:
                cmdStatus.scale_str = "mmHg";
                cmdStatus.parse_str = R.string.blood_pressure+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2E:
                cmdStatus.scale_str = "Kg";
                cmdStatus.parse_str = R.string.muscle_mass+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x2F:
                cmdStatus.scale_str = "Kg";
                cmdStatus.parse_str = R.string.fat_mass+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x30:
                cmdStatus.scale_str = "Kg";
                cmdStatus.parse_str = R.string.bone_mass+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x31:
                cmdStatus.scale_str = "Kg";
                cmdStatus.parse_str = R.string.tbw+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x32:
                cmdStatus.scale_str = "";
                cmdStatus.parse_str = R.string.bmr+"";
                break;
            case 0x33:
                cmdStatus.scale_str = "J";
                cmdStatus.parse_str = R.string.bmi+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x37:
                cmdStatus.scale_str = "%";
                cmdStatus.parse_str = R.string.smoke_density+"";
                break;
            case 0x38:
                cmdStatus.scale_str = "1/h";
                cmdStatus.parse_str = R.string.water_flow+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x39:
                cmdStatus.scale_str = "kPa";
                cmdStatus.parse_str = R.string.water_pressure+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x3A:
                if(scale == 0){
                    cmdStatus.scale_str = "%";
                } else {
                    cmdStatus.scale_str = "dBm";
                }
                cmdStatus.parse_str = R.string.rf_signal_strength+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x3B:
                if(scale == 0){
                    cmdStatus.scale_str = "mol/m<sup>3</sup>";
                } else {
                    cmdStatus.scale_str = "\u03bcg/m<sup>3</sup>";
                }
                cmdStatus.parse_str = R.string.particulate_matter_10+"";
                cmdStatus.is_support_input = 1;
                break;
            case 0x3C:
                cmdStatus.scale_str = "Bpm";
                cmdStatus.parse_str = R.string.respiratory_rate+"";
                cmdStatus.is_support_input = 1;
                break;
            default:
                cmdStatus.scale_str = "";
                cmdStatus.parse_str = "\n";
                remove = true;
                break;
        }
    }

    /**
     * Turns a raw sensor integer into a whole-number reading by dividing by 10 to the precision
     * and rounding half up. 235 with precision 1 becomes 23.5 and then 24, and -235 becomes -23.5
     * and then -23. With precision 0 the value is returned unchanged. Fractions are always dropped
     * for the generic sensor types.
     */
    private double parseSensorValue(long value, int precision) {
        double tempValue;
        if (0 != precision) {
            tempValue = (int) Math.round(value / Math.pow(10, precision));
        } else {
            tempValue = Math.round(value);
        }
        return tempValue;
    }

    /**
     * Stores the first byte with its sign, so bytes 0x80 to 0xFF become negative; parameters must
     * hold at least one byte.
     */
    public void parseFanData(byte[] parameters)
    {
        fanPower = Integer.valueOf(parameters[0]);
    }

    public void parseAirStatusData(byte[] parameters)
    {
        airStatus = Integer.valueOf(parameters[0]);
    }

    /**
     * Renders a byte as exactly two uppercase hex digits. Masking after the shift keeps negative
     * bytes correct, so -1 gives FF and 10 gives 0A. Class 51 decoding parses the result back in
     * base 16, which yields the unsigned value.
     */
    public static String toHex(byte b)
    {
        String hex = "";
        hex = hex + "0123456789ABCDEF".charAt((b >> 4) & 0x0F) + "0123456789ABCDEF".charAt(b & 0x0F);
        return hex;
    }

    /**
     * One decoded report. It is an inner class, so each instance is tied to the ZwaveAllInfoData
     * that built it, and its methods read and write that object's list and fields directly;
     * serializing an entry therefore serializes the outer object too. The support_* flags default
     * to -1 and are raised by decoding to 1 or to a small code. The constructor then maps the
     * first raised flag to sensor_type_value.
     */
    public class CmdStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cmdLen;
        public int cmd_class;
        public int cmd;
        public byte[] parameters;
        /**
         * Label text built by appending pieces that start with a newline; some paths replace it
         * with a resource id rendered as text.
         */
        public String parse_str = "";
        /**
         * Unit text; some units contain HTML sup or sub tags.
         */
        public String scale_str = "";
        /**
         * Numeric reading of the entry, stored as a double: a level, a percentage, a scaled sensor
         * or meter value, or a scene key.
         */
        public double live_str;
        /**
         * Set only by class 48 reports shorter than three bytes; the constructor consults it when
         * choosing the wired-detector code.
         */
        public int cmdLen_sensor;
        public int support_temperature = -1;
        public int support_luminance = -1;
        public int support_curtain = -1;
        public int support_switch = -1;
        public int support_multichannal_switch = -1;
        public int support_multilevel_switch = -1;
        public int support_wall_controller = -1;
        public int support_smoke = -1;
        public int support_motion = -1;
        public int support_window_door = -1;
        public int support_alarm = -1;
        public int support_color_switch = -1;
        public int support_co = -1;
        public int support_co2 = -1;
        public int support_heat = -1;
        public int support_water = -1;
        public int support_freeze = -1;
        public int support_tamper = -1;
        public int support_aux = -1;
        public int support_tilt = -1;
        public int support_glass_break = -1;
        public int support_humidity = -1;
        public int support_ch4 = -1;
        public int support_colorful = -1;
        public int support_colorful_switch = -1;
        public int support_battery = -1;
        public int suppor_wired_door_window_detector = -1;
        public int support_access_control = -1;
        public int support_home_security = -1;
        public int support_power_management=-1;
        public int support_system=-1;
        public int support_emergency=-1;
        public int support_clock = -1;
        public int support_appiance = -1;
        public int support_home_health =-1;
        /**
         * 1 marks entries whose value is a reading; many sensor and meter paths set it.
         */
        public int is_support_input =-1;
        public int support_power_meter = -1;
        public int support_door_lock = -1;
        public int support_intrusion = -1;
        public String sensor_compare_string;
        public int routing_sensor_binary = -1;
        /**
         * On/off or level state for most classes. Class 96 switch entries store their channel
         * number here instead, clamped to 8.
         */
        public int cmd_on_off_status;
        /**
         * Channel number of a class 96 level entry, clamped to 8.
         */
        public int cmd_multi_status;
        /**
         * Display code chosen by the constructor. Some list passes later overwrite it with values
         * such as 0x07, 0x78, 0x7d, 0x85 and 0x87.
         */
        public int sensor_type_value = 0;
        /**
         * Value size in bytes from the last meter report decoded into this entry.
         */
        public int power_meter_value_size = 0;
        /**
         * Set by decoding to 1, 0 or -1 depending on the class and on the outcome.
         */
        public int isControllble;
        public int support_wall_switch = -1;
        public int support_buzzer = -1;
        public int support_meter = -1;
        public int support_thermostat = -1;
        public int support_setpoint_thermostat = -1;
        public int support_panic=-1;
        public int support_garage=-1;
        public int support_remote_control=-1;
        public int support_scene_control=-1;
        public int support_multilevel_sensor=-1;
        public int support_avir_extender=-1;
        public int support_repeater=-1;
        public int support_user_code=-1;
        public int support_abus_gateway=-1;
        public int support_mold_detection=-1;
        public int support_tilt_detection=-1;
        public int support_door_lock_security=-1;
        public int support_inactive_alarm=-1;
        public int support_sound_switch=-1;
        public int generic;
        public int specific;

        /**
         * Copy of the device_support_type argument; class 48 decoding does nothing when it is 1.
         */
        public int device_support_type;
        public YaleDoorLockEventType doorLockEventType = YaleDoorLockEventType.Unknown;

        public CmdStatus() {
        }

        /**
         * Stores the arguments and decodes at once, so a constructed entry is already fully
         * classified. parameters is kept by reference, not copied.
         */
        public CmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary) {
            this.cmdLen = cmdLen;
            this.cmd_class = cmd_class;
            this.cmd = cmd;
            this.parameters = parameters;
            this.generic = generic;
            this.specific = specific;
            this.device_support_type = device_support_type;
            this.routing_sensor_binary = routing_sensor_binary;
            parse_Parameters(this.generic, this.specific, this.device_support_type, this.routing_sensor_binary);

            // the first supported feature decides the display type
            if (1 <= support_curtain) {
                sensor_type_value = 0;
            } else if (1 <= support_switch) {
                sensor_type_value = 1;
            } else if (1 <= support_colorful_switch) {
                sensor_type_value = 2;
                // A colour-switch entry only feeds the node-wide power state and is always vetoed
                // from the list.
                colorful_power_on_off_status = cmd_on_off_status;
                remove = true;
            } else if (1 <= support_alarm) {
                sensor_type_value = 3;
            } else if (1 <= support_colorful) {
                sensor_type_value = 4;
            } else if (1 <= support_door_lock) {
                sensor_type_value = 5;
            } else if (1 <= support_wall_switch) {
                sensor_type_value = 6;
            } else if (1 <= support_multilevel_switch) {
                sensor_type_value = 7;
            } else if (1 <= support_buzzer) {
                sensor_type_value = 8;
            } else if (1 <= support_smoke) {
                sensor_type_value = 100;
            } else if (1 <= support_motion) {
                sensor_type_value = 101;
            } else if (1 <= support_window_door) {
                sensor_type_value = 102;
            } else if (1 <= support_luminance) {
                sensor_type_value = 103;
            } else if (1 <= support_temperature) {
                sensor_type_value = 104;
            } else if (1 <= support_humidity) {
                sensor_type_value = 105;
            } else if (1 <= support_co) {
                sensor_type_value = 106;
            } else if (1 <= support_co2) {
                sensor_type_value = 107;
            } else if (1 <= support_heat) {
                sensor_type_value = 108;
            } else if (1 <= support_water) {
                sensor_type_value = 109;
            } else if (1 <= support_freeze) {
                sensor_type_value = 110;
            } else if (1 <= support_tamper) {
                sensor_type_value = 111;
            } else if (1 <= support_aux) {
                sensor_type_value = 112;
            } else if (1 <= support_tilt) {
                sensor_type_value = 113;
            } else if (1 <= support_glass_break) {
                sensor_type_value = 114;
            } else if (1 <= support_battery) {
                sensor_type_value = 115;
            } else if (1 <= support_power_meter) {
                sensor_type_value = 116;
            } else if (1 <= support_intrusion) {
                sensor_type_value = 117;
            } else if (1 <= suppor_wired_door_window_detector) {
                if (cmdLen_sensor < 3) {
                    sensor_type_value = 128;
                } else {
                    sensor_type_value = 118;
                }
            } else if (1 <= support_panic) {
                sensor_type_value = 119;
            } else if (1 <= support_setpoint_thermostat) {
                sensor_type_value = 120;
            } else if (1 <= support_remote_control) {
                sensor_type_value = 121;
            } else if (support_scene_control > 0) {
                // Scene codes in this class run from 1 to 14, so a positive test is used instead
                // of comparing with 1.
                sensor_type_value = 122;
            } else if (1 <= support_garage) {
                sensor_type_value = 123;
            } else if (1 <= support_wall_controller) {
                sensor_type_value = 124;
            } else if (1 <= support_thermostat) {
                sensor_type_value = 125;
            } else if (1 <= support_ch4) {
                sensor_type_value = 126;
            } else if (1 <= support_multichannal_switch) {
                sensor_type_value = 127;
            } else if (1 <= support_multilevel_sensor) {
                sensor_type_value = 128;
            } else if (1 <= support_avir_extender) {
                sensor_type_value = 129;
            } else if (support_repeater >= 1) {
                sensor_type_value = 130;
            } else if (1 <= support_user_code) {
                sensor_type_value = 131;
            } else if (1 <= support_abus_gateway) {
                sensor_type_value = 132;
            } else if (cmd_class == 48) {
                sensor_type_value = 1000;
            } else if (support_door_lock_security == 1) {
                sensor_type_value = 134;
            } else if (support_inactive_alarm == 1) {
                sensor_type_value = 136;
            } else if (support_sound_switch == 1) {
                sensor_type_value = 139;
            } else {
                // No flag was raised, so the entry is vetoed. Class 0, 132, 134 and 255 reports
                // always end here, so they only update node-wide fields.
                remove = true;
                sensor_type_value = -1;
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        private void updateColorfulPowerOnOffStatus(int power_on_off_status) {

            for (CmdStatus cmdStatus : cmd_Status_list) {
                if (cmdStatus.cmd_class == 38) {
                    cmdStatus.cmd_on_off_status = power_on_off_status;
                    colorful_power_on_off_status = power_on_off_status;
                }
            }
        }

        /**
         * Raises flags from the device class pair and returns whether the entry should be dropped.
         * The local remove shadows the outer flag, so nothing is vetoed here directly. Only class
         * 32 decoding copies the result into the outer flag. The method returns false only for
         * generic 0x18 with specific 1, after taking the state from the signed first byte.
         */
        public boolean manufacturer_specific(int generic, int specific) {
            boolean remove = true;
            if (7 == generic) {
                if (0x01 == specific) {
                    support_panic = 1;
                }
            } else if (1 == generic) {
                if (0x01 == specific) {
                    support_remote_control=1;
                }
            }else if(0x18 == generic){
                if(0x01 == specific){
                    support_wall_controller = 1;
                    isControllble=0;
                    this.cmd_on_off_status = Byte.valueOf(parameters[0]);
                    this.live_str = Byte.valueOf(parameters[0]);
                    remove = false;
                }
            }
            return remove;
        }

        /**
         * Acts only for generic 0x08. A specific other than 6, or specific 6 with parameters[1]
         * equal to 0x42, makes this a setpoint-thermostat entry. Other specific-6 reports make it
         * a thermostat entry, unless a listed entry already has the setpoint flag; then both flags
         * end at -1, and the constructor picks another type or vetoes the entry. In every path,
         * listed class 64 and 68 entries are removed and this entry is vetoed if it is class 64 or
         * 68.
         */
        public void sensor_multilevel_type(int generic, int specific) {

            if (0x08 == generic) {
                if (specific != 0x06) {
                    for (CmdStatus cmdStatus_temp : new ArrayList<>(cmd_Status_list)) {
                        if (cmdStatus_temp.cmd_class == 68) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                        if (cmdStatus_temp.cmd_class == 64) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                    }
                    if(cmd_class == 64) {
                        remove = true;
                    }
                    if(cmd_class == 68) {
                        remove = true;
                    }
                    support_setpoint_thermostat = 1;
                } else if (0x42 == this.parameters[1]) {
                    support_setpoint_thermostat = 1;
                    for (CmdStatus cmdStatus_temp : new ArrayList<>(cmd_Status_list)) {
                        if (cmdStatus_temp.cmd_class == 68) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                        if (cmdStatus_temp.cmd_class == 64) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                    }
                    if(cmd_class == 64) {
                        remove = true;
                    }
                    if(cmd_class == 68) {
                        remove = true;
                    }
                } else {
                    support_thermostat = 1;
                    support_temperature = -1;
                    for(CmdStatus cmdStatus : cmd_Status_list){
                        if(cmdStatus.support_setpoint_thermostat == 1) {
                            support_thermostat = -1;
                            support_temperature = -1;
                        }
                    }
                    for (CmdStatus cmdStatus_temp : new ArrayList<>(cmd_Status_list)) {
                        if (cmdStatus_temp.cmd_class == 68) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                        if (cmdStatus_temp.cmd_class == 64) {
                            cmd_Status_list.remove(cmdStatus_temp);
                        }
                    }
                    if(cmd_class == 64) {
                        remove = true;
                    }
                    if(cmd_class == 68) {
                        remove = true;
                    }
                }
            }
        }

        /**
         * Maps the device class pair to switch, dimmer, siren, curtain or repeater flags and
         * appends a matching label. Generic 0x10 with specific 3 or 4, and pairs with no case,
         * raise nothing.
         */
        public void switch_multilevel_type(int generic, int specific) {

            if (0x07 == generic) {
                if (0x01 == specific) {
                    if((this.parameters[5]&0xff) != 0x8e) {
                        support_buzzer = 1;
                        support_alarm = 1;
                    }
                }
            }

            if (0x10 == generic) {
                switch (specific) {
                case 0x00:
                    support_switch = 1;
                    parse_str = parse_str + "\n Switch";
                    break;
                case 0x01:
                    support_switch = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Dimmer";
                    break;
                case 0x03:
                    break;
                case 0x04:
                    break;
                case 0x05:
                    support_buzzer = 1;
                    support_alarm = 1;
                    break;
                case 0x06:
                    support_wall_switch = 1;
                    break;
                case 0x07:
                    support_curtain = 1;
                    parse_str = parse_str + "\n Curtain";
                    break;
                default:
                    break;
                }
            } else if (0x11 == generic) {
                switch (specific) {
                case 0x00:
                    support_buzzer = 1;
                    support_alarm = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Siren";
                    break;
                case 0x01:
                    support_switch = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Switch";
                    break;
                case 0x02:
                    support_colorful_switch = 1;
                    parse_str = parse_str + "\n Switch";
                    break;
                case 0x03:
                    support_curtain = 1;
                    parse_str = parse_str + "\n Curtain";
                    break;
                case 0x04:
                    support_switch = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Dimmer";
                    break;
                case 0x05:
                case 0x06:
                case 0x07:
                    support_curtain = 1;
                    parse_str = parse_str + "\n Curtain";
                    break;
                case 0x08:
                    support_switch = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Switch";
                    break;
                default:
                    break;
                }
            }
            else if (7 == generic) {
                if (specific == 1){
                    support_buzzer=1;
                    support_alarm=1;
                    parse_str = parse_str + "\n Siren";
                }
            }
            else if(9 == generic){
                if(specific==1){
                    support_curtain = 1;
                    parse_str = parse_str + "\n Curtain";
                }
            }
            else if(15 == generic){
                if(specific==1){
                    support_repeater = 1;
                    support_switch = 1;
                    support_multilevel_switch = 1;
                    parse_str = parse_str + "\n Repeater";
                }
            }
        }

        /**
         * Joins three bytes big-endian into an unsigned 24-bit number; 0x00, 0x0E, 0x10 gives
         * 3600.
         */
        private int convertWakeupTime(byte[] time) {
            return ((((time[0]) & 0xff)<<16) + (((time[1]) & 0xff)<<8) + ((time[2]) & 0xff));
        }

        /**
         * Dispatches on cmd_class. Every branch writes this entry's flags and values and may write
         * outer fields, and a bare remove = true vetoes the entry through the outer flag. Loops
         * over cmd_Status_list here see only entries listed by earlier calls, and several branches
         * remove or edit those entries directly. Classes without a branch are vetoed by the
         * default.
         */
        public void parse_Parameters(int generic, int specific, int device_support_type, int routing_sensor_binary) {
            switch(cmd_class)
            {
            case 0: {
                // channel name, terminated by the first zero byte
                int lastIndex = -1;
                int index = 0;
                // Reads at most 25 bytes and stops at the first zero. For the bytes 'K', 'i', 't',
                // 0, lastIndex ends at 2 and the name is Kit; a leading zero gives an empty name.
                while (index < 25 && index < this.parameters.length && this.parameters[index] != 0) {
                    lastIndex = index++;
                }
                String channelName;
                if (lastIndex > -1) {
                    channelName = null;
                    try {
                        channelName = new String(Arrays.copyOfRange(this.parameters, 0, lastIndex + 1), "UTF-8");
                        Log.e("ZwaveData", "device =>" + node_name + " ,channel num = " + this.cmd + " ,channel name = " + channelName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    channelName = "";
                }
                // The command byte serves as the channel number key.
                multi_channel_name.put(this.cmd, channelName);
                break;
            }
            case 32: {
                // Class 32 entries are kept only when manufacturer_specific says so.
                boolean remove = manufacturer_specific(generic, specific);
                ZwaveAllInfoData.this.remove = remove;
                break;
            }
            case 37:
                switch_multilevel_type(generic, specific);
                // For generic 16 with specific 1, earlier entries are scanned in order, and the
                // first class 113 or class 96 entry ends the scan. Only class 114 entries listed
                // before that point are examined.
                if((16 == generic) && (0x01==specific)){
                    for(CmdStatus cmdstatus_temp:new ArrayList<>(cmd_Status_list)){
                        if(cmdstatus_temp.cmd_class==113){
                            // An earlier smoke notification turns this switch into an alarm with
                            // support_switch set to 0.
                            if (1 == cmdstatus_temp.support_smoke) {
                                support_alarm = 1;
                                support_switch = 0;
                            }
                            break;
                        }
                        if(cmdstatus_temp.cmd_class==96){
                            if (1 == cmdstatus_temp.support_multichannal_switch && 1 == cmdstatus_temp.support_switch){
                                remove = true;
                            }
                            break;
                        }
                        if(cmdstatus_temp.cmd_class==114){
                            // This exact ID on a class 114 wall-switch entry removes that class
                            // 114 entry as well as vetoing this one. The removal is harmless to
                            // the loop because it iterates over a copy.
                            if (cmdstatus_temp.support_wall_switch==1 && (cmdstatus_temp.parameters[0]==0x01 && cmdstatus_temp.parameters[1]==0x11 && cmdstatus_temp.parameters[2]==0x50 && cmdstatus_temp.parameters[3]==0x01 && cmdstatus_temp.parameters[4]==0x12 && cmdstatus_temp.parameters[5]==0x10)){
                                remove = true;
                                cmd_Status_list.remove(cmdstatus_temp);
                            }
                        }
                    }
                    if(!remove && (support_switch == 1) && (support_multilevel_switch == 1)) {
                        support_multilevel_switch = 0;
                    }
                }
                else if((17 == generic) && (0x01==specific)) {
                    // These three pairs veto the report when the first listed class 38 entry
                    // already covers it as a multilevel switch. For generic 17 with specific 1,
                    // both entries must also carry the plain switch flag.
                    for(CmdStatus cmdstatus_temp:cmd_Status_list){
                        if(cmdstatus_temp.cmd_class==38){
                            if ((1 == cmdstatus_temp.support_multilevel_switch)&&(1 == cmdstatus_temp.support_switch)&&(1 == support_multilevel_switch)&&(1 == support_switch)) {
                                remove = true;
                            }
                            break;
                        }
                    }
                }
                else if((17 == generic) && (0x00==specific)) {
                    for(CmdStatus cmdstatus_temp:cmd_Status_list){
                        if(cmdstatus_temp.cmd_class==38){
                            if (1 == cmdstatus_temp.support_multilevel_switch) {
                                remove = true;
                            }
                            break;
                        }
                    }
                }
                else if((16 == generic) && (0x07==specific)) {
                    for(CmdStatus cmdstatus_temp:cmd_Status_list){
                        if(cmdstatus_temp.cmd_class==38){
                            if (1 == cmdstatus_temp.support_multilevel_switch) {
                                remove = true;
                            }
                            break;
                        }
                    }
                }
                // Comparing ordinals gives the same result as comparing the constants themselves.
                if(device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()) {
                    support_abus_gateway = 1;
                }
                // Siren entries read on/off from parameters[0]: 0 is off and anything else is on.
                if (1 == support_buzzer) {
                    support_sensor = "Siren";
                    if (0 == this.parameters[0]) {
                        parse_str = parse_str + "\n" + support_sensor;
                        this.cmd_on_off_status = 0;
                    } else {
                        parse_str = parse_str + "\n" + support_sensor;
                        this.cmd_on_off_status = 1;
                    }
                }else if (1 == support_alarm) {
                    support_sensor = "Siren";
                    if (0 == this.parameters[0]) {
                        parse_str = parse_str + "\n" + support_sensor;
                        this.cmd_on_off_status = 0;
                    } else {
                        parse_str = parse_str + "\n" + support_sensor;
                        this.cmd_on_off_status = 1;
                    }
                } else {
                    // Curtain devices are not listed through class 37.
                    if(1 == support_curtain) {
                        remove = true;
                    }else {
                        support_switch = 1;
                        switch_support = true;
                        if (0 == this.parameters[0]) {
                            parse_str = parse_str + "\n Switch";
                            this.cmd_on_off_status = 0;
                        } else if ((byte)0xff == this.parameters[0] || this.parameters[0] > 0) {
                            parse_str = parse_str + "\n Switch";
                            this.cmd_on_off_status = 1;
                        }
                    }
                }
                this.isControllble=1;
                break;
            case 38:
                switch_multilevel_type(generic, specific);
                // Checks earlier entries. A class 37 siren, for generic 16 with specific 5, or a
                // class 37 switch, for specific 1, vetoes this report and stops the loop. A class
                // 114 entry with scene code 2 or 5 makes this entry a switch plus multilevel
                // switch. A class 114 entry with support_multilevel_switch 10 turns a siren into a
                // plain switch.
                for(CmdStatus cmdstatus_temp : cmd_Status_list) {
                    if (cmdstatus_temp.cmd_class == 37) {
                        if (16 == generic && 5 == specific) {
                            if ((cmdstatus_temp.support_buzzer == 1) && (cmdstatus_temp.support_alarm == 1)) {
                                remove = true;
                                break;
                            }
                        } else if (16 == generic && 1 == specific) {
                            if (cmdstatus_temp.support_switch == 1) {
                                remove = true;
                                break;
                            }
                        }
                    } else if(cmdstatus_temp.cmd_class == 114){
                        if(cmdstatus_temp.support_scene_control == 2){
                            support_switch = 1;
                            support_multilevel_switch = 1;
                        } else if(cmdstatus_temp.support_scene_control == 5) {
                            support_switch = 1;
                            support_multilevel_switch = 1;
                        } else if(cmdstatus_temp.support_multilevel_switch == 10) {
                            support_buzzer = -1;
                            support_alarm = -1;
                            support_switch = 1;
                        }
                    }
                }
                // For this gateway device type, the switch flags are cleared and the gateway flag
                // is raised. The constructor then falls through to the gateway code unless a flag
                // earlier in its chain is set.
                if(device_type.ordinal() == AnotherGatewayType.ABUS_GATEWAY.ordinal()){
                    support_abus_gateway = 1;
                    support_switch = -1;
                    support_multilevel_switch = -1;
                    support_switch_type = 1;
                }
                // Level 0 is off and 0xFF is shown as 100; other bytes are stored as they are,
                // with their sign. Each class 38 report also updates colorful_power_on_off_status.
                if (0 == this.parameters[0])
                {
                    parse_str = parse_str + "\n";
                    this.cmd_on_off_status = 0;
                    colorful_power_on_off_status = this.cmd_on_off_status;
                } else {
                    parse_str = parse_str + "\n";
                    if(this.parameters[0] == (byte)0xff)
                        this.cmd_on_off_status = 100;
                    else
                        this.cmd_on_off_status = this.parameters[0];
                    colorful_power_on_off_status = this.cmd_on_off_status;
                }

                // Any listed entry with the water flag demotes the siren flags on this entry.
                for (CmdStatus cmdStatus_temp : cmd_Status_list) {
                    if (cmdStatus_temp.support_water == 1) {
                        support_buzzer = -1;
                        support_alarm = -1;
                        break;
                    }
                }
                this.isControllble=1;
                break;
            case 43:
                manufacturer_specific(generic, specific);
                // Becomes a scene entry unless the device class marked it as a remote control.
                // live_str takes the unsigned first byte, while the state keeps the byte's sign.
                if (support_remote_control != 1) {
                    support_scene_control = 1;
                }
                this.cmd_on_off_status = this.parameters[0];
                this.live_str = this.parameters[0] & 0xff;
                break;
            case 48:
                // When device_support_type is 1 nothing is decoded, and the constructor still
                // keeps the entry by its class.
                if (1 != device_support_type) {
                    if (3 < this.cmdLen) {
                        // Reports longer than three bytes carry a sensor type in parameters[1].
                        // Types 1 to 13 raise their flag and label, and any other type vetoes the
                        // entry.
                        switch (this.parameters[1]) {
                        case 1:
                            alarm_switch = true;
                            switch_multilevel_type(generic, specific);
                            // A general-purpose report from a siren-class device is vetoed; this
                            // break leaves the switch case.
                            if (1 == support_alarm) {
                                support_sensor = "Siren";
                                remove = true;
                                break;
                            }
                            support_sensor = "General purpose";
                            break;
                        case 2:
                            support_smoke = 1;
                            support_sensor = "Smoke";
                            // Only the first listed class 113 entry is checked; if it already
                            // reports smoke, this entry is vetoed.
                            for (CmdStatus cmdstatus_temp : cmd_Status_list) {
                                if (cmdstatus_temp.cmd_class == 113) {
                                    if (1 == cmdstatus_temp.support_smoke) {
                                        support_smoke = 0;
                                        remove = true;
                                    }
                                    break;
                                }
                            }
                            break;
                        case 3:
                            support_co = 1;
                            support_sensor = "CO";
                            break;
                        case 4:
                            support_co2 = 1;
                            support_sensor = "CO2";
                            break;
                        case 5:
                            support_heat = 1;
                            support_sensor = "Heat";
                            break;
                        case 6:
                            support_water = 1;
                            support_sensor = "Water";
                            break;
                        case 7:
                            support_freeze = 1;
                            support_sensor = "Freeze";
                            break;
                        case 8:
                            support_tamper = 1;
                            support_sensor = "Tamper";
                            break;
                        case 9:
                            support_aux = 1;
                            support_sensor = "Aux";
                            break;
                        case 10:
                            support_window_door = 1;
                            support_sensor = "Door/Window";
                            break;
                        case 11:
                            support_tilt = 1;
                            support_sensor = "Tilt";
                            break;
                        case 12:
                            support_motion = 1;
                            support_sensor = "Motion";
                            break;
                        case 13:
                            support_glass_break = 1;
                            support_sensor = "Glass Break";
                            break;
                        default:
                            remove = true;
                            break;
                        }
                        // 0 is idle and 0xFF is triggered; other state bytes leave the default
                        // state.
                        if(this.parameters[0] == 0) {
                            parse_str = parse_str + "\n" + support_sensor;
                            this.cmd_on_off_status = 0;
                        } else if((byte)0xFF == this.parameters[0]) {
                            parse_str = parse_str + "\n" + support_sensor;
                            this.cmd_on_off_status = 1;
                        }
                    } else {
                        // Short reports. With routing_sensor_binary 1, a two-byte report is vetoed
                        // and any other becomes a wired detector with idle or triggered text.
                        // Without routing, a three-byte report becomes a wired detector only for
                        // generic 0xa1 with specific 2; otherwise it stays listed through the
                        // constructor's class 48 rule. Any other length is vetoed.
                        if(this.cmdLen < 3) {
                            this.cmdLen_sensor = this.cmdLen;
                        }
                        if(1 == routing_sensor_binary) {
                            if(this.cmdLen == 2) {
                                remove = true;
                            } else {
                                if(0 == this.parameters[0]) {
                                    parse_str = parse_str + "\nDevice idle";
                                    this.cmd_on_off_status = 0;
                                } else if((byte)0xff == this.parameters[0]) {
                                    parse_str = parse_str + "\nDevice triggered";
                                    this.cmd_on_off_status = 1;
                                }
                                support_sensor = "Common Sensor";
                                this.suppor_wired_door_window_detector = 1;
                            }
                        } else if(this.cmdLen == 3) {
                            if(generic == 0xa1 && specific == 0x02){
                                this.suppor_wired_door_window_detector = 1;
                                parse_str = R.string.zwave_device_sensor+"";
                            }
                        } else {
                            remove = true;
                        }
                    }
                    this.isControllble = 0;
                }
                break;
            case 49:
                sensor_type(this.parameters);
                this.isControllble = 0;
                break;
            case 50:
            {
                // Byte 0 holds the meter type in bits 0 to 4 and a scale extension in bit 7. Byte
                // 1 holds precision in bits 5 to 7, scale in bits 3 and 4, and value size in bits
                // 0 to 2. For 0x81 and 0x44 that gives type 1, extension 1, scale 0, size 4,
                // precision 2 and scale index 4.
                int meterType = this.parameters[0]&0x1f;
                int hasExtendBit = ((int) (this.parameters[0]&0x80)) >> 7;

                int scale = (int)(this.parameters[1]&0x18) >> 3;
                int size = (int)this.parameters[1]&0x07;
                int precision = (int)(this.parameters[1]&0xe0) >> 5;
                this.power_meter_value_size = size;

                int scaleIndex = 0;
                if(hasExtendBit == 1) {
                    scaleIndex |= 0x04;
                }
                scaleIndex = scaleIndex | scale;

                // The value starts at parameters[2], and the copy stops one byte before the end.
                // ByteBuffer reads big-endian signed values of 4, 2 or 1 bytes. For example, the
                // bytes 00 00 09 C4 with precision 2 give 2500 / 100 = 25.0, shown as V for scale
                // index 4.
                ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(this.parameters, 2, this.parameters.length-1));

                long sensor_value;
                if(this.power_meter_value_size == 4) {
                    sensor_value = byteBuffer.getInt();
                } else if(this.power_meter_value_size == 2) {
                    sensor_value = (int)byteBuffer.getShort();
                } else {
                    sensor_value = (int)byteBuffer.get();
                }

                if(precision != 0) {
                    this.live_str = sensor_value / (Math.pow(10, precision));
                } else {
                    this.live_str = sensor_value;
                }

                // Negative readings are vetoed.
                if(this.live_str < 0)
                    remove = true;

                switch(meterType) {
                    case 1:
                        // Electric meters use the extended scale index. Codes 1, 3, 6 and 7 are
                        // vetoed, so only kWh, W, V and A entries are listed.
                        switch(scaleIndex) {
                            case 0:
                                this.scale_str = "kWh";
                                break;
                            case 1:
                                this.scale_str = "kVAh";
                                remove = true;
                                break;
                            case 2:
                                this.scale_str = "W";
                                break;
                            case 3:
                                this.scale_str = "Pulse";
                                remove = true;
                                break;
                            case 4:
                                this.scale_str = "V";
                                break;
                            case 5:
                                this.scale_str = "A";
                                break;
                            case 6:
                                this.scale_str = "P.F";
                                remove = true;
                                break;
                            case 7:
                                this.scale_str = "M.S.T";
                                remove = true;
                                break;
                            default:
                                break;
                        }
                        parse_str = parse_str + "\nPower meter";
                        break;
                    case 2:
                        // Gas and water meters use only the two scale bits, not the extended
                        // index.
                        switch(scale) {
                            case 0:
                                this.scale_str = "C.M";
                                break;
                            case 1:
                                this.scale_str = "C.F";
                                break;
                            case 3:
                                this.scale_str = "Pulse";
                                break;
                            case 7:
                                this.scale_str = "M.S.T";
                                remove = true;
                                break;
                        }
                        this.parse_str = this.parse_str + "\nGas meter";
                        break;
                    case 3:
                        switch(scale) {
                            case 0:
                                this.scale_str = "C.M";
                                break;
                            case 1:
                                this.scale_str = "C.F";
                                break;
                            case 2:
                                this.scale_str = "US gallons";
                                break;
                            case 3:
                                this.scale_str = "Pulse";
                                break;
                            case 7:
                                this.scale_str = "M.S.T";
                                remove = true;
                                break;
                        }
                        this.parse_str = this.parse_str + "\nWater meter";
                        break;
                    case 4:
                        if(scale == 0) {
                            this.scale_str = "kWh";
                        }
                        this.parse_str = this.parse_str + "\nHeating meter";
                        break;
                    case 5:
                        if(scale == 0) {
                            this.scale_str = "kWh";
                        }
                        this.parse_str = this.parse_str + "\nCooling meter";
                        break;
                }

                is_support_input = 1;

                support_power_meter = 1;
                this.isControllble = -1;
                Log.d("ZwaveDataTest", "METER: " + node_name + ", meterType:" + meterType + ", totalScale:" + scaleIndex + ", scale_str:" + scale_str + ", size:" + size + ", precision:" + precision + ", sensor_value:" + sensor_value + ", value:" + this.live_str);
                // For generic 33 with specific 1, an earlier class 49 velocity entry vetoes the
                // meter.
                if((33 == generic) && (1 == specific))
                {
                    for(CmdStatus cmdstatus_temp:cmd_Status_list)
                    {
                        if((cmdstatus_temp.cmd_class == 49) && (cmdstatus_temp.parse_str.equals(Integer.toString(R.string.velocity)))){
                            this.isControllble = -1;
                            remove = true;
                            break;
                        }
                    }
                }
                break;
            }
            case 51:
                // Only the first colour report whose component id is not 5 is listed as the colour
                // bulb. Later reports are vetoed but still store their component value.
                if((!color_increase) && (this.parameters[0] != (byte)0x05)) {
                    color_increase = true;
                    support_colorful = 1;
                    this.isControllble=1;
                    parse_str = parse_str + "\nColor Bulb";
                } else {
                    remove = true;
                }

                switch(this.parameters[0]) {
                case 0:
                    // The toHex and base-16 round trip yields the unsigned byte, so 0xC8 is stored
                    // as 200.
                    is_WarmWhite = Integer.parseInt(toHex(Byte.valueOf(this.parameters[1])).replace("0x", ""), 16);
                    break;
                case 1:
                    is_CoolWhite = Integer.parseInt(toHex(Byte.valueOf(this.parameters[1])).replace("0x", ""), 16);
                    break;
                case 2:
                    is_Red = Integer.parseInt(toHex(Byte.valueOf(this.parameters[1])).replace("0x", ""), 16);
                    break;
                case 3:
                    is_Green = Integer.parseInt(toHex(Byte.valueOf(this.parameters[1])).replace("0x", ""), 16);
                    break;
                case 4:
                    is_Blue = Integer.parseInt(toHex(Byte.valueOf(this.parameters[1])).replace("0x", ""), 16);
                    break;
                default:
                    break;
                }
                // The state is copied from the last listed class 38 entry. One exact class 114 ID
                // vetoes the colour entry.
                for(CmdStatus cmdStatus:cmd_Status_list){
                    if(cmdStatus.cmd_class == 38){
                        this.cmd_on_off_status = cmdStatus.cmd_on_off_status;
                    } else if(cmdStatus.cmd_class == 114){
                        if (0 == cmdStatus.parameters[0] && (byte)0x86 == cmdStatus.parameters[1] && 0x01 == cmdStatus.parameters[2] && 0x03 == cmdStatus.parameters[3] && 0x00 == cmdStatus.parameters[4] && 0x63 == cmdStatus.parameters[5]) {
                            remove = true;
                        }
                    }
                }
                break;
            case 64:
                // Classes 64, 67 and 68 share the thermostat rules in sensor_multilevel_type, then
                // each reads its own value.
                sensor_multilevel_type(generic, specific);
                parseAirStatusData(this.parameters);
                this.isControllble = 1;
                break;
            case 67:
                sensor_multilevel_type(generic, specific);
                parseThermostatData(this.parameters);
                this.isControllble = 1;
                break;
            case 68:
                sensor_multilevel_type(generic, specific);
                parseFanData(this.parameters);
                this.isControllble = 1;
                break;
            case 91:
                // A scene report marks the node as a sensor and starts with the unsigned third
                // byte as its key. A listed class 96 entry switches the node back to the switch
                // type.
                support_scene_control = 1;
                this.isControllble=0;
                support_switch_type = -1;
                support_sensor_type = 1;
                this.live_str = parameters[2]&0xff;

                for(Iterator<CmdStatus> it = new ArrayList<>(cmd_Status_list).iterator(); it.hasNext();){
                    CmdStatus cmdStatus = it.next();
                    if(cmdStatus.cmd_class == 96)
                    {
                        support_switch_type = 1;
                        support_sensor_type = -1;
                    }

                    // The first listed entry with a positive scene code passes that code on. Code
                    // 2 takes the key from the low three bits of parameters[1], or -1 when
                    // parameters[2] is 0. Code 8 adds 8 for reports whose parameters[1] is 3 and
                    // whose parameters[2] is non-zero, so 3 and 2 give 10.
                    if(cmdStatus.support_scene_control > 0) {
                        support_scene_control = cmdStatus.support_scene_control;

                        if(support_scene_control == 2) {
                            this.live_str = parameters[1] & 0x07;

                            if (parameters[2] == 0) {
                                this.live_str = -1;
                            }
                        } else {
                            this.live_str = parameters[2] & 0xff;
                            if(support_scene_control == 8) {
                                this.live_str = parameters[2] & 0xff;
                                if (this.parameters[1] == 0x03 && this.parameters[2] != 0) {
                                    this.live_str = (parameters[2] & 0xff) + 8;
                                }
                            }
                        }
                        break;
                    }
                }
                // Command 2 is a supported-scenes report, and parameters[0] is the count. In
                // reports longer than 3 bytes, bit 0 of parameters[1] selects one shared action
                // count from parameters[2]. Otherwise key n (1..count) maps to its own byte,
                // parameters[1 + n]. The report entry itself is never listed.
                if(this.cmd == 2) {
                    supportSupportedCounts = this.parameters[0] & 0xff;
                    if (this.cmdLen > 3) {
                        if((this.parameters[1] & 1) == 1) {//1: identical scene id, 0: sub-id
                            sceneSupportType = SceneSupportType.HAS_IDENTICAL;
                            sceneSupportActions = (this.parameters[2] & 0xff);
                        } else {
                            sceneSupportType = SceneSupportType.NO_IDENTICAL;
                            // A count of 3 with parameters[2..4] = 4, 5, 6 gives {1:4, 2:5, 3:6}.
                            for(int index = 0; index < supportSupportedCounts; index++) {
                                sceneNoIdenticalSupportActions.put((index+1), (parameters[2 + index]&0xff));
                            }
                        }
                    } else {
                        sceneSupportType = SceneSupportType.NORMAL;
                    }
                    remove = true;
                }
                break;
            case 96:
            {
                // parameters[0] is the channel and parameters[2] the sub class; the inner report
                // follows from parameters[3].
                int subCommandClass = (int)(this.parameters[2]&0xff);
                int switch_on_off_status = -1;
                int index = 0;
                // Each removal by index is followed by a break, so the foreach never continues
                // after the list changes, and at most one entry is removed per report. A listed
                // class 37 entry goes when needRemoveSwitch allows it. For sub classes other than
                // 50, 113, 148, 49 and 67, the first earlier class 96 entry with the same sub
                // class is replaced by this one, whatever its channel.
                for (CmdStatus cmdstatus_temp : cmd_Status_list) {
                    if (cmdstatus_temp.cmd_class == 0x25) {
                        if (ZwaveAllInfoData.this.needRemoveSwitch()) {
                            cmd_Status_list.remove(index);
                            break;
                        }
                    } else if(cmdstatus_temp.cmd_class == 96 &&
                            subCommandClass != 50 &&
                            subCommandClass != 113 &&
                            subCommandClass != 148 &&
                            subCommandClass != 49 &&
                            subCommandClass != 67) {
                        if((cmdstatus_temp.support_switch == 1) &&
                                (cmdstatus_temp.cmd_on_off_status < this.parameters[0]) &&
                                (cmdstatus_temp.parameters[2] == this.parameters[2])) {
                            cmd_Status_list.remove(index);
                            break;
                        }
                        if((cmdstatus_temp.parameters[2] == this.parameters[2])){
                            cmd_Status_list.remove(index);
                            break;
                        }
                    } else if(cmdstatus_temp.support_avir_extender == 1 && cmdstatus_temp.parameters[0] == this.parameters[0]) {
                        // An earlier extender entry on the same channel vetoes this report, and
                        // the return skips all further decoding, so no flag is set.
                        remove = true;
                        return;
                    }
                    index++;
                }
                if((16 == generic) && ((1 == specific) || (0 == specific) || (4 == specific) || (3 == specific) || (6 == specific)))
                {
                    support_switch = 1;
                    support_other_type = 1;
                    this.support_multichannal_switch = 1;
                }
                else if((49 == generic)&& (1 == specific)){
                    this.support_multichannal_switch = 1;
                }
                else if((7 == generic)&& (1 == specific)){
                    this.support_multichannal_switch = 1;
                }
                else if((3 == generic) && (0 == specific))
                {
                    // For generic 3 with specific 0, only sub class 0x20 reports count as switch
                    // state. For other devices switch_on_off_status becomes the report's own sub
                    // class, so the later comparisons with parameters[2] always pass.
                    switch_on_off_status = 0x20;
                    support_switch = 1;
                    support_switch_type = 1;
                    this.support_multichannal_switch = 1;
                }
                else if(((17 == generic) && ((1 == specific) || (5 == specific) || (4 == specific) ))) {
                    support_switch = 1;
                    support_switch_type = 1;
                    this.support_multichannal_switch = 1;
                }
                else if((8 == generic) && ((6 == specific))){
                    this.support_multichannal_switch = 1;
                }

                if(0 > switch_on_off_status)
                {
                    switch_on_off_status = this.parameters[2];
                }

                if(totalChannel < (int)(this.parameters[0]&0xff)) {
                    totalChannel = (int)(this.parameters[0]&0xff);
                }

                if(1 == this.support_multichannal_switch) {
                    support_sensor = "Multi channel";
                    // The channel is the signed byte, so channels from 128 up are negative and
                    // fail the range checks below.
                    Byte channel = (Byte) this.parameters[0];

                    if (subCommandClass != 37 && subCommandClass != 32) {
                        if (subCommandClass == 38) {
                            isControllble = 1;
                            this.cmd_multi_status = (Integer.parseInt(channel.toString()));
                            // Channels 1 to 8 with sub class 0x26 and inner command 3 store their
                            // unsigned level at index channel - 1. For example, channel 2 with
                            // level 0x63 sets multi_level_status[1] to 99.
                            if((this.cmd_multi_status < 9) && (this.cmd_multi_status > 0) && (0x26 == this.parameters[2]) && (3 == this.parameters[3])){
                                multi_level_status[this.cmd_multi_status - 1] = (int)(this.parameters[4]&0xff);
                                multi_channel_name.put(this.cmd_multi_status, channel.toString());
                                if(this.cmd_multi_status > ZwaveAllInfoData.this.isMultiLevel){
                                    ZwaveAllInfoData.this.isMultiLevel += 1;
                                }
                            }
                            if(this.cmd_multi_status >= 8)
                                this.cmd_multi_status = 8;
                        } else if(subCommandClass == 50) {
                            support_switch = 0;
                            support_other_type = 0;
                            this.support_multichannal_switch = 0;

                            is_support_input = 1;
                            support_power_meter = 1;
                            this.isControllble = 0;

                            // Meter, notification and sensor sub classes turn the entry into that
                            // kind of reading. Notification and sensor decoding receive the bytes
                            // from index 4 on, so the inner report's first byte is at their index
                            // 0.
                            parseMultiMeterData(this.parameters);
                        } else if(subCommandClass == 113) {
                            support_switch = 0;
                            support_other_type = 0;
                            this.support_multichannal_switch = 0;
                            is_support_input = 0;
                            notification_sensor(Arrays.copyOfRange(this.parameters, 4, this.parameters.length));
                            this.isControllble = 0;
                        } else if(subCommandClass == 49) {
                            support_switch = 0;
                            support_other_type = 0;
                            this.support_multichannal_switch = 0;
                            is_support_input = 0;
                            sensor_type(Arrays.copyOfRange(this.parameters, 4, this.parameters.length));
                            this.isControllble = 0;
                        } else if(subCommandClass == 148) {
                            support_avir_extender = 1;
                            support_switch = 0;
                            support_other_type = 0;
                            this.support_multichannal_switch = 0;
                            is_support_input = 0;
                            this.isControllble = 0;
                        } else if(subCommandClass == 67) {
                            support_thermostat = 1;
                            support_switch = 0;
                            support_other_type = 0;
                            this.support_multichannal_switch = 0;
                            is_support_input = 0;
                            this.isControllble = 1;
                        } else {
                            Log.d("ZwaveDataTest", "Multichannel remove subCommandClass:" + subCommandClass + ", channel:" + (int) this.parameters[0]);
                            remove = true;
                        }
                    } else {
                        isControllble = 1;
                        // Switch entries reuse cmd_on_off_status for the channel number; the state
                        // itself goes into multi_status. For inner command 3, a state byte of 0 is
                        // off and 0xFF is on, and other values leave the state unchanged.
                        this.cmd_on_off_status = (Integer.parseInt(channel.toString()));
                        if ((this.cmd_on_off_status < 9) && (this.cmd_on_off_status > 0) && (switch_on_off_status == this.parameters[2]) && (isMulti < 9)) {

                            if(3 == this.parameters[3]) {
                                if(0 == this.parameters[4]) {
                                    multi_status[this.cmd_on_off_status - 1] = false;
                                    if (multi_channel_name.get(this.cmd_on_off_status) == null) {
                                        multi_channel_name.put(this.cmd_on_off_status, channel.toString());
                                    }
                                } else if((byte)0xff == this.parameters[4]) {
                                    multi_status[this.cmd_on_off_status - 1] = true;
                                    if (multi_channel_name.get(this.cmd_on_off_status) == null) {
                                        multi_channel_name.put(this.cmd_on_off_status, channel.toString());
                                    }
                                }
                                if(this.cmd_on_off_status > isMulti){
                                    isMulti = this.cmd_on_off_status;
                                }
                            }
                        }
                        if(this.cmd_on_off_status >= 8)
                            this.cmd_on_off_status = 8;
                        // Reports whose sub class differs from switch_on_off_status are vetoed.
                        // That happens only in the generic 3, specific 0 case above, where a sub
                        // class 37 report is dropped.
                        if(this.parameters[2] != switch_on_off_status) {
                            remove = true;
                        } else {
                            support_switch = 1;
                        }
                    }

                    parse_str = parse_str + "Multi channel";
                    // Level channels numbered 9 or more are vetoed with all their flags cleared.
                    if((subCommandClass == 38) && (channel >= 9)) {
                        this.isControllble = -1;
                        this.support_switch = -1;
                        support_other_type = -1;
                        this.support_multichannal_switch = -1;
                        remove = true;
                    }
                }

                // Any sub class outside those handled clears the switch flags whether or not the
                // multichannel flag was raised. The constructor then vetoes the entry unless
                // another flag is set.
                if ((subCommandClass != 50) &&
                        (subCommandClass != 37) &&
                        (subCommandClass != 38) &&
                        (subCommandClass != 32) &&
                        (subCommandClass != 113) &&
                        (subCommandClass != 148) &&
                        (subCommandClass != 67)) {
                    this.isControllble = -1;
                    this.support_switch = -1;
                    support_other_type = -1;
                    this.support_multichannal_switch = -1;
                }
                break;
            }
            case 98:
                support_door_lock = 1;
                this.isControllble = 1;
                parse_str = parse_str + "\nDoor Lock";
                // State bytes 0 and 1 count as 0; any other value counts as 1.
                if(this.parameters[0] != 0 && 1 != this.parameters[0]) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 99:
                support_user_code = 1;
                this.cmd_on_off_status = this.parameters[0] & 0xff;
                break;
            case 102:
                checkBarrierOperator(generic, specific);
                if (this.parameters[0] == 0) {
                    this.cmd_on_off_status = 0;
                } else {
                    this.cmd_on_off_status = 1;
                }
                this.isControllble = 1;
                break;
            case 113:
                // Reports longer than four bytes are full notifications. For generic 33 with
                // specific 1, a listed class 49 entry of sensor type 17 vetoes this one.
                if(4 < this.cmdLen) {
                    notification_sensor(parameters);
                    this.isControllble = 0;
                    if ((33 == generic) && (1 == specific))
                    {
                        for(CmdStatus cmdstatus_temp:cmd_Status_list)
                        {
                            if((cmdstatus_temp.cmd_class == 49) && (cmdstatus_temp.parameters[0] == 17)){
                                support_co2 = -1;
                                this.isControllble = -1;
                                remove = true;
                                break;
                            }
                        }
                    }
                } else if((4 == this.cmdLen) && (1 == routing_sensor_binary)) {
                    // Four-byte reports with routing_sensor_binary 1. Event 0 with a second byte
                    // of 0x00, or event 0 or 1 with 0x11, is vetoed. Event 3 becomes a tamper
                    // entry unless the second byte is 0xFF, and it is on only when that byte is 1.
                    switch(this.parameters[0]) {
                    case 0:
                        if(0x00 == this.parameters[1]) {
                            remove = true;
                        }
                        // fall through
                    case 1:
                        if(0x11 == this.parameters[1]) {
                            remove = true;
                        }
                        break;
                    case 3:
                        if((byte)0xFF != this.parameters[1])
                        {
                            this.support_tamper = 1;
                            support_sensor = "Tamper";

                            if(1 == this.parameters[1]) {
                                this.cmd_on_off_status = 1;
                            } else {
                                this.cmd_on_off_status = 0;
                            }
                        }
                        break;
                    }
                    this.isControllble = 0;
                } else if((4 == this.cmdLen) && (0 == routing_sensor_binary)){
                    remove = true;
                } else if(this.cmdLen == 4 && this.cmd == 5) {
                    // Reached only when routing_sensor_binary is neither 0 nor 1, for example -1.
                    // A command 5 four-byte report becomes a door-lock security entry when
                    // DeviceUtil recognises the event.
                    doorLockEventType = DeviceUtil.parseYaleEventTypes(this.parameters);
                    if(doorLockEventType.ordinal() != YaleDoorLockEventType.Unknown.ordinal()) {
                        this.support_door_lock_security = 1;
                    }
                } else {
                    remove = true;
                }
                // Heat notifications are vetoed, whichever path raised the flag.
                if(support_heat == 1) {
                    remove = true;
                }
                break;
            case 114:
                // Publishes this report's bytes as the node ID. The array itself is assigned, so
                // every later pattern check reads these same bytes. The branches below match exact
                // IDs; negative literals such as -122 are how bytes from 0x80 up compare, since
                // Java bytes are signed.
                ZwaveAllInfoData.this.manufacturerId = this.parameters;

                if (1 == this.parameters[0] && 60 == this.parameters[1] && this.parameters[2] == 0 && 1 == this.parameters[3] && this.parameters[4] == 0 && (3 == this.parameters[5] || 18 == this.parameters[5])) {
                    support_wall_switch = 1;
                } else if(this.parameters[0] == 0 && -124 == this.parameters[1] && 3 == this.parameters[2] && 19 == this.parameters[3] && 1 == this.parameters[4] && 11 == this.parameters[5]){
                    int cmdstatus_temp_index=0;
                    for(CmdStatus cmdstatus_temp:cmd_Status_list)
                    {
                        if(cmdstatus_temp.cmd_class==38)
                        {
                            cmdstatus_temp.support_system = 1;
                            cmdstatus_temp.support_buzzer = 1;
                            cmdstatus_temp.support_alarm = 1;
                            cmdstatus_temp.support_access_control = 1;
                            cmdstatus_temp.parse_str += "\n Siren";
                            cmdstatus_temp.parameters = cmd_Status_list.get(cmdstatus_temp_index).parameters;
                            cmdstatus_temp.isControllble=1;
                            cmd_Status_list.set(cmdstatus_temp_index,cmdstatus_temp);
                        }

                        cmdstatus_temp_index++;
                    }
                    // After marking the class 38 entries as sirens, the ID report itself is not
                    // listed.
                    remove = true;
                }
                else if(this.parameters[0] == 0 && -122 == this.parameters[1] && 0x00 == this.parameters[2] && 0x03 == this.parameters[3] && 0x00 == this.parameters[4] && 0x12 == this.parameters[5]){
                    int cmdstatus_temp_index=0;
                    for(CmdStatus cmdstatus_temp:cmd_Status_list)
                    {
                        if(cmdstatus_temp.cmd_class==37)
                        {
                            cmdstatus_temp.support_switch = 1;
                            cmdstatus_temp.support_power_management = 1;
                            cmdstatus_temp.parameters = cmd_Status_list.get(cmdstatus_temp_index).parameters;
                            cmdstatus_temp.isControllble=1;
                            cmd_Status_list.set(cmdstatus_temp_index,cmdstatus_temp);
                        }
                        cmdstatus_temp_index++;
                    }
                    remove = true;
                }
                else if((0x00 == this.parameters[0]) && (-122 == this.parameters[1]) && (0x00 == this.parameters[2]) && (0x01 == this.parameters[3]) && (0x00 == this.parameters[4]) && (0x03 == this.parameters[5])){
                    manufacturer_specific(generic, specific);
                }
                else if((1 == this.parameters[0]) && (17 == this.parameters[1]) && (80 == this.parameters[2]) && (1 == this.parameters[3]) && (18 == this.parameters[4]) && (16 == this.parameters[5]))
                {
                    support_wall_switch = 1;
                } else if((1 == this.parameters[0]) && (15 == this.parameters[1]) && (15 == this.parameters[2]) && (1 == this.parameters[3]))
                {
                    // This branch and the similar ones after it assign a scene code from 2 to 7.
                    // Each copies the code to the first listed class 91 entry and recomputes that
                    // entry's key, then removes the first listed wall-controller entry. Keys for
                    // code 2 come from the low three bits of parameters[1], and keys for other
                    // codes from parameters[2].
                    this.support_scene_control = 2;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((1 == this.parameters[0]) && (15 == this.parameters[1]) && (13 == this.parameters[2]) && (1 == this.parameters[3]))
                {
                    this.support_scene_control = 3;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((1 == this.parameters[0]) && (84 == this.parameters[1]) && (0 == this.parameters[2]) && (5 == this.parameters[3])&& (0 == this.parameters[4]) && (2 == this.parameters[5]))
                {
                    this.support_scene_control = 4;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((0 == this.parameters[0]) && (-122 == this.parameters[1]) && (0 == this.parameters[2]) && (2 == this.parameters[3])&& (0 == this.parameters[4]) && (-127 == this.parameters[5]))
                {
                    this.support_scene_control = 5;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((1 == this.parameters[0]) && (84 == this.parameters[1]) && (1 == this.parameters[2]) && (0 == this.parameters[3])&& (1 == this.parameters[4]) && (3 == this.parameters[5]))
                {
                    this.support_scene_control = 6;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((1 == this.parameters[0]) && (15 == this.parameters[1]) && (16 == this.parameters[2]) && (1 == this.parameters[3])&& (48 == this.parameters[4]) && (0 == this.parameters[5]))
                {
                    this.support_scene_control = 6;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((1 == this.parameters[0]) && (21 == this.parameters[1]) && (1 == this.parameters[2]) && (0 == this.parameters[3])&& (1 == this.parameters[4]) && (1 == this.parameters[5]))
                {
                    this.support_scene_control = 7;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.support_scene_control = support_scene_control;
                            if(this.support_scene_control == 2) {
                                cmdStatus.live_str = cmdStatus.parameters[1] & 0x07;
                            } else {
                                cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                }
                else if((0x00 == this.parameters[0]) && (-122 == this.parameters[1]) && (0x01 == this.parameters[2]) && (0x03 == this.parameters[3])&& (0x00 == this.parameters[4]) && (0x63 == this.parameters[5])){
                    support_switch = 1;
                }
                else if(0x00 == this.parameters[0] && 0x00 == this.parameters[1] && 0x00 == this.parameters[2] && 0x03 == this.parameters[3] && 0x00 == this.parameters[4] && 0x01 == this.parameters[5]){
                    // This ID turns listed setpoint entries into plain thermostats. 0x7d is 125,
                    // the constructor's thermostat code.
                    for(CmdStatus cmdStatus : cmd_Status_list) {
                        if(cmdStatus.support_setpoint_thermostat == 1) {
                            cmdStatus.support_setpoint_thermostat = -1;
                            cmdStatus.support_thermostat = 1;
                            cmdStatus.sensor_type_value = 0x7d;
                        }
                    }
                    support_thermostat = 1;
                }
                else if(0x02 == this.parameters[0] && 0x65 == this.parameters[1] && -86 == this.parameters[2] && 0x03 == this.parameters[3] && 0x01 == this.parameters[4] && 0x00 == this.parameters[5]) {
                    // Device types chosen here are read later by class 37 and class 38 decoding,
                    // and adjustSpecialDeviceForManufactureId does not replace them.
                    device_type = AnotherGatewayType.ABUS_GATEWAY;
                } else if(0x02 == this.parameters[0] && 0x65 == this.parameters[1] && -86 == this.parameters[2] && 0x03 == this.parameters[3] && 0x05 == this.parameters[4]) {
                    if(0 < this.parameters[5] && 3 >= this.parameters[5]) {
                        device_type = AnotherGatewayType.NESS_DEVICE;
                    }
                } else if(0x02 == this.parameters[0] && 0x65 == this.parameters[1] && -86 == this.parameters[2] && 0x03 == this.parameters[3] && 0x02 == this.parameters[4]) {
                    if(0x12 == this.parameters[5]) {
                        device_type = AnotherGatewayType.ABUS_CHIME;
                    } else if(0x21 == this.parameters[5]) {
                        device_type = AnotherGatewayType.DARKIN_AC;
                    } else {
                        device_type = AnotherGatewayType.ABUS_DEVICE;
                    }
                } else if(0x01 == this.parameters[0] && 0x11 == this.parameters[1] && 0x50 == this.parameters[2] && 0x43 == this.parameters[3]) {
                    support_irController = 1;
                } else if(0x52 == this.parameters[0] && 0x54 == this.parameters[1] && 0x01 == this.parameters[2] && (0x01 == this.parameters[3] || 0x00 == this.parameters[3] || 0x02 == this.parameters[3] || 0x03 == this.parameters[3]) && -125 == this.parameters[4] && 0x71 == this.parameters[5]) {
                    // Marks the extender and strips earlier entries of other classes straight
                    // away. This entry is then kept through the constructor's extender code.
                    support_avir_extender = 1;
                    checkIsAvIrExtender();
                } else if(0x01 == this.parameters[0] && 0x3c == this.parameters[1] && 0x00 == this.parameters[2] && 0x09 == this.parameters[3] && 0x00 == this.parameters[4] && 0x22 == this.parameters[5]) {
                    // handled in adjustSceneControlAndWallControl
                } else if(0x01 == this.parameters[0] && 0x3c == this.parameters[1] && 0x00 == this.parameters[2] && 0x04 == this.parameters[3] && 0x00 == this.parameters[4] && 0x0a == this.parameters[5]) {
                    // Siren entries get access-control code 2 for class 37 and code 3 for class
                    // 38; the ID report itself is vetoed.
                    int index = 0;
                    for(CmdStatus cmdStatus : cmd_Status_list) {
                        if(cmdStatus.cmd_class == 37) {
                            if(cmd_Status_list.get(index).support_buzzer == 1 && cmd_Status_list.get(index).support_alarm == 1) {
                                cmd_Status_list.get(index).support_access_control = 2;
                            }
                        } else if(cmdStatus.cmd_class == 38) {
                            if(cmd_Status_list.get(index).support_buzzer == 1 && cmd_Status_list.get(index).support_alarm == 1) {
                                cmd_Status_list.get(index).support_access_control = 3;
                            }
                        }
                        index++;
                    }
                    remove = true;
                } else if(0x01 == this.parameters[0] && 0x54 == this.parameters[1] && 0x01 == this.parameters[2] && 0x00 == this.parameters[3] && 0x01 == this.parameters[4] && 0x01 == this.parameters[5]){
                    this.support_scene_control = 1;
                } else if(0x01 == this.parameters[0] && 0x3c == this.parameters[1] && 0x00 == this.parameters[2] && 0x08 == this.parameters[3] && 0x00 == this.parameters[4] && 0x1d == this.parameters[5]){
                    isSceneControllerSupportCH8 = 1;
                    remove = true;
                } else if(0x01 == this.parameters[0] && 0x52 == this.parameters[1] && 0x00 == this.parameters[2] && 0x03 == this.parameters[3] && 0x00 == this.parameters[4] && 0x02 == this.parameters[5]) {
                    int index = 0;
                    for(CmdStatus cmdStatus : cmd_Status_list) {
                        if(cmdStatus.cmd_class == 37) {
                            if(cmd_Status_list.get(index).support_switch == 1) {
                                support_other_type = 1;
                            }
                        }
                        index++;
                    }
                    remove = true;
                } else if (0x01 == this.parameters[0] && 0x52 == this.parameters[1] && 0x00 == this.parameters[2] && 0x03 == this.parameters[3] && 0x00 == this.parameters[4] && 0x08 == this.parameters[5]) {
                    support_repeater=1;
                } else if (0x01 == this.parameters[0] && 0x09 == this.parameters[1] && 0x20 == this.parameters[2] && 0x12 == this.parameters[3] && 0x12 == this.parameters[4] && 0x07 == this.parameters[5]) {
                    support_repeater=1;
                } else if(0x00 == this.parameters[0] && -122 == this.parameters[1] && 0x00 == this.parameters[2] && 0x04 == this.parameters[3] && 0x00 == this.parameters[4] && 0x25 == this.parameters[5]) {
                    support_repeater=1;
                } else if(0x01 == this.parameters[0] && 0x5a == this.parameters[1] && 0x30 == this.parameters[2] && 0x17 == this.parameters[3] && 0x00 == this.parameters[4] && 0x02 == this.parameters[5]) {
                    support_repeater=1;
                } else if(0x01 == this.parameters[0] && -114 == this.parameters[1] && 0x00 == this.parameters[2] && 0x04 == this.parameters[3] && 0x00 == this.parameters[4] && 0x0f == this.parameters[5]) {
                    support_repeater=1;
                } else if(0x02 == this.parameters[0] && 0x58 == this.parameters[1] && 0x00 == this.parameters[2] && 0x03 == this.parameters[3] && 0x00 == this.parameters[4] && -118 == this.parameters[5]) {
                    support_panic = 1;
                } else if(this.parameters[0] == 0x52 && this.parameters[1] == 0x54 && this.parameters[2] == 0x00 && this.parameters[3] == 0x03 && this.parameters[4] == (byte)0x85 && this.parameters[5] == 0x10) {
                    // Scene code 8: the first listed class 91 entry's key is shifted up by 8 when
                    // its parameters[1] is 3 and its parameters[2] is non-zero.
                    this.support_scene_control = 8;
                    ArrayList<CmdStatus> cmdStatusList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : cmdStatusList) {
                        if(cmdStatus.cmd_class == 91) {
                            cmdStatus.live_str = cmdStatus.parameters[2] & 0xff;
                            if (cmdStatus.parameters[1] == 0x03 && cmdStatus.parameters[2] != 0) {
                                cmdStatus.live_str = (cmdStatus.parameters[2] & 0xff) + 8;
                            }
                            break;
                        }
                    }
                    if(support_scene_control > 0) {
                        ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                        for(CmdStatus cmdStatus : tempList) {
                            if(cmdStatus.support_wall_controller == 1) {
                                cmd_Status_list.remove(cmdStatus);
                                break;
                            }
                        }
                    }
                } else if(this.parameters[0] == 0x01 && this.parameters[1] == 0x59 && this.parameters[2] == 0x00 && this.parameters[3] == 0x01 && this.parameters[4] == 0x00 && this.parameters[5] == 83) {
                    // Raising support_multilevel_switch to 10 keeps this ID entry listed as a
                    // multilevel switch, and tells later class 38 reports to demote their siren
                    // flags. The first listed class 38 siren is demoted right away.
                    support_multilevel_switch = 10;
                    ArrayList<CmdStatus> tempList = new ArrayList<>(cmd_Status_list);
                    for(CmdStatus cmdStatus : tempList) {
                        if(cmdStatus.cmd_class == 38 && cmdStatus.support_multilevel_switch > 0 && cmdStatus.support_alarm > 0 && cmdStatus.support_buzzer > 0) {
                            cmdStatus.support_alarm = -1;
                            cmdStatus.support_buzzer = -1;
                            cmdStatus.support_switch = 1;
                            cmdStatus.sensor_type_value = 0x07;
                            break;
                        }
                    }
                }
                // The ID entry is read-only unless it marks an extender.
                this.isControllble = 0;
                if(support_avir_extender == 1) {
                    this.isControllble = 1;
                }
                break;
            case 121:
                if(this.cmd == 2) {
                    support_sound_switch = 1;
                    support_switch_type = 1;
                    this.isControllble = 1;
                }
                break;
            case 128:
                support_battery = 1;
                is_support_input = 1;
                // The battery level is the signed first byte, shown as a percentage.
                this.live_str = this.parameters[0];
                this.scale_str = "%";
                parse_str = parse_str + "\nBattery";
                sensor_compare_string = "Battery";
                break;
            case 132: {
                // Needs twelve bytes: minimum, maximum, default and step, three bytes each.
                byte[] minTime = new byte[3];
                byte[] maxTime = new byte[3];
                byte[] defTime = new byte[3];
                byte[] stepTime = new byte[3];
                minTime[0] = this.parameters[0];
                minTime[1] = this.parameters[1];
                minTime[2] = this.parameters[2];
                maxTime[0] = this.parameters[3];
                maxTime[1] = this.parameters[4];
                maxTime[2] = this.parameters[5];
                defTime[0] = this.parameters[6];
                defTime[1] = this.parameters[7];
                defTime[2] = this.parameters[8];
                stepTime[0] = this.parameters[9];
                stepTime[1] = this.parameters[10];
                stepTime[2] = this.parameters[11];
                minWakeupTime = convertWakeupTime(minTime);
                maxWakeupTime = convertWakeupTime(maxTime);
                defWakeupTime = convertWakeupTime(defTime);
                stepWakeupTime = convertWakeupTime(stepTime);
                hasWakeupFunc = true;
                break;
            }
            case 134: {
                int firmware_m = this.parameters[3] & 0xff;
                String firmware_m_str = String.valueOf(firmware_m);
                int firmware_p = this.parameters[4] & 0xff;
                String firmware_p_str = String.valueOf(firmware_p);
                // With the minor part padded, minor 100 gives 1.1, which stays above minor 50 at
                // 1.05.
                if (firmware_p_str.length() == 1) {
                    firmware_p_str = "00" + firmware_p_str;
                } else if(firmware_p_str.length() == 2) {
                    firmware_p_str = "0" + firmware_p_str;
                }
                String version_str = firmware_m_str + "." + firmware_p_str;

                firmwareVersion = Double.parseDouble(version_str);

                Log.d("ZwaveDataTest","COMMAND_CLASS_VERSION is: " + firmwareVersion);
                break;
            }
            case 148:
                support_scene_control = 1;
                // The key is the signed sixth byte.
                this.live_str = parameters[5];
                this.isControllble = 0;
                break;
            case 156:
                // Alarm type comes from parameters[1] and state from parameters[2], where 0 is off
                // and anything else on. Type 0 only sets a label, and neither it nor any type
                // without a case raises a flag, so the constructor vetoes those entries.
                switch(this.parameters[1]) {
                case 0:
                    support_sensor = "Grneral Propose Alarm";
                    break;
                case 1:
                    support_smoke = 1;
                    support_sensor = "Smoke";
                    if(this.parameters[2] == 0) {
                        this.cmd_on_off_status = 0;
                    } else {
                        this.cmd_on_off_status = 1;
                    }
                    break;
                case 3:
                    support_co2 = 1;
                    support_sensor = "CO2";
                    if(this.parameters[2] == 0) {
                        this.cmd_on_off_status = 0;
                    } else {
                        this.cmd_on_off_status = 1;
                    }
                    break;
                case 4:
                    support_heat = 1;
                    support_sensor = "Heat";
                    if(this.parameters[2] == 0) {
                        this.cmd_on_off_status = 0;
                    } else {
                        this.cmd_on_off_status = 1;
                    }
                    break;
                case 5:
                    support_water = 1;
                    support_sensor = "Water";
                    if(this.parameters[2] == 0) {
                        this.cmd_on_off_status = 0;
                    } else {
                        this.cmd_on_off_status = 1;
                    }
                    break;
                }
                this.isControllble = 0;
                break;
            case 254:
                // Only command 3 is decoded; the state is the unsigned first byte.
                if(this.cmd == 3) {
                    support_inactive_alarm = 1;
                    this.cmd_on_off_status = this.parameters[0] & 0xff;
                    parse_str = parse_str + "\nInactive_Notification";
                    this.isControllble = 0;
                }
                break;
            case 255:
                if(this.cmd == 255) {
                    // Decoded with the platform default charset from the first nine bytes.
                    extGateway = new String(Arrays.copyOfRange(this.parameters, 0, 9));
                } else if(this.cmd == 254) {
                    try {
                        // The code length is cmdLen - 2, clamped between 0 and the array length,
                        // so cmdLen 6 with ten bytes takes four.
                        int codeLength = Math.max(0, Math.min(this.cmdLen - 2, this.parameters.length));
                        nessMasterCode = new String(Arrays.copyOfRange(this.parameters, 0, codeLength), "UTF-8").trim();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if(this.cmd == 250) {
                    extensionChannelNumbers = this.parameters[0] & 0xff;
                }
                break;
            default:
                remove = true;
                break;
            }
        }

        private boolean isAirCondition()
        {
            boolean releated = false;
            for (CmdStatus cmdstatus_temp:cmd_Status_list) {
                if(cmdstatus_temp.parameters[1] == 0x22) {
                    releated = true;
                    break;
                }
            }

            if(this.cmd_class == 67 && this.parameters[1] == 0x22)
                releated = true;
            return releated;
        }

        private void checkBarrierOperator(int generic, int specific) {
            if(0x40 == generic) {
                if(0x07 == specific) {
                    support_garage = 1;
                    Log.e("ZwaveBarrier", "support garage");
                }
            }
        }

        /**
         * Shared notification decoding for class 113 and class 96 reports: parameters[4] is the
         * type, parameters[3] the status and parameters[5] the event. For smoke, CO, CO2 and heat,
         * a negative status byte (0x80 and up) means active.
         */
        public void notification_sensor(byte[] parameters) {
            switch(parameters[4]) {
            case 1:
                support_smoke = 1;
                support_sensor = "Smoke";
                if(parameters[3] < 0) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 2:
                support_co = 1;
                support_sensor = "CO";
                if(parameters[3] < 0) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 3:
                support_co2 = 1;
                support_sensor = "CO2";
                if(parameters[3] < 0) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 4:
                support_heat = 1;
                support_sensor = "Heat";
                if(parameters[3] < 0) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 5:
                support_water = 1;
                support_sensor = "Water";
                // Water is active for event 1 or 2, unless the status is 0.
                if(0x01 == parameters[5] || 0x02 == parameters[5]) {
                    this.cmd_on_off_status = 1;
                    if(parameters[3] == 0) {
                        this.cmd_on_off_status = 0;
                    }
                } else {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 6:
                support_access_control = 1;
                // Door state comes from the event alone: 0x16 sets 1 and 0x17 sets 0. The final
                // status rule below skips this type.
                if((0x16 == parameters[5]) || (0x17 == parameters[5])) {
                    support_window_door = 1;
                    if(0x16 == parameters[5]) {
                        this.cmd_on_off_status = 1;
                    } else {
                        this.cmd_on_off_status = 0;
                    }
                    support_sensor = "Door/Window";
                }
                break;
            case 7:
                support_home_security = 1;
                // Tamper, motion and intrusion events set the state to 1; a status of 0 turns it
                // back off.
                if(0x03 == parameters[5]) {
                    support_tamper = 1;
                    this.cmd_on_off_status = 1;
                    support_sensor = "Tamper";
                }
                if(0x07 == parameters[5]) {
                    support_motion = 1;
                    this.cmd_on_off_status = 1;
                    support_sensor = "Motion";
                } else if(0x08 == parameters[5]) {
                    support_motion = 1;
                    this.cmd_on_off_status = 1;
                    support_sensor = "Motion";
                } else if((0x01 == parameters[5]) || (0x02 == parameters[5]) || (0x06 == parameters[5])) {
                    support_intrusion = 1;
                    this.cmd_on_off_status = 1;
                    support_sensor = "Intrusion";
                }
                if(parameters[3] == 0) {
                    this.cmd_on_off_status = 0;
                }
                break;
            case 8:
                // Power-management notifications are vetoed.
                remove = true;
                support_power_management=1;
                support_sensor = "Power management";
                break;
            case 9:
                support_system=1;
                support_sensor = "System";
                break;
            case 10:
                //emergency
                support_panic=1;
                support_sensor = "Emergency";
                if(parameters[3]==0)
                {
                    this.cmd_on_off_status = 0;
                }else{
                    this.cmd_on_off_status = 1;
                }
                break;
            case 11:
                //clock
                support_clock=1;
                support_sensor = "Clock";
                break;
            case 12:
                //appiance
                support_appiance=1;
                support_sensor = "Appiance";
                break;
            case 13:
                //home_health
                support_home_health=1;
                support_sensor = "Home health";
                break;
            case 18:
                support_co = 1;
                support_sensor = "CO";
                // CO events 1 to 4 are active; this case then falls into default, which does
                // nothing.
                if((parameters[5] <= 4) && (parameters[5] >= 1)) {
                    this.cmd_on_off_status = 1;
                } else {
                    this.cmd_on_off_status = 0;
                }
            default:
                break;
            }
            // A zero status forces the state off for every type except 6.
            if((parameters[3] == 0) && (parameters[4] != 6)) {
                this.cmd_on_off_status = 0;
            }
            parse_str = parse_str + "\n" + support_sensor;
        }

        /**
         * Decodes a class 67 reading. parameters[1] holds precision, scale and size, and the value
         * follows from parameters[2]. With 0x22 the bits give precision 1, scale 0 and size 2. The
         * bytes 0x00, 0xE1 then give 225, which divided by 10 is 22.5 and truncates to 22 degrees
         * Celsius. The results are also copied to the node-wide thermostat fields.
         */
        public void parseThermostatData(byte[] parameters)
        {
            String sensor_str_binary = String.format("%8s",Integer.toBinaryString(parameters[1]&0xff)).replace(' ', '0');
            int precision = Integer.valueOf(sensor_str_binary.substring(0, 3), 2);
            int scale = Integer.valueOf(sensor_str_binary.substring(3, 5), 2);
            int size = Integer.valueOf(sensor_str_binary.substring(5, 8), 2);

            // The high byte is taken signed and shifted left, so a negative two-byte value keeps
            // its sign. A size of 1 reads parameters[2] as a signed byte.
            String sensor_str_binary_2 = String.format("%16s",Integer.toBinaryString(parameters[3]&0xff)).replace(' ', '0');
            long sensor_value_1 = 0;
            long sensor_value_2 = 0;
            try {
                long value_1 = parameters[2] << 8;
                int value_2 = Integer.valueOf(sensor_str_binary_2, 2);
                sensor_value_1 = value_1;
                sensor_value_2 = value_2;
            } catch(NumberFormatException ex){
            }

            long sensor_value;
            if(1 < size)
                sensor_value = sensor_value_1 + sensor_value_2;
            else
                sensor_value = parameters[2];

            this.is_support_input = 1;
            int tempValue;
            if(precision != 0)
                tempValue = (int)(sensor_value / Math.pow(10, precision));
            else
                tempValue = (int)sensor_value;

            if(scale == 0){
                this.parse_str = this.parse_str + "\nTemperature ";
                this.live_str = tempValue;
                this.scale_str = "\u00b0C";
            } else {
                this.parse_str = this.parse_str + "\nTemperature ";
                this.live_str = tempValue;
                this.scale_str = "\u00b0F";
            }
            temperature_str_Thermostat = live_str;
            temperature_scale_Thermostat = scale_str;
        }

        public void sensor_type(byte[] parameters) {
            // Same layout as meters: precision in bits 5 to 7, scale in bits 3 and 4, and size in
            // bits 0 to 2 of parameters[1]. The value is read big-endian and signed from
            // parameters[2], with the copy stopping one byte short of the end. Sizes other than 2
            // and 4 read one byte.
            int precision = ((int)(parameters[1]&0xff)) >> 5;
            int scale = ((int)(parameters[1]&0xff)) >> 3 & 0x03;
            int size = parameters[1]&7;

            ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(parameters, 2, parameters.length-1));

            long sensor_value;
            if(size == 4){
                sensor_value = byteBuffer.getInt();
            }else if(size == 2){
                sensor_value = (int)byteBuffer.getShort();
            }else{
                sensor_value = (int)byteBuffer.get();
            }

            int tempValue_int;
            switch(parameters[0]) {
            case 1: //temperature
                this.support_temperature = 1;
                this.is_support_input = 1;
                double tempValue;
                // Temperature keeps its decimals: 0x01, 0x22, 0x00, 0xE1 plus a trailing byte
                // gives 22.5. Readings below -50 are shown as 0.
                if(precision != 0)
                    tempValue = sensor_value / (Math.pow(10, precision));
                else
                    tempValue = sensor_value;

                if(tempValue < -50.0)
                    tempValue = 0;

                if(scale == 0){
                    this.parse_str = this.parse_str + "\nTemperature ";
                    this.scale_str = "\u00b0C";
                    this.live_str = tempValue;
                } else {
                    this.parse_str = this.parse_str + "\nTemperature ";
                    this.scale_str = "\u00b0F";
                    this.live_str = tempValue;
                }
                this.sensor_compare_string = "Temperature";
                temperature_str = this.live_str;
                temperature_scale = this.scale_str;
                break;
            case 3: //Illumination
                this.support_luminance = 1;
                this.is_support_input = 1;
                // Luminance, humidity and type 38 readings are rounded to whole numbers.
                if(precision != 0)
                    tempValue_int = (int)Math.round(sensor_value /(Math.pow(10, precision)));
                else
                    tempValue_int = (int)Math.round(sensor_value);

                if(scale == 0){
                    this.parse_str = this.parse_str + "\nLuminance ";
                    this.scale_str = "%";
                    this.live_str = tempValue_int;
                } else {
                    this.parse_str = this.parse_str + "\nLuminance ";
                    this.scale_str = "Lux";
                    this.live_str = tempValue_int;
                }
                this.sensor_compare_string = "Luminance";
                luminance_str = this.live_str;
                luminance_scale = this.scale_str;
                break;
            case 5: //Humidity
                this.support_humidity = 1;
                this.is_support_input = 1;

                if(precision != 0)
                    tempValue_int = (int)Math.round(sensor_value / (Math.pow(10, precision)));
                else
                    tempValue_int = (int)Math.round(sensor_value);

                if(scale == 0){
                    this.parse_str = this.parse_str + "\nHumidity ";
                    this.scale_str = "%";
                    this.live_str = tempValue_int;
                } else {
                    this.parse_str = this.parse_str + "\nHumidity ";
                    this.scale_str = "g/m<sup>3</sup>";
                    this.live_str = tempValue_int;
                }
                this.sensor_compare_string = "Humidity";
                humidity_str = this.live_str;
                humidity_scale = this.scale_str;
                break;
            case 38: //CH4
                this.support_ch4 = 1;
                this.is_support_input = 1;

                if(precision != 0)
                    tempValue_int = (int)Math.round(sensor_value / (Math.pow(10, precision)));
                else
                    tempValue_int = (int)Math.round(sensor_value);

                if(scale == 0){
                    this.parse_str = this.parse_str + "\nCH4 ";
                    this.scale_str = "mol/m<sup>3</sup>";
                    this.live_str = tempValue_int;
                } else {
                    this.parse_str = this.parse_str + "\nCH4 ";
                    this.scale_str = "";
                    this.live_str = tempValue_int;
                }
                this.sensor_compare_string = "CH4";
                ch4_str = this.live_str;
                ch4_scale = this.scale_str;
                break;
            default:
                // Every other type goes through parseSensorValue and parseSensorScale, and the
                // latter vetoes types it does not know.
                this.support_multilevel_sensor = 1;
                this.live_str = parseSensorValue(sensor_value, precision);
                parseSensorScale(parameters[0], scale, this);
                break;
            }
        }

        /**
         * Decodes a meter report wrapped in a class 96 report; the meter header is at
         * parameters[4] and [5] and the value starts at parameters[6]. The scale index combines
         * bit 7 of parameters[4] with bits 3 and 4 of parameters[5]. 0x81 and 0x2A give type 1,
         * precision 1, scale index 5 and size 2, so the value bytes 0x00, 0x0F read 15 and become
         * 1.5 A. The two bytes after the value are read too, so the array must extend at least two
         * bytes past it.
         */
        private void parseMultiMeterData(byte[] parameters) {
            String parse_hex_4 = String.format("%8s",Integer.toBinaryString(parameters[4]&0xff)).replace(' ', '0');
            String parse_hex_5 = String.format("%8s",Integer.toBinaryString(parameters[5]&0xff)).replace(' ', '0');

            int totalScale = Integer.valueOf(parse_hex_4.substring(0, 1) + parse_hex_5.substring(3, 5), 2);
            int type = Integer.valueOf(parse_hex_4.substring(3, 8), 2);
            int precision = Integer.valueOf(parse_hex_5.substring(0, 3), 2);
            int size = Integer.valueOf(parse_hex_5.substring(5, 8), 2);
            int byteNum = (size - 1) * 8;
            double denominator = Math.pow(10, precision);

            power_meter_value_size = size;

            double sensorValue = 0.0;
            // Each byte is shifted into place, most significant first, and added to the sum.
            int shift = byteNum;
            int valueEnd = 6 + size;
            for(int index = 6; index < valueEnd; index++) {
                // With size 4, a first value byte of 0x80 or more shifted by 24 gives a 32-digit
                // binary string, which is read as a long so the value stays unsigned.
                String parse_hex_6 = String.format("%32s",Integer.toBinaryString((parameters[index]&0xff)<<shift)).replace(' ', '0');
                sensorValue += Long.valueOf(parse_hex_6, 2);
                shift -= 8;
            }

            double scaledValue = sensorValue / denominator;
            int value = (int) Math.round(scaledValue);

            String parse_hex_55 = String.format("%16s",Integer.toBinaryString((parameters[valueEnd]&0xff)<<8)).replace(' ', '0');
            int previousValueType = Integer.valueOf(parse_hex_55, 2);
            String parse_hex_66 = String.format("%16s",Integer.toBinaryString((parameters[valueEnd + 1]&0xff))).replace(' ', '0');
            int value2 = Integer.valueOf(parse_hex_66, 2);

            int previousValue = previousValueType + value2;

            // the previous value is read but not used
            if(previousValue != 0) {
                int indexRange = valueEnd + 2 + size;
                for (int index2 = valueEnd + 2; index2 < indexRange; index2++) {
                    String parse_hex_7 = String.format("%32s", Integer.toBinaryString((parameters[index2] & 0xff) << byteNum)).replace(' ', '0');
                    Integer.valueOf(parse_hex_7, 2);
                    byteNum -= 8;
                }
            }

            live_str = scaledValue;

            switch(type){
                case 1:
                    switch(totalScale){
                        case 0:
                            this.scale_str = "kWh";
                            // Energy of 100 kWh or more is shown as a whole number. Power of 1000
                            // W or more becomes kW with one decimal, computed from the rounded
                            // value, so 1534 W shows as 1.5 kW.
                            if(live_str >= 100.0){
                                live_str = Math.round(scaledValue);
                            }
                            break;
                        case 1:
                            this.scale_str = "kVAh";
                            break;
                        case 2:
                            this.scale_str = "W";
                            if(live_str >= 1000.0){
                                this.scale_str = "kW";
                                live_str = Math.round(value / 1000.0 * 10.0) / 10.0;
                            }
                            break;
                        case 3:
                            this.scale_str = "Pulse";
                            break;
                        case 4:
                            this.scale_str = "V";
                            break;
                        case 5:
                            this.scale_str = "A";
                            break;
                        case 6:
                            this.scale_str = "P.F";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nPower meter";
                    break;
                case 2:
                    switch(totalScale){
                        case 0:
                            this.scale_str = "C.M";
                            break;
                        case 1:
                            this.scale_str = "C.F";
                            break;
                        case 3:
                            this.scale_str = "Pulse";
                            break;
                    }
                    parse_str += "\nGas meter";
                    break;
                case 3:
                    switch(totalScale){
                        case 0:
                            this.scale_str = "C.M";
                            break;
                        case 1:
                            this.scale_str = "C.F";
                            break;
                        case 2:
                            this.scale_str = "US gallons";
                            break;
                        case 3:
                            this.scale_str = "Pulse";
                            break;
                    }
                    parse_str += "\nWater meter";
                    break;
                default:
                    break;
            }
        }
    }
}
