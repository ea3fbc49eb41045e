/*
 * Follows the Shizuku lifecycle through three listeners and turns every change into a
 * ShizukuStatus sent to registered listeners. refresh decides the state in a fixed order and, once
 * permission is granted, binds PrivilegedService; onServiceConnected then sets Ready. The file and
 * command methods all go through call, which turns a missing service, a remote exception or a
 * malformed answer into an exit code of 1. File content travels to and from the service as Base64
 * text.
 */
package com.ralvaro.gamegraphics.shizuku

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.util.Base64
import com.ralvaro.gamegraphics.ShizukuState
import com.ralvaro.gamegraphics.ShizukuStatus
import com.ralvaro.gamegraphics.ShizukuStatusListener
import com.ralvaro.gamegraphics.model.CommandResult
import com.ralvaro.gamegraphics.model.FileReadResult
import java.util.concurrent.CopyOnWriteArrayList
import rikka.shizuku.Shizuku

/**
 * Watches Shizuku (installed, running, permission) and keeps PrivilegedService bound as a Shizuku
 * user service while permission is granted. The file and command calls bridge the service's
 * String[]{code, message} answers; they block, so callers run them off the main thread.
 */
class ShizukuController(context: Context) : ServiceConnection {
    private val appContext = context.applicationContext
    private val listeners = CopyOnWriteArrayList<ShizukuStatusListener>()
    /**
     * The service runs with the process-name suffix "graphics" and is bound and unbound with these
     * same args.
     */
    private val userServiceArgs = Shizuku.UserServiceArgs(
        ComponentName(appContext.packageName, PrivilegedService::class.java.name)
    ).daemon(false).processNameSuffix("graphics").tag("graphics").version(1)

    /**
     * service and status are set from binder and connection callbacks and read on the threads that
     * make calls, so both are volatile.
     */
    @Volatile
    private var service: IPrivilegedService? = null

    @Volatile
    var status: ShizukuStatus = ShizukuStatus(ShizukuState.NotRunning)
        private set

    /**
     * These listener objects are fields, so close can remove the same instances that start added.
     */
    private val binderReceived = Shizuku.OnBinderReceivedListener { refresh() }
    private val binderDead = Shizuku.OnBinderDeadListener {
        service = null
        refresh()
    }
    private val permissionResult = Shizuku.OnRequestPermissionResultListener { requestCode, grantResult ->
        if (requestCode != REQUEST_CODE) return@OnRequestPermissionResultListener
        // A grant triggers refresh, which goes on to bind the service; a denial is reported at
        // once.
        if (grantResult == PackageManager.PERMISSION_GRANTED) refresh() else update(ShizukuStatus(ShizukuState.PermissionDenied))
    }

    fun addListener(listener: ShizukuStatusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ShizukuStatusListener) {
        listeners.remove(listener)
    }

    /**
     * refresh after registering covers a binder that was already there before the listeners
     * existed.
     */
    fun start() {
        Shizuku.addBinderReceivedListener(binderReceived)
        Shizuku.addBinderDeadListener(binderDead)
        Shizuku.addRequestPermissionResultListener(permissionResult)
        refresh()
    }

    fun close() {
        Shizuku.removeBinderReceivedListener(binderReceived)
        Shizuku.removeBinderDeadListener(binderDead)
        Shizuku.removeRequestPermissionResultListener(permissionResult)
        // unbindUserService asks the server for its version, which throws once the binder is gone.
        runCatching { Shizuku.unbindUserService(userServiceArgs, this, false) }
        service = null
        // Once the list is cleared, no listener hears any later state change.
        listeners.clear()
    }

    fun requestPermission() {
        // Without a binder, or on a pre-v11 server, refresh reports the reason instead of asking
        // for permission.
        if (!Shizuku.pingBinder() || Shizuku.isPreV11()) {
            refresh()
            return
        }
        // The answer arrives later through permissionResult; only a throw from this call becomes
        // Error here.
        runCatching { Shizuku.requestPermission(REQUEST_CODE) }
            .onFailure { update(ShizukuStatus(ShizukuState.Error, it.message)) }
    }

