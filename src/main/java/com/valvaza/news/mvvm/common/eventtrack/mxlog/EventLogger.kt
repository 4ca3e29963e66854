/*
 * Writes tracking event strings to one XLog file and packs the log directory into a zip for
 * upload. init must run first: it sets logDirPath, which getPreUploadLogFile reads, and installs
 * the file printer that logInfo writes through. Calling getPreUploadLogFile before init throws,
 * because the lateinit path is still unset. TFileFlattener sets the layout of each entry.
 */
package com.valvaza.news.mvvm.common.eventtrack.mxlog

import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctutils.ZipUtils
import java.io.File

/**
 * 埋点统计相关
 */
object EventLogger {

    private const val logFileName = "NEWSAPP_log.txt"
    private lateinit var logDirPath: String
    var uploadLogZipFileName = "log.zip"
        private set
    var previousLogFileId:String? = null
    @Volatile
    var uploading: Boolean = false

    /**
     * 初始化XLog日志
     * @param path String log文件路径
     */
    fun init(path: String) {
        logDirPath = path
        // Every entry goes to the single file named by logFileName. Once it passes 3 MB (3 × 1024
        // × 1024 = 3,145,728 bytes), the backup strategy keeps at most one backup file.
        val filePrinter: Printer = FilePrinter.Builder(logDirPath)
                .flattener(TFileFlattener())
                .fileNameGenerator(ChangelessFileNameGenerator(logFileName))
                .backupStrategy(FileSizeBackupStrategy2(3L * 1024 * 1024, 1)) // 3 MB
                .build()
        // At INFO level the XLog.i calls from logInfo are written, and calls below INFO are
        // dropped.
        XLog.init(
                LogConfiguration.Builder()
                        .logLevel(LogLevel.INFO)
                        .tag("NEWSAPP-LOG")
                        .enableBorder()
                        .build(),
                filePrinter
        )
    }

    /**
     * 记录埋点
     * @param event String 事件内容字符串
     */
    fun logInfo(event: String) {
        XLog.i(event)
    }

    fun rebuildLogFile(){
    }

    @Synchronized
    fun deleteLogFile(file: File?) { }

    fun getAllLogFile() { }

    /**
     * 将日志目录压缩为zip文件
     */
    @Synchronized
    fun getPreUploadLogFile(): File? {
        // Any earlier zip is deleted first, so the archive reflects only the current log
        // directory. @Synchronized stops two callers from deleting and rewriting the same file at
        // the same time.
        val file = File(ValvazaApplication.instance.filesDir, uploadLogZipFileName)
        if (file.exists()) {
            file.delete()
        }
        ZipUtils.zip(logDirPath, file.absolutePath)
        return file
    }

    fun onAppTerminate() { }
}
