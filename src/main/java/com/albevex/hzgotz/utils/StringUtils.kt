/*
 * Helpers for decoding a Base64 image, reading the version and label of this or another installed
 * package through NetConfig.app, and building an intent that opens the system installer for an APK
 * file. The package queries share one pattern: a blank name short-circuits through isSpace, and a
 * NameNotFoundException is printed and mapped to -1 or null. The property getters pass the running
 * app's own package name to those queries, so NetConfig.app must be set up before any member here
 * is used.
 */
package com.albevex.hzgotz.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.core.content.FileProvider
import com.drake.net.NetConfig
import java.io.File

object StringUtils {
    /**
     * 将Base64字符串转换为Bitmap对象。
     *
     * @param imgString 包含图像数据的Base64编码字符串。
     * @return 返回一个Bitmap对象，如果转换过程中发生异常，则返回null。
     */
    fun stringToBitmap(imgString: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch turns into a null
            // result.
            val encodeBytes = Base64.decode(imgString, Base64.DEFAULT)

            // 使用解码后的字节数组创建一个bitmap对象
            bitmap = BitmapFactory.decodeByteArray(encodeBytes, 0, encodeBytes.size)
        } catch (e: Exception) {
            // 打印堆栈跟踪并返回null
            e.printStackTrace()
        }
        // Null either when decoding threw or when decodeByteArray could not read the bytes as an
        // image.
        return bitmap
    }

    val appVersionCode: Int
        /**
         * 获取 App 版本号。
         *
         * @return App 版本号
         */
        get() = getAppVersionCode(NetConfig.app.packageName)


    /**
     * 获取 App 版本号。
     *
     * @return App 版本号
     */
    fun getAppVersionCode(packageName: String?): Int {
        // Null, empty or whitespace-only names return -1 without calling the PackageManager; -1
        // also means the package is not installed.
        if (isSpace(packageName)) return -1

        try {
            val pm: PackageManager = NetConfig.app.packageManager
            val pi: PackageInfo? = pm.getPackageInfo(packageName!!, 0)
            if (pi == null) return -1
            return pi.versionCode

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * True for null, empty (the loop never runs) or all-whitespace strings; for example "  " gives
     * true, while " a" returns false at the second character.
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true

        var i = 0
        val len = s.length

        while (i < len) {
            if (!Character.isWhitespace(s[i])) return false

            ++i
        }
        return true
    }

    val appName: String?
        /**
         * 获取 App 名称。
         *
         * @return App 名称。
         */
        get() = getAppName(NetConfig.app.packageName)


    /**
     * 获取 App 名称。
     *
     * @param packageName 安装包名
     * @return App 名称
     */
    fun getAppName(packageName: String?): String? {
        if (isSpace(packageName)) return null
        try {
            val pm: PackageManager = NetConfig.app.packageManager
            val pi: PackageInfo? = pm.getPackageInfo(packageName!!, 0)
            return if (pi != null) {
                val ai = pi.applicationInfo
                if (ai != null) {
                    // loadLabel falls back to the package name when no label is set, so a found
                    // package yields a non-null name.
                    val info = ai.loadLabel(pm)
                    info?.toString()
                } else null
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    val appPackageName: String
        /**
         * 获取 App 包名。
         *
         * @return App 包名
         */
        get() = NetConfig.app.packageName


    /**
     * 安装 App。
     *
     * @param file      文件
     * @param authority 7.0 及以上安装需要传入清单文件中的 `<provider>` 的 authorities 属性
     */
    fun installApp(file: File?, authority: String?) {
        // A missing file returns silently; the intent always carries FLAG_ACTIVITY_NEW_TASK, which
        // starting an activity outside an Activity context needs.
        if (!isFileExists(file)) return
        // The !! holds because getInstallAppIntent returns null only for a null file, and
        // isFileExists has already ruled that out.
        NetConfig.app.startActivity(getInstallAppIntent(file, authority, true)!!)
    }

    private fun isFileExists(file: File?): Boolean {
        return file != null && file.exists()
    }

    /**
     * 获取安装 App 的意图。
     *
     * @param file      文件
     * @param authority 7.0 及以上安装需要传入清单文件中的 `<provider>` 的 authorities 属性
     * @param isNewTask   是否开启新的任务栈
     * @return 安装 App 的意图
     */
    fun getInstallAppIntent(
        file: File?,
        authority: String?,
        isNewTask: Boolean
    ): Intent? {
        if (file == null) return null
        val data: Uri?
        val intent = Intent(Intent.ACTION_VIEW)
        val type = "application/vnd.android.package-archive"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            data = Uri.fromFile(file)
        } else {
            // 声明需要临时传递一个 URI 给安装程序
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // On 7.0 and later authority must be non-null and match a provider declared in the
            // manifest whose paths cover this file.
            data = FileProvider.getUriForFile(
                NetConfig.app,
                authority!!, file
            )
        }
        intent.setDataAndType(data, type)
        return getIntent(intent, isNewTask)
    }

    private fun getIntent(intent: Intent, isNewTask: Boolean): Intent {
        return if (isNewTask) {
            // addFlags ORs into the existing flags, so the read-URI grant set earlier is kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            intent
        }
    }

    val appVersionName: String?
        /**
         * 获取 App 版本名称。
         *
         * @return App 版本名称
         */
        get() = getAppVersionName(NetConfig.app.packageName)


    /**
     * 获取 Apk 版本名称。
     *
     * @param packageName 安装包名
     * @return String App 版本名称。
     */
    fun getAppVersionName(packageName: String?): String? {
        if (isSpace(packageName)) return null

        try {
            val pm: PackageManager = NetConfig.app.packageManager
            val pi: PackageInfo? = pm.getPackageInfo(packageName!!, 0)
            // versionName is null when the manifest sets none.
            return if (pi == null) null else pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }


}
