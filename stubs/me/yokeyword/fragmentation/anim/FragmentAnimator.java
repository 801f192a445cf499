// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim): the animations of fragment transactions.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
