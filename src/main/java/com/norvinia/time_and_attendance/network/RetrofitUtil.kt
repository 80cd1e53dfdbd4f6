package com.norvinia.time_and_attendance.network

import ff.Gson
import ik.HttpLoggingInterceptor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import uk.Retrofit
import vk.RxCallAdapterFactory
import wk.GsonConverterFactory
import xk.ScalarsConverterFactory
import yj.OkHttpClient
import zj.TimeoutDefaults

object RetrofitUtil {
    private var client: OkHttpClient?

    init {
        val logging = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        builder.interceptors().add(logging)
        // Connect, write and read all use the same value from TimeoutDefaults.
        builder.connectTimeout(
            TimeoutDefaults.timeoutMillis().toLong(),
            TimeUnit.MILLISECONDS
        )
        builder.writeTimeout(
            TimeoutDefaults.timeoutMillis().toLong(),
            TimeUnit.MILLISECONDS
        ) // write timeout
        builder.readTimeout(
            TimeoutDefaults.timeoutMillis().toLong(),
            TimeUnit.MILLISECONDS
        ) // read timeout
        client = builder.build()
    }

    /**
     * Builds a new Retrofit on every call; only the shared client is reused. Retrofit rejects a
     * base url that does not end in a slash.
     */
    fun getRetrofit(url: String): Retrofit {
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
            .addCallAdapterFactory(RxCallAdapterFactory.create())
            .client(client)
            .build()
    }

    /**
     * Only Retrofit instances built afterwards use the new client.
     */
    fun setClient(client: OkHttpClient?) {
        RetrofitUtil.client = client
    }

    fun getClient(): OkHttpClient? {
        return client
    }
}
