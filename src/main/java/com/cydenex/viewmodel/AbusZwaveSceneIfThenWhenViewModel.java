package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.scene.SceneCmdClass;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene being edited: its "if" conditions (the scene's events), its "then" actions (the
 * scene's actions, or a hotkey's when the page shows one) and its "when" items, each in order.
 */
public class AbusZwaveSceneIfThenWhenViewModel extends ViewModel {
    public final List<String> ifItems = new ArrayList<>();
    public final List<String> thenItems = new ArrayList<>();
    public final List<String> whenItems = new ArrayList<>();

    /** Shows a scene of the gateway: its events as the if list and its actions as the then list. */
    public void showScene(SceneInfo scene, CameraInfo gateway) {
        ifItems.clear();
        thenItems.clear();
        for (SceneCmdClass event : scene.realmGet$events_list())
            ifItems.add(describe(event, gateway));
        showActions(scene.realmGet$actions_list(), gateway);
    }

    /** Shows these commands as the then list. */
    public void showActions(List<SceneCmdClass> actions, CameraInfo gateway) {
        thenItems.clear();
        for (SceneCmdClass action : actions)
            thenItems.add(describe(action, gateway));
    }

    /** A command as its device's name (or node number), its command class and its parameters, in hex. */
    private static String describe(SceneCmdClass command, CameraInfo gateway) {
        StringBuilder text = new StringBuilder("Node " + command.getNode_id());
        for (DeviceInfo device : gateway.getDeviceInfoList()) {
            if (device.getNode_id() == command.getNode_id() && device.getNode_name() != null)
                text = new StringBuilder(device.getNode_name());
        }
        text.append(String.format(": %02X", command.getCmd_class()));
        for (byte b : command.getParameters())
            text.append(String.format(" %02X", b));
        return text.toString();
    }
}
