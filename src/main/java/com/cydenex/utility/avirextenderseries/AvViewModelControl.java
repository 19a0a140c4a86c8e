package com.cydenex.utility.avirextenderseries;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ZwaveAllInfoData;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * An AV/IR extender node of the open home's gateway, through the gateway's Z-Wave commands
 * (item 202 of a transparent request). The extender's channels 1-6 are its end points: a key is
 * a Simple AV Control Set (0x94 01: sequence, key attribute 0, 2-byte key number in controlType
 * order from 1) in a Multi Channel encapsulation (0x60 0D) to the channel; a channel's name is a
 * Node Naming Set (0x77 01) to it. The current channel is configuration parameter 1.
 */
public class AvViewModelControl extends ViewModel {
    public enum controlType {
        CHANNEL_UP, CHANNEL_DOWN, VOL_UP, VOL_DOWN, POWER, MUTE, REWIND, STOP, PAUSE, PLAY, FASTFORWARD,
        KEYIN_0, KEYIN_1, KEYIN_2, KEYIN_3, KEYIN_4, KEYIN_5, KEYIN_6, KEYIN_7, KEYIN_8, KEYIN_9,
        NORMAL_UP, NORMAL_DOWN, NORMAL_LEFT, NORMAL_RIGHT, AV, MENU, EXIT, RECORD, OK
    }

    public enum chType {CHANNEL_1, CHANNEL_2, CHANNEL_3, CHANNEL_4, CHANNEL_5, CHANNEL_6}

    public enum AvType {TYPE_NORMAL, TYPE_LOADING, TYPE_LEARNING, TYPE_FAIL, TYPE_SET_CHANNEL_FAIL}

    private final MutableLiveData<AvType> status = new MutableLiveData<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The channel the screen was opened for, -1 for the one the extender is on. */
    protected int channel = -1;
    protected int currentChannel = 1;
    protected ZwaveAllInfoData zData;
    private int sequence;
    private boolean channelKnown;

    public void setChannel(int channel) {
        this.channel = channel;
        if (channel != -1)
            currentChannel = channel;
    }

    public void setZdata(ZwaveAllInfoData zData) {
        this.zData = zData;
    }

    public LiveData<AvType> getCurrentStatus() {
        return status;
    }

    public void setStatus(AvType type) {
        status.setValue(type);
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void actionControl(controlType key) {
        int k = key.ordinal() + 1;
        send(onChannel(0x94, 0x01, ++sequence & 0xFF, 0, k >> 8, k & 0xFF), null);
    }

    public void actionGetChannel() {
        send(new int[]{0x70, 0x05, 1}, reply -> {
            for (int[] r : reports(reply))
                if (r[0] == 0x70 && r[1] == 0x06 && r[2] == 1) {
                    currentChannel = r[r.length - 1];
                    channelKnown = true;
                }
        });
    }

    /** Moves the extender to a channel; nothing is sent for the channel it was read to be on. */
    public void actionSetChannel(chType ch) {
        if (channelKnown && currentChannel == ch.ordinal() + 1)
            return;
        send(new int[]{0x70, 0x04, 1, 1, ch.ordinal() + 1}, reply -> {
            currentChannel = ch.ordinal() + 1;
            channelKnown = true;
        });
    }

    public void actionSetChannelName(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        int[] p = new int[3 + text.length];
        p[0] = 0x77;
        p[1] = 0x01;
        for (int i = 0; i < text.length; i++)
            p[3 + i] = text[i] & 0xFF;
        send(onChannel(p), null);
    }

    /** A command in a Multi Channel encapsulation to the current channel. */
    protected int[] onChannel(int... command) {
        int[] c = new int[4 + command.length];
        c[0] = 0x60;
        c[1] = 0x0D;
        c[3] = currentChannel;
        System.arraycopy(command, 0, c, 4, command.length);
        return c;
    }

    /** The extender's reports in a reply: class, command, then the parameters. */
    private int[][] reports(CameraFailReasonParseData reply) {
        java.util.List<int[]> out = new java.util.ArrayList<>();
        for (TLV tlv : reply.GSScMessage.getTlvs()) {
            if (tlv.getType() != 249)
                continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                byte[] b = record.getBuffer();
                if (record.getType() != 202 || b.length < 4 || (b[0] & 0xFF) != zData.node_id)
                    continue;
                int[] r = new int[b.length - 2];
                for (int i = 0; i < r.length; i++)
                    r[i] = b[2 + i] & 0xFF;
                out.add(r);
            }
        }
        return out.toArray(new int[0][]);
    }

    /**
     * Sends one Z-Wave command to the extender: loading until the gateway answers, then normal
     * (after done, when given), or fail when it refuses or stays silent.
     */
    protected void send(int[] command, Consumer<CameraFailReasonParseData> done) {
        CameraData home = NewHomeMainPage.cd;
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        item.write(zData.node_id);
        item.write(command.length);
        for (int c : command)
            item.write(c);
        byte[] request = ZwaveRequestDataFactory.request(home.camId, home.save_account, home.save_password,
                ZwaveRequestDataFactory.item(202, item.toByteArray()));
        status.setValue(AvType.TYPE_LOADING);
        new Thread(() -> {
            CameraFailReasonParseData reply = null;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(10000);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 6037));
                byte[] buffer = new byte[64 * 1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                reply = new CameraFailReasonParseData(Arrays.copyOf(buffer, packet.getLength()));
            } catch (Exception e) {
                // no answer: a failure
            }
            CameraFailReasonParseData r = reply;
            main.post(() -> {
                if (r == null || r.responseCode != 0) {
                    failed();
                    return;
                }
                if (done != null)
                    done.accept(r);
                status.setValue(AvType.TYPE_NORMAL);
            });
        }).start();
    }

    protected void failed() {
        status.setValue(AvType.TYPE_FAIL);
    }
}
