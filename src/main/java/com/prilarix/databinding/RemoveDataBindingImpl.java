/*
 * Binds the views of the remove_data layout to typed fields, with no bound variables. The static
 * sViewsWithIds table gives each view that has an id its slot in the bindings array that
 * mapBindings fills. The private constructor passes those slots to the superclass in the order its
 * constructor expects. A single dirty flag drives rebinding: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it under the same lock.
 */
package com.prilarix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilarix.R;

public class RemoveDataBindingImpl extends RemoveDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 of the bindings array is the root view, so the slots here start at 1. The 17
        // passed to mapBindings counts the root plus these 16 views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.check_box_text, 2);
        sViewsWithIds.put(R.id.ch_transactions, 3);
        sViewsWithIds.put(R.id.dates, 4);
        sViewsWithIds.put(R.id.date_from, 5);
        sViewsWithIds.put(R.id.date_to, 6);
        sViewsWithIds.put(R.id.ch_planning, 7);
        sViewsWithIds.put(R.id.ch_debts, 8);
        sViewsWithIds.put(R.id.ch_limits, 9);
        sViewsWithIds.put(R.id.ch_templates, 10);
        sViewsWithIds.put(R.id.ch_wallets, 11);
        sViewsWithIds.put(R.id.ch_categories, 12);
        sViewsWithIds.put(R.id.ch_currencies, 13);
        sViewsWithIds.put(R.id.note, 14);
        sViewsWithIds.put(R.id.remove_data, 15);
        sViewsWithIds.put(R.id.progress, 16);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to the one flag used here.
     */
    private long mDirtyFlags = -1L;

    public RemoveDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RemoveDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds. For example, date_from was given slot 5, so
        // bindings[5] goes where the superclass expects the first MyEditText. Changing either side
        // hands views to the wrong fields or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[13]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (com.prilarix.vers2.myelements.MyEditText) bindings[5]
            , (com.prilarix.vers2.myelements.MyEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tag that the mapper checked. setRootTag then stores this binding on the root
        // view so it can be looked up from that view later.
        this.activityMainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // This layout declares no variables, so every id reports success and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
