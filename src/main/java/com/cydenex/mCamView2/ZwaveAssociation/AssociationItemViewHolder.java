/*
 * Holds one row of the association list and fills it from a GroupAssociation, using the view model
 * to turn node ids and commands into display text. Its edit icon posts the row's item to
 * selectAssociationEvent, which ZwaveAssociationFragment observes to open its node-selection
 * dialog.
 */
package com.cydenex.mCamView2.ZwaveAssociation;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.ZwaveAssociationItemLayoutBinding;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

public class AssociationItemViewHolder extends RecyclerView.ViewHolder {

    private String _TAG = AssociationItemViewHolder.class.getSimpleName();
    private ZwaveAssociationItemLayoutBinding binding;

    public AssociationItemViewHolder(ZwaveAssociationItemLayoutBinding binding){
        super(binding.getRoot());
        this.binding = binding;

    }
    /**
     * Walks the view tree depth first and sets the typeface on every TextView it finds. EditText
     * and Button are TextView subclasses, so the cast holds for all three.
     */
    private void setTextFont(ViewGroup group, Typeface face) {
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
                ((TextView) v).setTypeface(face);
            } else if (v instanceof ViewGroup)
                setTextFont((ViewGroup) v, face);
        }
    }

    public void bind(GroupAssociation item, ZwaveEventListViewModel viewModel) {
        binding.groupIdText.setText(String.valueOf(item.getGroupId()));
        binding.groupNodeIdText.setText(viewModel.getNodeNamesFromNodeIds(item.getNodeIds()));
        binding.groupNameText.setText(item.getGroupName());
        binding.supportCommandText.setText(viewModel.getSupportCommands(item.getCommands()), TextView.BufferType.SPANNABLE);

        binding.editImg.setOnClickListener((v)->{
            viewModel.selectAssociationEvent.setValue(item);
        });
    }
}
