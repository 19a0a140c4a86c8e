/*
 * Runs a dialog flow for viewing and editing a gateway's Z-Wave SmartStart list, in add or remove
 * mode chosen at construction. Each gateway operation builds a request with
 * ZwaveRequestDataFactory and sends it as one UDP datagram to port 6037 on the local host from a
 * new worker thread. The worker waits up to 10 s for one reply and reads its response code with
 * CameraFailReasonParseData. Construction fetches the list at once; the parsed entries fill
 * smartStarArray, which the list adapter reads directly, and the dialog shown next depends on the
 * mode and on whether entries exist. In add mode a QR scan leads to a naming prompt and an add
 * request, and tapping an entry renames it; in remove mode tapping an entry asks for confirmation
 * and then removes it. A successful add, remove or rename refetches the list, while failures show
 * a warning whose OK passes the reply, or null, to CallBack.onFailed.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.s2Device.SVQRCodeReaderView;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.EditTextLimitWatcher;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.StringUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state shared by the dialogs and worker threads of one SmartStart session; all the work
 * starts from the constructor, and the class has no other public method to call.
 */
public class SmartStartDialog {
    private static final String TAG = "SmartStartDialog";
    /**
     * True shows the list with an add button and makes a row tap open the rename prompt; false
     * makes a row tap ask to remove that entry.
     */
    private boolean isAddDevice;
    private Context mContext;
    private CameraInfo cameraInfo;
    private CallBack callBack;
    /**
     * Shown before each request and dismissed in every worker thread's finally block, so it closes
     * whether the reply succeeded, failed or timed out.
     */
    private CustomProgressDialog loadingDialog;

    /**
     * The last list dialog shown in each mode, kept so a success handler can dismiss it before
     * showing its result.
     */
    AlertCustomDialog addDialog;
    AlertCustomDialog removeDialog;
    /**
     * Set once a QR code is decoded, so repeated read callbacks from the same scan open only one
     * naming prompt; reset at the start of each scan.
     */
    boolean isReaded =false;

    /**
     * Stores the arguments and starts the list fetch immediately, so the loading dialog appears as
     * soon as the object is built; a null callback is tolerated by showFailDialog.
     */
    public SmartStartDialog(Context context, CameraInfo camInfo, boolean isAdd, CallBack callback){
        mContext = context;
        isAddDevice = isAdd;
        this.callBack = callback;
        cameraInfo = camInfo;
        loadingDialog = CustomProgressDialog.createDialog(context);
        getZwaveSSList();
    }

