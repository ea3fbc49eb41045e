/*
 * Parcelable holder for an access token string and its expires_in count.
 */
package com.albevex.hzgotz.login.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginTokenBean(
    var access_token:String="",
    var expires_in:Int=0
):Parcelable
