// Stand-in for Fragmentation (me.yokeyword.fragmentation): extra options of a fragment transaction (none used).
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    ExtraTransaction() {
    }
}
