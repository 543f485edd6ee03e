// Stand-in for the Fragmentation library: SupportFragment, an androidx Fragment that starts and pops fragments in its container.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Shows toFragment over this one in the same container (this one hidden), on the back stack. */
    public void start(ISupportFragment toFragment) {
        getParentFragmentManager().beginTransaction()
                .add(getId(), (Fragment) toFragment, toFragment.getClass().getName())
                .hide(this)
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
