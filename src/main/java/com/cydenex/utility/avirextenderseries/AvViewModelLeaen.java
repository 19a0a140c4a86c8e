package com.cydenex.utility.avirextenderseries;

/**
 * Key learning of an AV/IR extender: the extender's learn command (0x94 F0 with the 2-byte key
 * number, in the channel's Multi Channel encapsulation) makes it record the next IR code it
 * sees for that key; the gateway answers once it has one. A channel that cannot be set ends
 * the learning screen.
 */
public class AvViewModelLeaen extends AvViewModelControl {
    private boolean settingChannel;

    public void actionStarLeaenMode(controlType key) {
        settingChannel = false;
        int k = key.ordinal() + 1;
        send(onChannel(0x94, 0xF0, k >> 8, k & 0xFF), null);
        setStatus(AvType.TYPE_LEARNING);
    }

    @Override
    public void actionSetChannel(chType ch) {
        settingChannel = true;
        super.actionSetChannel(ch);
    }

    @Override
    protected void failed() {
        setStatus(settingChannel ? AvType.TYPE_SET_CHANNEL_FAIL : AvType.TYPE_FAIL);
        settingChannel = false;
    }
}
