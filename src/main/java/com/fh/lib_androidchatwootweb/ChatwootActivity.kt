/*
 * Shows a web chat widget inside a full-screen WebView and connects its page events, file picking
 * and attachment downloads to native Android flows. Each load gets a fresh UUID load token that is
 * passed to the HTML builder. The page reports back through the JavaScript bridge with that token,
 * and any callback, timeout or error whose token no longer matches is dropped. A load may first
 * fetch an identifier hash, then loads the HTML with a ready timeout; a failure can lead to
 * delayed automatic retries before the error view with its retry button appears. Attachments
 * arrive from link navigation, popups, WebView downloads or the bridge, and only one save can wait
 * at a time: the system create-document picker chooses the target and a single background thread
 * streams the file into it.
 */
package com.fh.lib_androidchatwootweb

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.OpenableColumns
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Must be started with an intent from createIntent, because onCreate throws when the configuration
 * extra is missing.
 */
class ChatwootActivity : AppCompatActivity() {
    /**
     * Visible phase of the widget. The ready timeout only fails a load while the state is LOADING,
     * and onPageStarted re-shows the spinner only in that state.
     */
    private enum class LoadState {
        IDLE,
        LOADING,
        LOADED,
        ERROR
    }

    /**
     * Settings captured when a load is started and reused unchanged by every automatic retry of
     * it; autoRetryEnabled decides whether a failure schedules a retry or shows the error at once.
     */
    private data class LoadRequest(
        val autoRetryEnabled: Boolean
    )

    /**
     * Attachment waiting for the user to pick a save location; userAgent is sent on the download
     * request so the server sees the same client as the WebView.
     */
    private data class DownloadRequest(
        val url: String,
        val userAgent: String?,
        val suggestedFileName: String
    )

    private lateinit var configuration: ChatwootConfiguration
    private lateinit var rootView: View
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorContainer: View
    private lateinit var errorTitleView: TextView
    private lateinit var errorMessageView: TextView
    private lateinit var retryButton: AppCompatButton
    private lateinit var closeButton: AppCompatButton

