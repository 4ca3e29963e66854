// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// (io.github.scwang90:refresh-layout-kernel) was built against the support library and names it; this is the AndroidX
// class under its old name.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
