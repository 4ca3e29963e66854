/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.SimulatorInfo. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

/** The result of the emulator check. */
public class SimulatorInfo {
    private final boolean simulator;
    private final String simulatorBrand;
    private final String simulatorFile;

    public SimulatorInfo(boolean simulator, String simulatorBrand, String simulatorFile) {
        this.simulator = simulator;
        this.simulatorBrand = simulatorBrand;
        this.simulatorFile = simulatorFile;
    }

    public boolean isSimulator() {
        return simulator;
    }

    public String getSimulatorBrand() {
        return simulatorBrand;
    }

    public String getSimulatorFile() {
        return simulatorFile;
    }
}
