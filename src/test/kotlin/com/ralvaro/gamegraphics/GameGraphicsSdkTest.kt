/*
 * Robolectric tests of GameGraphicsSdk's Shizuku state: with no Shizuku package, with the package
 * but no server, and with ShizukuStandIn attached, through a denied and a granted permission to a
 * bound privileged service and back to NotRunning on detach. sdk() registers a listener that
 * records states into seen, starts the SDK and drains the main looper; tearDown closes every SDK
 * built and detaches ShizukuStandIn so nothing carries into the next test.
 */
package com.ralvaro.gamegraphics

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.ralvaro.gamegraphics.model.SupportedGame
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shizuku.ShizukuStandIn

@RunWith(RobolectricTestRunner::class)
class GameGraphicsSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sdks = mutableListOf<GameGraphicsSdk>()
    private var standIn: ShizukuStandIn? = null
    private val seen = mutableListOf<ShizukuState>()

    @After
    fun tearDown() {
        sdks.forEach { it.close() }
        standIn?.detach()
        // Runs whatever closing and detaching posted to the main looper before the next test.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun sdk() = GameGraphicsSdk(app).also { sdks += it }.apply {
        // Added before start so seen also captures the states start produces.
        addShizukuStatusListener { seen += it.state }
        start()
        idle()
    }

    /**
     * Registering only a package with this name is enough to move the state from NotInstalled to
     * NotRunning.
     */
    private fun installShizuku() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "moe.shizuku.privileged.api"
        applicationInfo = ApplicationInfo().apply { packageName = "moe.shizuku.privileged.api" }
    })

    @Test
    fun withoutTheShizukuServerTheStateTellsInstalledFromNotRunning() {
        assertEquals(ShizukuState.NotInstalled, sdk().shizukuStatus.state)
        installShizuku()
        assertEquals(ShizukuState.NotRunning, sdk().shizukuStatus.state)
    }

    @Test
    fun permissionIsGrantedOnlyByAYesThenThePrivilegedServiceIsBound() {
        installShizuku()
        standIn = ShizukuStandIn(app).apply { attach() }
        val sdk = sdk()
        assertEquals(ShizukuState.PermissionRequired, sdk.shizukuStatus.state)

        sdk.requestShizukuPermission()
        // The request waits in ShizukuStandIn until the test answers it, so deny and grant can be
        // driven by hand.
        assertEquals(1, standIn!!.pendingPermissionRequests)
        standIn!!.answerPermissionRequest(false)
        idle()
        // A no leaves PermissionDenied rather than PermissionRequired, and a later request is
        // still accepted.
        assertEquals(ShizukuState.PermissionDenied, sdk.shizukuStatus.state)

        sdk.requestShizukuPermission()
        standIn!!.answerPermissionRequest(true)
        idle()
        assertEquals(ShizukuState.Ready, sdk.shizukuStatus.state)
        // Granting passes through Connecting before Ready.
        assertEquals(listOf(ShizukuState.Connecting, ShizukuState.Ready), seen.takeLast(2))
        // The app's own PrivilegedService answers through the bridge: no config there yet.
        assertFalse(runBlocking { sdk.isGraphicsApplied(SupportedGame.ArenaBreakout) })
        assertEquals(126, runBlocking { sdk.applyGraphics(SupportedGame.HonorOfKings) }.exitCode)

        standIn!!.detach()
        idle()
        // Detaching drops the server, so the state falls back to NotRunning, not
        // PermissionRequired.
        assertEquals(ShizukuState.NotRunning, sdk.shizukuStatus.state)
    }
}
