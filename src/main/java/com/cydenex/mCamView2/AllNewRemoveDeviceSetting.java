package com.cydenex.mCamView2;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;

/**
 * The page the brand picker opens (extras selectBrand and modelName) to remove a Z-Wave device:
 * the add page's flow with an exclusion, while the user sets the device to leave. A removed
 * device returns RESULT_OK; back returns R.id.back; a failure shows its dialog and returns to the
 * picker with no result.
 */
public class AllNewRemoveDeviceSetting extends AllNewAddDeviceSetting {

    @Override
    protected int titleText() {
        return R.string.remove_other_device;
    }

    @Override
    protected int waitingText() {
        return R.string.zwave_exclude_waiting;
    }

    @Override
    protected int failedText() {
        return R.string.zwave_remove_failed;
    }

    @Override
    protected byte[] request(String camId, String account, String password) {
        return ZwaveRequestDataFactory.setRemoveZwaveNode(camId, account, password);
    }
}
