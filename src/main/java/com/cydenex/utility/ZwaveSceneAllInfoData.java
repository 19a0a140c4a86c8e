package com.cydenex.utility;

import java.nio.ByteBuffer;

/**
 * One scene of a gateway's scene list: a type 227 record (int32 big-endian sceneID, nine more
 * int32 fields and the commands SceneInfo reads, then the NUL-terminated name).
 */
public class ZwaveSceneAllInfoData {
    public int sceneID;
    public String sceneName;
    /** The whole record, for the stored copy. */
    public byte[] record;

    public ZwaveSceneAllInfoData(byte[] record) {
        this.record = record;
        sceneID = ByteBuffer.wrap(record).getInt();
        sceneName = new com.cydenex.viewmodel.models.scene.SceneInfo(record, false).getSceneName();
    }
}
