package com.cydenex.mCamView2;

import com.cydenex.utility.RegisterHouseModeClass;

/**
 * Runs the LAN camera house-mode registration on whichever thread executes this runnable.
 */
class NewHomeListPage$6 implements Runnable
{
 final NewHomeListPage page;
 final RegisterHouseModeClass registerHouseMode;
 NewHomeListPage$6(NewHomeListPage page, RegisterHouseModeClass registerHouseMode)
 {
    this.page = page;
    this.registerHouseMode = registerHouseMode;
 }

 @Override
 public void run()
 {
   registerHouseMode.doLanCameraRegisterHouseMode();
 }
}
