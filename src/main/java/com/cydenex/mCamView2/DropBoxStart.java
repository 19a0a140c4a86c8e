package com.cydenex.mCamView2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Dropbox recordings page, which the playback menu opens. It shows its title (its manifest
 * label); the menu hands it nothing and reads nothing back.
 */
public class DropBoxStart extends AppCompatActivity {
}
