/*
 * createConfigurationDialog loads the layout, wires Cancel and OK, and shows the dialog. OK parses
 * the three fields and hands them, with the node id, to the activity's ZwaveEventListViewModel.
 */
package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;

/**
 * Sets one configuration parameter of a node: number, size in bytes and value.
 */
public class ConfigurationPanel extends Dialog {
    private final FragmentActivity activity;
    private final DeviceInfo deviceInfo;

    public ConfigurationPanel(Context context, int themeResId, DeviceInfo deviceInfo) {
        super(context, themeResId);
        // The context must be a FragmentActivity, or this cast throws. The view model is looked up
        // on that activity, so it is shared with the activity's other views.
        this.activity = (FragmentActivity) context;
        this.deviceInfo = deviceInfo;
    }

    public void createConfigurationDialog() {
        setContentView(R.layout.configuration_panel);
        EditText number = findViewById(R.id.parameterNumberEdit);
        EditText size = findViewById(R.id.parameterSizeEdit);
        EditText value = findViewById(R.id.parameterValueEdit);
        findViewById(R.id.panelCancelBtn).setOnClickListener(v -> dismiss());
        findViewById(R.id.panelOkBtn).setOnClickListener(v -> {
            try {
                ViewModelProviders.of(activity).get(ZwaveEventListViewModel.class).setConfiguration(deviceInfo.getNode_id(),
                        Integer.parseInt(number.getText().toString()), Integer.parseInt(size.getText().toString()), Long.parseLong(value.getText().toString()));
                dismiss();
            } catch (NumberFormatException e) {
                value.setError(getContext().getString(R.string.configuration_number_needed));
            }
        });
        show();
    }
}
