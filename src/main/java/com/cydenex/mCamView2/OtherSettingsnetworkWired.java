package com.cydenex.mCamView2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A gateway's wired network settings page, opened from AbusOtherNetworkSelect. It shows its
 * title (its manifest label); the caller reads nothing back.
 */
public class OtherSettingsnetworkWired extends AppCompatActivity {
}
