/*
 * Binds one row of the integration camera list, putting the CameraIntegrationInfo, its CameraInfo
 * and the shared view model into the data binding. Push, online and delete-mode handling follow
 * the same flags as the plain camera row, without SD card or NAS badges. The camera picture is
 * decoded and scaled on the calling thread at every bind, with nothing reused between binds.
 */
package com.cydenex.Fragments.IntegrationCameraList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CameraListItemForPciBinding;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.CameraIntegrationInfo;

import java.io.File;

public class CameraItemViewIntegrationHolder extends AbstractDraggableItemViewHolder {
    private CameraListItemForPciBinding binding;
    
    public CameraItemViewIntegrationHolder(CameraListItemForPciBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
    
    
    public void bind(CameraIntegrationInfo item, NewCameraListPageViewModel viewModel) {
        CameraInfo cameraInfo = item.getCameraInfo();
        binding.setCameraInfo(cameraInfo);
        binding.setViewModel(viewModel);
        binding.setCameraIntegrationInfo(item);
        binding.cameraPush.setOnClickListener(v -> {
            viewModel.changeCameraPushStatus(cameraInfo);
        });
        if (viewModel.getIsDeleteMode().get()) {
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
        String iconPath = camera.getPath() + "/camIcon.jpg";
        if (camera.getIs_use_gallery() == 1) {
            iconPath = camera.getPath() + "/cropIcon.png";
        }
        BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        bitmapOpts.inDither = false; // Disable Dithering mode
        bitmapOpts.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
        // Decodes at the file's own pixel size without density scaling, before the resize below.
        bitmapOpts.inScaled = false;
        File file = new File(iconPath);
        if (file.exists()) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(iconPath, bitmapOpts);
                // The target size is the intrinsic size of whatever drawable the view shows now;
                // for example, a view holding a 200x150 image turns a 1920x1080 icon into 200x150
                // without keeping its aspect ratio, and that size carries over to later binds.
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        binding.cameraImage.getDrawable().getIntrinsicWidth(),
                        binding.cameraImage.getDrawable().getIntrinsicHeight(), true);
                binding.cameraImage.setImageBitmap(bitmap);
            } catch (OutOfMemoryError | NullPointerException e) {
                binding.cameraImage.setImageResource(R.drawable.default_cam_img);
            }
        } else {
            binding.cameraImage.setImageResource(R.drawable.default_cam_img);
        }
    }
}
