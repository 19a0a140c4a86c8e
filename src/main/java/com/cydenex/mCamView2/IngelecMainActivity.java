package com.cydenex.mCamView2;

/**
 * The Ingelec home page, opened from IngelecCameraListActivity for the home it selected: the home
 * page (NewHomeMainPage) itself.
 */
public class IngelecMainActivity extends NewHomeMainPage {
}
