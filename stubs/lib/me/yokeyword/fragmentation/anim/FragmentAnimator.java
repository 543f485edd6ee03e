// Stand-in for the Fragmentation library: FragmentAnimator (this stand-in does not animate fragment changes).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
