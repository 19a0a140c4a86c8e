package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hides the loading wheel and opens NewHomeMainPage for page.cd with request 17. It first resets
 * the shared node, room and scene totals to -1 and houseMode to 0.
 */
class NewHomeListPage$10 implements Runnable
{
   final NewHomeListPage page;
        
   NewHomeListPage$10(NewHomeListPage page)
   {
      this.page = page;
   }

   @Override
   public void run()
   {
              page.dissmissLoadingWheel();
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
