package com.cydenex.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.UserAccountApi.UserAccountRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.RoomGroupImagePath;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * The state behind the user list (UserManagementActivity): the selected gateway's user accounts
 * (asked of the gateway, cached in Realm), delete mode, the refresh state, the users' pictures and
 * the events its rows fire.
 */
public class UserManagementActivityViewModel extends ViewModel {
    private final ObservableBoolean isDeleteMode = new ObservableBoolean(false);
    private final ObservableBoolean isRefreshing = new ObservableBoolean(false);
    private final MutableLiveData<UserAccountInfo> gotoUserDetailEvent = new MutableLiveData<>();
    private final MutableLiveData<UserAccountInfo> setUserImage = new MutableLiveData<>();
    private final MutableLiveData<UserAccountInfo> removeUserEvent = new MutableLiveData<>();

    public ObservableBoolean getIsDeleteMode() { return isDeleteMode; }
    public ObservableBoolean getIsRefreshing() { return isRefreshing; }
    public MutableLiveData<UserAccountInfo> getGotoUserDetailEvent() { return gotoUserDetailEvent; }
    public MutableLiveData<UserAccountInfo> getSetUserImage() { return setUserImage; }
    public MutableLiveData<UserAccountInfo> getRemoveUserEvent() { return removeUserEvent; }

    /** Asks for the user's picture to be changed. */
    public void editUserImage(UserAccountInfo userAccountInfo) {
        setUserImage.setValue(userAccountInfo);
    }

    /** Asks for the user's detail page. */
    public void editUserDetail(UserAccountInfo userAccountInfo) {
        gotoUserDetailEvent.setValue(userAccountInfo);
    }

    private final Realm realm = Realm.getDefaultInstance();
    /** The gateway whose users are listed: the selected camera. */
    private final CameraInfo gateway = realm.where(SelectCameraInfo.class).findFirst() == null ? null
            : realm.where(SelectCameraInfo.class).findFirst().getCameraInfo();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<Boolean> initUserListEvent = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> initUserDataListEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refrashUserDataListEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> notifyOnDataChangedEvent = new MutableLiveData<>();
    /** The user the detail page edits; kept across pages (UserDetailActivity reads it). */
    private static UserAccountInfo selectedUserAccountInfo;

    /** Lists the users the gateway last gave (cached in Realm), then asks it again. */
    public UserManagementActivityViewModel() {
        getAllUserInfo();
    }

    public MutableLiveData<Boolean> getInitUserListEvent() { return initUserListEvent; }
    public MutableLiveData<Boolean> getInitUserDataListEvent() { return initUserDataListEvent; }
    public MutableLiveData<Boolean> getRefrashUserDataListEvent() { return refrashUserDataListEvent; }
    public MutableLiveData<Boolean> getNotifyOnDataChangedEvent() { return notifyOnDataChangedEvent; }

    public List<UserAccountInfo> getUserAccountInfoList() {
        return gateway == null ? new ArrayList<>() : gateway.realmGet$userAccountList();
    }

    public void getAllUserInfo() {
        fetchUsers(initUserDataListEvent);
    }

    public void RefreshAllUserInfo() {
        fetchUsers(refrashUserDataListEvent);
    }

    public void changeDeleteMode() {
        isDeleteMode.set(!isDeleteMode.get());
    }

    public void selectUserAccountInfo(UserAccountInfo userAccountInfo) {
        selectedUserAccountInfo = userAccountInfo;
    }

    public void deselectUserAccountInfo() {
        selectedUserAccountInfo = null;
    }

    /** The user chosen for editing, or null when a user is to be added. */
    public static UserAccountInfo getSelectedUserAccountInfo() {
        return selectedUserAccountInfo;
    }

