/*
 * Builds one OkHttpClient when the object initializes, with 60 s connect, write and read timeouts
 * and a logging interceptor. Every Retrofit instance built afterwards reuses that client.
 * getRetrofit converts with Gson and keeps the default call types. getRetrofitRx adds scalar
 * conversion ahead of Gson and RxJava 3 call adapters. setClient swaps the client for later builds
 * only; Retrofit instances already built keep the old one.
 */
package com.norvinia.time_and_attendance.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitUtil {
    /** One timeout, in ms, for connect, write and read. */
    private const val TIMEOUT_MILLIS = 60_000L

    private var client: OkHttpClient?

    init {
        val logging = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        builder.interceptors().add(logging)
        builder.connectTimeout(
            TIMEOUT_MILLIS,
            TimeUnit.MILLISECONDS
        )
        builder.writeTimeout(
            TIMEOUT_MILLIS,
            TimeUnit.MILLISECONDS
        ) // write timeout
        builder.readTimeout(
            TIMEOUT_MILLIS,
            TimeUnit.MILLISECONDS
        ) // read timeout
        client = builder.build()
    }

    fun getRetrofit(url: String): Retrofit {
        // A new Retrofit is built on every call; Retrofit rejects a base URL whose path does not
        // end in "/".
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(client)
            .build()
    }

    fun getRetrofitRx(url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .callbackExecutor(Executors.newSingleThreadExecutor())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(client)
            .build()
    }

    fun setClient(client: OkHttpClient?) {
        RetrofitUtil.client = client
    }

    fun getClient(): OkHttpClient? {
        return client
    }
}
