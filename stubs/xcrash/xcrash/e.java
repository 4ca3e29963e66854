/*
 * Stand-in for iQIYI xCrash (the obfuscated build that the app links: xcrash.e, xcrash.k; no served
 * artifact has these names). Replaces xcrash.e, the crash callback (ICrashCallback): called with the
 * path of a written crash log. Native and ANR capture do not run here, so nothing calls it.
 */
package xcrash;

public interface e {
    void a(String logPath, String emergency) throws Exception;
}
