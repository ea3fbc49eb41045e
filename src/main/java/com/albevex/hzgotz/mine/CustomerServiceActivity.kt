/*
 * Acts as a pass-through launcher: start opens this activity, and its onCreate builds the chat
 * configuration, starts ChatwootActivity and then finishes, so it never stays on the back stack.
 * The configuration takes the chat identity from the user_info preferences and the backend address
 * from SerialConfig.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.fh.lib_androidchatwootweb.ChatwootActivity
import com.fh.lib_androidchatwootweb.ChatwootConfiguration
import com.fh.lib_androidchatwootweb.ChatwootUserContext

/**
 * Opens the customer-service chat for the signed-in user (or the device's guest identifier) and
 * closes itself.
 */
class CustomerServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(ChatwootActivity.createIntent(this, configuration(this)))
        finish()
    }

    companion object {
        private const val WEBSITE_TOKEN = "YOUR_CHATWOOT_WEBSITE_TOKEN"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
        }

        /** Guests and a missing user_id chat under the persistent guest identifier. */
        fun configuration(context: Context): ChatwootConfiguration {
            val sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            val userId = sp.getLong("user_id", 0L)
            // getLong returns 0 when the key is absent, so the userId == 0L test is what catches a
            // missing id. With is_guest false and user_id 42, the identifier is "42".
            val identifier = if (sp.getBoolean("is_guest", false) || userId == 0L) {
                ChatwootUserContext.persistentGuestUserIdentifier(context)
            } else {
                userId.toString()
            }
            return ChatwootConfiguration(
                websiteToken = WEBSITE_TOKEN,
                userContext = ChatwootUserContext(identifier),
                apiBaseUrl = SerialConfig.backendUrl(ChatwootConfiguration.DEFAULT_API_BASE_URL),
            )
        }
    }
}
