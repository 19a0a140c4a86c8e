package com.cydenex.mCamView2;

/**
 * The Abus home page, opened from AbusCameraListActivity for the home it selected: the home page
 * (NewHomeMainPage) itself.
 */
public class AbusHomePageActivity extends NewHomeMainPage {
}
