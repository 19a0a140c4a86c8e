package com.cydenex.Fragments.CameraGroupList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.FragmentCameraGroupListBinding;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraGroupInfo;

/**
 * The group tab of the camera list page: the stored groups. A tap opens a group's four-channel
 * view; in delete mode each row has a tick that marks the group for deletion.
 */
public class CameraGroupListFragment extends Fragment {

    private NewCameraListPageViewModel viewModel;
    private FragmentCameraGroupListBinding binding;

    private final Observable.OnPropertyChangedCallback deleteModeChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity()).get(NewCameraListPageViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_group_list, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        binding.recyclerView.setAdapter(new GroupAdapter());
        viewModel.getRefreshCameraGroupEvent().observe(getViewLifecycleOwner(), v -> binding.recyclerView.getAdapter().notifyDataSetChanged());
        viewModel.getRefreshMainGroupEvent().observe(getViewLifecycleOwner(), v -> binding.recyclerView.getAdapter().notifyDataSetChanged());
        viewModel.getIsDeleteMode().addOnPropertyChangedCallback(deleteModeChanged);
        return binding.getRoot();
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
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_group_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CameraGroupInfo group = viewModel.getGroupList().get(position);
            ((TextView) holder.itemView.findViewById(R.id.groupItemName)).setText(group.getName());
            holder.itemView.findViewById(R.id.deleteBtn).setVisibility(View.GONE);
            CheckBox tick = holder.itemView.findViewById(R.id.groupDeleteCheck);
            tick.setOnCheckedChangeListener(null);
            tick.setChecked(viewModel.getWaitDeleteGroups().contains(group));
            tick.setVisibility(viewModel.getIsDeleteMode().get() ? View.VISIBLE : View.GONE);
            tick.setOnCheckedChangeListener((b, checked) -> viewModel.selectGroupForDelete(group, checked));
            holder.itemView.setOnClickListener(v -> viewModel.setLive4ChEvent(group));
        }

        @Override
        public int getItemCount() {
            return viewModel.getGroupList().size();
        }
    }
}
