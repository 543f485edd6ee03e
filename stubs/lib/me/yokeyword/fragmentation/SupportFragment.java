// Stand-in for the Fragmentation library: SupportFragment, an androidx Fragment that starts and pops fragments in its container.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    /** Shows toFragment over this one in the same container (this one hidden), on the back stack. */
    public void start(ISupportFragment toFragment) {
        getParentFragmentManager().beginTransaction()
                .add(getId(), (Fragment) toFragment, toFragment.getClass().getName())
                .hide(this)
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
