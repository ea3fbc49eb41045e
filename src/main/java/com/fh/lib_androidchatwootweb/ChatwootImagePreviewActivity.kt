/*
 * Opens a full-screen WebView on a black background and loads the image URL passed in the intent.
 */
package com.fh.lib_androidchatwootweb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one chat image full screen in a WebView; Back closes it.
 */
class ChatwootImagePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val webView = WebView(this).apply {
            setBackgroundColor(Color.BLACK)
            // Overview mode together with a wide viewport zooms the page out to fit the screen
            // width, so a large image is shown whole.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
        }
        setContentView(webView)
        // With no URL extra, nothing is loaded and the screen stays black.
        intent.getStringExtra(EXTRA_URL)?.let(webView::loadUrl)
    }

    companion object {
        private const val EXTRA_URL = "extra_url"

        /**
         * Callers should build the intent here so that the extra key always matches the one
         * onCreate reads.
         */
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, ChatwootImagePreviewActivity::class.java).putExtra(EXTRA_URL, url)
        }
    }
}