    /**
     * Asks for a name for the scanned device; once the name passes both length checks, the name
     * and the raw scanned text go to setAddZwaveSSList.
     */
    private void doAddSmartstart(final String initQrCode){
        LayoutInflater postLayout = LayoutInflater.from(mContext);
        View layout = postLayout.inflate(R.layout.zwave_change_node_name, null);

        final EditText edNodeName = layout.findViewById(R.id.node_name);
        // The shared name layout's support-type label is hidden; only the name field is used here.
        layout.findViewById(R.id.support_type_name_txt).setVisibility(View.GONE);

        edNodeName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The watcher gets a limit of 20, the same figure the encoded name is checked against
        // below.
        edNodeName.addTextChangedListener(new EditTextLimitWatcher(mContext, 20, edNodeName));

        AlertCustomDialog postDialog = new AlertCustomDialog(mContext);
        postDialog.setMessage(mContext.getResources().getString(R.string.please_name_the_device));
        postDialog.setView(layout);
        postDialog.setCancelable(false);
        postDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
            String name = edNodeName.getText().toString();
            byte[] bName = StringUtils.encodeNamebyGSSc(name);
            // Length is measured on the encoded bytes, not on the text; one byte or fewer is
            // rejected as empty, and the message's OK reopens this prompt with the same QR text so
            // the scan is not lost.
            if (bName.length <= 1) {
                AlertCustomDialog acdMsg = new AlertCustomDialog(mContext);
                acdMsg.setCancelable(false);
                acdMsg.setCancelButtonGone();
                acdMsg.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name);
                acdMsg.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                    doAddSmartstart(initQrCode);
                });
                acdMsg.create().show();
            } else if (20 < bName.length){
                AlertCustomDialog acdMsg = new AlertCustomDialog(mContext);
                acdMsg.setCancelable(false);
                acdMsg.setCancelButtonGone();
                acdMsg.setTitle(R.string.nodeNameExceedsMaxLength);
                acdMsg.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                    doAddSmartstart(initQrCode);
                });
                acdMsg.create().show();
            } else {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // The request is built on the UI thread from the gateway id and saved credentials;
                // only the send and the wait move to the worker thread.
                byte[] data = ZwaveRequestDataFactory.setAddZwaveSSList(cameraInfo.getCamId(),
                        cameraInfo.getSave_account(), cameraInfo.getSave_password(), name, initQrCode);

                // Network I/O runs on a separate thread because Android forbids blocking socket
                // calls on the main thread; dialog work from here is posted back through the show
                // helpers.
                Thread thread = new Thread(() -> {
                    DatagramSocket clientSocket = null;
                    try {
                        clientSocket = new DatagramSocket();
                        clientSocket.setSoTimeout(10000);
                        // The gateway service is reached over UDP on port 6037 at
                        // InetAddress.getLocalHost().
                        DatagramPacket sendPacket = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                        clientSocket.send(sendPacket);
                        // A reply longer than 1024 bytes is truncated to this buffer by the
                        // socket.
                        byte[] receiveData = new byte[1024];
                        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                        // Without a reply in 10 s the wait ends in the fail dialog.
                        clientSocket.receive(receivePacket);
                        // getData() returns the whole 1024-byte buffer, including unused bytes
                        // past the reply's length.
                        CameraFailReasonParseData reply = new CameraFailReasonParseData(receivePacket.getData());
                        Log.e(TAG, "setAddZwaveSSList responseCode = "+reply.responseCode);
                        // Response code 0 means success; any other code shows the parsed fail
                        // reason.
                        if (reply.responseCode == 0) {
                            showAddSuccessDialog();
                        } else {
                            showFailDialog(reply);
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } finally {
                        if (clientSocket != null) {
                            clientSocket.close();
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
                thread.start();

            }
        });

        // Cancel returns to the add-mode list instead of just closing the prompt.
        postDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            showSmartListDialogWithAdd();
        });
        postDialog.create().show();
    }

    /**
     * Opens a camera QR scanner inside a dialog; the first decoded code closes the dialog and
     * moves on to the naming prompt.
     */
    private void starScanQRcode(){
        isReaded = false;
        AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
        LayoutInflater postLayout = LayoutInflater.from(mContext);
        View layout = postLayout.inflate(R.layout.fragment_s2_qr_code, null);
        SVQRCodeReaderView qrCodeView = layout.findViewById(R.id.s2QrCode);

        // Decoding is limited to QR codes, with the try-harder hint and UTF-8 as the text
        // character set.
        List<BarcodeFormat> decodeFormats = new ArrayList<>();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        Map<DecodeHintType,Object> hints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        qrCodeView.setDecodeHints(hints);
        qrCodeView.setQRDecodingEnabled(true);
        // The camera refocuses every 2000 ms while scanning.
        qrCodeView.setAutofocusInterval(2000L);
        qrCodeView.setBackCamera();
        qrCodeView.setOnQRCodeReadListener((text, points) -> {
            // Later callbacks for the same scan are ignored once a code has been handled.
            if (isReaded){
                return;
            }
            isReaded = true;
            Log.e("devuser"," qrCode Data = "+text);
            if (acDialog != null && acDialog.isShowing()) {
                acDialog.dismiss();
            }
            doAddSmartstart(text);
        });

        // The prompt text gets a trailing newline before it is set as the dialog message.
        StringBuffer sb = new StringBuffer();
        sb.append(mContext.getResources().getString(R.string.please_scan_the_device_qrcode));
        sb.append("\n");

        acDialog.setMessage(sb.toString());
        acDialog.setView(layout);
        acDialog.setCancelable(false);
        // The only button is the positive one, labelled cancel; it returns to the add-mode list.
        acDialog.setPositiveButton(R.string.cancel, (dialog, which) -> {
            showSmartListDialogWithAdd();
        });
        acDialog.create().show();
    }

    /**
     * Entries of the last fetched list; parseToneDetail replaces its contents and both list
     * adapters read it by position, so a list dialog shows whatever the latest fetch produced.
     */
    private ArrayList<SmartStartData> smartStarArray = new ArrayList<SmartStartData>();
    /**
     * Fetches the list, parses it into smartStarArray, then opens the dialog for the current mode;
     * it runs again after a successful add, remove or rename to refresh the view.
     */
    private void getZwaveSSList() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        byte[] data = ZwaveRequestDataFactory.getZwaveSSList(cameraInfo.getCamId(),
                cameraInfo.getSave_account(), cameraInfo.getSave_password());

        Thread thread = new Thread(() -> {
            DatagramSocket clientSocket = null;
            try {
                clientSocket = new DatagramSocket();
                clientSocket.setSoTimeout(10000);

                DatagramPacket sendPacket = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                clientSocket.send(sendPacket);
                byte[] receiveData = new byte[1024];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                clientSocket.receive(receivePacket);
                CameraFailReasonParseData reply = new CameraFailReasonParseData(receivePacket.getData());
                Log.e(TAG, "getZwaveSSList responseCode = " + reply.responseCode);
                if (reply.responseCode == 0) {
                    // On success the same buffer is parsed again as a GSSc message to read its
                    // TLVs.
                    GSScMessage msg = new GSScMessage(receivePacket.getData());
                    List<TLV> tlvArr = msg.getTlvs();
                    tlvLoop:
                    for (TLV tlv : tlvArr) {
                        switch (tlv.getType()) {
                            // Type 249 holds a nested version-two TLV array, and inside it type
                            // 285 carries the packed entries; other types are skipped.
                            case 249:
                                for (TLV dsk : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                                    switch (dsk.getType()) {
                                        case 285:
                                            // The payload starts with a 4-byte big-endian count,
                                            // followed by the packed entries; the count is passed
                                            // on, but the parser walks the bytes until they run
                                            // out.
                                            ByteBuffer bf = ByteBuffer.wrap(dsk.getBuffer());
                                            int totalCount = bf.getInt();
                                            byte[] dataPool = new byte[bf.remaining()];
                                            bf.get(dataPool, 0, dataPool.length);
                                            parseToneDetail(totalCount, dataPool);
                                            // Dialogs must be created on the main thread, so the
                                            // choice of dialog is posted to the main looper after
                                            // parsing finishes.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.post(() -> {
                                                // With entries, the list for the current mode is
                                                // shown; with none, add mode still shows the empty
                                                // list so a device can be scanned, while remove mode
                                                // shows a notice instead.
                                                if (smartStarArray.size()>0){
                                                    if (isAddDevice){
                                                        showSmartListDialogWithAdd();
                                                    } else {
                                                        showSmartListDialogWithRemove();
                                                    }
                                                } else {
                                                    if (isAddDevice){
                                                        showSmartListDialogWithAdd();
                                                    } else {
                                                        AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
                                                        acDialog.setCancelable(false);
                                                        acDialog.setMessage(R.string.there_is_no_smartstart_devices);
                                                        acDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                                                        });
                                                        acDialog.create().show();
                                                    }
                                                }
                                            });
                                            break;
                                    }
                                }
                                // only the first SmartStart list entry is used
                                break tlvLoop;
                        }
                    }
                } else {
                    // A non-zero code on the fetch shows the parsed fail reason and opens no list.
                    showFailDialog(reply);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                showFailDialog(null);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                showFailDialog(null);
            } catch (IOException e) {
                e.printStackTrace();
                showFailDialog(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (isAddDevice){
                        showSmartListDialogWithAdd();
                    } else {
                        AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
                        acDialog.setCancelable(false);
                        acDialog.setMessage(R.string.there_is_no_smartstart_devices);
                        acDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                        });
                        acDialog.create().show();
                    }
                });
            } finally {
                if (clientSocket != null) {
                    clientSocket.close();
                }
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
        thread.start();
    }

    /**
     * Remove-mode list: tapping a row asks to confirm removal, and the single button only closes
     * the dialog.
     */
    private void showSmartListDialogWithRemove(){
        LayoutInflater postLayout = LayoutInflater.from(mContext);
        View layout = postLayout.inflate(R.layout.smart_start_sdk_list, null);
        ListView dskList = layout.findViewById(R.id.dskList);
        dskList.setAdapter(new SmartListAdapter(mContext));
        // Kept in the field so showRemoveSuccessDialog can close it after a removal.
        removeDialog = new AlertCustomDialog(mContext);
        removeDialog.setMessage(R.string.please_select_an_item_to_remove);
        removeDialog.setView(layout);
        removeDialog.setCancelable(false);
        removeDialog.setPositiveButton(R.string.exit, (dialog, which) -> {
        });
        removeDialog.create().show();
    }

    /**
     * Add-mode list: the positive button starts a QR scan for a new device, tapping a row opens
     * the rename prompt, and the negative button closes the dialog.
     */
    private void showSmartListDialogWithAdd(){
        LayoutInflater postLayout = LayoutInflater.from(mContext);
        View layout = postLayout.inflate(R.layout.smart_start_sdk_list, null);
        ListView dskList = layout.findViewById(R.id.dskList);
        dskList.setAdapter(new SmartListAdapter(mContext));
        // Kept in the field so add and rename successes can close it before the list is refetched.
        addDialog = new AlertCustomDialog(mContext);
        addDialog.setMessage(R.string.smartStart_included_list_title);
        addDialog.setView(layout);
        addDialog.setCancelable(false);
        addDialog.setPositiveButton(R.string.network_add_wifi_ap, (dialog, which) -> {
            starScanQRcode();
        });
        addDialog.setNegativeButton(R.string.exit, (dialog, which) -> {
        });
        addDialog.create().show();
    }

    /**
     * Reads smartStarArray directly instead of holding its own copy, so its row count always
     * matches the array at the time it is asked.
     */
    private class SmartListAdapter extends BaseAdapter{
        private Context mContext;

        public SmartListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return smartStarArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; rows read smartStarArray by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row is inflated on every call without reusing convertView, and numbering is
         * one-based, so position 0 shows as "1.".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView2 = inflater.inflate(R.layout.smart_start_sdk_item, parent, false);
            ((TextView)(convertView2.findViewById(R.id.name))).setText(smartStarArray.get(position).name);
            ((TextView)(convertView2.findViewById(R.id.dsk))).setText(smartStarArray.get(position).dsk);
            ((TextView)(convertView2.findViewById(R.id.numText))).setText((position+1)+".");
            // The handler captures the position and reads smartStarArray when tapped, so it acts
            // on whatever entry is at that index then.
            convertView2.findViewById(R.id.smartLayout).setOnClickListener((view) -> {
                if (!isAddDevice) {
                    StringBuilder removeSb = new StringBuilder();
                    // The confirmation text is the question, a blank line, then an indented name
                    // label with the entry's name.
                    removeSb.append(mContext.getResources().getString(R.string.are_you_sure_to_remove_smartstart_list)).append("\n\n");
                    removeSb.append("  ");
                    removeSb.append(mContext.getResources().getString(R.string.name)).append(": ").append(smartStarArray.get(position).name);
                    AlertCustomDialog removeCheckDialog = new AlertCustomDialog(mContext);
                    removeCheckDialog.setMessage(removeSb.toString());
                    removeCheckDialog.setCancelable(false);
                    removeCheckDialog.setPositiveButton(R.string.ok, (d, i) -> {
                        // Removal runs only after OK, and cancel leaves the list open.
                        doDelectSmartStart(smartStarArray.get(position));
                    });
                    removeCheckDialog.setNegativeButton(R.string.cancel, (d, i) -> {
                    });
                    removeCheckDialog.create().show();
                } else{
                    // Renaming identifies the entry by its raw DSK bytes, not by the hex text
                    // shown in the row.
                    doReNameSmartStart(smartStarArray.get(position).dskOriginal);
                }
            });

            return convertView2;
        }
    }

    /**
     * Sends the remove request for one entry, identified by its raw DSK bytes; on success a
     * message names the removed device.
     */
    private void doDelectSmartStart(SmartStartData item){
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        byte[] data = ZwaveRequestDataFactory.setRemoveZwaveSSList(cameraInfo.getCamId(),
                cameraInfo.getSave_account(), cameraInfo.getSave_password(), item.dskOriginal);

        Thread thread = new Thread(() -> {
            DatagramSocket clientSocket = null;
            try {
                clientSocket = new DatagramSocket();
                clientSocket.setSoTimeout(10000);
                DatagramPacket sendPacket = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                clientSocket.send(sendPacket);
                byte[] receiveData = new byte[1024];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                clientSocket.receive(receivePacket);
                CameraFailReasonParseData reply = new CameraFailReasonParseData(receivePacket.getData());
                Log.e(TAG, "doDelectSmartStart responseCode = "+reply.responseCode);
                if (reply.responseCode == 0){
                    // The entry itself is passed on so the success message can show its name.
                    showRemoveSuccessDialog(item);
                } else {
                    showFailDialog(reply);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                showFailDialog(null);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                showFailDialog(null);
            } catch (IOException e) {
                e.printStackTrace();
                showFailDialog(null);
            } finally {
                if (clientSocket != null) {
                    clientSocket.close();
                }
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
        thread.start();
    }

    /**
     * Each entry is a 4-byte name length, the name bytes, a 4-byte DSK length and the DSK bytes,
     * repeated until the buffer is empty. Example: 00 00 00 02 'A' 'B' 00 00 00 01 0F gives one
     * entry named AB whose DSK is the single byte 0F.
     */
    private void parseToneDetail(int totalCount, byte[] dataPool){
        // Cleared first, so a refresh replaces the entries instead of appending to them.
        smartStarArray.clear();
        ByteBuffer bf = ByteBuffer.wrap(dataPool);
        while (bf.hasRemaining()){
            SmartStartData content = new SmartStartData();
            // A negative length throws NegativeArraySizeException and a length past the end throws
            // BufferUnderflowException; both reach the RuntimeException handler in getZwaveSSList.
            byte[] name = new byte[bf.getInt()];
            bf.get(name, 0, name.length);
            // Name bytes are decoded with the platform default charset.
            content.name = new String(name);

            byte[] dsk = new byte[bf.getInt()];
            bf.get(dsk, 0, dsk.length);
            // The raw bytes are kept for later remove and rename requests.
            content.dskOriginal = dsk;
            StringBuilder converDsk = new StringBuilder();
            // Display text is each byte passed through AppUtils.toHex and followed by a space, so
            // the string keeps a trailing space.
            for (byte a : dsk) {
                String m = AppUtils.toHex(Byte.valueOf(a).byteValue());
                converDsk.append(m).append(" ");
            }
            content.dsk = converDsk.toString();
            smartStarArray.add(content);
        }
    }

    /**
     * One list entry: the decoded name, the spaced hex display text of the DSK, and the raw DSK
     * bytes sent back to the gateway.
     */
    private class SmartStartData{
        String name;
        String dsk;
        byte[] dskOriginal;
    }

    /**
     * Posted to the main thread because it is called from the worker; it closes the add list, and
     * its OK refetches the list, which reopens it with the new entry.
     */
    private void showAddSuccessDialog(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (addDialog != null && addDialog.isShowing()){
                addDialog.dismiss();
            }
            AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
            acDialog.setTitle(R.string.success);
            acDialog.setMessage(R.string.smartStart_included_success);
            acDialog.setCancelable(true);
            acDialog.setCancelButtonGone();
            acDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                getZwaveSSList();
            });
            acDialog.create().show();
        });
    }

    /**
     * Posted to the main thread like the add case; it closes the remove list, and its OK refetches
     * so the removed entry no longer appears.
     */
    private void showRemoveSuccessDialog(SmartStartData item){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (removeDialog != null && removeDialog.isShowing()){
                removeDialog.dismiss();
            }
            StringBuilder sbMsg = new StringBuilder();
            sbMsg.append(mContext.getResources().getString(R.string.the_device)).append(" ");
            sbMsg.append(item.name).append(" ");
            // The message is the device text, the entry name, then the removed-from-list text,
            // separated by spaces.
            sbMsg.append(mContext.getResources().getString(R.string.is_removed_from_the_smartstart_list));;
            AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
            acDialog.setTitle(R.string.success);
            acDialog.setMessage(sbMsg.toString());
            acDialog.setCancelable(true);
            acDialog.setCancelButtonGone();
            acDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                getZwaveSSList();
            });
            acDialog.create().show();
        });
    }

    /**
     * Null data means a socket-level failure and shows the generic message; otherwise
     * FailCodeConverter maps the fail reason to text, and OK forwards the same value, possibly
     * null, to the callback.
     */
    private void showFailDialog(CameraFailReasonParseData data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            String title = mContext.getResources().getText(R.string.warning).toString();
            String msg = null;
            if (data != null) {
                msg = FailCodeConverter.toString(mContext.getResources(), data.failReason);
            } else {
                msg = mContext.getResources().getString(R.string.settings_updated_failed);
            }
            AlertCustomDialog acDialog = new AlertCustomDialog(mContext);
            acDialog.setTitle(title);
            acDialog.setMessage(msg);
            acDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                if (callBack != null){
                    callBack.onFailed(data);
                }
            });
            acDialog.create().show();
        });
    }

    /**
     * Uses the same name prompt and byte-length checks as the add flow, but an invalid name only
     * shows a message without reopening the prompt, and cancel just closes it.
     */
    private void doReNameSmartStart(byte[] dsk){
        LayoutInflater postLayout = LayoutInflater.from(mContext);
        View layout = postLayout.inflate(R.layout.zwave_change_node_name, null);

        final EditText edNodeName = layout.findViewById(R.id.node_name);
        layout.findViewById(R.id.support_type_name_txt).setVisibility(View.GONE);

        edNodeName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edNodeName.addTextChangedListener(new EditTextLimitWatcher(mContext, 20, edNodeName));

        AlertCustomDialog postDialog = new AlertCustomDialog(mContext);
        postDialog.setMessage(mContext.getResources().getString(R.string.rename_the_smartstart_list_device));
        postDialog.setView(layout);
        postDialog.setCancelable(false);
        postDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
            String name = edNodeName.getText().toString();
            byte[] bName = StringUtils.encodeNamebyGSSc(name);
            if (bName.length <= 1) {
                AlertCustomDialog acdMsg = new AlertCustomDialog(mContext);
                acdMsg.setCancelable(false);
                acdMsg.setCancelButtonGone();
                acdMsg.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name);
                acdMsg.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                });
                acdMsg.create().show();
            } else if (20 < bName.length) {
                AlertCustomDialog acdMsg = new AlertCustomDialog(mContext);
                acdMsg.setCancelable(false);
                acdMsg.setCancelButtonGone();
                acdMsg.setTitle(R.string.nodeNameExceedsMaxLength);
                acdMsg.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                });
                acdMsg.create().show();
            } else {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // The raw DSK bytes of the tapped entry tell the gateway which list entry gets the
                // new name.
                byte[] data = ZwaveRequestDataFactory.setReameZwaveSS(cameraInfo.getCamId(),
                        cameraInfo.getSave_account(), cameraInfo.getSave_password(), name, dsk);

                Thread thread = new Thread(() -> {
                    DatagramSocket clientSocket = null;
                    try {
                        clientSocket = new DatagramSocket();
                        clientSocket.setSoTimeout(10000);
                        DatagramPacket sendPacket = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                        clientSocket.send(sendPacket);
                        byte[] receiveData = new byte[1024];
                        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                        clientSocket.receive(receivePacket);
                        CameraFailReasonParseData reply = new CameraFailReasonParseData(receivePacket.getData());
                        Log.e(TAG, "startReName responseCode = " + reply.responseCode);
                        if (reply.responseCode == 0) {
                            // Success shows no message: the add list is closed and the list is
                            // refetched, so the new name appears in a fresh list dialog.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                if (addDialog != null && addDialog.isShowing()) {
                                    addDialog.dismiss();
                                }
                                getZwaveSSList();
                            });
                        } else {
                            showFailDialog(reply);
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showFailDialog(null);
                    } finally {
                        if (clientSocket != null) {
                            clientSocket.close();
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
                thread.start();

            }
        });

        postDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
        });
        postDialog.create().show();
    }

    /**
     * onFailed receives the parsed reply for a rejected request, or null after a socket or I/O
     * error.
     */
    public interface CallBack{
        void onSuccess();

        void onFailed(CameraFailReasonParseData reasonParseData);
    }
}
