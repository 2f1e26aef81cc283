// Stands in for the Mintegral SDK's string helper p_2, which the app uses to build its FileProvider authority.
package com.mbridge.msdk.click

object p_2 {
    fun k(a: String, b: String) = a + b
}
