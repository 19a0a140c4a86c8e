package com.cydenex.mCamView2;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.AbusZwaveSceneIfThenWhenViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import io.realm.Realm;

/**
 * The scene editor (AbusZwaveSceneIfThenWhen) as the add page opens it for a new scene: the
 * extra "sData_key" names the scene in NewSingleAddFragment.scene_now_map, and "CameraData" the
 * gateway it belongs to. It shows the scene's name, its events in the if list and its actions in
 * the then list.
 */
public class ZwaveSceneIfThenWhen extends AbusZwaveSceneIfThenWhen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZwaveSceneAllInfoData data = NewSingleAddFragment.scene_now_map.get(getIntent().getStringExtra("sData_key"));
        CameraData cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        SceneInfo scene = new SceneInfo(data.record, false);
        ((TextView) findViewById(R.id.sceneName)).setText(scene.getSceneName());
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
            ViewModelProviders.of(this).get(AbusZwaveSceneIfThenWhenViewModel.class).showScene(scene, gateway);
        }
    }
}
