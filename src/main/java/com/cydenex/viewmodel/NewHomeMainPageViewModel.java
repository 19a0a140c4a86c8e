package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * The state a home's pages share (scoped to their activity): the selected home and its alarm
 * notifications.
 */
public class NewHomeMainPageViewModel extends ViewModel {
    private final Realm realm = Realm.getDefaultInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The home's answer to an alarm-notification change; failReason 0 when it is done. */
    public final SingleLiveEvent<CameraFailReasonParseData> setPushStatusEvent = new SingleLiveEvent<>();
    /** No answer to an alarm-notification change within 10 s. */
    public final SingleLiveEvent<Void> setPushStatusFail = new SingleLiveEvent<>();

    public CameraInfo getSelectedCameraInfo() {
        return realm.where(SelectCameraInfo.class).findFirst().getCameraInfo();
    }

    /** Turns the home's alarm notifications on or off; home_alarm_status follows once the home has done it. */
    public void setSetPushNotificationOnOff(boolean on) {
        CameraInfo home = getSelectedCameraInfo();
        byte[] request = ZwaveRequestDataFactory.setAlarmNotification(home.getCamId(), home.getSave_account(), home.getSave_password(), on);
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            setPushStatusFail.call();
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(CameraFailReasonParseData::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.responseCode == 0)
                        realm.executeTransaction(r -> home.setHome_alarm_status(on ? 1 : 0));
                    setPushStatusEvent.setValue(reply);
                }, e -> setPushStatusFail.call()));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        realm.close();
    }
}
