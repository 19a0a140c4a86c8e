package com.cydenex.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

/**
 * The state behind the user list (UserManagementActivity): delete mode, the refresh state and the
 * events its rows fire.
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
}
