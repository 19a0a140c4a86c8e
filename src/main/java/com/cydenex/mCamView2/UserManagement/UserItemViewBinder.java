package com.cydenex.mCamView2.UserManagement;

import android.widget.ImageView;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

/**
 * Binding adapters of a user row.
 */
public class UserItemViewBinder {

    /** Shows the user's picture in the row. */
    public static void setEditing(ImageView userImage, UserManagementActivityViewModel viewModel,
            UserAccountInfo item) {
        if (item != null) {
            userImage.setImageResource(R.drawable.user_default_icon);
        }
    }
}
