// Stand-in for the Fragmentation library: DefaultHorizontalAnimator (a FragmentAnimator; no animation is run).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
