/*
 * Holds typed references to the main layout's root and five of its views, placed by mapBindings
 * through the id-to-slot table. The layout binds no variables, so the dirty flags only record that
 * a rebind was asked for. invalidateAll sets bit 0x1, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot in the bindings array that the constructor reads. Slot 0 is the
        // root, so the array has 6 entries: the root plus five ids.
        sViewsWithIds.put(R.id.Main_background, 1);
        sViewsWithIds.put(R.id.activity_layout_main, 2);
        sViewsWithIds.put(R.id.Main_text_unit, 3);
        sViewsWithIds.put(R.id.Main_text_account, 4);
        sViewsWithIds.put(R.id.Main_text_update, 5);
    }
    @NonNull
    public final ImageView MainBackground;
    @NonNull
    public final RelativeLayout activityLayoutMain;
    @NonNull
    public final ImageView MainTextUnit;
    @NonNull
    public final ImageView MainTextAccount;
    @NonNull
    public final ImageView MainTextUpdate;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The constructor's invalidateAll replaces this all-ones start value with 0x1 before anything
     * reads it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.MainBackground = (ImageView) bindings[1];
        this.activityLayoutMain = (RelativeLayout) bindings[2];
        this.MainTextUnit = (ImageView) bindings[3];
        this.MainTextAccount = (ImageView) bindings[4];
        this.MainTextUpdate = (ImageView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings read to place the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call reports false and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
