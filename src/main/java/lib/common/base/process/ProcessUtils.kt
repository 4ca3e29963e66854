/*
 * Tells whether a process id belongs to the app's main process by comparing its name. The name
 * comes first from the running app processes, and otherwise, on API 28 and up, from the current
 * process.
 */
package lib.common.base.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtils {

    /** Whether the process [pid] is the app's main process (named after the package, plus [suffix]). */
    @JvmStatic
    fun isMainProcess(context: Context, pid: Int, suffix: String): Boolean {
        // An unknown name counts as the main process.
        val name = processName(context, pid) ?: return true
        return name == context.packageName + suffix
    }

    private fun processName(context: Context, pid: Int): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.let { return it.processName }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
    }
}