    /** Removes the user on the gateway, then from the list (and its picture); ends delete mode. */
    public void removeUserInfo(UserAccountInfo userAccountInfo) {
        int id = userAccountInfo.getUserAccountId();
        send(UserAccountRequestDataFactory.removeUserAccount(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), id),
                items -> {
                    for (TLV item : items) {
                        if (item.getType() == 251 && item.getLength() == 1 && item.getBuffer()[0] == 0) {
                            realm.executeTransaction(r -> {
                                userAccountInfo.deleteFromRealm();
                                imagePaths(r, id, 2).findAll().deleteAllFromRealm();
                            });
                        }
                    }
                    isDeleteMode.set(false);
                    notifyOnDataChangedEvent.setValue(true);
                });
    }

    /** Forgets the picture chosen for a user (type 2), so the default one shows. */
    public void deleteCustomImage(int userAccountId, int type) {
        realm.executeTransaction(r -> imagePaths(r, userAccountId, type).findAll().deleteAllFromRealm());
    }

    /** Shows the image file at {@code path} for a user (type 2). */
    public void setCustomImage(String path, int userAccountId, int type) {
        realm.executeTransaction(r -> {
            imagePaths(r, userAccountId, type).findAll().deleteAllFromRealm();
            r.copyToRealm(new RoomGroupImagePath(gateway.getCamId(), userAccountId, type, path));
        });
    }

    /** The picture file chosen for a user, or null. */
    public String getCustomImagePath(UserAccountInfo userAccountInfo) {
        RoomGroupImagePath image = imagePaths(realm, userAccountInfo.getUserAccountId(), 2).findFirst();
        return image == null ? null : image.getPath();
    }

    /** A drag moved a row: the list keeps the new order. */
    public void moveUserAccountInfo(int fromPosition, int toPosition) {
        realm.executeTransaction(r -> getUserAccountInfoList().add(toPosition, getUserAccountInfoList().remove(fromPosition)));
    }

    private RealmQuery<RoomGroupImagePath> imagePaths(Realm r, int id, int type) {
        return r.where(RoomGroupImagePath.class).equalTo("camId", gateway.getCamId()).equalTo("id", id)
                .equalTo("type", type);
    }

    /** Asks the gateway for its users (one item 250 each: id, authority, name) into the list. */
    private void fetchUsers(MutableLiveData<Boolean> done) {
        if (gateway == null) {
            done.setValue(true);
            return;
        }
        isRefreshing.set(true);
        send(UserAccountRequestDataFactory.getUserAccountList(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password()),
                items -> {
                    List<UserAccountInfo> users = new ArrayList<>();
                    for (TLV item : items) {
                        if (item.getType() == 250 && item.getLength() >= 5) {
                            ByteBuffer b = ByteBuffer.wrap(item.getBuffer());
                            users.add(new UserAccountInfo(b.getInt(), b.get() & 0xFF, new String(item.getBuffer(), 5, item.getLength() - 5, StandardCharsets.UTF_8)));
                        }
                    }
                    if (items != FAILED) {
                        realm.executeTransaction(r -> {
                            gateway.realmGet$userAccountList().deleteAllFromRealm();
                            gateway.realmGet$userAccountList().addAll(users);
                        });
                    }
                    isRefreshing.set(false);
                    done.setValue(true);
                });
    }

    /** The items handed on when a request failed, got no reply within 10 s or was not sent. */
    private static final TLVArray FAILED = new TLVArray(null, TLV.VERSION.TWO);

    /** The items of a gateway's reply (a long reply spreads them over several tag 249 records), or none when it failed. */
    public static TLVArray replyItems(byte[] reply) {
        CameraFailReasonParseData parsed = new CameraFailReasonParseData(reply);
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        for (TLV tlv : parsed.GSScMessage.getTlvs()) {
            if (tlv.getType() == 249) {
                items.write(tlv.getBuffer(), 0, tlv.getLength());
            }
        }
        return parsed.responseCode == 0 ? new TLVArray(items.toByteArray(), TLV.VERSION.TWO) : FAILED;
    }

    /** Sends a request to the gateway and hands the items of its reply to {@code then} on the main thread. */
    private void send(byte[] request, Consumer<TLVArray> then) {
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            then.accept(FAILED);
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(UserManagementActivityViewModel::replyItems)
                .onErrorReturnItem(FAILED)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then::accept));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        realm.close();
    }
}
