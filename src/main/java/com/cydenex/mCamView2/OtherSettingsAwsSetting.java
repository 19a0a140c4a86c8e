package com.cydenex.mCamView2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The cloud storage (AWS) set-up page, which the playback menu opens when a camera has no cloud
 * recordings. It shows its title (its manifest label); the menu reads nothing back.
 */
public class OtherSettingsAwsSetting extends AppCompatActivity {
}
