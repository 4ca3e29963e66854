/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.CheckSimulator. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

import android.content.Context;
import android.os.Build;

public class CheckSimulator {
    /** Judges from the build fingerprint and model whether this runs on an emulator. */
    public static SimulatorInfo isSimulatorInfo(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        boolean simulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for");
        return new SimulatorInfo(simulator, simulator ? Build.BRAND : "", "");
    }
}
