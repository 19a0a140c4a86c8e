package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;

/**
 * Same as NewHomeListPage$10, except that circularRotate is cancelled both before the intent is
 * built and after the page starts.
 */
class NewHomeListPage$11 implements Runnable
{
   final NewHomeListPage page;
   
   NewHomeListPage$11(NewHomeListPage page)
   {
      this.page = page;
   }

   @Override
   public void run()
   {
              page.dissmissLoadingWheel();
              page.circularRotate.cancel();
              Intent intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putSerializable("CameraData", page.cd);
              bundle.putInt("HouseParse", 0);
              bundle.putInt("Device", -1);
              bundle.putInt("Room", -1);
              bundle.putInt("Scene", -1);
              intent.putExtras(bundle);
              page.shareData.totalNodeCount = -1;
              page.shareData.totalRoomCount = -1;
              page.shareData.totalSceneCount = -1;
              page.shareData.houseMode = 0;
              intent.setClass(page, NewHomeMainPage.class);
              page.startActivityForResult(intent, 17);
              page.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
              page.circularRotate.cancel();
   }
}
