/*
 * Shows the list of user accounts held by UserManagementActivityViewModel and turns its events
 * into screen actions. onCreate binds the layout, then wires the button listeners and LiveData
 * observers. The list adapter is only created when the init-user-list event fires, and the data
 * events after that redraw the list and toggle the empty-state view. Tapping a user or an add
 * button opens UserDetailActivity for a result, and an OK result reloads all users. Changing a
 * user's picture runs through a context menu and then the gallery picker, with the chosen account
 * id kept in userId between those steps.
 */
package com.cydenex.mCamView2.UserManagement;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cydenex.mCamView2.AbusUtils.LinearDecoration;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ActivityUserManagementBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;
import com.transitionseverywhere.TransitionManager;

public class UserManagementActivity extends FragmentActivity {

    ActivityUserManagementBinding databinding;

    /**
     * Account id of the user whose picture is being changed, or -1 when none is. It is set when
     * the image event fires and read by both the menu handler and the gallery result.
     */
    private int userId = -1;
    UserManagementActivityViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        databinding = (ActivityUserManagementBinding) DataBindingUtil.setContentView(this,R.layout.activity_user_management);
        ZwaveShareData.instance().setFont(databinding.relayout, AppUtils.getTypefaceByCustom(getAssets()));

        viewModel = ViewModelProviders.of(this).get(UserManagementActivityViewModel.class);
        // The adapter is built here rather than directly in onCreate, so the list only exists once
        // the view model signals it. The data observers below call getAdapter() and rely on this
        // having run first.
        viewModel.getInitUserListEvent().observe(this, (newValue) -> {
            initUserList();
        });

        initRemoveBtn();
        initAddBtn();
        initBackBtn();
        initSwipeRefreshLayout();
        viewModel.getGotoUserDetailEvent().observe(this, (userAccountInfo)->{
            gotoUserDetailActivity(userAccountInfo);
        });

        // All three data events are handled the same way: stop the pull-to-refresh spinner, redraw
        // every row and recheck the empty state.
        viewModel.getInitUserDataListEvent().observe(this, (userListInit)->{
            databinding.swipeRefreshLayout.setRefreshing(false);
            databinding.recyclerView.getAdapter().notifyDataSetChanged();
            checkUIVisibility();
        });
        viewModel.getRefrashUserDataListEvent().observe(this, (userListRefrash)->{
            databinding.swipeRefreshLayout.setRefreshing(false);
            databinding.recyclerView.getAdapter().notifyDataSetChanged();
            checkUIVisibility();
        });
        viewModel.getNotifyOnDataChangedEvent().observe(this, (userInfo)->{
            databinding.swipeRefreshLayout.setRefreshing(false);
            databinding.recyclerView.getAdapter().notifyDataSetChanged();
            checkUIVisibility();
        });


