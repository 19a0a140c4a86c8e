package com.cydenex.mCamView2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Abus start page, which the splash's Abus animation opens on a first install or an update
 * (this app starts through the default splash, which opens New_directions). It shows its title
 * (its manifest label).
 */
public class AbusDirectionPage extends AppCompatActivity {
}
