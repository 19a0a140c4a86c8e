package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_backup_restore, which declares no views with ids and no variables.
 */
public abstract class ActivityBackupRestoreBinding extends ViewDataBinding {
    protected ActivityBackupRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
