// Stand-in for XRecyclerView's progress styles (not served): only the platform spinner style the
// app asks for.
package com.jcodecraeer.xrecyclerview;

public final class ProgressStyle {

    public static final int SysProgress = -1;

    private ProgressStyle() {
    }
}
