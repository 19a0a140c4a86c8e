/*
 * Holds one command taken from a node's record: its command class, command and parameter bytes.
 * DeviceInfo.parseData fills it and sets cmdLen to the length of the parameter array. Parameters
 * default to an empty array rather than null.
 */
package com.cydenex.viewmodel.models.device;

import io.realm.RealmObject;

/**
 * One command report of a node.
 */
public class CmdClassInfo extends RealmObject {
    private int cmdLen;
    private int cmd_class;
    private int cmd;
    private byte[] parameters = new byte[0];

    public int getCmdLen() { return cmdLen; }
    public void setCmdLen(int cmdLen) { this.cmdLen = cmdLen; }
    public int getCmd_class() { return cmd_class; }
    public void setCmd_class(int cmd_class) { this.cmd_class = cmd_class; }
    public int getCmd() { return cmd; }
    public void setCmd(int cmd) { this.cmd = cmd; }
    public byte[] getParameters() { return parameters; }
    public void setParameters(byte[] parameters) { this.parameters = parameters; }
}
