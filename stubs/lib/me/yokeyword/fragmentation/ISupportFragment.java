// Stand-in for the Fragmentation library: the fragment type that SupportActivity and SupportFragment load and start.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
