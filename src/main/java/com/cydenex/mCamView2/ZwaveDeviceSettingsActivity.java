/*
 * Opens the settings of one Z-Wave node from the intent extras. It selects that node in an
 * activity-scoped view model and shows the node's name. Each button first asks the view model to
 * load its data, then adds the matching page over the whole content area. The lock button is shown
 * only when the node's command classes include cmd_class 98.
 */
package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.mCamView2.ZwaveAssociation.ZwaveAssociationFragment;
import com.cydenex.utility.ConfigurationSeries.ConfigurationSettingListPage;
import com.cydenex.utility.Dialog.AbusCFA3010WControlDialog;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

/**
 * The settings of one Z-Wave node (extras "camId", "nodeId", "modelName"): its association groups
 * and configuration parameters open as pages over this one; a door lock also gets its mode dialog.
 */
public class ZwaveDeviceSettingsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String camId = getIntent().getStringExtra("camId");
        // A missing nodeId extra gives node 0.
        int nodeId = getIntent().getIntExtra("nodeId", 0);
        String modelName = getIntent().getStringExtra("modelName");
        // The configuration page takes the model in its constructor, also when it is made again.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                if (className.equals(ConfigurationSettingListPage.class.getName()))
                    return new ConfigurationSettingListPage(modelName);
                // Every other fragment class keeps the default reflective creation, which needs a
                // no-argument constructor.
                return super.instantiate(classLoader, className);
            }
        });
        // The factory is set before super.onCreate because that call restores saved fragments
        // through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwave_device_settings);
        ZwaveEventListViewModel viewModel = ViewModelProviders.of(this).get(ZwaveEventListViewModel.class);
        viewModel.selectDevice(this, camId, nodeId);
        ((TextView) findViewById(R.id.nodeNameText)).setText(viewModel.getSelectDeviceInfoFromRealm().node_name);
        findViewById(R.id.associationBtn).setOnClickListener(v -> {
            viewModel.loadAssociations();
            open(new ZwaveAssociationFragment());
        });
        findViewById(R.id.configurationListBtn).setOnClickListener(v -> {
            viewModel.loadConfigurations();
            open(new ConfigurationSettingListPage(modelName));
        });
        View doorLock = findViewById(R.id.doorLockBtn);
        // findFirst returns null when no command class matches, and that hides the button.
        boolean isLock = viewModel.getSelectDeviceInfoFromRealm().getCmdClassList().where().equalTo("cmd_class", 98).findFirst() != null;
        doorLock.setVisibility(isLock ? View.VISIBLE : View.GONE);
        doorLock.setOnClickListener(v -> new AbusCFA3010WControlDialog(this, camId, nodeId));
    }

    private void open(Fragment page) {
        // commitNow attaches the page at once, over the activity's content root. The page is not
        // put on the back stack.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }
}
