/*
 * Picks a user row's picture: the view model gives an image path for the account, and that file is
 * decoded. When the view model, the path or the decoded bitmap is null, the row falls back to the
 * bundled default icon.
 */
package com.cydenex.mCamView2.UserManagement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

/**
 * Binding adapters of a user row.
 */
public class UserItemViewBinder {

    /** Shows the picture chosen for the user, or the default one. */
    public static void setEditing(ImageView userImage, UserManagementActivityViewModel viewModel,
            UserAccountInfo item) {
        // A null item sets nothing, so a reused row keeps the picture it showed before.
        if (item != null) {
            String path = viewModel == null ? null : viewModel.getCustomImagePath(item);
            Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
            if (picture != null) {
                userImage.setImageBitmap(picture);
            } else {
                userImage.setImageResource(R.drawable.user_default_icon);
            }
        }
    }
}
