/*
 * Drives the app under Robolectric as a scripted session and prints the visible texts after each
 * step. A stack of activity controllers mirrors what the app starts and finishes. settle runs the
 * main looper, with real and fake time during waits, then calls follow, which pushes started
 * activities and pops finishing ones. step finds views through byId or byText under root, which
 * prefers a showing dialog over the activity. bindLocalServices is also used by the test rule, so
 * that bound service calls reach the app's own service.
 */
package com.valvaza.news.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Not a test of its own (its name keeps surefire away): the body of the start command. Starts -Dactivity, follows the
 * activities that the app starts and finishes, plays the steps of -Dsteps (one a line: "tap TEXT", "tap #id",
 * "type #id TEXT", "back", "swipe #pagerId TAB", "wait SECONDS", "# comment") and prints the visible texts of the top
 * screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {
    /**
     * The head of the deque is the screen in front; follow never pops the last remaining
     * controller.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // Goes to Class.forName, so it needs a fully qualified class name.
        String start = System.getProperty("activity", "com.valvaza.news.SplashActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start);
        com.valvaza.news.server.StubServer.start(RuntimeEnvironment.getApplication());
        bindLocalServices(RuntimeEnvironment.getApplication());
        stack.push(Robolectric.buildActivity(cls).setup().visible());
        // Zero millis means one idle and follow pass, so a redirect made by the start screen is
        // followed before the first print.
        settle(0);
        print("start");
        String steps = System.getProperty("steps", "");
        // With no steps file, only the start screen is printed.
        List<String> lines = steps.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(steps));
        for (String line : lines) {
            line = line.trim();
            // Blank lines and comments are neither played nor printed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line);
            print(line);
        }
    }

    /** As Android does for bindService: the app's own UpdateService, created, answers binds with its binder. */
    public static void bindLocalServices(Application app) {
        Class<com.valvaza.news.mctmine.service.UpdateService> service = com.valvaza.news.mctmine.service.UpdateService.class;
        // Registers the binder of a freshly created service for this component, so a bindService
        // for it connects to that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
    }

    private void step(String line) {
        // Splits into at most three parts, so the text of a type step keeps its spaces; tap reads
        // its target from the whole rest of the line instead.
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "tap": {
                // substring(4) drops the word and its space; a target starting with # is an id
                // name, anything else is matched as exact text.
                String what = line.substring(4).trim();
                View v = what.startsWith("#") ? byId(what.substring(1)) : byText(root(), what);
                if (v == null) { System.out.println("!! no view " + what); return; }
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // The loop above climbs to the nearest clickable ancestor, so tapping a label
                // clicks its row; if no ancestor is clickable, the topmost view gets the click.
                v.performClick();
                break;
            }
            case "type": {
                View v = byId(w[1].substring(1));
                // A type step without text clears the field.
                if (v instanceof EditText) ((EditText) v).setText(w.length > 2 ? w[2] : "");
                else System.out.println("!! no field " + w[1]);
                break;
            }
            case "back": {
                // A showing dialog takes back first, otherwise the top activity does.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "swipe": {
                View v = byId(w[1].substring(1));
                // TAB is a page index; a view that is not a ViewPager is ignored without a
                // message.
                if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(Integer.parseInt(w[2].trim()));
                break;
            }
            case "wait":
                // Seconds may be fractional: 1.5 becomes 1500 ms. It returns instead of breaking
                // because this call has already settled.
                settle((long) (Double.parseDouble(w[1]) * 1000));
                return;
            default:
                // An unknown step still reaches the settle below.
                System.out.println("!! unknown step " + line);
        }
        settle(0);
    }

    /** Runs the main looper's due tasks, at most 3000: a drawn view that redraws itself at once would never let it idle. */
    private static void idle() {
        // Works on the paused looper's shadow to run tasks one by one, where idling until empty
        // could spin forever.
        org.robolectric.shadows.ShadowPausedLooper l = org.robolectric.shadow.api.Shadow.extract(android.os.Looper.getMainLooper());
        for (int n = 0; n < 3000 && !l.isIdle(); n++) l.runOneTask();
    }

    /** Runs the main looper for the given time, then follows the activities that were started or finished. */
    private void settle(long millis) {
        // The loop runs millis/100 + 1 rounds: a wait of 1.5 runs t = 0, 100, … 1500, which is 16
        // rounds, while 0 runs one round in which no time passes.
        long step = 100;
        for (long t = 0; t <= millis; t += step) {
            idle();
            follow();
            // Only waits move time forward, so taps and typing run just what is already due.
            if (millis > 0) {
                // real time too, so that the app's network calls are answered before its timers give up on them
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Each round moves the fake clock by 100 ms while only 20 ms of real time pass, so
                // app timers run about five times faster than real time.
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(step));
                idle();
            }
        }
        idle();
        follow();
    }

    private void follow() {
        // Allows at most 20 transitions per call, so an app that keeps starting activities cannot
        // stall the run.
        for (int guard = 0; guard < 20; guard++) {
            Intent next = shadowOf(top()).getNextStartedActivity();
            // Starts made through the application context are checked when the top activity has
            // none.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component, such as an implicit one, has already been taken from
            // the queue and is dropped here.
            if (next != null && next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    ActivityController<? extends Activity> prev = stack.peek();
                    stack.push(Robolectric.buildActivity(c, next).setup().visible());
                    // The screen underneath is paused and stopped only when it is not already
                    // finishing.
                    if (prev != null && !prev.get().isFinishing()) prev.pause().stop();
                } catch (ClassNotFoundException e) {
                    // An unknown class is reported and the loop goes on to the next start.
                    System.out.println("!! no activity " + next.getComponent().getClassName());
                }
                // Idling after each push lets the new screen's posted work start further
                // activities, which the next turn catches.
                idle();
                continue;
            }
            // A finishing top is destroyed and the screen beneath comes back through restart,
            // start and resume. The last screen stays even when it is finishing, so top() always
            // has one.
            if (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().start().resume();
                idle();
                continue;
            }
            // Nothing was started and nothing is finishing, so the stack is settled.
            return;
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows, its window is the root, so lookups and prints see the dialog
        // rather than the activity behind it.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View byId(String name) {
        // An unknown id name gives 0, which yields null.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) return null;
        View v = root().findViewById(id);
        // Falls back to the activity's own views when a showing dialog does not hold the id.
        return v != null ? v : top().findViewById(id);
    }

    private static View byText(View v, String text) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly; the first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(String after) {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        System.out.println("== " + top().getClass().getName() + "   (after: " + after + ")");
        for (String t : texts) System.out.println("   " + t);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty text falls back to the hint, so empty fields still show what they ask for.
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            // Field contents are bracketed and line breaks flattened, so each text prints as one
            // line.
            if (t != null && t.length() > 0) out.add((tv instanceof EditText ? "[" + t + "]" : t.toString()).replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
