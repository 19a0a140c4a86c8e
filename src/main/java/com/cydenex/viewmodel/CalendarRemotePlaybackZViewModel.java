package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * Shared by CalendarRemotePlaybackZ and its player: the recording chosen, the camera, and the
 * event that leaves the player.
 */
public class CalendarRemotePlaybackZViewModel extends ViewModel {
    private final Realm mRealm = Realm.getDefaultInstance();
    private final SingleLiveEvent<Void> leavePlayerEvent = new SingleLiveEvent<>();
    private String camId;
    public final MutableLiveData<RemotePlaybackGetter.PlaybackData> onItemClick = new MutableLiveData<>();

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public SingleLiveEvent<Void> getLeavePlayerEvent() {
        return leavePlayerEvent;
    }

    /** The stored camera whose recordings these are. */
    public CameraInfo getCameraInfo() {
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /** Leaves the player. */
    public void callBackEvent() {
        leavePlayerEvent.call();
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }
}
