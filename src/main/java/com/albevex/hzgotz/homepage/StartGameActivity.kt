/*
 * Shows the optimization page for one game chosen by name, and either launches that game directly
 * or, for the two games the graphics SDK handles, writes their graphics config through Shizuku
 * before launching. Status from the SDK arrives through shizukuStatusListener and is stored in
 * shizukuStatus. The UI refresh methods read that field together with the flags graphicsChecking,
 * graphicsApplying, graphicsLaunching and graphicsUnlocked. initView must run first: it resolves
 * the game, creates the SDK only for write-capable games and registers the listener, and onDestroy
 * undoes that. Missing permissions lead through a chain of dialogs that install the bundled
 * Shizuku package, open its manager and request permission, with waitingPermissionGrant linking
 * the request to a later status change.
 */
package com.albevex.hzgotz.homepage

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.drake.tooltip.toast
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineToolbarActivity
import com.albevex.hzgotz.base.setMaxWidth
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityStartGameBinding
import com.albevex.hzgotz.performance.OptimizationDataStore
import com.albevex.hzgotz.splash.WebViewActivity
import com.ralvaro.gamegraphics.GameGraphicsSdk
import com.ralvaro.gamegraphics.ShizukuState
import com.ralvaro.gamegraphics.ShizukuStatus
import com.ralvaro.gamegraphics.ShizukuStatusListener
import com.ralvaro.gamegraphics.model.SupportedGame
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class StartGameActivity : EngineToolbarActivity<ActivityStartGameBinding>(R.layout.activity_start_game) {

    companion object {
        private const val EXTRA_GAME_NAME = "extra_game_name"
        private const val EXTRA_FUNCTION_NAME = "extra_function_name"
        /**
         * Package name that isShizukuInstalled looks up through PackageManager.
         */
        private const val SHIZUKU_PACKAGE_NAME = "moe.shizuku.privileged.api"
        private const val SHIZUKU_APPLICATION_MANAGEMENT_ACTIVITY = "moe.shizuku.manager.management.ApplicationManagementActivity"
        private const val SHIZUKU_DOWNLOAD_URL = "https://shizuku.rikka.app/download/"
        /**
         * Asset that is copied into the cache directory under the same name and handed to the
         * system installer through FileProvider.
         */
        private const val LOCAL_SHIZUKU_ASSET_NAME = "base.apk"
        private const val LOCAL_SHIZUKU_APK_NAME = "base.apk"
        private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

        /**
         * Both strings travel as extras and are read back once in initView, where the game name
         * decides which SupportedGame the page works on.
         */
        @JvmStatic
        fun start(context: Context, gameName: String, functionName: String) {
            context.startActivity(Intent(context, StartGameActivity::class.java).apply {
                putExtra(EXTRA_GAME_NAME, gameName)
                putExtra(EXTRA_FUNCTION_NAME, functionName)
            })
        }
    }

    private var selectedGameName: String = ""
    private var selectedFunctionName: String = ""
    private var selectedSupportedGame: SupportedGame? = null
    private lateinit var graphicsSdk: GameGraphicsSdk
    /**
     * Starts as NotRunning so the UI has a state to render before the SDK reports one; games
     * without graphics writes keep a NotRunning value for the life of the page.
     */
    private var shizukuStatus: ShizukuStatus = ShizukuStatus(state = ShizukuState.NotRunning)
    /**
     * Progress flags that drive the texts and the button state; buildPrimaryActionText ranks
     * graphicsApplying above graphicsLaunching, and graphicsLaunching above graphicsChecking.
     */
    private var graphicsUnlocked = false
    private var graphicsChecking = false
    private var graphicsApplying = false
    private var graphicsLaunching = false
    /**
     * Gate for the listener: until it is true, a callback only stores the status and touches no
     * views.
     */
    private var isUiReady = false
    /**
     * Set by handleEnablePermission; the listener clears it on the next Ready or PermissionDenied
     * state and shows the matching toast.
     */
    private var waitingPermissionGrant = false
    /**
     * Kept so the listener can close the force-permission dialog once permission is granted.
     */
    private var forcePermissionDialog: Dialog? = null

    /**
     * The status field is assigned on the calling thread, while all view work is posted with
     * runOnUiThread.
     */
    private val shizukuStatusListener = ShizukuStatusListener { status ->
        shizukuStatus = status
        if (!isUiReady) return@ShizukuStatusListener
        runOnUiThread {
            renderShizukuState()
            // Ready only re-checks the unlock state for SDK-backed games; any other state resets
            // the unlocked and checking flags, so the card and button stop showing an unlocked or
            // checking result.
            if (status.state == ShizukuState.Ready && isSupportedBySdk(selectedSupportedGame)) {
                refreshGraphicsUnlockState()
            } else if (status.state != ShizukuState.Ready) {
                graphicsUnlocked = false
                graphicsChecking = false
                updateGraphicsStatusCard()
                updateActionButtons()
            }
        }
        // The permission follow-up runs after the render; states other than Ready and
        // PermissionDenied, such as Connecting, keep waiting for a later callback.
        if (!waitingPermissionGrant) return@ShizukuStatusListener
        when (status.state) {
            ShizukuState.Ready -> {
                waitingPermissionGrant = false
                runOnUiThread {
                    forcePermissionDialog?.dismiss()
                    forcePermissionDialog = null
                    "Shizuku 授权成功".toast()
                }
            }

            ShizukuState.PermissionDenied -> {
                waitingPermissionGrant = false
                runOnUiThread { "Shizuku 授权被拒绝，请重新授权".toast() }
            }

            else -> Unit
        }
    }

    /**
     * Order matters: the game must be resolved before the texts are built and before
     * supportsGraphicsWrite decides whether to create the SDK, and renderShizukuState at the end
     * paints whichever status was chosen.
     */
    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(true)
        title = "游戏优化"
        actionRight.visibility = View.VISIBLE
        actionRight.text = "权限开启教程"
        actionRight.throttleClick {
            WebViewActivity.start(
                this@StartGameActivity,
                "https://docs.example/wiki/permission-tutorial"
            )
        }

        // Absent extras become empty strings through orEmpty.
        selectedGameName = intent.getStringExtra(EXTRA_GAME_NAME).orEmpty()
        selectedFunctionName = intent.getStringExtra(EXTRA_FUNCTION_NAME).orEmpty()
        selectedSupportedGame = resolveSupportedGame(selectedGameName)

        binding.tvSaveAction.text = buildPrimaryActionText()
        binding.tvQualityValue.text = resolveQualityValue()
        binding.tvFpsValue.text = resolveFpsValue(selectedFunctionName)

        isUiReady = true
        bindActions()
        // Only write-capable games get a GameGraphicsSdk; otherwise graphicsSdk stays
        // uninitialized, which onDestroy checks before cleanup.
        if (supportsGraphicsWrite(selectedSupportedGame)) {
            graphicsSdk = GameGraphicsSdk(applicationContext).apply {
                addShizukuStatusListener(shizukuStatusListener)
            }
            graphicsSdk.start()
            // Reads the current status right after start, so the first render does not wait for a
            // callback.
            shizukuStatus = graphicsSdk.shizukuStatus
        } else {
            shizukuStatus = ShizukuStatus(ShizukuState.NotRunning)
        }
        renderShizukuState()
    }

    override fun initData() {

    }

    /**
     * Every state other than Ready and Connecting opens the same notice dialog; only the button
     * label from updatePermissionSection differs between them.
     */
    private fun bindActions() {
        binding.btnApplyPermission.throttleClick {
            if (!supportsGraphicsWrite(selectedSupportedGame)) {
                "当前游戏已接入页面，暂不需要 Shizuku 授权".toast()
                return@throttleClick
            }
            when (shizukuStatus.state) {
                ShizukuState.Ready -> "Shizuku 已就绪".toast()
                ShizukuState.Connecting -> "Shizuku 连接中，请稍后再试".toast()
                ShizukuState.NotInstalled, ShizukuState.NotRunning -> showPermissionNoticeDialog()
                ShizukuState.PermissionRequired, ShizukuState.PermissionDenied -> showPermissionNoticeDialog()
                ShizukuState.Error -> showPermissionNoticeDialog()
            }
        }

        binding.tvSaveAction.throttleClick {
            handleSaveAndLaunchGame()
        }
    }

    private fun buildWarningText(): String {
        return if (supportsGraphicsWrite(selectedSupportedGame)) {
            "配置写入成功后，请不要在游戏内再次修改画质设置，否则可能导致本次优化失效。"
        } else {
            "王者荣耀和英雄联盟手游已接入页面，当前仅支持直接启动，画质写入暂未开放。"
        }
    }

    /**
     * Checks through the SDK whether the graphics config is already in place for the current game.
     * If graphicsChecking is already true, the call only refreshes the views, so overlapping
     * callbacks start at most one check.
     */
    private fun refreshGraphicsUnlockState() {
        val game = selectedSupportedGame
        if (!supportsGraphicsWrite(game)) {
            graphicsUnlocked = false
            graphicsChecking = false
            updateGraphicsStatusCard()
            updateActionButtons()
            return
        }
        if (shizukuStatus.state != ShizukuState.Ready || graphicsChecking) {
            updateGraphicsStatusCard()
            updateActionButtons()
            return
        }
        graphicsChecking = true
        updateGraphicsStatusCard()
        updateActionButtons()

        // Runs in lifecycleScope, so the check is cancelled with the activity and its result is
        // applied on the main thread; game is non-null here because supportsGraphicsWrite accepts
        // only two constants.
        lifecycleScope.launch {
            val unlocked = graphicsSdk.isGraphicsApplied(game ?: return@launch)
            graphicsUnlocked = unlocked
            graphicsChecking = false
            updateGraphicsStatusCard()
            updateActionButtons()
        }
    }

    /**
     * Button label per state; for games without graphics writes the label stays fixed whatever the
     * status is.
     */
    private fun updatePermissionSection() {
        binding.btnApplyPermission.text = when {
            !supportsGraphicsWrite(selectedSupportedGame) -> "无需授权"
            shizukuStatus.state == ShizukuState.Ready -> "已就绪"
            shizukuStatus.state == ShizukuState.Connecting -> "连接中..."
            shizukuStatus.state == ShizukuState.PermissionRequired -> "去授权"
            shizukuStatus.state == ShizukuState.PermissionDenied -> "重新授权"
            shizukuStatus.state == ShizukuState.NotInstalled -> "申请权限"
            shizukuStatus.state == ShizukuState.NotRunning -> "申请权限"
            else -> "申请权限"
        }
    }

    /**
     * Priority runs from top to bottom: an active apply shows before an active check, and an
     * unlocked result shows before plain readiness. For example, graphicsUnlocked true with status
     * Ready shows the text from buildUnlockedStatusText.
     */
    private fun updateGraphicsStatusCard() {
        binding.tvStyleValue.text = when {
            !supportsGraphicsWrite(selectedSupportedGame) -> "已接入"
            graphicsApplying -> "处理中"
            graphicsChecking -> "检测中"
            graphicsUnlocked -> buildUnlockedStatusText()
            shizukuStatus.state == ShizukuState.Ready -> "未解锁"
            shizukuStatus.state == ShizukuState.Error -> "申请权限"
            else -> "待授权"
        }
    }

    /**
     * Error uses the SDK's own errorMessage when one is present, and a generic retry line
     * otherwise.
     */
    private fun updateWarningMessage() {
        if (!supportsGraphicsWrite(selectedSupportedGame)) {
            binding.tvWarning.text = buildWarningText()
            return
        }
        binding.tvWarning.text = when (shizukuStatus.state) {
            ShizukuState.Connecting -> "正在连接 Shizuku 特权服务，请稍候。"
            ShizukuState.Error -> shizukuStatus.errorMessage ?: "Shizuku 连接异常，请重试。"
            else -> buildWarningText()
        }
    }

    /**
     * The launching line needs both Ready and graphicsLaunching, so a direct launch of a game
     * without writes falls into the first branch instead.
     */
    private fun updateStatusDescription() {
        binding.tvStyleDesc.text = when {
            !supportsGraphicsWrite(selectedSupportedGame) -> "当前游戏暂未开放画质写入，点击按钮可直接启动游戏"
            shizukuStatus.state == ShizukuState.Ready && graphicsLaunching -> "配置已写入，正在启动游戏"
            shizukuStatus.state == ShizukuState.Connecting -> "正在等待特权服务连接完成"
            shizukuStatus.state == ShizukuState.Error -> "特权服务未能连接成功，请重新申请权限"
            shizukuStatus.state == ShizukuState.Ready -> "Shizuku 已就绪，可以继续检测并写入画质配置"
            else -> "检测当前游戏画质配置是否已写入"
        }
    }

    /**
     * The primary button is usable only with a resolved game and no apply or launch in progress. A
     * check in progress leaves it enabled but relabels it, and a disabled button is drawn at 0.55
     * alpha.
     */
    private fun updateActionButtons() {
        val enabled = selectedSupportedGame != null && !graphicsApplying && !graphicsLaunching
        binding.tvSaveAction.isEnabled = enabled
        binding.tvSaveAction.alpha = if (enabled) 1f else 0.55f
        binding.tvSaveAction.text = buildPrimaryActionText()
    }

    /**
     * Full refresh used after a status change; each part reads shizukuStatus and the flags on its
     * own, so the order of these calls does not change the result.
     */
    private fun renderShizukuState() {
        updatePermissionSection()
        updateWarningMessage()
        updateStatusDescription()
        updateGraphicsStatusCard()
        updateActionButtons()
    }

    /**
     * Handler for the primary button. A game without graphics writes is launched right away. A
     * write-capable game needs Ready status; then applyGraphics runs in lifecycleScope, a success
     * is recorded, and the game is launched.
     */
    private fun handleSaveAndLaunchGame() {
        val game = selectedSupportedGame ?: run {
            "当前游戏暂未接入画质 SDK".toast()
            return
        }
        // The launching flags bracket the launch attempt, so the status and button texts show the
        // launching state until launchGame returns.
        if (!supportsGraphicsWrite(game)) {
            graphicsLaunching = true
            updateStatusDescription()
            updateActionButtons()
            graphicsLaunching = !launchGame(game)
            if (graphicsLaunching) {
                graphicsLaunching = false
                updateStatusDescription()
                updateActionButtons()
                "未找到 ${game.displayName} 安装包".toast()
            } else {
                graphicsLaunching = false
                updateStatusDescription()
                updateActionButtons()
                "已启动 ${game.displayName}".toast()
            }
            return
        }
        // ensureShizukuReady has already shown the reason in a toast when it returns false.
        if (!ensureShizukuReady()) return
        graphicsApplying = true
        updateGraphicsStatusCard()
        updateActionButtons()
        lifecycleScope.launch {
            val result = graphicsSdk.applyGraphics(game)
            graphicsApplying = false
            // A failed write also clears graphicsUnlocked, so the button offers the first-time
            // save text again.
            graphicsUnlocked = result.isSuccess
            updateGraphicsStatusCard()
            updateActionButtons()
            if (result.isSuccess) {
                // Stores the same fps and quality strings shown on the page, not values read back
                // from the game.
                OptimizationDataStore.recordApplication(
                    this@StartGameActivity,
                    game.displayName,
                    resolveFpsValue(selectedFunctionName),
                    resolveQualityValue()
                )
                graphicsLaunching = true
                updateStatusDescription()
                updateActionButtons()
                if (launchGame(game)) {
                    graphicsLaunching = false
                    updateStatusDescription()
                    updateActionButtons()
                    buildApplySuccessMessage(game).toast()
                } else {
                    graphicsLaunching = false
                    updateStatusDescription()
                    updateActionButtons()
                    "配置保存成功，但未找到 ${game.displayName} 安装包".toast()
                }
            } else {
                Log.e(
                    "huazhi",
                    "applyGraphics failed: exitCode=${result.exitCode}, message=${result.message}"
                )
                // exitCode 2 gets its own message asking the user to launch the game once; other
                // failures may also show the folder-access hint before the general toast.
                if (result.exitCode == 2) {
                    "配置目录还没生成，先启动一次游戏再试".toast()
                } else {
                    if (needsManualFolderAccess(result.message, game)) {
                        showConfigDirectoryHint(game, result.message)
                    }
                    // Raw exception texts are replaced by the fallback, and any other message is
                    // shown as it is.
                    resolveUserFacingFailureMessage(result.message, "画质能力配置写入失败").toast()
                }
            }
        }
    }

    /**
     * Its only caller is the successful write path, so only the two SDK games reach it; other
     * games would fall back to the generic text.
     */
    private fun buildApplySuccessMessage(game: SupportedGame): String {
        return when (game) {
            SupportedGame.ArenaBreakout -> "已解锁 ${game.displayName} 极致画质和 120FPS，启动游戏后生效"
            SupportedGame.PeaceElite -> "已解锁 ${game.displayName} 全部画质，启动游戏后生效"
            else -> "已写入 ${game.displayName} 画质配置"
        }
    }

    /**
     * Progress labels take precedence in the fixed order applying, launching, checking; after
     * that, the label depends on write support and on whether the config is already applied.
     */
    private fun buildPrimaryActionText(): String {
        if (graphicsApplying) return "配置中..."
        if (graphicsLaunching) return "启动中..."
        if (graphicsChecking) return "检测中..."
        return when {
            !supportsGraphicsWrite(selectedSupportedGame) -> "直接启动游戏"
            graphicsUnlocked -> when (selectedSupportedGame) {
                SupportedGame.ArenaBreakout -> "重新解锁极致画质"
                SupportedGame.PeaceElite -> "重新解锁全部画质"
                else -> "重新解锁画质"
            }

            else -> "保存配置并启动游戏"
        }
    }

    private fun buildUnlockedStatusText(): String {
        return when (selectedSupportedGame) {
            SupportedGame.ArenaBreakout -> "极致画质和120FPS已解锁"
            SupportedGame.PeaceElite -> "已解锁"
            else -> "已接入"
        }
    }

    /**
     * For example, a message containing EACCES becomes the fallback text, a blank message also
     * gives the fallback, and an unrecognized message is shown verbatim.
     */
    private fun resolveUserFacingFailureMessage(rawMessage: String, fallback: String): String {
        if (rawMessage.isBlank()) return fallback
        return when {
            rawMessage.contains("FileNotFoundException", ignoreCase = true) -> fallback
            rawMessage.contains("EACCES", ignoreCase = true) -> fallback
            rawMessage.contains("Permission denied", ignoreCase = true) -> fallback
            else -> rawMessage
        }
    }

    /**
     * Uses the same three markers as resolveUserFacingFailureMessage, but only for the two SDK
     * games; any other game returns false without looking at the message.
     */
    private fun needsManualFolderAccess(rawMessage: String, game: SupportedGame?): Boolean {
        if (game != SupportedGame.PeaceElite && game != SupportedGame.ArenaBreakout) return false
        return rawMessage.contains("FileNotFoundException", ignoreCase = true) ||
                rawMessage.contains("EACCES", ignoreCase = true) ||
                rawMessage.contains("Permission denied", ignoreCase = true)
    }

    /**
     * The resolved path goes only to the log; the user sees a toast that names the game.
     */
    private fun showConfigDirectoryHint(game: SupportedGame, rawMessage: String) {
        val gameName = game.displayName
        val path = resolveGameConfigAbsolutePath(game)
        Log.w("huazhi", "manualFolderAccessHint: game=$gameName path=$path message=$rawMessage")
        "当前设备限制了 $gameName 配置目录写入，请先启动一次游戏再试".toast()
    }

    /**
     * Each non-Ready state shows its own reason and returns false, so callers can simply return.
     */
    private fun ensureShizukuReady(): Boolean {
        return when (shizukuStatus.state) {
            ShizukuState.Ready -> true
            ShizukuState.NotInstalled -> {
                "请先安装 Shizuku".toast()
                false
            }
            ShizukuState.NotRunning -> {
                "请先启动 Shizuku 服务".toast()
                false
            }
            ShizukuState.PermissionRequired, ShizukuState.PermissionDenied -> {
                "请先完成 Shizuku 授权".toast()
                false
            }
            ShizukuState.Connecting -> {
                "Shizuku 连接中，请稍后再试".toast()
                false
            }
            ShizukuState.Error -> {
                (shizukuStatus.errorMessage ?: "Shizuku 连接异常").toast()
                false
            }
        }
    }

    /**
     * Only ArenaBreakout and PeaceElite qualify; null and the other resolved games return false.
     */
    private fun isSupportedBySdk(game: SupportedGame?): Boolean {
        return game == SupportedGame.ArenaBreakout || game == SupportedGame.PeaceElite
    }

    /**
     * The page logic uses this name, and it gives the same answer as isSupportedBySdk.
     */
    private fun supportsGraphicsWrite(game: SupportedGame?): Boolean {
        return isSupportedBySdk(game)
    }

    /**
     * Returns false when the package has no launch intent, for example when it is not installed.
     * The return inside runCatching leaves launchGame directly because runCatching is inline, and
     * exceptions from startActivity also give false.
     */
    private fun launchGame(game: SupportedGame): Boolean {
        return runCatching {
            val intent = packageManager.getLaunchIntentForPackage(game.packageName)
                ?: return false
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            true
        }.getOrDefault(false)
    }

    /**
     * First step of the permission flow: closing ends the flow, and continuing opens the
     * force-permission dialog with the concrete steps.
     */
    private fun showPermissionNoticeDialog() {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setContentView(R.layout.dialog_permission_notice)
        dialog.setMaxWidth(widthRatio = 0.82f)

        dialog.findViewById<View>(R.id.tv_close_notice).throttleClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_continue_apply).throttleClick {
            dialog.dismiss()
            showForcePermissionDialog()
        }
        dialog.show()
    }

    private fun showForcePermissionDialog() {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setContentView(R.layout.dialog_permission_force)
        dialog.setMaxWidth(widthRatio = 0.82f)
        // Stored before show, so the listener can dismiss the dialog once Ready arrives.
        forcePermissionDialog = dialog

        val stepsView = dialog.findViewById<TextView>(R.id.tv_force_permission_steps)
        bindForcePermissionText(stepsView)

        dialog.findViewById<View>(R.id.tv_permission_tutorial_force).throttleClick {
            dialog.dismiss()
            WebViewActivity.start(
                this@StartGameActivity,
                "https://docs.example/wiki/permission-tutorial"
            )
        }

        // These two buttons call the same handlers as the matching inline links in the steps text.
        dialog.findViewById<View>(R.id.btn_config_permission).throttleClick {
            handleConfigPermission()
        }

        dialog.findViewById<View>(R.id.btn_enable_permission).throttleClick {
            handleEnablePermission()
        }

        // Clears the field only if it still points at this dialog, so dismissing an older dialog
        // cannot drop a newer dialog's reference.
        dialog.setOnDismissListener {
            if (forcePermissionDialog === dialog) {
                forcePermissionDialog = null
            }
        }
        dialog.show()
    }

    /**
     * Makes the three bracketed phrases in the steps text clickable, and each one calls the same
     * handler as its matching dialog button.
     */
    private fun bindForcePermissionText(textView: TextView) {
        val fullText = "安装强制授权插件【点击安装】，安装完成后返回当前页面；点击【配置权限】进入插件完成配置后返回当前页面；最后点击【开启权限】完成授权。"
        val spannable = SpannableString(fullText)

        fun applyClickableSpan(target: String, action: () -> Unit) {
            // For example, the first target follows eight characters, so its span covers indices 8
            // to 14; a phrase that is not found is skipped.
            val start = fullText.indexOf(target)
            if (start < 0) return
            val end = start + target.length
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        action()
                    }

                    // Drawn in blue bold text without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#2991FF")
                        ds.isUnderlineText = false
                        ds.isFakeBoldText = true
                    }
                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        applyClickableSpan("【点击安装】") { handleInstallShizuku() }
        applyClickableSpan("【配置权限】") { handleConfigPermission() }
        applyClickableSpan("【开启权限】") { handleEnablePermission() }

        textView.text = spannable
        // LinkMovementMethod is needed for ClickableSpan to receive taps; the transparent
        // highlight hides the press background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * When Shizuku is missing, the install dialog opens; otherwise the manager app is opened and
     * the toast reflects whether that worked.
     */
    private fun handleInstallShizuku() {
        if (!isShizukuInstalled()) {
            showInstallShizukuConfirmDialog()
            return
        }
        val opened = graphicsSdk.openShizukuManager()
        val msg = if (opened) "已打开 Shizuku，请在应用内完成安装或启动" else "已安装 Shizuku，请返回后继续"
        msg.toast()
    }

    private fun handleConfigPermission() {
        if (!ensureShizukuInstalled()) {
            showInstallShizukuConfirmDialog()
            return
        }
        val opened = graphicsSdk.openShizukuManager()
        val msg = if (opened) "已打开 Shizuku，请先完成配置后返回" else "已安装 Shizuku，请返回后继续配置"
        msg.toast()
    }

    private fun handleEnablePermission() {
        if (!ensureShizukuInstalled()) {
            showInstallShizukuConfirmDialog()
            return
        }
        // The wait is flagged before the request, so the listener's next Ready or PermissionDenied
        // callback reports the outcome and closes the dialog.
        waitingPermissionGrant = true
        graphicsSdk.openShizukuManager()
        graphicsSdk.requestShizukuPermission()
        "已尝试拉起 Shizuku 授权，请在弹窗中完成授权".toast()
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package, and runCatching turns
     * that into false.
     */
    private fun isShizukuInstalled(): Boolean {
        return runCatching {
            packageManager.getApplicationInfo(SHIZUKU_PACKAGE_NAME, 0)
        }.isSuccess
    }

    private fun ensureShizukuInstalled(): Boolean {
        return isShizukuInstalled()
    }

    /**
     * Both the close and cancel views only dismiss the dialog; only the install button continues
     * to the local package.
     */
    private fun showInstallShizukuConfirmDialog() {
        val dialog = Dialog(this, R.style.customDialog)
        dialog.setContentView(R.layout.dialog_install_shizuku)
        dialog.setMaxWidth(widthRatio = 0.84f)

        dialog.findViewById<View>(R.id.tv_close_install).throttleClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_cancel_install).throttleClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_install_now).throttleClick {
            dialog.dismiss()
            installLocalShizukuApk()
        }
        dialog.show()
    }

    /**
     * On API 26 and later the app must be allowed to install unknown apps, otherwise the settings
     * dialog is shown instead. Any failure while copying or opening the installer falls back to
     * the download page.
     */
    private fun installLocalShizukuApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !packageManager.canRequestPackageInstalls()
        ) {
            showInstallPermissionDialog()
            return
        }
        runCatching {
            val apkFile = copyAssetApkToCache()
            // The authority must match a FileProvider declared for this app; the read-URI grant
            // lets the installer read the cached file.
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                apkFile
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, APK_MIME_TYPE)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            "已打开本地安装包，请继续安装 Shizuku".toast()
        }.onFailure {
            "打开本地安装包失败".toast()
            openShizukuDownloadPage()
        }
    }

    private fun showInstallPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle("需要安装权限")
            .setMessage("当前系统未允许本应用安装未知来源应用，请先到设置中开启安装权限，再返回继续安装。")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                openInstallUnknownSourcesSettings()
            }
            .show()
    }

    /**
     * Opens this app's own entry in the unknown-sources settings screen through a package URI; a
     * failure only shows a toast.
     */
    private fun openInstallUnknownSourcesSettings() {
        runCatching {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:$packageName")
            }
            startActivity(intent)
        }.onFailure {
            "打开安装权限设置失败".toast()
        }
    }

    /**
     * Overwrites any earlier copy on each call. Both streams are closed by use even if copying
     * throws, and the exception reaches the runCatching in installLocalShizukuApk.
     */
    private fun copyAssetApkToCache(): File {
        val file = File(cacheDir, LOCAL_SHIZUKU_APK_NAME)
        assets.open(LOCAL_SHIZUKU_ASSET_NAME).use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        return file
    }

    /**
     * Used only for the warning log in showConfigDirectoryHint; the fallback points at the game's
     * app-specific files directory on primary external storage.
     */
    private fun resolveGameConfigAbsolutePath(game: SupportedGame): String {
        return when (game) {
            SupportedGame.ArenaBreakout -> "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini"
            SupportedGame.PeaceElite -> "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini"
            else -> "/storage/emulated/0/Android/data/${game.packageName}/files"
        }
    }

    private fun openShizukuDownloadPage() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(SHIZUKU_DOWNLOAD_URL)
        }
        runCatching {
            startActivity(intent)
            "未检测到 Shizuku，已为你打开下载页面".toast()
        }.onFailure {
            // ActivityNotFoundException means no app handles the web intent, and it gets its own
            // toast.
            if (it is ActivityNotFoundException) {
                "当前设备无法打开浏览器，请手动下载 Shizuku".toast()
            } else {
                "打开 Shizuku 下载页失败".toast()
            }
        }
    }

    /**
     * Removes the listener before close, so the SDK no longer holds this activity's callback; the
     * step is skipped when the SDK was never created.
     */
    override fun onDestroy() {
        if (::graphicsSdk.isInitialized) {
            graphicsSdk.removeShizukuStatusListener(shizukuStatusListener)
            graphicsSdk.close()
        }
        super.onDestroy()
    }

    /**
     * Keyword match on the function name where the first hit wins: a name with both 旗舰 and 流畅
     * gives 超高清 because that branch comes first, and a name with no keyword gives 极清.
     */
    private fun resolveQualityValue(): String {
        return when {
            selectedFunctionName.contains("超高清") || selectedFunctionName.contains("旗舰") -> "超高清"
            selectedFunctionName.contains("流畅") -> "流畅"
            selectedFunctionName.contains("续航") -> "均衡"
            selectedFunctionName.contains("天玑") || selectedFunctionName.contains("麒麟") ||
                selectedFunctionName.contains("弱网") || selectedFunctionName.contains("录制") ||
                selectedFunctionName.contains("竞技") -> "高清"
            else -> "极清"
        }
    }

    /**
     * Checked from 144 downward and the first hit wins: a name containing 144 gives 144FPS, and a
     * name with none of the four numbers gives 120FPS.
     */
    private fun resolveFpsValue(functionName: String): String {
        return when {
            functionName.contains("144", ignoreCase = true) -> "144FPS"
            functionName.contains("120", ignoreCase = true) -> "120FPS"
            functionName.contains("90", ignoreCase = true) -> "90FPS"
            functionName.contains("60", ignoreCase = true) -> "60FPS"
            else -> "120FPS"
        }
    }

    /**
     * Exact string match where two spellings map to PeaceElite; any name not listed gives null,
     * which leaves the primary button disabled.
     */
    private fun resolveSupportedGame(gameName: String): SupportedGame? {
        return when (gameName) {
            "和平精英-国服" -> SupportedGame.PeaceElite
            "和平精英" -> SupportedGame.PeaceElite
            "暗区突围" -> SupportedGame.ArenaBreakout
            "王者荣耀" -> SupportedGame.HonorOfKings
            "英雄联盟手游" -> SupportedGame.LeagueOfLegendsMobile
            else -> null
        }
    }
}