    /** Re-reads the Shizuku state and binds the user service once permission is granted. */
    fun refresh() {
        val next = try {
            // The order matters: every check after pingBinder needs a live binder, and the version
            // check comes before the permission check.
            when {
                !Shizuku.pingBinder() ->
                    if (isManagerInstalled()) ShizukuStatus(ShizukuState.NotRunning) else ShizukuStatus(ShizukuState.NotInstalled)
                Shizuku.isPreV11() -> ShizukuStatus(ShizukuState.Error, "Shizuku 版本过低，请升级后重试")
                // A true rationale maps to PermissionDenied; otherwise the user is asked and the
                // state is PermissionRequired.
                Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED ->
                    if (Shizuku.shouldShowRequestPermissionRationale()) ShizukuStatus(ShizukuState.PermissionDenied)
                    else ShizukuStatus(ShizukuState.PermissionRequired)
                service != null -> ShizukuStatus(ShizukuState.Ready)
                else -> {
                    update(ShizukuStatus(ShizukuState.Connecting))
                    // return skips the final update; Ready or Error comes later from
                    // onServiceConnected.
                    Shizuku.bindUserService(userServiceArgs, this)
                    return
                }
            }
        } catch (error: Exception) {
            ShizukuStatus(ShizukuState.Error, "Shizuku 连接异常：${error.message}")
        }
        // Any state other than Ready drops the service, so calls fail at once with "not
        // connected".
        if (next.state != ShizukuState.Ready) service = null
        update(next)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        service = IPrivilegedService.Stub.asInterface(binder)
        // asInterface of a null binder gives null, which is reported as Error.
        update(if (service != null) ShizukuStatus(ShizukuState.Ready) else ShizukuStatus(ShizukuState.Error, "特权服务连接失败"))
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        refresh()
    }

    fun execute(argv: Array<String>): CommandResult = call { it.execute(argv) }

    fun readFile(path: String): FileReadResult {
        val result = call { it.readFile(path) }
        if (!result.isSuccess) return FileReadResult(result.exitCode, null, result.output)
        return try {
            // On success the service puts the file as Base64 in its message; text that is not
            // valid Base64 gives code 1 and no content.
            FileReadResult(0, Base64.decode(result.output, Base64.DEFAULT), "")
        } catch (error: IllegalArgumentException) {
            FileReadResult(1, null, "游戏配置内容解码失败")
        }
    }

    /**
     * NO_WRAP keeps the Base64 on one line, with no line breaks inside the string that is sent.
     */
    fun writeFile(path: String, content: ByteArray): CommandResult = call { it.writeFile(path, encode(content)) }

    fun installPeaceEliteReplacement(userCustom: ByteArray, persistentCapabilities: ByteArray): CommandResult =
        call { it.installPeaceEliteReplacement(encode(userCustom), encode(persistentCapabilities)) }

    fun restorePeaceEliteOriginal(): CommandResult = call { it.restorePeaceEliteOriginal() }

    // Argument order follows PrivilegedService: engine, GameUserSettings, UserDefineConfig.
    fun installArenaBreakoutReplacement(engine: ByteArray, gameUserSettings: ByteArray, userDefine: ByteArray): CommandResult =
        call { it.installArenaBreakoutReplacement(encode(engine), encode(gameUserSettings), encode(userDefine)) }

    fun restoreArenaBreakoutOriginal(): CommandResult = call { it.restoreArenaBreakoutOriginal() }

    /**
     * ["0", ""] gives success and ["13", "denied"] gives code 13 with that text; a code that is
     * not a number, a null answer or one with fewer than two items gives 1.
     */
    private fun call(block: (IPrivilegedService) -> Array<String>?): CommandResult {
        val remote = service ?: return CommandResult(1, "Shizuku 特权服务未连接")
        val answer = try {
            block(remote)
        } catch (error: Exception) {
            return CommandResult(1, "${error.javaClass.simpleName}: ${error.message}")
        }
        if (answer == null || answer.size < 2) return CommandResult(1, "特权服务无响应")
        return CommandResult(answer[0].toIntOrNull() ?: 1, answer[1].orEmpty())
    }

    private fun encode(content: ByteArray): String = Base64.encodeToString(content, Base64.NO_WRAP)

    /**
     * getPackageInfo throws when the package is absent, and runCatching turns that throw into
     * false.
     */
    private fun isManagerInstalled(): Boolean =
        runCatching { appContext.packageManager.getPackageInfo(MANAGER_PACKAGE, 0) }.isSuccess

    private fun update(next: ShizukuStatus) {
        status = next
        // Listeners run on whatever thread caused the change, which may be a binder or worker
        // thread.
        listeners.forEach { it.onShizukuStatusChanged(next) }
    }

    companion object {
        const val MANAGER_PACKAGE = "moe.shizuku.privileged.api"
        private const val REQUEST_CODE = 7301
    }
}
