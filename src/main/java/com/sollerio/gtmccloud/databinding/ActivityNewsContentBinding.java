/*
 * Binds the news content layout. Nine views are found by id in slots 3 to 11, and the root and two
 * text views without public fields take slots 0 to 2. setTitle and setDate store their value, set
 * a dirty bit and request a rebind. executeBindings takes and clears the flags under the lock,
 * then sets only the texts whose bits are on. The id value is only stored and read back, and it
 * never marks anything dirty.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;

public class ActivityNewsContentBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots start at 3 because 0 is the root and 1 and 2 are the title and date texts, which
        // gives 12 slots in total.
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.news_back, 4);
        sViewsWithIds.put(R.id.cardview, 5);
        sViewsWithIds.put(R.id.layout_2, 6);
        sViewsWithIds.put(R.id.title_dated, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.recycle_layout, 9);
        sViewsWithIds.put(R.id.recyclerview, 10);
        sViewsWithIds.put(R.id.status, 11);
    }
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final TextView newsBack;
    @NonNull
    public final CardView cardview;
    @NonNull
    public final RelativeLayout layout2;
    @NonNull
    public final LinearLayout titleDated;
    @NonNull
    public final View line;
    @NonNull
    public final RelativeLayout recycleLayout;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final StateView status;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private String mDate;
    @Nullable
    private String mTitle;
    private int mId;
    /**
     * Bit 0x1 stands for date, 0x2 for title and 0x8 for everything. The constructor's
     * invalidateAll replaces this all-ones start with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityNewsContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityNewsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.topLayout = (RelativeLayout) bindings[3];
        this.newsBack = (TextView) bindings[4];
        this.cardview = (CardView) bindings[5];
        this.layout2 = (RelativeLayout) bindings[6];
        this.titleDated = (LinearLayout) bindings[7];
        this.line = (View) bindings[8];
        this.recycleLayout = (RelativeLayout) bindings[9];
        this.recyclerview = (RecyclerView) bindings[10];
        this.status = (StateView) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses 0x8 because 0x1 and 0x2 belong to date and title. Both masks in executeBindings
            // include 0x8, so a full invalidate refreshes both texts.
            mDirtyFlags = 0x8L;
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
        // Dispatches on the BR id. An unknown id returns false and leaves every value as it was.
        boolean variableSet = true;
        if (BR.date == variableId) {
            setDate((String) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.id == variableId) {
            setId(((Integer) variable).intValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            // The OR keeps any bit already pending. For example, setTitle followed by setDate
            // before the next pass gives 0x3, and one executeBindings updates both texts.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that date changed, then schedules executeBindings.
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public void setId(int Id) {
        // Unlike the text setters, this sets no dirty bit and requests no rebind.
        this.mId = Id;
    }

    public int getId() {
        return mId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the update sets
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // title is shown in the first text of the title block (binding_1), date in the second.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView1.setText(mTitle);
        }
        // Mask 0x9 matches the date bit or a full invalidate. For example, flags of 0x2 (title
        // only) give 0x2 & 0x9 = 0, so the date text is left alone.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView2.setText(mDate);
        }
    }
}
