/*
 * Every path comes from getApkDec, which falls back to the internal files folder when external
 * storage is unavailable, giving base/download/newApp.apk. installApp does nothing when the file
 * is missing. From Android N on, it shares the file through a FileProvider whose authority is the
 * package name plus .fileprovider and grants read access, because plain file URIs are refused
 * there.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

/**
 * The update package: where DownLoadService writes it (the folder, then newApp.apk in it), whether it
 * is there, removing it, and handing it to the system installer.
 */
object InstallUtils {
    private const val APK_NAME = "newApp.apk"

    @JvmStatic
    fun getApkDec(context: Context): String {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        // The trailing separator lets callers append the file name directly.
        return File(base, "download").absolutePath + File.separator
    }

    private fun apkFile(context: Context) = File(getApkDec(context) + APK_NAME)

    @JvmStatic
    fun isApkFileExists(context: Context): Boolean = apkFile(context).isFile

    @JvmStatic
    fun removeApkFile(context: Context) {
        apkFile(context).delete()
    }

    @JvmStatic
    fun installApp(context: Context) {
        val file = apkFile(context)
        if (!file.isFile) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            android.net.Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
