package com.cydenex.mCamView2.ZwaveAssociation;

import java.util.List;

/**
 * One association group of a node, as its association, name and command list reports give it.
 */
public class GroupAssociation {
    private final int groupId;
    private final String groupName;
    private final int maxNodes;
    private final List<Integer> nodeIds;
    /** The commands the group sends: class << 8 | command. */
    private final List<Integer> commands;

    public GroupAssociation(int groupId, String groupName, int maxNodes, List<Integer> nodeIds, List<Integer> commands) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.maxNodes = maxNodes;
        this.nodeIds = nodeIds;
        this.commands = commands;
    }

    public int getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public int getMaxNodes() { return maxNodes; }
    public List<Integer> getNodeIds() { return nodeIds; }
    public List<Integer> getCommands() { return commands; }
}
