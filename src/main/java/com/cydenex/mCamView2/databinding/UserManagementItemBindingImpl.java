/*
 * Binds one row of the user list to a UserAccountInfo item and a UserManagementActivityViewModel.
 * The item and view model setters, and changes to the view model's isDeleteMode and isRefreshing
 * fields, OR bits into mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits and updates only the views whose inputs changed: the name text, delete button and
 * time range visibility, the row's click enablement, and the image editing adapter. Three click
 * listeners, created with source ids 1 to 3, route taps back into _internalCallbackOnClick, which
 * forwards the row, image or delete tap to the view model with the current item.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class UserManagementItemBindingImpl extends UserManagementItemBinding implements com.cydenex.mCamView2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only userItemArrow needs an id lookup, at slot 5. Slots 0 to 4 are the tagged views
        // mapBindings finds by tag.
        sViewsWithIds.put(R.id.userItemArrow, 5);
    }
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback37;
    @NonNull
    private final android.view.View.OnClickListener mCallback38;
    @NonNull
    private final android.view.View.OnClickListener mCallback36;

    public UserManagementItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the five tagged views, with the root container at 0, plus userItemArrow at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UserManagementItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable field slots: 0 for isDeleteMode and 1 for
        // isRefreshing, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags from the views mapBindings has already located.
        this.deleteBtn.setTag(null);
        this.timeRange.setTag(null);
        this.transitionsContainer.setTag(null);
        this.userImage.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 2);
        // The second constructor argument is the source id that _internalCallbackOnClick switches
        // on: 1 for the row, 2 for the image and 3 for delete.
        mCallback38 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 3);
        mCallback36 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 1);
        // The listeners are assigned before the first rebind is requested, because executeBindings
        // installs them when flag 0x10 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x10 is part of every mask in executeBindings (0x1c, 0x1f, 0x19, 0x1a,
                // 0x14), so a full invalidation refreshes every view. It is also the only case
                // that installs the delete and image click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Other ids return false so the caller knows this layout does not define that variable.
        boolean variableSet = true;
        // 1: item, 11: viewModel
        if (1 == variableId) {
            setItem((com.cydenex.viewmodel.models.useraccount.UserAccountInfo) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cydenex.viewmodel.UserManagementActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.cydenex.viewmodel.models.useraccount.UserAccountInfo Item) {
        // Example: setItem ORs in 0x4, and the next pass matches masks 0x14 and 0x1c, so the name
        // text and the image adapter refresh. Visibility does not refresh, because 0x19 lacks 0x4.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding for the item property, then schedules the rebind that
        // consumes the 0x4 bit.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cydenex.viewmodel.UserManagementActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 matches masks 0x19, 0x1a and 0x1c, so both observable fields are re-read and
            // re-registered and the image adapter reruns. The name text is left alone, because
            // 0x14 lacks 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot passed to updateRegistration in executeBindings.
        // Returning true makes the caller schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDeleteMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsRefreshing((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsDeleteMode(androidx.databinding.ObservableBoolean ViewModelIsDeleteMode, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            // Only bit 0x1 is set, so the next pass recomputes just the delete button and time
            // range visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(androidx.databinding.ObservableBoolean ViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 only drives the row's click enablement in the next pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other field id is ignored, and no rebind happens.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change made during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mItem and mViewModel are read once, so a setter called mid-pass cannot mix an old item
        // with a new view model in one pass.
        com.cydenex.viewmodel.models.useraccount.UserAccountInfo item = mItem;
        androidx.databinding.ObservableBoolean viewModelIsDeleteMode = null;
        int viewModelIsDeleteModeViewGONEViewVISIBLE = 0;
        int viewModelIsDeleteModeViewVISIBLEViewGONE = 0;
        java.lang.String itemUserName = null;
        boolean viewModelIsDeleteModeGetBoolean0 = false;
        com.cydenex.viewmodel.UserManagementActivityViewModel viewModel = mViewModel;
        boolean viewModelIsRefreshingGet0 = false;
        androidx.databinding.ObservableBoolean viewModelIsRefreshing = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsDeleteModeGet0 = false;

        // The user name is read only when the item changed or on full invalidation (0x14). A null
        // item leaves it null.
        if ((dirtyFlags & 0x1cL) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                    if (item != null) {
                        // read item.userName
                        itemUserName = item.getUserName();
                    }
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isDeleteMode
                        viewModelIsDeleteMode = viewModel.getIsDeleteMode();
                    }
                    // Runs even when the field is null, which drops the watch on the previous view
                    // model's field and watches the new one.
                    updateRegistration(0, viewModelIsDeleteMode);


                    if (viewModelIsDeleteMode != null) {
                        // read viewModel.isDeleteMode.get()
                        viewModelIsDeleteModeGetBoolean0 = viewModelIsDeleteMode.get();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsDeleteModeGetBoolean0) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDeleteMode.get())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsDeleteModeGet0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDeleteModeGetBoolean0);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDeleteMode.get()) ? View.GONE : View.VISIBLE
                    viewModelIsDeleteModeViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsDeleteModeGet0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDeleteMode.get()) ? View.VISIBLE : View.GONE
                    viewModelIsDeleteModeViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsDeleteModeGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.getIsRefreshing();
                    }
                    // Same re-registration for slot 1. The negated value below defaults to true
                    // when the view model or field is null.
                    updateRegistration(1, viewModelIsRefreshing);


                    if (viewModelIsRefreshing != null) {
                        // read viewModel.isRefreshing.get()
                        viewModelIsRefreshingGet0 = viewModelIsRefreshing.get();
                    }


                    // read !viewModel.isRefreshing.get()
                    viewModelIsRefreshingGet0 = !viewModelIsRefreshingGet0;
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full invalidation (0x10), since these listeners never change
            // after construction.
            this.deleteBtn.setOnClickListener(mCallback38);
            this.userImage.setOnClickListener(mCallback37);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Example: isDeleteMode true shows deleteBtn and hides timeRange. A null view model or
            // field reads as false, so deleteBtn is GONE and timeRange is VISIBLE.
            this.deleteBtn.setVisibility(viewModelIsDeleteModeViewVISIBLEViewGONE);
            this.timeRange.setVisibility(viewModelIsDeleteModeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The row click handler is enabled only while isRefreshing is false. Example:
            // isRefreshing true gives false here, so row taps are not handled.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.transitionsContainer, mCallback36, (viewModelIsRefreshingGet0) ? true : false);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Called with both inputs whenever either the item or the view model changes, or on
            // full invalidation.
            com.cydenex.mCamView2.UserManagement.UserItemViewBinder.setEditing(this.userImage, viewModel, item);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // A null item passes null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, itemUserName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // item
        com.cydenex.viewmodel.models.useraccount.UserAccountInfo item1 = mItem;
        // viewModel
        com.cydenex.viewmodel.UserManagementActivityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // item
        com.cydenex.viewmodel.models.useraccount.UserAccountInfo item2 = mItem;
        // viewModel
        com.cydenex.viewmodel.UserManagementActivityViewModel viewModel1 = mViewModel;



        // mItem and mViewModel are read at click time, so a tap uses the latest values set even
        // before a rebind has run. With a null view model, the tap is ignored.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source 2, the user image: asks the view model to edit this item's image.
                    viewModel1.editUserImage(item2);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source 3, the delete button: posts the row's item to the view model's
                    // remove-user event.
                    viewModel.getRemoveUserEvent().setValue(item1);
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {




                    // Source 1, the row container: opens the detail editing for this item.
                    viewModel.editUserDetail(item1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isDeleteMode
        flag 1 (0x2L): viewModel.isRefreshing
        flag 2 (0x4L): item
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isDeleteMode.get() is false
        flag 6 (0x40L): viewModel.isDeleteMode.get() is true
        flag 7 (0x80L): viewModel.isDeleteMode.get() is false
        flag 8 (0x100L): viewModel.isDeleteMode.get() is true
    flag mapping end*/
}
