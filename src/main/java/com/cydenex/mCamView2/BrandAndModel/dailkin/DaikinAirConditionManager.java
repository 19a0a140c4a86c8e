/*
 * Searches for Daikin air-conditioner gateways as soon as it is built. The search sends one UDP
 * request, built from the camera's id and saved credentials, to the local host on port 6037. It
 * waits on an io thread for a single reply for up to 15 seconds. The reply is parsed as a
 * GSScMessage and checked for gateway info. The result is kept in the status field, and the
 * completion or error handler uses it to pick the follow-up dialog: a gateway list, not found, or
 * timeout. The list dialog's OK button calls CallBack.addSuccess. The cancel button on the
 * not-found and search-timeout dialogs calls addFailed. Their retry button runs startSearch again.
 */
package com.cydenex.mCamView2.BrandAndModel.dailkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveDaikinAirConRequestFactory;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ExtGatewayUtils.ExtGatewayInfo;
import com.cydenex.utility.ExtGatewayUtils.GatewayInfo;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class DaikinAirConditionManager {

    private static final String TAG = "DaikinAirCondition";

    private AlertCustomDialog selectDialog;
    private AlertCustomDialog searchDialog;
    private Context mContext;
    private CameraInfo cameraInfo;
    private CallBack callBack;
    private ExtGatewayInfo extGatewayInfo;
    /**
     * Holds the running search subscription so that clearAllTask can cancel it. Cancelling also
     * closes the socket, through the emitter's cancellable.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CustomProgressDialog loadingDialog;
    /**
     * Shared state between the Rx callbacks and the dialogs. The completion handler and
     * showSearchTimeoutDialog both branch on its value.
     */
    private STATUS status = STATUS.NORMAL;

    private enum STATUS {
        NORMAL,
        SEARCHING,
        SEARCHDONE,
        SEARCHNOTFOUND,
        ADDING,
        ADDSUCCESS,
        ADDFAIL,
        ADDTIMEOUT,
        SEARCHTIMEOUT
    }

    /**
     * The search and its dialog start inside the constructor. The context must therefore be able
     * to show dialogs at the moment the object is created.
     */
    public DaikinAirConditionManager(Context context, CameraInfo cameraInfo, CallBack callBack) {
        this.mContext = context;
        this.cameraInfo = cameraInfo;
        this.callBack = callBack;

        startSearch();
    }

    /**
     * addSuccess fires when the user confirms the found gateway list. addFailed fires when the
     * user cancels the not-found dialog, or the cancel button on the timeout dialog.
     */
    public interface CallBack {

        void addSuccess();

        void addFailed();
    }

    /**
     * The composite is disposed only when it holds a task. After that, clear removes whatever it
     * still holds.
     */
    private void clearAllTask() {
        Log.e(TAG, "clearAllTask");
        if (mCompositeDisposable != null) {
            if (mCompositeDisposable.size() > 0) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
        }
    }

    private void startSearch() {

        Log.w(TAG, "startSearch Daikin AirCon");

        status = STATUS.SEARCHING;

        // The dialog cannot be dismissed by back or an outside touch. Its only button cancels the
        // pending search through clearAllTask.
        searchDialog = new AlertCustomDialog(mContext).setTitle(R.string.add_daikin_air_conditioner)
                .setMessage(R.string.search_daikin_air_conditioner)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    clearAllTask();
                }).create();
        searchDialog.show();

        startSearchGateway();

    }

    private void startSearchGateway() {
        String check_cmacid = cameraInfo.getCamId();
        String check_username = cameraInfo.getSave_account();
        String check_userpwd = cameraInfo.getSave_password();

        // Emits at most one reply buffer and then completes. The subscription is added to the
        // composite so that it can be cancelled from the dialogs.
        mCompositeDisposable.add(Observable.create((ObservableEmitter<byte[]> e) -> {
            byte[] reqData = ZwaveDaikinAirConRequestFactory.getSearchDaikinReqData(check_cmacid, check_username, check_userpwd);
            // Each search opens a new socket; finally closes it after the receive attempt, and the
            // timeout's dispose closes it so the blocked receive frees its io thread.
            DatagramSocket datagramSocket = new DatagramSocket();
            // Disposal, from clearAllTask or from the timeout, closes the socket. That makes a
            // blocked receive fail, which frees the io thread.
            e.setCancellable(datagramSocket::close);

            byte[] dataSend = reqData;
            DatagramPacket dataPacket = new DatagramPacket(dataSend, dataSend.length, InetAddress.getLocalHost(), 6037);
            datagramSocket.send(dataPacket);
            // The whole 2048-byte array is emitted, not just the bytes received. GSScMessage
            // therefore gets the reply followed by zero padding.
            byte[] dataReceive = new byte[2048];

            // A SocketException, such as the one raised when the socket is closed, is swallowed
            // here. The stream then completes without a reply. Other exceptions reach the error
            // handler instead.
            try {
                DatagramPacket dataReceivePacket = new DatagramPacket(dataReceive, dataReceive.length);
                datagramSocket.receive(dataReceivePacket);
                e.onNext(dataReceive);
            } catch (SocketException socketException) {


            } finally {
                datagramSocket.close();
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .map(resData -> {
                    GSScMessage gssMessage = new GSScMessage(resData);
                    return gssMessage;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // The status starts as not found. It becomes SEARCHDONE only when a type-249 TLV
            // contains a type-265 TLV whose gatewayTotalCount is above zero. Example: a count of 2
            // gives SEARCHDONE, and the list dialog follows.
            status = STATUS.SEARCHNOTFOUND;
            for (TLV tlv : response.getTlvs()) {
                // Daikin air conditioner response
                if (tlv.getType() == 249) {
                    // The contents of the 249 TLV are parsed as a nested TLV array in version-two
                    // format.
                    TLVArray tlvs2 = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                    for (TLV extTlv : tlvs2) {
                        // external gateway info
                        if (extTlv.getType() == 265) {
                            extGatewayInfo = new ExtGatewayInfo(extTlv.getBuffer());
                            if (extGatewayInfo.gatewayTotalCount > 0) {
                                status = STATUS.SEARCHDONE;
                                for (GatewayInfo info : extGatewayInfo.gatewayList) {
                                    Log.w(TAG, "gatewayId:" + info.gatewayId + ",status:" + (int) info.status);
                                }
                            } else {
                                status = STATUS.SEARCHNOTFOUND;
                            }
                            // This stops at the first 265 entry inside this 249 block. The outer
                            // loop keeps going, so a later 249 block can replace both
                            // extGatewayInfo and status.
                            break;
                        }
                    }
                }
            }

        }, throwable -> {
            // Status is set before showSearchTimeoutDialog because that method branches on it.
            status = STATUS.SEARCHTIMEOUT;
            showSearchTimeoutDialog();
            searchDialog.dismiss();
            Log.i(TAG, "startSearchGateway: " + throwable.toString());
        }, () -> {
            // Only SEARCHDONE and SEARCHNOTFOUND lead to a dialog. Any other status just closes
            // the search dialog.
            switch (status) {
                case SEARCHDONE:
                    showDisplayDialog();
                    break;
                case SEARCHNOTFOUND:
                    showSearchNotFoundDialog();
                    break;
            }
            searchDialog.dismiss();
            Log.i(TAG, "startSearchGateway: complete");
        }));
    }

    /**
     * Shows the gateways from the last search in a list. Pressing OK cancels the remaining tasks
     * and reports success.
     */
    private void showDisplayDialog() {
        @SuppressLint("InflateParams") View promptsView = LayoutInflater.from(mContext).inflate(R.layout.add_abus_search_layout, null);
        ListView gatewayList = (ListView) promptsView.findViewById(R.id.gatewayList);
        gatewayList.setVisibility(View.VISIBLE);
        DaikinListAdapter daikinListAdapter = new DaikinListAdapter(mContext);
        gatewayList.setAdapter(daikinListAdapter);

        String message = mContext.getResources().getString(R.string.found_x_aircons);
        // The count in the message comes from the gateway list's size, not from gatewayTotalCount.
        message = String.format(message, extGatewayInfo.gatewayList.size());

        selectDialog = new AlertCustomDialog(mContext).setTitle(R.string.search_daikin_title)
                .setMessage(message)
                .setView(promptsView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    clearAllTask();
                    callBack.addSuccess();
                }).create();
        selectDialog.show();
    }

    /**
     * Reads the outer extGatewayInfo directly, so the rows always show the most recently parsed
     * search result.
     */
    private class DaikinListAdapter extends BaseAdapter {

        private Context mContext;

        public DaikinListAdapter(Context context) {
            mContext = context;
        }


        @Override
        public int getCount() {
            return extGatewayInfo.gatewayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.daikin_item, parent, false);
            TextView gatewayId = rowView.findViewById(R.id.gatewayId);
            gatewayId.setText("ID:" + extGatewayInfo.gatewayList.get(position).gatewayId);
            if (extGatewayInfo.gatewayList.get(position).status == 0) {
                rowView.findViewById(R.id.gatewayStatus).setVisibility(View.GONE);
            } else {
                rowView.findViewById(R.id.gatewayStatus).setVisibility(View.VISIBLE);
            }
            return rowView;
        }
    }

    private void showSearchNotFoundDialog() {
        String title = mContext.getResources().getString(R.string.error);
        String message = mContext.getResources().getString(R.string.search_daikin_gateway_fail);

        AlertDialogiOSLike alertDialogiOSLike = new AlertDialogiOSLike(mContext);
        alertDialogiOSLike
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    clearAllTask();
                    callBack.addFailed();
                })
                .setNegativeButton(R.string.download_retry, (dialog, which) -> {
                    // Retry builds a new search dialog and a new subscription in the same
                    // composite.
                    startSearch();
                }).create().show();
    }

    /**
     * Which dialog appears depends on the status. SEARCHTIMEOUT offers cancel or retry.
     * ADDTIMEOUT's retry button does nothing. Any other status shows no dialog.
     */
    private void showSearchTimeoutDialog() {

        String title = mContext.getResources().getString(R.string.error);
        String message = "";
        switch (status) {
            case SEARCHTIMEOUT:
                message = mContext.getResources().getString(R.string.daikin_search_timeout);
                AlertDialogiOSLike alertDailog = new AlertDialogiOSLike(mContext);
                alertDailog.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.cancel, (dialog, which) -> {
                            clearAllTask();
                            callBack.addFailed();
                        })
                        .setNegativeButton(R.string.download_retry, (dialog, which) -> {
                            startSearch();
                        }).create().show();
                break;
            case ADDTIMEOUT:
                message = mContext.getResources().getString(R.string.abus_connect_timeout);
                AlertDialogiOSLike alertDailog2 = new AlertDialogiOSLike(mContext);
                alertDailog2.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.cancel, (dialog, which) -> {
                            clearAllTask();
                            callBack.addFailed();
                        })
                        .setNegativeButton(R.string.download_retry, (dialog, which) -> {

                        }).create().show();
                break;
        }

        // hide connecting dialog
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

    }


}
