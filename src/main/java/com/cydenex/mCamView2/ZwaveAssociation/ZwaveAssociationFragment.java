/*
 * Shows the Z-Wave association groups of the selected device and lets the user choose which nodes
 * belong to a group. The view model comes from the activity scope, so its data and events are
 * shared across that activity. Tapping a row's edit icon fires selectAssociationEvent, which opens
 * a checkbox dialog. Pressing OK there shows the loading dialog and sends the chosen ids through
 * sendSelectedNodeIds. Either the error event or the refresh-done event then dismisses the loading
 * dialog, and refresh-done also redraws the list.
 */
package com.cydenex.mCamView2.ZwaveAssociation;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.cydenex.mCamView2.AbusUtils.LinearDecoration;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveAssociationLayoutBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

import java.util.ArrayList;

public class ZwaveAssociationFragment extends Fragment {

    private ZwaveAssociationLayoutBinding binding;

    private ZwaveEventListViewModel viewModel;
    /**
     * Node ids chosen in the open dialog. The list is rebuilt each time a dialog is created and
     * read when OK is pressed.
     */
    private ArrayList<Integer> selectedNodeIds = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.zwave_association_layout, container, false);

        viewModel = ViewModelProviders.of(getActivity()).get(ZwaveEventListViewModel.class);
        loadingDialog = new LoadingDialog(getActivity(), Gravity.CENTER);

        binding.backBtn.setOnClickListener((v) -> {
            // commitNowAllowingStateLoss removes the fragment at once and does not throw if the
            // activity state has already been saved.
            getActivity().getSupportFragmentManager().beginTransaction().remove(ZwaveAssociationFragment.this).commitNowAllowingStateLoss();
        });
        binding.deviceNameText.setText(viewModel.getSelectDeviceInfoFromRealm().node_name);
        // The real node id is only shown when security data exists.
        if(viewModel.getSecurityData() != null){
            binding.deviceRealIdText.setText(String.valueOf(viewModel.getSecurityData().getTrueNodeId()));
        }

        initAssociationInfoList();
        initObservers();

        // A clickable root consumes touches on its empty areas, so they do not reach views beneath
        // the fragment.
        binding.getRoot().setClickable(true);
        return binding.getRoot();
    }

    private void initObservers() {
        viewModel.selectAssociationEvent.observe(this, (association)->{
            createSelectDialog(association);
        });
        viewModel.setAssociationErrorEvent.observe(this, (val) ->{
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.set_zwave_failed)
                    .setPositiveButton(R.string.ok,  (dialogInterface, i) -> {})
                    .setCancelButtonGone()
                    .create().show();
        });
        viewModel.refreshAssociationDoneEvent.observe(this, (val)->{
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            if(binding.recyclerView.getAdapter() != null){
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
    private void initAssociationInfoList() {
        // Change animations are switched off and given zero duration, so notifyDataSetChanged
        // redraws rows without a fade. The cast expects the default item animator.
        DefaultItemAnimator animator = (DefaultItemAnimator) binding.recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        binding.recyclerView.getItemAnimator().setChangeDuration(0);

        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        int spacingInPixels = AppUtils.convertDpToPixel(10, getActivity());
        binding.recyclerView.addItemDecoration(new LinearDecoration(spacingInPixels));
        binding.recyclerView.setAdapter(new ZwaveAssociationAdapter(viewModel, viewModel.getCurrentCameraDataFromRealm().camId));
    }

    private void createSelectDialog(GroupAssociation association) {
        // Clears ids left from an earlier dialog before the checkboxes fill the list again.
        selectedNodeIds.clear();
        int maxNodes = association.getMaxNodes();

        LayoutInflater inflater = LayoutInflater.from(binding.getRoot().getContext());
        View layout = inflater.inflate(R.layout.zwave_association_settings_page, null);
        LinearLayout scroll_layout = layout.findViewById(R.id.scroll_layout);
        TextView detailText = layout.findViewById(R.id.detailText);
        TextView maxNodesText = layout.findViewById(R.id.maxNodesText);

        String format = getActivity().getString(R.string.device_set_association_detail);
        detailText.setText(format.replace("xxxxx", viewModel.getNodeNameFromNodeId(viewModel.getSecurityData().getGetNodeId())));
        maxNodesText.setText("(" + getActivity().getString(R.string.device_max_nodes) +association.getMaxNodes()+")");

        // The gateway box is always checked and disabled. Its id 1 is added first, so it counts
        // toward maxNodes.
        CheckBox gatewayChk = new CheckBox(binding.getRoot().getContext());
        gatewayChk.setText(R.string.gateway);
        gatewayChk.setChecked(true);
        gatewayChk.setEnabled(false);
        gatewayChk.setTextColor(getActivity().getResources().getColor(R.color.black));
        selectedNodeIds.add(1);
        scroll_layout.addView(gatewayChk);
        for(Integer nodeId : viewModel.getSecurityData().getArrayNodeId()){
            CheckBox checkBox = new CheckBox(binding.getRoot().getContext());
            checkBox.setText(viewModel.getNodeNameFromNodeId(nodeId));

            // Pre-checks the box if the group already contains this node. The break adds the id
            // only once, even if the node is listed twice.
            for(Integer selectedId :association.getNodeIds()){
                if (selectedId.equals(nodeId)){
                    checkBox.setChecked(true);
                    selectedNodeIds.add(nodeId);
                    break;
                }
            }
            // A check is refused once the list holds maxNodes ids. For example, with maxNodes 3,
            // the gateway and one pre-checked node leave room for one more, and a further check is
            // undone with a warning. remove gets an Integer here, so it removes that value rather
            // than an index.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked)->{
                if(isChecked){
                    if(selectedNodeIds.size()<maxNodes){
                        selectedNodeIds.add(nodeId);
                    }else {
                        buttonView.setChecked(false);
                        new AlertCustomDialog(binding.getRoot().getContext()).setTitle(R.string.warning).setMessage(R.string.device_group_select_max).setPositiveButton(R.string.ok, null).setCancelButtonGone().create().show();
                    }
                }else {
                    selectedNodeIds.remove(nodeId);
                }

            });
            scroll_layout.addView(checkBox);
        }
        new AlertCustomDialog(binding.getRoot().getContext())
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The loading dialog is shown only if it is not already visible. It stays up
                    // until an error or refresh-done event arrives.
                    if (loadingDialog != null) {
                        if(!loadingDialog.isShowing()){
                            loadingDialog.show();
                        }
                    }
                    viewModel.sendSelectedNodeIds(viewModel.getCurrentCameraDataFromRealm(),selectedNodeIds ,association);
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
