// Stand-in for the doorbell cloud ("AWS") query of the app, whose service can't be reached here:
// it lists the recordings the cloud holds for a camera, read from a plain JSON file
// {"<camId>": [{"date": "yyyy-MM-ddTHH:mm:ss.SSS", "record": "<file>", "type": <trigger>}]}
// named by the system property doorbell.cloud (default: doorbell_cloud.json beside this file).
package com.cydenex.mCamView2.DoorbellUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

public class DoorBellGetPlaybackTask {
    public interface Callback {
        void onComplete(ArrayList<DoorBellPlaybackData> getData);

        void onError(Exception e);
    }

    private final String camId;
    private final Callback callback;

    public DoorBellGetPlaybackTask(String camId, Callback callback) {
        this.camId = camId;
        this.callback = callback;
    }

    /** Asks the cloud on a thread of its own; the callback runs there. */
    public void excute() {
        new Thread(() -> {
            ArrayList<DoorBellPlaybackData> list;
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("doorbell.cloud",
                    "stubs/com/cydenex/mCamView2/DoorbellUtils/doorbell_cloud.json")), StandardCharsets.UTF_8)) {
                Map<String, ArrayList<DoorBellPlaybackData>> cloud = new Gson().fromJson(r,
                        new TypeToken<Map<String, ArrayList<DoorBellPlaybackData>>>() { }.getType());
                list = cloud.get(camId);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onComplete(list == null ? new ArrayList<>() : list);
        }).start();
    }
}
