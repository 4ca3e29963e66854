// Stand-in for android.support.v7.app.AppCompatActivity (support library, not on the class path): the served
// jzvd 6.2.12 (cn.jzvd) names it in JZUtils.getAppCompActivity, which looks for the player's activity to hide its
// action bar. The app's activities are AndroidX ones, so none is one of these and jzvd finds none.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
    public ActionBar getSupportActionBar() {
        return null;
    }
}
