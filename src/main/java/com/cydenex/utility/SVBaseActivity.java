/*
 * Base activity that registers itself with the CheckInternet singleton for network changes. It
 * refreshes the phone IP information when Wi-Fi is connected at creation and again each time the
 * network becomes available. It owns two loading dialogs, created in onCreate, that subclasses
 * show and dismiss through guarded helpers. Both dialogs and the soft keyboard are cleared in
 * onStop. Warning dialogs with an OK button report the click through NormalCallback. The observer
 * registration in onCreate is undone in onDestroy.
 */
package com.cydenex.utility;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;

/**
 * 有前台Activity继承这个class,将跟网络变化，和显示网络不佳等有关的东西都集中到这来管理
 */
public class SVBaseActivity extends FragmentActivity implements INetworkAvailableObserver
{
    private final String _TAG = SVBaseActivity.class.getSimpleName();
    /**
     * Created in onCreate and null before it, which the show and dismiss helpers check.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog invisibleLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(_TAG, "onCreate");
        loadingDialog = new LoadingDialog(this, -1);
        invisibleLoadingDialog = new LoadingDialog(this, 0);
        // Paired with the removal in onDestroy so that network callbacks stop once the activity is
        // destroyed.
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        CheckInternet.getInstance().checkActiveNetType(this);
        //更新手机IP
        if(isConnectToWiFi()) {
            // Skipped when isConnectToWiFi is false. onNetworkAvailable repeats this refresh when
            // a network comes up.
            PhoneIPInfo.getInstance().initPhoneIPInfoData(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d(_TAG, "onDestroy");
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(_TAG, "onPause");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(_TAG, "onResume");
    }



    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(_TAG, "onStart");
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d(_TAG, "onStop");
        // Runs each time the activity stops, so neither loading dialog nor the soft keyboard is
        // still up when the activity is restarted.
        dismissAllLoadingDialog();
        AppUtils.hideSoftKeyboard(this);
    }

    public boolean isConnectToWiFi() {
        return CheckInternet.getInstance().isConnectWifi();
    }

    /**
     * Can be called whether or not either dialog is showing, because each helper checks for null
     * and for a showing dialog first.
     */
    public void dismissAllLoadingDialog(){
        dismissLoadingDialog();
        dismissInVisibleLoadingDialog();
    }

    public void showInvisibleLoadingDialog(){
        // Does nothing before onCreate has run or while the dialog is already showing.
        if(invisibleLoadingDialog != null && !invisibleLoadingDialog.isShowing()){
            invisibleLoadingDialog.show();
        }
    }

    public void dismissInVisibleLoadingDialog(){
        if(invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()){
            invisibleLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(){
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is non-cancelable, so it closes through OK. The callback runs on that click if it
     * is not null.
     */
    public void showNoInternet(final NormalCallback normalCallback){
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(R.string.not_connected_to_internet)
                .setPositiveButton(R.string.ok,(dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).setCancelable(false).create().show();
    }

    public void showGetTimeOutDialog(final SVBaseActivity.NormalCallback normalCallback){
        // Unlike the other warnings, this one does not call setCancelable(false) and leaves cancel
        // behavior at the dialog's default.
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(R.string.zwave_time_out).
                setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).create().show();
    }

    public void showGetZwaveSettingFailDialog(final SVBaseActivity.NormalCallback normalCallback){
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(R.string.get_zwave_info_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).setCancelable(false).create().show();
    }


    public void showGetSettingFailDialog(final SVBaseActivity.NormalCallback normalCallback){
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(R.string.get_settings_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).setCancelable(false).create().show();
    }


    /**
     * Passed to the warning dialogs to act on the OK click. A null callback is allowed and is
     * skipped.
     */
    public interface NormalCallback{
        void onDialogClickOK();
    }

    /**
     * sti is a string resource ID, while the String overload below takes literal text. Both
     * dialogs are non-cancelable.
     */
    public void showDialogByString(int sti,final SVBaseActivity.NormalCallback normalCallback){
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(sti)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).setCancelable(false).create().show();
    }
    public void showDialogByString(String status,final SVBaseActivity.NormalCallback normalCallback){
        new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(status)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback!=null){
                        normalCallback.onDialogClickOK();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Reached through the CheckInternet registration made in onCreate. It refreshes the phone IP
     * only when the connection is Wi-Fi.
     */
    @Override
    public void onNetworkAvailable() {
        Log.d(_TAG, "onNetworkAvailable");
        if(isConnectToWiFi()) {
            //更新手机IP
            PhoneIPInfo.getInstance().initPhoneIPInfoData(getApplicationContext());
        }
    }

    /**
     * Only logs here, and subclasses can override it to react when the network is lost.
     */
    @Override
    public void onNetworkUnavailable() {
        Log.d(_TAG, "onNetworkUnavailable");
    }
}
