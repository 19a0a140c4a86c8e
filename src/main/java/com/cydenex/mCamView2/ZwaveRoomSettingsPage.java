/*
 * Holds only an empty nested ConfioListAdapter class; neither class declares any member.
 */
package com.cydenex.mCamView2;

public class ZwaveRoomSettingsPage {
    public static class ConfioListAdapter {
    }
}
