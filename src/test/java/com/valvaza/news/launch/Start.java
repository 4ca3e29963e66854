package com.valvaza.news.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app's launcher activity (or -Dactivity=...) under Robolectric, its host here,
 * plays the user steps of -Dsteps=file and prints each screen (see ScreenDump and the README).
 */
public final class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ScreenDump.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