        // Stores the account id, then opens a context menu anchored on the root view. The chosen
        // item is handled in onContextItemSelected.
        viewModel.getSetUserImage().observe(this, (userAccountInfo) -> {
            userId = userAccountInfo.getUserAccountId();
            registerForContextMenu(databinding.getRoot());
            databinding.getRoot().showContextMenu();
        });
        viewModel.getRemoveUserEvent().observe(this, (removeUserInfo) -> {
            showConfirmRemoveDialog(removeUserInfo);
        });

    }
    private void initBackBtn(){
        databinding.zwaveBack.setOnClickListener((view) -> {

            finish();
        });
    }

    /**
     * With an empty list the large add prompt replaces the list, and the header add and remove
     * buttons are hidden (INVISIBLE keeps their space in the layout). With one or more users the
     * reverse holds.
     */
    private void checkUIVisibility(){
        if (viewModel.getUserAccountInfoList().size()==0){
            databinding.emptyAddLayout.setVisibility(View.VISIBLE);
            databinding.swipeRefreshLayout.setVisibility(View.GONE);
            databinding.zwaveAdd.setVisibility(View.INVISIBLE);
            databinding.zwaveRemove.setVisibility(View.INVISIBLE);
        }else{
            databinding.emptyAddLayout.setVisibility(View.GONE);
            databinding.swipeRefreshLayout.setVisibility(View.VISIBLE);
            databinding.zwaveAdd.setVisibility(View.VISIBLE);
            databinding.zwaveRemove.setVisibility(View.VISIBLE);
        }

    }

    private void  showConfirmRemoveDialog(UserAccountInfo info){
        String name = info.getUserName();

        // The message is the string resource followed by the user's name and " ?".
        new AlertCustomDialog(this).setMessage(getResources().getString(R.string.ask_remove_user_account)
                + name + " ?")
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    viewModel.removeUserInfo(info);
                    databinding.swipeRefreshLayout.setRefreshing(true);
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    viewModel.changeDeleteMode();

                }).create().show();

    }


    private void initAddBtn(){
        // Both the empty-state prompt and the header add button lead to the same add flow.
        databinding.emptyAddLayout.setOnClickListener((view) -> {
            gotoAddUserActivity();
        });
        databinding.zwaveAdd.setOnClickListener((view) -> {
            gotoAddUserActivity();
        });
    }
    private void initRemoveBtn(){
        databinding.zwaveRemove.setOnClickListener((view) -> {
            // The delayed transition animates the layout changes that follow the delete-mode
            // toggle.
            TransitionManager.beginDelayedTransition(databinding.relayout);
            viewModel.changeDeleteMode();
        });
    }

    private void initSwipeRefreshLayout(){
        databinding.swipeRefreshLayout.setOnRefreshListener(() -> {
            viewModel.RefreshAllUserInfo();
        });
    }

    private void initUserList(){
        RecyclerView recyclerView = databinding.recyclerView;

        // Drags start only on a long press, not on a plain move. The manager wraps the real
        // adapter, and it is attached to the view after the wrapped adapter is set.
        final RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = 10;
        recyclerView.addItemDecoration(new LinearDecoration(spacingInPixels));
        RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(new UserManagementDragAdapter(viewModel));
        recyclerView.setAdapter(mWrappedAdapter);
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);
    }

    private void gotoAddUserActivity(){
        // No user is selected, so the user page adds one.
        viewModel.deselectUserAccountInfo();
        Intent it = new Intent();
        it.setClass(this, UserDetailActivity.class);
        // request code: user added
        startActivityForResult(it,  29);
    }
    private void gotoUserDetailActivity(UserAccountInfo userAccountInfo){
        // Selects the account first so the detail screen edits it; gotoAddUserActivity deselects
        // instead, so that screen adds a user.
        viewModel.selectUserAccountInfo(userAccountInfo);
        Intent it = new Intent();
        it.setClass(this, UserDetailActivity.class);
        // request code: user edited
        startActivityForResult(it,  30);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Clearing first keeps items from an earlier opening from stacking up. Ids 22 and 21 match
        // the cases in onContextItemSelected; id 0 has no case, so Cancel only closes the menu.
        menu.clear();
        //设置header标题
        menu.setHeaderTitle(getResources().getString(R.string.schedule_sd_card_edit));
        //添加菜单项
        menu.add(0, 22, 0, R.string.default_icon);
        menu.add(0, 21, 0, R.string.change_picture);
        menu.add(0, 0, 0, R.string.cancel);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    //菜单项点击事件
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 22: {
                viewModel.deleteCustomImage(userId, 2);
                databinding.recyclerView.getAdapter().notifyDataSetChanged();
            }
            break;
            case 21: {
                // Without storage read permission the picker is not opened. The permission is
                // requested instead, and the user must pick the menu item again after granting it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(openAlbumIntent, 100);
                }
            }
            break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 29 and 30 are the add and edit requests. Both clear the selection and reload all users
        // on OK; any other result leaves the list as it is.
        switch(requestCode){
            case 29:
                if(resultCode == RESULT_OK){
                    viewModel.deselectUserAccountInfo();
                    viewModel.getAllUserInfo();
                }
                break;
            case 30:
                if(resultCode == RESULT_OK){

                    viewModel.deselectUserAccountInfo();
                    viewModel.getAllUserInfo();
                }
                break;
            case 100:
                // Looks up the picked image's file path in the DATA column of the first row. If
                // the cursor is null or empty, or lacks that column, no image is set, but userId
                // is still reset to -1 and the list is redrawn.
                if (resultCode == RESULT_OK && data != null) {
                    Uri canUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = this.getContentResolver().query(canUri, filePathColumn, null, null, null);
                    String imgPath = null;
                    if (c != null) {
                        int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        if (c.moveToFirst() && columnIndex >= 0) {
                            imgPath = c.getString(columnIndex);
                        }
                        c.close();
                    }
                    if (imgPath != null) {
                        viewModel.setCustomImage(imgPath, userId, 2);
                    }
                    userId = -1;
                    databinding.recyclerView.getAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

}
