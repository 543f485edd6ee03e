/*
 * Gives the login fragment typed references to its container, close icon, title, divider, account
 * and password fields, and its confirm, register and privacy-policy texts. All are found once
 * through the id-to-slot table. No variables are bound, so the dirty-flag cycle only records
 * pending rebinds. invalidateAll sets 0x1, hasPendingBindings reports it and executeBindings
 * resets it.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.R;

public class FragmentLoginBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id's value is the index the constructor casts from. With the root at 0, nine ids
        // need 10 slots.
        sViewsWithIds.put(R.id.login_linear, 1);
        sViewsWithIds.put(R.id.Login_close, 2);
        sViewsWithIds.put(R.id.Login_title, 3);
        sViewsWithIds.put(R.id.login_line1, 4);
        sViewsWithIds.put(R.id.Login_Account, 5);
        sViewsWithIds.put(R.id.Login_Password, 6);
        sViewsWithIds.put(R.id.Login_ok, 7);
        sViewsWithIds.put(R.id.Login_register, 8);
        sViewsWithIds.put(R.id.Login_private_policy, 9);
    }
    @NonNull
    public final RelativeLayout loginLinear;
    @NonNull
    public final ImageView LoginClose;
    @NonNull
    public final TextView LoginTitle;
    @NonNull
    public final View loginLine1;
    @NonNull
    public final EditText LoginAccount;
    @NonNull
    public final EditText LoginPassword;
    @NonNull
    public final TextView LoginOk;
    @NonNull
    public final TextView LoginRegister;
    @NonNull
    public final TextView LoginPrivatePolicy;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The constructor's invalidateAll sets this to 0x1 before any read.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.loginLinear = (RelativeLayout) bindings[1];
        this.LoginClose = (ImageView) bindings[2];
        this.LoginTitle = (TextView) bindings[3];
        this.loginLine1 = (View) bindings[4];
        // The account and password fields are EditText, so callers read typed input from these two
        // fields.
        this.LoginAccount = (EditText) bindings[5];
        this.LoginPassword = (EditText) bindings[6];
        this.LoginOk = (TextView) bindings[7];
        this.LoginRegister = (TextView) bindings[8];
        this.LoginPrivatePolicy = (TextView) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root for later lookup from the view.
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
        // Any variable id is refused, so the result is always false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to views, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
