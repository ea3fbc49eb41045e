/*
 * Stand-in for the Shizuku app (moe.shizuku.privileged.api), a host app whose server process runs
 * privileged code for other apps. It plays that server, API version 13, inside the app's process:
 * attach() hands its binder to the app's ShizukuProvider (authority <package>.shizuku) with the
 * provider's "sendBinder" call, as the Shizuku server does; it answers version, uid and
 * permission; permission is granted only when the caller of the stand-in answers a request yes
 * (answerPermissionRequest); addUserService creates the requested user service class (the app's
 * PrivilegedService) in-process and connects it. detach() makes the binder die.
 * Nothing in src/main refers to it.
 */
package shizuku

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import moe.shizuku.api.BinderContainer
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.ShizukuApiConstants

class ShizukuStandIn(private val context: Context) : IShizukuService.Stub() {
    var permissionGranted = false
        private set
    private var permissionDenied = false
    private var alive = true
    private var application: IShizukuApplication? = null
    private val pendingRequests = mutableListOf<Int>()
    private val deathRecipients = mutableListOf<IBinder.DeathRecipient>()

    /** Requests made by the app and not yet answered. */
    val pendingPermissionRequests: Int get() = pendingRequests.size

    fun attach() {
        val extras = Bundle().apply { putParcelable(EXTRA_BINDER, BinderContainer(this@ShizukuStandIn)) }
        context.contentResolver.call(Uri.parse("content://${context.packageName}.shizuku"), "sendBinder", null, extras)
    }

    /** The user's answer to the app's permission requests, as the Shizuku confirmation dialog gives it. */
    fun answerPermissionRequest(allowed: Boolean) {
        permissionGranted = allowed
        permissionDenied = !allowed
        val requests = pendingRequests.toList()
        pendingRequests.clear()
        requests.forEach { dispatchPermissionResult(it, allowed) }
    }

    /** The Shizuku server stops: its binder dies in the app's eyes. */
    fun detach() {
        alive = false
        deathRecipients.toList().forEach { it.binderDied() }
        deathRecipients.clear()
    }

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        deathRecipients += recipient
    }

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean = deathRecipients.remove(recipient)

    override fun pingBinder(): Boolean = alive

    override fun isBinderAlive(): Boolean = alive

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        this.application = application
        application.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, SHELL_UID)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION)
            putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, SHELL_CONTEXT)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, permissionGranted)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, permissionDenied)
        })
    }

    override fun getVersion(): Int = ShizukuApiConstants.SERVER_VERSION

    override fun getUid(): Int = SHELL_UID

    override fun getSELinuxContext(): String = SHELL_CONTEXT

    override fun checkSelfPermission(): Boolean = permissionGranted

    override fun shouldShowRequestPermissionRationale(): Boolean = permissionDenied

    override fun requestPermission(requestCode: Int) {
        // An app that already holds the permission gets its answer at once.
        if (permissionGranted) dispatchPermissionResult(requestCode, true) else pendingRequests += requestCode
    }

    override fun checkPermission(permission: String?): Int = PackageManager.PERMISSION_GRANTED

    override fun addUserService(connection: IShizukuServiceConnection, options: Bundle): Int {
        if (!permissionGranted) throw SecurityException("Shizuku permission not granted")
        @Suppress("DEPRECATION")
        val component = options.getParcelable<ComponentName>(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT)
            ?: return -1
        connection.connected(Class.forName(component.className).getDeclaredConstructor().newInstance() as IBinder)
        return 0
    }

    override fun removeUserService(connection: IShizukuServiceConnection?, options: Bundle?): Int = 0

    override fun exit() = detach()

    override fun newProcess(cmd: Array<String>?, env: Array<String>?, dir: String?): IRemoteProcess =
        throw UnsupportedOperationException("the stand-in runs no processes")

    override fun getSystemProperty(name: String?, defaultValue: String?): String? = defaultValue

    override fun setSystemProperty(name: String?, value: String?) = Unit

    override fun attachUserService(binder: IBinder?, options: Bundle?) = Unit

    override fun dispatchPackageChanged(intent: Intent?) = Unit

    override fun isHidden(uid: Int): Boolean = false

    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) = Unit

    override fun getFlagsForUid(uid: Int, mask: Int): Int = 0

    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) = Unit

    private fun dispatchPermissionResult(requestCode: Int, allowed: Boolean) {
        application?.dispatchRequestPermissionResult(requestCode, Bundle().apply {
            putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, allowed)
        })
    }

    private companion object {
        const val EXTRA_BINDER = "moe.shizuku.privileged.api.intent.extra.BINDER"
        const val SHELL_UID = 2000
        const val SHELL_CONTEXT = "u:r:shell:s0"
    }
}
