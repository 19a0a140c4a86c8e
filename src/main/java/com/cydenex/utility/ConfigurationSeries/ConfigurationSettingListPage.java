/*
 * A Fragment that lists the configuration settings of the selected device in a RecyclerView and
 * reacts to configuration events from a ZwaveEventListViewModel. The view model is taken from the
 * host activity, so the adapter and other fragments of that activity share its state and events.
 * onCreateView installs the adapter first, then wires the cancel and configuration buttons. It
 * then subscribes to the loading flag and to the done, parse-failure and socket-failure events.
 * Each of these refreshes the list, and the two failure events also show a warning dialog.
 */
package com.cydenex.utility.ConfigurationSeries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ConfigurationSettingListBinding;
import com.cydenex.utility.ConfigurationPanel;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

public class ConfigurationSettingListPage extends Fragment {

    ConfigurationSettingListBinding binding ;
    ZwaveEventListViewModel viewModel ;
    /**
     * Passed to the adapter when the list is built.
     */
    String modelName ;

    public ConfigurationSettingListPage(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater , R.layout.configuration_setting_list,container,false);
        viewModel = ViewModelProviders.of(getActivity()).get(ZwaveEventListViewModel.class);

        // Must run before the observers are registered, because every observer calls
        // getAdapter().notifyDataSetChanged(), which would throw if no adapter were set.
        this.initConfigurationList();

        binding.cancel.setOnClickListener(view -> {
            // Removes this fragment synchronously; the AllowingStateLoss variant does not throw if
            // the activity has already saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        });

        binding.configurationBtn.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard with SHOW_FORCED, then opens the panel for the device info
            // the view model currently holds.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            ConfigurationPanel configurationPanel =
                    new ConfigurationPanel(binding.getRoot().getContext(), R.style.CustomProgressDialog , viewModel.getSelectDeviceInfoFromRealm());
            configurationPanel.createConfigurationDialog();
        });

        // One progress dialog is created per view and shared by the loading observer below; the
        // null checks there cover createDialog returning null.
        CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
        CustomProgressDialog cpDialog = customProgressDialog.createDialog(binding.getRoot().getContext());

        // These observers are tied to the fragment's lifecycle, so they stop once it is destroyed.
        // Hiding the loader also refreshes the list, so every end of loading redraws the rows.
        viewModel.getShowLoadingDialog().observe(this , show -> {
            if(show){
                if(cpDialog != null && !cpDialog.isShowing()){
                    cpDialog.show();
                }
            }
            else {
                if(cpDialog != null && cpDialog.isShowing()){
                    cpDialog.dismiss();
                }
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        viewModel.getSetConfigurationParseFailEvent().observe(this , fail -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            // Setting the flag to false also triggers the loading observer, which dismisses the
            // progress dialog and refreshes the list a second time.
            viewModel.getShowLoadingDialog().setValue(false);

            String title = binding.recyclerView.getContext().getResources().getText( R.string.warning).toString();
            // FailCodeConverter turns fail.failReason into a localized message; the OK button only
            // closes the dialog.
            String msg = FailCodeConverter.toString(binding.recyclerView.getContext().getResources(),  fail.failReason);

            new AlertCustomDialog(binding.recyclerView.getContext())
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    })
                    .setCancelButtonGone()
                    .create().show();
        });

        // Unlike the parse-failure path, this one does not reset the loading flag, so an open
        // progress dialog stays until something else sets the flag to false.
        viewModel.getSetConfigurationScoketFailEvent().observe(this , empty -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            String title = binding.recyclerView.getContext().getResources().getText( R.string.warning).toString();
            new AlertCustomDialog(binding.recyclerView.getContext())
                    .setTitle(title)
                    .setMessage(R.string.get_settings_failed)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    })
                    .setCancelButtonGone()
                    .create().show();
        });

        viewModel.getSetConfigurationDoneEvent().observe(this , done -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        });

        return binding.getRoot();
    }

    private void initConfigurationList() {
        ((DefaultItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.getItemAnimator().setChangeDuration(0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        binding.recyclerView.setAdapter(new ConfigurationSettingListAdapter(viewModel , modelName));
    }
}
