/*
 * Installs itself as the default uncaught exception handler while keeping the previous one, turns
 * on Crashlytics collection, and sets up xCrash to keep two Java, native and ANR logs each, whose
 * callback copies every dump into CRASH_DIR. On an uncaught Java exception it writes a trace file
 * with device details, posts the stack to the behaviour log, then passes the exception to the
 * previous handler or exits. Both file writers share sdCardWritable, which caches a passed storage
 * and permission check.
 */
package com.valvaza.news.mctbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.UserUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly; init must run before any crash or dump is handled, since both file writers
     * read context.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    private static final String CRASH_DIR = FileUtils.getRootPath() + File.separator + "Valvaza" + File.separator + "crash" + File.separator;

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Once a check passes it is set true and never reset, so later writes skip the mount and
     * permission checks.
     */
    public static boolean sdCardWritable;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Without this guard a second init would store this handler as defaultHandler, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        if(UserUtils.getUserId()!=-1){
            FirebaseCrashlytics.getInstance().setUserId("" + UserUtils.getUserId());
        }

        ICrashCallback crashCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                copyNativeTrace(logPath);
            }
        };

        XCrash.InitParameters rConfig = new XCrash.InitParameters();
        rConfig
                .setAppVersion(com.valvaza.news.mctutils.AppUtils.getVersionName(this.context))
                .setJavaLogCountMax(2)
                .setJavaDumpFds(false)
                .setJavaDumpNetworkInfo(false)
                .setJavaDumpAllThreads(false)
                .setJavaCallback(crashCallback)
                .setNativeLogCountMax(2)
                .setNativeDumpFds(false)
                .setNativeDumpNetwork(false)
                .setNativeDumpMap(false)
                .setNativeDumpAllThreads(false)
                .setNativeDumpElfHash(false)
                .setNativeCallback(crashCallback)
                .setAnrLogCountMax(2)
                .setAnrDumpFds(false)
                .setAnrDumpNetwork(false)
                .setAnrCallback(crashCallback);
        XCrash.init(context, rConfig);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // An IOException from writing the log skips reportCrash but still reaches the hand-off
            // below.
            saveCrashLog(e);


            reportCrash(e);

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        e.printStackTrace();


        try {
            // Passing on to the previous handler keeps its behaviour, such as the system's crash
            // handling; with none, or if it throws, the process exits with status 0.
            if (defaultHandler != null) {


                defaultHandler.uncaughtException(t, e);
            } else {

                System.exit(0);
            }
        } catch (Exception e1) {
            System.exit(0);
        }
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private void copyNativeTrace(String traceFilePath) throws IOException {
        // The copy is skipped silently when external storage is not mounted or
        // WRITE_EXTERNAL_STORAGE is not granted.
        if (!sdCardWritable) {
            boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!canWrite) {
                return;
            }

            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            sdCardWritable = true;
        }

        File dir = new File(CRASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long current = System.currentTimeMillis();
        // File names carry time to the second, so two dumps written in the same second share a
        // name and target the same file.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));

        final File destFile = new File(CRASH_DIR + "crash" + time + ".trace");
        FileUtils.copyFile(new File(traceFilePath), destFile);
    }

    private void saveCrashLog(Throwable ex) throws IOException {
        if (!sdCardWritable) {
            boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!canWrite) {
                return;
            }

            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            sdCardWritable = true;
        }


        File dir = new File(CRASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long current = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));

        File file = new File(CRASH_DIR + "crash" + time + ".trace");

        try {
            // The file holds the time, device details, a blank line and the stack trace; any
            // exception while writing, including a failed package lookup in writeDeviceInfo, is
            // caught and only logged.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            pw.println(time);

            writeDeviceInfo(pw);

            pw.println();

            ex.printStackTrace(pw);


            pw.close();
        } catch (Exception e) {
            Log.e("CrashHandler", "dump crash info failed");
        }
    }

    /**
     * Builds the reported stack as a head followed by the full trace. Splitting on newline-tab
     * separates the exception line from each frame, and up to three parts are joined back; a head
     * over 255 characters is cut to 255. For a trace of E: msg, at A.a, at B.b, at C.c the head
     * keeps the first three parts, ends with newline-tab, and the whole trace follows.
     */
    private void reportCrash(Throwable ex) {
        String errorStr = stackTraceToString(ex);
            String[] errorStrArray = errorStr.split("\n\t");
            // up to the first three lines of the trace identify the crash
            String firebaseErrorIdentify = errorStrArray[0];
            for (int i = 1; i < Math.min(3, errorStrArray.length); i++) {
                firebaseErrorIdentify += "\n\t" + errorStrArray[i];
            }
            if (firebaseErrorIdentify.length() > 255) {
                firebaseErrorIdentify = firebaseErrorIdentify.substring(0, 255) + "\n\t";
            } else {
                firebaseErrorIdentify += "\n\t";
            }

            errorStr = firebaseErrorIdentify + errorStr;

        // The message goes to the exception log while the stack and log type 1 go to the crash
        // log, which is then posted.
        BehaviourManager.getInstance().getExceptionLog().setMessage(ex.getMessage());
        BehaviourManager.getInstance().getCrashLog().setStack(errorStr);
        BehaviourManager.getInstance().getCrashLog().setLog_type(1);
        BehaviourManager.getInstance().getCrashLog().postBehaviour( context);


    }

    /**
     * getPackageInfo throws NameNotFoundException if the package lookup fails; the catch in
     * saveCrashLog absorbs it.
     */
    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    private String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        pw.close();

        return sw.toString();
    }


}
