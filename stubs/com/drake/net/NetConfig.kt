// Stand-in for the drake Net library's NetConfig (not served by any registry here): only the
// application context that the app reads; MyApplication sets it at start.
package com.drake.net

import android.app.Application

object NetConfig {
    lateinit var app: Application
}
