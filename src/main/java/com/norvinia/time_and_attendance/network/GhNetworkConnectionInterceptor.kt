/*
 * Fails each OkHttp request at once with ConnectivityException when the device has no connected
 * active network; otherwise it passes on a rebuilt but unchanged copy of the request.
 */
package com.norvinia.time_and_attendance.network

import android.content.Context
import android.net.ConnectivityManager

import com.norvinia.time_and_attendance.network.exceptions.ConnectivityException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class GhNetworkConnectionInterceptor(context: Context) : Interceptor {
    private val mContext: Context = context

    private fun isConnected(): Boolean {
        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Checked per request, so a request made offline never reaches the network.
        if (!isConnected()) {
            throw ConnectivityException()
        }

        val builder: Request.Builder = chain.request().newBuilder()

        return chain.proceed(builder.build())
    }
}
