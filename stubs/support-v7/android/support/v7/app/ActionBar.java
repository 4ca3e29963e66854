// Stand-in for android.support.v7.app.ActionBar (support library): the calls that jzvd 6.2.12 makes on the bar of
// an AppCompatActivity (see AppCompatActivity here).
package android.support.v7.app;

public abstract class ActionBar {
    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
