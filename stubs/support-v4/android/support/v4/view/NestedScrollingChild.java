// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 (io.github.scwang90:refresh-layout-kernel) was built against the pre-AndroidX support library and names it.
// Only tested with instanceof there; no view here implements it.
package android.support.v4.view;

public interface NestedScrollingChild {
}
