/*
 * Implements the color picker dialog's request callbacks for a
 * ZwaveRoomSettingsPage.ConfioListAdapter, whose bodies are all empty, so send, success and
 * failure notifications have no effect.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ConfioColorPickerCallback implements ColorPickerDialog.CallBack {
    final ZwaveRoomSettingsPage.ConfioListAdapter adapter;

    ConfioColorPickerCallback(ZwaveRoomSettingsPage.ConfioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReqSend() {

    }

    @Override
    public void onReqSuccess() {

    }

    @Override
    public void onReqFail(int result) {

    }
}