    /**
     * Main-thread handler that owns both the ready timeout and the delayed auto-retry, so both can
     * be cancelled by removing their runnables.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loadState: LoadState = LoadState.IDLE
    private var timeoutRunnable: Runnable? = null
    private var pendingAutoRetryRunnable: Runnable? = null
    /**
     * Token of the load in progress. Async hash results, timeouts and bridge events carry a token
     * and are ignored unless it equals this value. It is null after a website token validation
     * error, which drops all late callbacks.
     */
    private var currentLoadIdentifier: String? = null
    private var currentLoadRequest: LoadRequest? = null
    /**
     * Number of automatic retries already posted for the current load request; reset to zero on
     * success, on manual retry and once the limit is reached.
     */
    private var autoRetryAttempts: Int = 0
    /**
     * Keeps one load's failure from being handled twice, for example when the timeout and a
     * WebView error both report the same load.
     */
    private var lastHandledFailureLoadIdentifier: String? = null
    /**
     * WebView expects each file chooser callback to be answered once, so every path that drops
     * this callback first completes it with a result or with null.
     */
    private var pendingFileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A non-null value blocks further download requests until the create-document picker returns.
     */
    private var pendingDownloadRequest: DownloadRequest? = null
    /**
     * Single thread, so downloads run one at a time in the order they were requested.
     */
    private val downloadExecutor = Executors.newSingleThreadExecutor()

    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val selectedUris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
                ?: extractSelectedUris(result.resultCode, result.data)
            // A cancelled picker yields null from both parsers, which tells the page that nothing
            // was chosen.
            pendingFileChooserCallback?.onReceiveValue(selectedUris)
            pendingFileChooserCallback = null
        }

    private val createDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val request = pendingDownloadRequest
            val uri = result.data?.data
            // The request is cleared before the result is checked, so a cancelled picker also
            // frees the slot for the next download.
            pendingDownloadRequest = null

            if (result.resultCode != RESULT_OK || uri == null || request == null) {
                return@registerForActivityResult
            }

            streamDownloadToUri(request, uri)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the configuration is read first because configureWindow uses it, and the
        // views must be bound before appearance, insets, buttons and the WebView are set up.
        configuration = extractConfiguration()
        configureWindow()
        setContentView(R.layout.activity_chatwoot)
        bindViews()
        applyConfigurationAppearance()
        applyWindowInsets()
        configureButtons()
        configureWebView()
        loadInitialContent()
    }

    override fun onDestroy() {
        // Timers are cancelled before teardown so no timeout or retry runs against a destroyed
        // WebView.
        cancelReadyTimeout()
        cancelPendingAutoRetry()
        // An open file chooser is answered with null so its callback is not left pending.
        pendingFileChooserCallback?.onReceiveValue(null)
        pendingFileChooserCallback = null
        pendingDownloadRequest = null
        // Interrupts a download that is still streaming and drops any queued ones.
        downloadExecutor.shutdownNow()
        // The bridge is removed before destroy so the page can no longer call into this activity.
        webView.removeJavascriptInterface(JS_INTERFACE_NAME)
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun configureWindow() {
        // A shown action bar gets an up arrow, which onSupportNavigateUp turns into finish;
        // applyWindowInsets adds status bar padding only when the bar is hidden.
        if (configuration.showNavigationBar) {
            supportActionBar?.show()
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.lib_chatwoot_chat_title)
        } else {
            supportActionBar?.hide()
        }
        // 内容铺到系统条下方，状态栏透明。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        // A light status bar appearance means dark icons, readable over a light background behind
        // the transparent bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private fun bindViews() {
        rootView = findViewById(R.id.chatRoot)
        webView = findViewById(R.id.chatWebView)
        progressBar = findViewById(R.id.chatProgressBar)
        errorContainer = findViewById(R.id.chatErrorContainer)
        errorTitleView = findViewById(R.id.chatErrorTitle)
        errorMessageView = findViewById(R.id.chatErrorMessage)
        retryButton = findViewById(R.id.retryButton)
        closeButton = findViewById(R.id.closeButton)
    }

    private fun configureButtons() {
        syncTextConfiguration()
        // Retry starts a manual load, which never auto-retries and resets the retry counter.
        retryButton.setOnClickListener {
            loadInitialContent(isManualRetry = true)
        }
        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun applyConfigurationAppearance() {
        rootView.setBackgroundColor(configuration.backgroundColor)
        webView.setBackgroundColor(configuration.backgroundColor)
    }

    private fun applyWindowInsets() {
        // Because content is drawn edge to edge, padding takes the place of the system fitting:
        // with the action bar shown the top needs none, otherwise the status bar height is added.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // The bottom uses the larger of the navigation bar and keyboard insets, so the chat
            // input stays above the keyboard; a 48 px navigation bar with an 800 px keyboard gives
            // 800.
            view.updatePadding(
                left = 0,
                top = if (configuration.showNavigationBar) 0 else statusBarInsets.top,
                right = 0,
                bottom = maxOf(navigationBarInsets.bottom, imeInsets.bottom)
            )
            // The insets are returned unconsumed so child views still receive them.
            windowInsets
        }
        // Asks for an insets dispatch now, so the padding is applied without waiting for an inset
        // change.
        ViewCompat.requestApplyInsets(rootView)
    }

    private fun configureWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = false
            allowContentAccess = true
            // Multiple windows plus automatic window opening route window.open and target=_blank
            // links to onCreateWindow instead of replacing the chat page.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            // 禁用网页缩放能力。
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            useWideViewPort = false
            loadWithOverviewMode = false
        }

        // 隐藏滚动指示器。
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isScrollbarFadingEnabled = true
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // Page scripts reach the bridge methods under the global name JS_INTERFACE_NAME.
        webView.addJavascriptInterface(ChatwootJavascriptBridge(), JS_INTERFACE_NAME)
        // Content the WebView hands off as a download goes to the native save flow; the content
        // length is not used.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            handleDownloadRequest(url, userAgent, contentDisposition, mimeType)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                if (filePathCallback == null) {
                    return false
                }

                // A chooser still open from an earlier request is answered with null before the
                // new callback replaces it.
                pendingFileChooserCallback?.onReceiveValue(null)
                pendingFileChooserCallback = filePathCallback

                // Any file type may be chosen; multiple selection is allowed only when the page
                // asked for it.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra(
                        Intent.EXTRA_ALLOW_MULTIPLE,
                        fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                    )
                }

                // Returning true tells WebView that the callback will be answered later; if the
                // launch throws, the callback is answered now and false is returned.
                return runCatching {
                    fileChooserLauncher.launch(intent)
                    true
                }.getOrElse {
                    pendingFileChooserCallback?.onReceiveValue(null)
                    pendingFileChooserCallback = null
                    false
                }
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                if (resultMsg == null) {
                    return false
                }
                // The popup WebView is never placed in the layout. It only exists so links opened
                // in a new window reach the native save flow or, for any other page, the browser.
                val popupWebView = WebView(this@ChatwootActivity).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = true
                    settings.setSupportZoom(false)
                    settings.builtInZoomControls = false
                    settings.displayZoomControls = false
                    settings.useWideViewPort = false
                    settings.loadWithOverviewMode = false
                    isHorizontalScrollBarEnabled = false
                    overScrollMode = View.OVER_SCROLL_NEVER
                    setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
                        handleDownloadRequest(url, userAgent, contentDisposition, mimeType)
                        // The popup is discarded once its download has been handed over.
                        destroy()
                    }
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            return handlePopupNavigation(view, url)
                        }

                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            val targetUrl = request?.url?.toString()
                            return handlePopupNavigation(view, targetUrl)
                        }
                    }
                }
                (resultMsg.obj as? WebView.WebViewTransport)?.apply {
                    webView = popupWebView
                } ?: return false
                resultMsg.sendToTarget()
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 附件类地址由原生下载处理，其他跳转继续交给 WebView 处理。
                return handleAttachmentNavigation(url, view?.settings?.userAgentString)
            }

            // Same check for the newer overload; WebView calls one overload or the other depending
            // on the platform version, so both are overridden.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val targetUrl = request?.url?.toString()
                return handleAttachmentNavigation(targetUrl, view?.settings?.userAgentString)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Navigations during a load keep the spinner up; once the chat is shown, later
                // navigations do not hide it again.
                if (loadState == LoadState.LOADING) {
                    showLoadingState()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // A null request or a main-frame request counts as a failure of the current load;
                // failing subresources such as images are ignored.
                if (request?.isForMainFrame != false) {
                    currentLoadIdentifier?.let(::handleLoadFailure)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // This older overload carries no frame information, so each error it reports is
                // treated as a failure of the current load.
                currentLoadIdentifier?.let(::handleLoadFailure)
            }
        }
    }

    /**
     * Returns true when the URL was taken over for saving, which cancels the WebView's own
     * navigation; false lets the WebView continue.
     */
    private fun handleAttachmentNavigation(url: String?, userAgent: String?): Boolean {
        if (!isAttachmentUrl(url)) {
            return false
        }
        handleDownloadRequest(url, userAgent, null, null)
        return true
    }

    /**
     * A popup carries one navigation: an attachment goes to the save flow, any other page opens in
     * the browser. Either way the popup has done its part and is destroyed.
     */
    private fun handlePopupNavigation(popupWebView: WebView?, url: String?): Boolean {
        if (!handleAttachmentNavigation(url, popupWebView?.settings?.userAgentString) && !url.isNullOrBlank()) {
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
        popupWebView?.destroy()
        return true
    }

    private fun isAttachmentUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        if (uri.scheme !in listOf("http", "https")) {
            return false
        }

        return uri.path?.let { path ->
            path.contains("/rails/active_storage/") ||
                path.contains("/rails/active_storage/blobs/") ||
                path.contains("/rails/active_storage/representations/") ||
                path.contains("/rails/active_storage/disk/") ||
                path.contains("/attachments/")
        } ?: false
    }

    private fun handleDownloadRequest(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?
    ) {
        if (url.isNullOrBlank()) {
            return
        }

        // A second request while the save picker is open is dropped with a toast rather than
        // queued.
        if (pendingDownloadRequest != null) {
            Toast.makeText(this, "已有文件正在等待保存", Toast.LENGTH_SHORT).show()
            return
        }

        // The name comes from the URL path when fileNameFromUrlPath finds one, otherwise from
        // URLUtil's guess based on the headers and MIME type, otherwise from a fixed fallback.
        val suggestedFileName = fileNameFromUrlPath(url)
            ?: URLUtil.guessFileName(url, contentDisposition, mimeType).takeIf { it.isNotBlank() }
            ?: "chatwoot_attachment"
        val saveMimeType = mimeType?.takeIf { it.isNotBlank() } ?: "application/octet-stream"

        // Stored before launching, because createDocumentLauncher reads it when the picker
        // returns.
        pendingDownloadRequest = DownloadRequest(
            url = url,
            userAgent = userAgent,
            suggestedFileName = suggestedFileName
        )

        val createDocumentIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = saveMimeType
            putExtra(Intent.EXTRA_TITLE, suggestedFileName)
        }

        // If the picker cannot be launched, the slot is released so later downloads are not
        // blocked.
        runCatching {
            createDocumentLauncher.launch(createDocumentIntent)
        }.onFailure {
            pendingDownloadRequest = null
            Toast.makeText(this, "无法打开系统文件保存器", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a start toast, runs the transfer on downloadExecutor, then reports the outcome with a
     * toast on the UI thread.
     */
    private fun streamDownloadToUri(downloadRequest: DownloadRequest, targetUri: Uri) {
        Toast.makeText(this, "开始下载附件", Toast.LENGTH_SHORT).show()

        downloadExecutor.execute {
            val result = runCatching {
                val connection = (URL(downloadRequest.url).openConnection() as HttpURLConnection).apply {
                    instanceFollowRedirects = true
                    // Both timeouts reuse the configured load timeout converted from seconds to
                    // milliseconds; a timeout of 30 gives 30000 ms.
                    connectTimeout = configuration.effectiveTimeoutSeconds().toInt() * 1000
                    readTimeout = configuration.effectiveTimeoutSeconds().toInt() * 1000
                    downloadRequest.userAgent?.takeIf { it.isNotBlank() }?.let {
                        setRequestProperty("User-Agent", it)
                    }
                    // The WebView's cookies for this URL are sent along so that a logged-in
                    // session also reaches the file server.
                    CookieManager.getInstance().getCookie(downloadRequest.url)?.takeIf { it.isNotBlank() }?.let {
                        setRequestProperty("Cookie", it)
                    }
                }

                try {
                    val responseCode = connection.responseCode
                    // Any status outside 200 to 299 fails the download instead of saving an error
                    // body.
                    if (responseCode !in 200..299) {
                        throw IllegalStateException("Download failed with HTTP $responseCode")
                    }

                    // Mode "w" writes the response into the chosen document; a null stream from
                    // the provider is turned into a failure.
                    connection.inputStream.buffered().use { input ->
                        contentResolver.openOutputStream(targetUri, "w")?.use { outputStream ->
                            outputStream.buffered().use { output ->
                                input.copyTo(output)
                                output.flush()
                            }
                        } ?: throw IllegalStateException("Unable to open target file")
                    }
                } finally {
                    // Disconnect runs whether the copy succeeded or threw.
                    connection.disconnect()
                }
            }

            runOnUiThread {
                if (result.isSuccess) {
                    // Prefers the name the document provider actually assigned, which can differ
                    // from the suggestion, for example when the user renamed the file.
                    val savedName = displayNameForUri(targetUri) ?: downloadRequest.suggestedFileName
                    Toast.makeText(this, "附件已保存：$savedName", Toast.LENGTH_SHORT).show()
                }
                result.onFailure {
                    Toast.makeText(this, "附件下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Returns null when the query throws, returns no row or lacks the DISPLAY_NAME column, so the
     * caller falls back to the suggested name.
     */
    private fun displayNameForUri(uri: Uri): String? {
        return runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex >= 0) cursor.getString(columnIndex) else null
                } else {
                    null
                }
            }
        }.getOrNull()
    }

    private fun fileNameFromUrlPath(url: String): String? {
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return null
        return uri.lastPathSegment?.let { segment ->
            Uri.decode(segment)?.substringAfterLast("/")?.takeIf { it.isNotBlank() && it.contains(".") }
        }
    }

    private fun loadInitialContent(isManualRetry: Boolean = false) {
        // Starts a new load generation: the fresh token below invalidates every callback from
        // earlier loads. An invalid website token instead shows an error without retry and clears
        // both the token and the request.
        cancelPendingAutoRetry()
        val normalizedWebsiteToken = ChatwootValidators.normalizedWebsiteToken(configuration.websiteToken)
        if (normalizedWebsiteToken == null) {
            currentLoadIdentifier = null
            currentLoadRequest = null
            showErrorState(configuration.texts.invalidWebsiteTokenMessage, allowsRetry = false)
            return
        }
        // The normalized token is kept in the configuration, so the HTML builder and later reloads
        // use it.
        configuration = configuration.copy(websiteToken = normalizedWebsiteToken)

        val normalizedIdentifier = ChatwootUserContext.normalizedIdentifierOrNull(configuration.userContext?.identifier).orEmpty()
        val hasCachedIdentifierHash = ChatwootIdentityHashProvider.hasCachedIdentifierHash(
            context = this,
            identifier = normalizedIdentifier,
            projectName = configuration.projectName,
            apiBaseUrl = configuration.apiBaseUrl
        )
        // Automatic retry is armed only for a non-manual start, while no retry count is running,
        // and when no cached identifier hash is known.
        val shouldApplyAutoRetry = !isManualRetry && autoRetryAttempts == 0 && hasCachedIdentifierHash == false
        val loadIdentifier = UUID.randomUUID().toString()

        currentLoadIdentifier = loadIdentifier
        lastHandledFailureLoadIdentifier = null
        currentLoadRequest = LoadRequest(autoRetryEnabled = shouldApplyAutoRetry)
        if (isManualRetry || !shouldApplyAutoRetry) {
            autoRetryAttempts = 0
        }
        showLoadingState()
        loadChatwootContent(loadIdentifier)
    }

    /**
     * Without a user identifier the HTML loads at once with no hash. Otherwise the hash is fetched
     * first, and its result is dropped if a newer load has started in the meantime.
     */
    private fun loadChatwootContent(loadIdentifier: String) {
        val identifier = ChatwootUserContext.normalizedIdentifierOrNull(configuration.userContext?.identifier).orEmpty()
        if (identifier.isEmpty()) {
            loadHtml(loadIdentifier, null)
            return
        }

        ChatwootIdentityHashProvider.fetchIdentifierHash(
            context = this,
            identifier = identifier,
            projectName = configuration.projectName,
            timeoutSeconds = configuration.effectiveTimeoutSeconds(),
            apiBaseUrl = configuration.apiBaseUrl
        ) { result ->
            runOnUiThread {
                if (currentLoadIdentifier != loadIdentifier) {
                    return@runOnUiThread
                }
                result.onSuccess { identifierHash ->
                    loadHtml(loadIdentifier, identifierHash)
                }
                // A failed hash fetch counts as a load failure and may lead to an automatic retry.
                if (result.isFailure) {
                    handleLoadFailure(loadIdentifier)
                }
            }
        }
    }

    private fun loadHtml(loadIdentifier: String, identifierHash: String?) {
        // The timeout is armed before loading, so a page that never reports ready still ends in
        // failure. The builder receives the load token that the page must echo back, and the
        // normalized base URL becomes the page's origin.
        armReadyTimeout(loadIdentifier)
        val html = ChatwootHtmlBuilder.html(
            configuration = configuration,
            loadIdentifier = loadIdentifier,
            identifierHash = identifierHash
        )
        webView.loadDataWithBaseURL(
            ChatwootValidators.normalizedBaseUrl(configuration.baseUrl),
            html,
            "text/html",
            "utf-8",
            null
        )
    }

    private fun showLoadingState() {
        loadState = LoadState.LOADING
        // INVISIBLE rather than GONE keeps the WebView laid out at full size while it loads behind
        // the spinner.
        webView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
    }

    private fun showLoadedState() {
        loadState = LoadState.LOADED
        // Neither the timeout nor a scheduled retry fires after the chat is shown, and the next
        // failure starts counting retries from zero.
        cancelReadyTimeout()
        cancelPendingAutoRetry()
        autoRetryAttempts = 0
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        errorContainer.visibility = View.GONE
    }

    private fun showErrorState(message: String, allowsRetry: Boolean) {
        loadState = LoadState.ERROR
        // Only the timeout is cancelled here; the retry button is hidden when retrying cannot
        // help, as with an invalid website token.
        cancelReadyTimeout()
        webView.visibility = View.GONE
        progressBar.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE
        errorTitleView.text = getString(R.string.lib_chatwoot_error_title)
        errorMessageView.text = message
        retryButton.visibility = if (allowsRetry) View.VISIBLE else View.GONE
    }

    /**
     * Swaps the configuration while the activity is open. An equal configuration only refreshes
     * the button texts. A different one reapplies the window, appearance and insets and restarts
     * loading from scratch, once the views are bound.
     */
    fun updateConfiguration(configuration: ChatwootConfiguration) {
        if (this.configuration == configuration) {
            syncTextConfiguration()
            return
        }

        this.configuration = configuration
        configureWindow()
        syncTextConfiguration()

        if (::webView.isInitialized && ::rootView.isInitialized) {
            applyConfigurationAppearance()
            ViewCompat.requestApplyInsets(rootView)
            cancelReadyTimeout()
            cancelPendingAutoRetry()
            autoRetryAttempts = 0
            webView.stopLoading()
            loadInitialContent()
        }
    }

    /**
     * Replaces any earlier timeout. When it fires, it fails the load only if that same load is
     * still LOADING; with a timeout of 20 seconds the callback runs 20000 ms after loadHtml.
     */
    private fun armReadyTimeout(loadIdentifier: String) {
        cancelReadyTimeout()
        timeoutRunnable = Runnable {
            if (loadState == LoadState.LOADING && currentLoadIdentifier == loadIdentifier) {
                handleLoadFailure(loadIdentifier)
            }
        }.also { runnable ->
            mainHandler.postDelayed(runnable, configuration.effectiveTimeoutSeconds() * 1000)
        }
    }

    private fun cancelReadyTimeout() {
        timeoutRunnable?.let(mainHandler::removeCallbacks)
        timeoutRunnable = null
    }

    private fun cancelPendingAutoRetry() {
        pendingAutoRetryRunnable?.let(mainHandler::removeCallbacks)
        pendingAutoRetryRunnable = null
    }

    /**
     * Ignores stale tokens and repeat reports for the same token, then either posts an automatic
     * retry or shows the error view with retry.
     */
    private fun handleLoadFailure(loadIdentifier: String) {
        if (currentLoadIdentifier != loadIdentifier) {
            return
        }
        if (lastHandledFailureLoadIdentifier == loadIdentifier) {
            return
        }
        lastHandledFailureLoadIdentifier = loadIdentifier

        if (scheduleAutoRetryIfNeeded()) {
            return
        }

        showErrorState(configuration.texts.loadFailureMessage, allowsRetry = true)
    }

    /**
     * Returns true when a retry was posted. With a limit of 3, a first load can fail four times:
     * three failures post retries with counts 1, 2 and 3, and the fourth resets the counter and
     * returns false, so the error view appears.
     */
    private fun scheduleAutoRetryIfNeeded(): Boolean {
        val request = currentLoadRequest ?: return false
        if (!request.autoRetryEnabled || autoRetryAttempts >= MAX_INITIAL_AUTO_RETRY_COUNT) {
            autoRetryAttempts = 0
            return false
        }

        autoRetryAttempts += 1
        cancelReadyTimeout()
        cancelPendingAutoRetry()

        // The retry bypasses loadInitialContent, keeping the same LoadRequest and counter, but
        // uses a new token so late results from the failed attempt are ignored.
        pendingAutoRetryRunnable = Runnable {
            pendingAutoRetryRunnable = null
            // The retry runs after a delay, so it does nothing once the activity is finishing or
            // destroyed.
            if (isFinishing || isDestroyed) {
                return@Runnable
            }

            val retryIdentifier = UUID.randomUUID().toString()
            currentLoadIdentifier = retryIdentifier
            lastHandledFailureLoadIdentifier = null
            currentLoadRequest = request
            showLoadingState()
            loadChatwootContent(retryIdentifier)
        }.also { runnable ->
            mainHandler.postDelayed(runnable, INITIAL_AUTO_RETRY_DELAY_MILLIS)
        }
        return true
    }

    /**
     * Expects a JSON object with state and loadIdentifier; unparsable messages, blank or stale
     * tokens and unknown states are ignored. "ready" and "opened" both show the chat, "error" goes
     * through the failure path, and "closed" finishes the activity.
     */
    private fun handleJsEvent(rawMessage: String) {
        val payload = runCatching { JSONObject(rawMessage) }.getOrNull() ?: return
        val state = payload.optString("state")
        val loadIdentifier = payload.optString("loadIdentifier")
        if (loadIdentifier.isBlank() || currentLoadIdentifier != loadIdentifier) {
            return
        }

        when (state) {
            "ready", "opened" -> showLoadedState()
            "error" -> handleLoadFailure(loadIdentifier)
            "closed" -> finish()
        }
    }

    /**
     * The page sends only the URL; the main WebView's user agent is attached, and with no content
     * disposition or MIME type the file name is derived from the URL.
     */
    private fun handleJsDownload(rawMessage: String) {
        val payload = runCatching { JSONObject(rawMessage) }.getOrNull() ?: return
        val url = payload.optString("url")
        val userAgent = webView.settings.userAgentString
        handleDownloadRequest(url, userAgent, null, null)
    }

    private fun extractConfiguration(): ChatwootConfiguration {
        // The configuration travels as a Serializable extra written by createIntent; if it is
        // missing, onCreate aborts.
        @Suppress("DEPRECATION")
        return intent.getSerializableExtra(EXTRA_CONFIGURATION) as? ChatwootConfiguration
            ?: throw IllegalStateException("Missing ChatwootConfiguration")
    }

    /**
     * Also called from updateConfiguration, so the button titles follow configuration changes.
     */
    private fun syncTextConfiguration() {
        retryButton.text = configuration.texts.retryButtonTitle
        closeButton.text = configuration.texts.closeButtonTitle
    }

    /**
     * Fallback for when parseResult yields null: a single data URI wins, otherwise every clipData
     * item is returned; cancelled or empty results give null.
     */
    private fun extractSelectedUris(resultCode: Int, data: Intent?): Array<Uri>? {
        if (resultCode != RESULT_OK || data == null) {
            return null
        }

        data.data?.let {
            return arrayOf(it)
        }

        val clipData = data.clipData ?: return null
        return Array(clipData.itemCount) { index ->
            clipData.getItemAt(index).uri
        }
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so each call is
     * posted to the UI thread before it touches views or state.
     */
    private inner class ChatwootJavascriptBridge {
        @JavascriptInterface
        fun onEvent(rawMessage: String) {
            runOnUiThread {
                handleJsEvent(rawMessage)
            }
        }

        @JavascriptInterface
        fun onDownload(rawMessage: String) {
            runOnUiThread {
                handleJsDownload(rawMessage)
            }
        }

        @JavascriptInterface
        fun onImagePreview(rawMessage: String) {
            runOnUiThread {
                handleJsImagePreview(rawMessage)
            }
        }
    }

    private fun handleJsImagePreview(rawMessage: String) {
        val payload = runCatching { JSONObject(rawMessage) }.getOrNull() ?: return
        val url = payload.optString("url")
        openImagePreview(url)
    }

    /**
     * Blank URLs are ignored; otherwise the native image preview activity opens for the URL sent
     * by the page.
     */
    private fun openImagePreview(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        startActivity(ChatwootImagePreviewActivity.createIntent(this, url))
    }

    companion object {
        private const val EXTRA_CONFIGURATION = "extra_configuration"
        /**
         * Global name under which page scripts see the bridge; onDestroy uses it again to remove
         * the bridge.
         */
        private const val JS_INTERFACE_NAME = "ChatwootAndroid"
        /**
         * Cap on automatic retries per load request, each posted after
         * INITIAL_AUTO_RETRY_DELAY_MILLIS.
         */
        private const val MAX_INITIAL_AUTO_RETRY_COUNT = 3
        private const val INITIAL_AUTO_RETRY_DELAY_MILLIS: Long = 800

        /**
         * Builds an intent carrying the configuration that extractConfiguration requires in
         * onCreate.
         */
        fun createIntent(context: Context, configuration: ChatwootConfiguration): Intent {
            return Intent(context, ChatwootActivity::class.java).apply {
                putExtra(EXTRA_CONFIGURATION, configuration)
            }
        }
    }
}
