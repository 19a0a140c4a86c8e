/*
 * Binds one camera row of the draggable list. It puts the CameraInfo and the shared
 * NewCameraListPageViewModel into the data binding and sends push-button clicks to the view model.
 * It sets the SD card, NAS, online and push badges from integer flags, where 1 means on and any
 * other value means off. The delete button follows the view model's delete-mode flag at bind time,
 * and the camera picture is loaded from the camera's folder, with per-holder state deciding
 * whether Glide must reload it.
 */
package com.cydenex.Fragments.CameraList;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CameraListItemBinding;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.File;

public class CameraItemViewHolder extends AbstractDraggableItemViewHolder {
    private CameraListItemBinding binding;
    /**
     * Length of the icon file this holder last loaded; together with camId it lets a rebind skip
     * reloading, and 0 means no file was loaded.
     */
    private long fileSize = 0;
    /**
     * Camera whose icon this holder last showed, kept because a recycled holder may be rebound to
     * another camera whose icon has the same byte length.
     */
    private String camId = "";
    
    public CameraItemViewHolder(CameraListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
    
    public void bind(CameraInfo cameraInfo, NewCameraListPageViewModel newCameraListPageViewModel) {
        binding.setCameraInfo(cameraInfo);
        binding.setViewModel(newCameraListPageViewModel);
        // The listener is replaced on every bind so a recycled holder reports the camera it now
        // shows.
        binding.cameraPush.setOnClickListener(v -> {
            newCameraListPageViewModel.changeCameraPushStatus(cameraInfo);
        });
        if (cameraInfo.getSdCardStatus() == 1) {
            binding.cameraSdStatus.setBackgroundResource(R.drawable.camera_list_playback_status_on);
            binding.cameraSdStatus.setTextColor(binding.cameraSdStatus.getContext().getResources().getColor(R.color.black));
        } else {
            binding.cameraSdStatus.setBackgroundResource(R.drawable.camera_list_playback_status_off);
            binding.cameraSdStatus.setTextColor(binding.cameraSdStatus.getContext().getResources().getColor(R.color.camera_not_recording_color));
        }
        if (cameraInfo.getNasStatus() == 1) {
            binding.cameraNasStatus.setBackgroundResource(R.drawable.camera_list_playback_status_on);
            binding.cameraNasStatus.setTextColor(binding.cameraSdStatus.getContext().getResources().getColor(R.color.black));
        } else {
            binding.cameraNasStatus.setBackgroundResource(R.drawable.camera_list_playback_status_off);
            binding.cameraNasStatus.setTextColor(binding.cameraSdStatus.getContext().getResources().getColor(R.color.camera_not_recording_color));
        }
        
        // Delete mode is read only here, so a toggle reaches rows only when they are bound again,
        // as after the fragment's refresh event calls notifyDataSetChanged.
        if (newCameraListPageViewModel.getIsDeleteMode().get()) {
            binding.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            binding.deleteBtn.setVisibility(View.GONE);
        }
        
        
        if (cameraInfo.getCamColor() == 1) {
            binding.cameraOnlineStatus.setBackgroundResource(R.drawable.camera_online_green);
        } else {
            binding.cameraOnlineStatus.setBackgroundResource(R.drawable.camera_offline_red);
        }
        
        if (cameraInfo.getHome_alarm_status() == 1) {
            binding.cameraPush.setBackgroundResource(R.drawable.camera_list_playback_status_push_on);
        } else {
            binding.cameraPush.setBackgroundResource(R.drawable.camera_list_playback_status_push_off);
        }
        
        drawImage(cameraInfo);
        
    }
    
    private void drawImage(CameraInfo camera) {
        // A camera that uses a gallery picture shows the cropped PNG instead of the default JPEG
        // in the same folder.
        String iconPath = camera.getPath() + "/camIcon.jpg";
        if (camera.getIs_use_gallery() == 1) {
            iconPath = camera.getPath() + "/cropIcon.png";
        }
        File file = new File(iconPath);
        if (file.exists()) {
            // Reload only when the icon file or the camera changed
            if (fileSize != file.length() || !camId.equals(camera.getCamId())) {
                // Example: the holder last showed camera A's 5000-byte icon; rebinding A with the
                // file still 5000 bytes skips this block, while a rewritten 5200-byte icon or a
                // different camera reloads.
                fileSize = file.length();
                camId = camera.getCamId();
                Log.d("DevTest", "drawImage: reload image, iconPath:" + iconPath);
                RequestBuilder<Drawable> requestBuilder = Glide.with(binding.cameraImage)
                        .load(Uri.fromFile(file))
                        .signature(new ObjectKey(System.currentTimeMillis())) // fresh key bypasses Glide's cache
                        .skipMemoryCache(true)
                        .error(R.drawable.default_cam_img);
                requestBuilder.into(binding.cameraImage);
            }
        } else {
            // Resetting the length to 0 makes the next bind reload once a non-empty icon file
            // appears.
            fileSize = 0;
            camId = camera.getCamId();
            binding.cameraImage.setImageResource(R.drawable.default_cam_img);
        }
    }
}
