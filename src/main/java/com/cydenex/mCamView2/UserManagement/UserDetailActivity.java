package com.cydenex.mCamView2.UserManagement;

import androidx.fragment.app.FragmentActivity;

/**
 * The page that adds or edits a user account. Only opened here; its content is not part of this
 * build.
 */
public class UserDetailActivity extends FragmentActivity {
}
