/*
 * Keeps a room thermostat's week schedule in one Realm row. It fetches the schedule from the
 * gateway when the model is made, uploads it on request, and applies page edits to the row in
 * Realm transactions in between. The constructor and updateRoomScheduleInfo both go through send,
 * which builds the request frame, sends it on an io thread with a 10 s timeout and calls back on
 * the main thread; item then picks the wanted item out of the reply. readSchedule and
 * writeSchedule walk the fields in the same order. The Realm instance opened with the model is
 * shared by every method and closed in onCleared after pending requests are dropped.
 */
package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * The week schedule of a room thermostat. The schedule pages share one ThermostatScheduleInfo
 * row in Realm, which the page that opens them writes for the chosen room (camId, roomId,
 * roomName). This model fetches the schedule from the gateway into that row when made, and
 * uploads the row on updateRoomScheduleInfo (ZwaveRequestDataFactory's thermostat schedule items).
 */
public class RoomScheduleViewModel extends ViewModel {
    /**
     * Result of an upload: SUCCESS only when the reply carries item 331 whose first byte is 0;
     * every other outcome is FAIL.
     */
    public enum UPDATESTATUS {SUCCESS, FAIL}

    /**
     * Item types looked for inside the reply's tag 249 record: the schedule read back, and the
     * result of a set.
     */
    static final int ITEM_SCHEDULE = 330;
    static final int ITEM_SET_SCHEDULE = 331;

    private final Realm realm = Realm.getDefaultInstance();
    /**
     * Read once when the model is built; when no row exists, the constructor reports an error and
     * sends no request.
     */
    private final ThermostatScheduleInfo scheduleInfo = realm.where(ThermostatScheduleInfo.class).findFirst();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<Boolean> onGetThermostatScheduleComplete = new MutableLiveData<>();
    private final MutableLiveData<Boolean> onGetThermostatScheduleError = new MutableLiveData<>();
    private final MutableLiveData<UPDATESTATUS> onSetParametersFinish = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> refreshTemperatureValues = new MutableLiveData<>();

    public RoomScheduleViewModel() {
        // Without a schedule row there is no gateway id or room to ask for, so the error is
        // reported at once.
        if (scheduleInfo == null) {
            onGetThermostatScheduleError.setValue(true);
            return;
        }
        send(false, reply -> {
            ByteBuffer schedule = item(reply, ITEM_SCHEDULE);
            if (schedule == null) {
                onGetThermostatScheduleError.setValue(true);
                return;
            }
            // readSchedule writes Realm objects, so it must run inside a transaction. If the
            // buffer is shorter than the layout, get throws and executeTransaction rolls the row
            // back. RxJava's subscriber then turns the exception into the error callback, so the
            // error LiveData fires instead of completion.
            realm.executeTransaction(r -> readSchedule(schedule));
            onGetThermostatScheduleComplete.setValue(true);
        }, () -> onGetThermostatScheduleError.setValue(true));
    }

    public MutableLiveData<Boolean> getOnGetThermostatScheduleComplete() { return onGetThermostatScheduleComplete; }
    public MutableLiveData<Boolean> getOnGetThermostatScheduleError() { return onGetThermostatScheduleError; }
    public MutableLiveData<UPDATESTATUS> getOnSetParametersFinish() { return onSetParametersFinish; }
    public MutableLiveData<Boolean> getRefreshTemperatureValues() { return refreshTemperatureValues; }

    public ThermostatScheduleInfo getScheduleInfo() {
        return scheduleInfo;
    }

    public String getSelectedRoomName() {
        return scheduleInfo == null ? "" : scheduleInfo.getRoomName();
    }

    public void updateRoomScheduleInfo() {
        send(true, reply -> {
            ByteBuffer result = item(reply, ITEM_SET_SCHEDULE);
            // The set reply's item 331 carries a status byte; only 0 is reported as SUCCESS, and
            // any other byte or a missing item is FAIL.
            onSetParametersFinish.setValue(result != null && result.get() == 0 ? UPDATESTATUS.SUCCESS : UPDATESTATUS.FAIL);
        }, () -> onSetParametersFinish.setValue(UPDATESTATUS.FAIL));
    }

    public void setTemperatureHotOrCool(int setpointType) {
        realm.executeTransaction(r -> scheduleInfo.setSetpointType(setpointType));
    }

    public void setScheduleType(int scheduleType) {
        realm.executeTransaction(r -> scheduleInfo.setScheduleType(scheduleType));
    }

    public void setScheduleEnable(boolean enable) {
        realm.executeTransaction(r -> scheduleInfo.setEnabled(enable ? 1 : 0));
    }

    /** Switches between Celsius and Fahrenheit, converting every temperature of the schedule. */
    public void setTemperatureScale() {
        // Flips the scale: 0 becomes 1, and any nonzero value becomes 0.
        int scale = scheduleInfo.getTemperatureScale() == 0 ? 1 : 0;
        realm.executeTransaction(r -> {
            scheduleInfo.setTemperatureScale(scale);
            byte[] houseMode = scheduleInfo.getHouseMode();
            // Each house-mode byte is converted in place in the array getHouseMode returned.
            for (int i = 0; i < houseMode.length; i++) {
                houseMode[i] = convert(houseMode[i], scale);
            }
            for (DayScheduleInfo day : scheduleInfo.getDayScheduleInfos()) {
                for (SetPointInfo p : day.getSetPoints()) {
                    p.setTemperature(convert(p.getTemperature(), scale));
                }
            }
        });
        // Tells the page to redraw the temperatures once the transaction has committed.
        refreshTemperatureValues.setValue(true);
    }

    public void addTemperature(int index) {
        changeTemperature(index, 1);
    }

    public void lessTemperature(int index) {
        changeTemperature(index, -1);
    }

    /** Replaces the set points of each day in {@code toDays} by a copy of day {@code fromDay}'s. */
    public void copySchedule(int fromDay, ArrayList<Integer> toDays) {
        realm.executeTransaction(r -> {
            // Day indexes follow readSchedule's order, with 0 for Sunday.
            DayScheduleInfo from = scheduleInfo.getDayScheduleInfos().get(fromDay);
            for (int d : toDays) {
                DayScheduleInfo to = scheduleInfo.getDayScheduleInfos().get(d);
                // The target's old points are deleted from Realm, not just unlinked, so no orphan
                // SetPointInfo rows remain.
                to.getSetPoints().deleteAllFromRealm();
                for (SetPointInfo p : from.getSetPoints()) {
                    // New objects are added rather than the source's own, so each day owns its
                    // points and a later edit to one day does not change another.
                    to.getSetPoints().add(new SetPointInfo(p.getHour(), p.getMin(), p.getHouseMode(), p.getTemperature()));
                }
                // writeSchedule sends numPoints points per day, so the count must follow the
                // copied list.
                to.setNumPoints(from.getNumPoints());
            }
        });
        refreshTemperatureValues.setValue(true);
    }

    /** The lowest and highest temperature a schedule takes in a scale (0 Celsius, else Fahrenheit). */
    static int clampTemperature(int scale, int temperature) {
        // For example, scale 0 with 35 gives 32, and scale 1 with 45 gives 50.
        return scale == 0 ? Math.max(10, Math.min(32, temperature)) : Math.max(50, Math.min(90, temperature));
    }

    private void changeTemperature(int index, int step) {
        realm.executeTransaction(r -> {
            byte[] houseMode = scheduleInfo.getHouseMode();
            // The stored byte is read unsigned and the result is clamped to the current scale's
            // range, so with scale 0 and a value of 32, a step of +1 leaves 32.
            houseMode[index] = (byte) clampTemperature(scheduleInfo.getTemperatureScale(), (houseMode[index] & 0xFF) + step);
            scheduleInfo.setHouseMode(houseMode);
        });
        refreshTemperatureValues.setValue(true);
    }

    private static byte convert(byte temperature, int toScale) {
        int t = temperature & 0xFF;
        // Reads the byte unsigned and rounds to the nearest degree. For example, 20 to Fahrenheit
        // gives round(20 * 9 / 5f + 32) = 68, and 70 to Celsius gives round(38 * 5 / 9f) =
        // round(21.1) = 21.
        return (byte) (toScale == 0 ? Math.round((t - 32) * 5 / 9f) : Math.round(t * 9 / 5f + 32));
    }

    /**
     * Sends a request for the schedule's room to its gateway; {@code ok} gets the reply when its
     * response code is 0, {@code failed} runs on any other reply, on no reply within 10 s and on
     * a send error.
     */
    private void send(boolean set, io.reactivex.functions.Consumer<GSScMessage> ok, Runnable failed) {
        // The gateway's saved account and password go into the frame; when no CameraInfo matches
        // the camId, both are null.
        CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", scheduleInfo.getCamId()).findFirst();
        String account = gateway == null ? null : gateway.getSave_account();
        String password = gateway == null ? null : gateway.getSave_password();
        // An upload frame carries the bytes writeSchedule builds from the row as it stands now.
        byte[] frame = set
                ? ZwaveRequestDataFactory.setThermostatSchedule(scheduleInfo.getCamId(), account, password, scheduleInfo.getRoomId(), writeSchedule())
                : ZwaveRequestDataFactory.getThermostatSchedule(scheduleInfo.getCamId(), account, password, scheduleInfo.getRoomId());
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (java.net.SocketException e) {
            // A socket that cannot be opened counts as a failed request, reported at once on the
            // calling thread.
            failed.run();
            return;
        }
        // Each subscription is kept so onCleared can drop it. The timeout raises an error after 10
        // s without a reply, and that error reaches failed.
        disposables.add(GSScSenderObservable.create(sock, 6037, frame)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // The response code is checked before the reply is parsed as a GSScMessage, so
                    // ok only ever sees replies with code 0.
                    if (new CameraFailReasonParseData(reply).responseCode == 0) {
                        ok.accept(new GSScMessage(reply));
                    } else {
                        failed.run();
                    }
                }, e -> failed.run()));
    }

    /** The value of the reply's first item {@code type} (inside its tag 249), or null. */
    private static ByteBuffer item(GSScMessage reply, int type) {
        // Scans every tag 249 record in order and returns the first inner item of the requested
        // type, wrapped so reading starts at the item's first value byte.
        for (TLV tlv : reply.getTlvs()) {
            if (tlv.getType() == 249) {
                for (TLV inner : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                    if (inner.getType() == type) {
                        return ByteBuffer.wrap(inner.getBuffer());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Schedule bytes: enabled, set point type, schedule type, scale, the four house-mode
     * temperatures, then per day (Sunday first) the number of points and per point hour, minute,
     * house mode and temperature.
     */
    private void readSchedule(ByteBuffer b) {
        // Each header byte is read unsigned into an int field, in the same order writeSchedule
        // writes them.
        scheduleInfo.setEnabled(b.get() & 0xFF);
        scheduleInfo.setSetpointType(b.get() & 0xFF);
        scheduleInfo.setScheduleType(b.get() & 0xFF);
        scheduleInfo.setTemperatureScale(b.get() & 0xFF);
        byte[] houseMode = scheduleInfo.getHouseMode();
        // Fills the whole house-mode array, so as many bytes are read as the array holds.
        b.get(houseMode);
        scheduleInfo.setHouseMode(houseMode);
        // Old day rows are deleted first, so the seven days read replace the old ones rather than
        // being added to them.
        scheduleInfo.getDayScheduleInfos().deleteAllFromRealm();
        for (int d = 0; d < 7; d++) {
            DayScheduleInfo day = new DayScheduleInfo();
            day.setNumPoints(b.get() & 0xFF);
            for (int i = 0; i < day.getNumPoints(); i++) {
                // Java evaluates arguments left to right, so the four bytes go to hour, minute,
                // house mode and temperature in that order. Hour and minute are unsigned; the
                // other two stay raw bytes.
                day.getSetPoints().add(new SetPointInfo(b.get() & 0xFF, b.get() & 0xFF, b.get(), b.get()));
            }
            scheduleInfo.getDayScheduleInfos().add(day);
        }
    }

    private byte[] writeSchedule() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write keeps only the low eight bits of each int.
        out.write(scheduleInfo.getEnabled());
        out.write(scheduleInfo.getSetpointType());
        out.write(scheduleInfo.getScheduleType());
        out.write(scheduleInfo.getTemperatureScale());
        out.write(scheduleInfo.getHouseMode(), 0, 4);
        // Days go out in list order, which matches the Sunday-first order readSchedule builds.
        for (DayScheduleInfo day : scheduleInfo.getDayScheduleInfos()) {
            out.write(day.getNumPoints());
            for (int i = 0; i < day.getNumPoints(); i++) {
                SetPointInfo p = day.getSetPoints().get(i);
                out.write(p.getHour());
                out.write(p.getMin());
                out.write(p.getHouseMode());
                out.write(p.getTemperature());
            }
        }
        return out.toByteArray();
    }

    @Override
    protected void onCleared() {
        // Requests are dropped before the Realm closes, so no late callback writes to a closed
        // instance.
        disposables.clear();
        realm.close();
    }
}
