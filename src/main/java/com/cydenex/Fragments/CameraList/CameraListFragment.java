/*
 * Hosts the camera list screen. It fills a RecyclerView with a drag-and-drop wrapped
 * CameraListDragAdapter and wires pull-to-refresh to the activity-scoped
 * NewCameraListPageViewModel. The view model drives the screen through events observed here: list
 * refreshes, delete confirmation, credential entry, offline push errors and push toggle toasts.
 * Each event is answered with a redraw, a dialog or a toast, and the user's choices in those
 * dialogs flow back as view model calls.
 */
package com.cydenex.Fragments.CameraList;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CameraListFragmentLayoutBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.utility.MsgDialog;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

public class CameraListFragment extends Fragment {

    NewCameraListPageViewModel viewModel;
    CameraListFragmentLayoutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the activity, so other fragments of that activity share this view model and
        // its events; it must be set before initCameraList runs, because the adapter and the
        // observers use it.
        viewModel = ViewModelProviders.of(getActivity()).get(NewCameraListPageViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.camera_list_fragment_layout, container, false);
        
        initCameraList();
        initSwipeRefreshLayout();

        return binding.getRoot();
    }


    @Override
    public void onResume() {
        Log.e("CameraListFragment","CameraListFragment onResume");
        super.onResume();
        // SD card and NAS badges come from each camera's video settings.
        viewModel.sendCheckCameraInfomation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void initCameraList() {
        RecyclerView recyclerView = binding.recyclerView;
        ((DefaultItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only after a long press, so ordinary touches still scroll the list and
        // reach the row buttons.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The RecyclerView holds the drag manager's wrapper rather than the raw adapter, and the
        // manager is attached only after that adapter is set.
        recyclerView.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(new CameraListDragAdapter(viewModel)));

        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);

        // Each refresh rebinds all rows, which is how delete mode and status badges reach the
        // holders, and it also stops the spinner started by pull-to-refresh.
        viewModel.getRefreshCameraListEvent().observe(getViewLifecycleOwner(), aVoid -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            binding.swipeRefreshLayout.setRefreshing(false);
        });
        viewModel.getDeleteCameraEvent().observe(getViewLifecycleOwner(), cameraInfo -> deleteCameraDialog(cameraInfo));

        // The credential dialog opens only when the camera lacks a saved account or a saved
        // password; a camera with both is left alone.
        viewModel.getShowAdminDialogEvent().observe(getViewLifecycleOwner(), cameraInfo -> {
            if (cameraInfo.getSave_account() == null || cameraInfo.getSave_password() == null) {
                adminDialog(cameraInfo);
            }
        });

        viewModel.getShowPushErrorEvent().observe(getViewLifecycleOwner(), aVoid -> pushErrorDialog());

        viewModel.getPushToastEvent().observe(getViewLifecycleOwner(), isEnable -> {
            // Skipped while the fragment is not visible, so toggles made elsewhere show no toast
            // here.
            if (isVisible()) {
                Toast.makeText(getActivity(),getString(isEnable ? R.string.alarm_notification_enabled : R.string.alarm_notification_disabled),Toast.LENGTH_SHORT).show();
            }
        });
        
        
    }

    private void initSwipeRefreshLayout() {
        // The spinner stays on until the view model fires the refresh event observed in
        // initCameraList.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> viewModel.swipeToRefreshCameraList());
    }

    // 刪除相機提示視窗
    private void deleteCameraDialog(CameraInfo cameraInfo) {
        AlertDialogiOSLike dlg = new AlertDialogiOSLike(getActivity());
        dlg.setMessage(R.string.delcam_are_you_sure_you_want_to_delete_qm);
        // Not cancelable, so the user must choose; No only dismisses, and only OK removes the
        // camera by its id.
        dlg.setCancelable(false);
        dlg.setPositiveButton(R.string.ok, (d, w) -> {
            viewModel.deleteCameraInfoFromRealm(cameraInfo.getCamId());
        });
        dlg.setNegativeButton(R.string.no, null);
        AlertDialog dialog = dlg.create();
        dialog.setTitle(cameraInfo.getName() + " / " + cameraInfo.getCamId());
        dialog.show();
    }


    // 輸入相機帳號密碼提示畫面
    private void adminDialog(CameraInfo cameraInfo) {
        // Inflated without a parent because the dialog supplies the window; the two fields are
        // read only when OK is pressed.
        View v = LayoutInflater.from(CameraListFragment.this.getActivity()).inflate(R.layout.authentication_dialog, null);
        ((TextView) v.findViewById(R.id.caminfo_tv)).setText(cameraInfo.getName() + "(" + cameraInfo.getCamId() + ")");
        EditText user = (EditText) v.findViewById(R.id.username_edit);
        EditText pw = (EditText) v.findViewById(R.id.password_edit);
        AlertDialogiOSLike builder = new AlertDialogiOSLike(CameraListFragment.this.getActivity());
        builder.setTitle(R.string.authentication).setView(v).setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // Both fields pass through AESUtils.encryptDecryptString before the check, and
                    // only the account result is tested for null or empty.
                    String account = AESUtils.encryptDecryptString(user.getText().toString().getBytes());
                    String password = AESUtils.encryptDecryptString(pw.getText().toString().getBytes());
                    if (account == null || account.equals("")) {
                        // An empty account shows an error whose OK brings the keyboard back and
                        // reopens this dialog, so entry repeats until an account is given or
                        // Cancel is pressed.
                        MsgDialog mdlg = new MsgDialog(CameraListFragment.this.getActivity(),
                                R.string.error,R.string.authnotnull,false,R.string.ok,(errDialog, which)->{
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            adminDialog(cameraInfo);
                        });
                        // Show can throw if the activity window is gone by now; these cases are
                        // dropped and no error dialog appears.
                        try {
                            mdlg.Show();
                        } catch (WindowManager.BadTokenException ignored) {
                        } catch (IllegalArgumentException ignored) {
                        } catch (NullPointerException ignored) {
                        }
                    } else {
                        viewModel.updateCameraAdminPW(cameraInfo.getCamId(), account, password);
                    }
                    // Runs on both branches of OK, so the keyboard is hidden once the dialog
                    // closes.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(user.getWindowToken(), 0);
                })
                .setNegativeButton(R.string.cancel, (d, w) -> {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(user.getWindowToken(), 0);
                })
                .create().show();
    }

    // 相機離線時 推播提示訊息
    private void pushErrorDialog() {
        AlertDialogiOSLike builder = new AlertDialogiOSLike(getActivity());
        // Only a title and an OK button that dismisses it; since it is not cancelable, the user
        // has to acknowledge it.
        builder.setTitle(R.string.lvideo_camera_offline)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> {
                }).create().show();
    }

}
