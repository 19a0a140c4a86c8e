/*
 * Lists the camera groups held by the activity-wide NewCameraListPageViewModel and turns each
 * row's taps into calls on it. The dialogs for adding cameras, removing cameras and renaming open
 * when the matching view-model event arrives with its group, and their results go back through
 * view-model setters. The list is rebuilt whole on either refresh event and whenever the
 * delete-mode flag changes, so each bind reads the flag and the marked groups afresh. The flag's
 * callback is added in onCreateView and must be removed in onDestroyView.
 */
package com.cydenex.Fragments.CameraGroupList;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.FragmentCameraGroupListBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.utility.StringUtils;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.realm.RealmList;

/**
 * The group tab of the camera list page: the stored groups. A tap opens a group's four-channel
 * view; each row puts cameras into its group, takes them out or renames it, each through a
 * dialog; in delete mode each row has a tick that marks the group for deletion.
 */
public class CameraGroupListFragment extends Fragment {

    private NewCameraListPageViewModel viewModel;
    private FragmentCameraGroupListBinding binding;

    /**
     * Kept in a field so the very same instance can be removed in onDestroyView; the flag lives in
     * the view model, which outlasts this view.
     */
    private final Observable.OnPropertyChangedCallback deleteModeChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // A full rebind makes every row reread the flag and show or hide its tick.
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this tab shares one view model, its lists and its events with
        // the other parts of that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(NewCameraListPageViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_group_list, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        binding.recyclerView.setAdapter(new GroupAdapter());
        viewModel.getRefreshCameraGroupEvent().observe(getViewLifecycleOwner(), v -> binding.recyclerView.getAdapter().notifyDataSetChanged());
        viewModel.getRefreshMainGroupEvent().observe(getViewLifecycleOwner(), v -> binding.recyclerView.getAdapter().notifyDataSetChanged());
        viewModel.getIsDeleteMode().addOnPropertyChangedCallback(deleteModeChanged);
        // Each of these events carries a group and opens the matching dialog for it here.
        viewModel.getSelectCameraToGroupEvent().observe(getViewLifecycleOwner(), this::addCameras);
        viewModel.getRemoveCameraFromGroupEvent().observe(getViewLifecycleOwner(), this::removeCameras);
        viewModel.getRenameGroupEvent().observe(getViewLifecycleOwner(), this::rename);
        return binding.getRoot();
    }

    /** The cameras not in the group yet, to tick; OK puts the ticked ones in. */
    private void addCameras(CameraGroupInfo group) {
        // The positions the dialog hands on index into this list of available cameras, not into
        // the group's own cameras.
        RealmList<CameraInfo> available = viewModel.getAvailableCameraList(group);
        chooseCameras(R.string.add_cameras_to_group, available, chosen -> viewModel.setSelectedCameraToGroup(group, chosen));
    }

    /** The group's cameras, to tick; OK takes the ticked ones out. */
    private void removeCameras(CameraGroupInfo group) {
        chooseCameras(R.string.remove_cameras_from_group, group.getCameraInfos(), chosen -> viewModel.removeSelectedCameraFromGroup(group, chosen));
    }

    /** A dialog ticking cameras by name; OK hands on the ticked positions in ascending order. */
    private void chooseCameras(int title, List<CameraInfo> cameras, Consumer<ArrayList<Integer>> onChosen) {
        // Names and ticks share positions; ticks start all false and the listener updates them in
        // place. With cameras A, B, C and A and C ticked, OK passes [0, 2]; with none ticked, or
        // an empty list, it passes an empty list.
        String[] names = new String[cameras.size()];
        for (int i = 0; i < names.length; i++) names[i] = cameras.get(i).getName();
        boolean[] ticked = new boolean[names.length];
        new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMultiChoiceItems(names, ticked, (d, which, isChecked) -> ticked[which] = isChecked)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    ArrayList<Integer> chosen = new ArrayList<>();
                    for (int i = 0; i < ticked.length; i++) if (ticked[i]) chosen.add(i);
                    onChosen.accept(chosen);
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The group's new name, held to the rules of a new group's name. */
    private void rename(CameraGroupInfo group) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_camera_group_create, null);
        EditText name = view.findViewById(R.id.groupName);
        name.setText(group.getName());
        new AlertCustomDialog(getActivity()).setTitle(R.string.rename_group).setView(view)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    String text = name.getText().toString();
                    // Checks run in order and the first failure wins: empty, then a name already
                    // in use, then more than 31 bytes once encoded for GSSc; 0 means none, as a
                    // real string resource id is never 0. A unique name that encodes to 32 bytes
                    // gets the length message.
                    int problem = text.isEmpty() ? R.string.cannot_be_empty
                            : viewModel.checkGroupNameSame(text) ? R.string.group_name_can_not_be_the_same
                            : StringUtils.encodeNamebyGSSc(text).length > 31 ? R.string.group_name_exceeds_max_length : 0;
                    // Only a name that passes every check is stored; otherwise the error dialog
                    // shows and the group keeps its name.
                    if (problem == 0) viewModel.setGroupName(group, text);
                    else new AlertDialogiOSLike(getActivity()).setTitle(problem).setPositiveButton(R.string.ok, null).create().show();
                })
                .setNegativeButton(R.string.cancel, (d, w) -> { }).create().show();
    }

    @Override
    public void onDestroyView() {
        viewModel.getIsDeleteMode().removeOnPropertyChangedCallback(deleteModeChanged);
        super.onDestroyView();
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty subclass, as RecyclerView.ViewHolder is abstract; every view is looked up
            // again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_group_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Read from the view model's list at each bind, so changes to it show only after a
            // notify.
            CameraGroupInfo group = viewModel.getGroupList().get(position);
            ((TextView) holder.itemView.findViewById(R.id.groupItemName)).setText(group.getName());
            // The layout is shared with the integrated list, whose group rows use this button; in
            // this tab deletion goes through the tick instead.
            holder.itemView.findViewById(R.id.deleteBtn).setVisibility(View.GONE);
            CheckBox tick = holder.itemView.findViewById(R.id.groupDeleteCheck);
            // Clearing the listener first stops setChecked on a recycled row from firing the
            // previous group's listener and changing that group's mark.
            tick.setOnCheckedChangeListener(null);
            // Marks come from the view model's pending-delete list, so they survive row recycling
            // and rebinds.
            tick.setChecked(viewModel.getWaitDeleteGroups().contains(group));
            tick.setVisibility(viewModel.getIsDeleteMode().get() ? View.VISIBLE : View.GONE);
            tick.setOnCheckedChangeListener((b, checked) -> viewModel.selectGroupForDelete(group, checked));
            holder.itemView.setOnClickListener(v -> viewModel.setLive4ChEvent(group));
            showButton(holder, R.id.groupAddCameraBtn, v -> viewModel.selectCameraToGroup(group));
            showButton(holder, R.id.groupRemoveCameraBtn, v -> viewModel.removeCameraFromGroup(group));
            showButton(holder, R.id.groupRenameBtn, v -> viewModel.renameGroup(group));
        }

        private void showButton(RecyclerView.ViewHolder holder, int id, View.OnClickListener listener) {
            holder.itemView.findViewById(id).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(id).setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return viewModel.getGroupList().size();
        }
    }
}
