/*
 * Holds two lazily built, shared OkHttpClient instances, plus suspending helpers that send POST
 * and GET requests through the API client. streamClient is derived from apiClient, so touching it
 * first also builds apiClient, and both share apiClient's interceptors, dispatcher and connection
 * pool. post and get switch to Dispatchers.IO, run the call synchronously through
 * FirebasePerfOkHttpClient.execute and return the open Response, which the caller must close.
 */
package com.quatelin.libhttp.util

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.quatelin.libhttp.http.interceptor.HttpLoggingInterceptor
import config.AppConfig
import app.net.header.LanguageHeaderInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dispatcher
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.net.Proxy
import java.util.concurrent.TimeUnit

/**
 * OkHttp工具类：管理OkHttpClient实例
 */
object OkHttpUtil {
    
    // API客户端
    val apiClient: OkHttpClient by lazy {
        createApiClient()
    }
    
    // 流式传输客户端
    val streamClient: OkHttpClient by lazy {
        createStreamClient()
    }
    
    /**
     * 创建API客户端
     */
    private fun createApiClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        
        // 添加语言拦截器
        builder.addInterceptor(LanguageHeaderInterceptor())
        
        // 添加日志拦截器（仅在调试模式下）
        if (AppConfig.isDebug) {
            // This interceptor is only added when AppConfig.isDebug is true. It comes after the
            // language interceptor, so it sees requests that already carry that header.
            val loggingInterceptor = HttpLoggingInterceptor("XDHttp", true).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            builder.addInterceptor(loggingInterceptor)
        }
        
        // 设置代理
        builder.proxy(Proxy.NO_PROXY)

        // 设置 dispatcher 最大请求数
        val dispatcher = Dispatcher().apply {
            // This caps calls run with enqueue at 12 at once. The synchronous execute used below
            // is not held back by this cap.
            maxRequests = 12
        }

        return builder.dispatcher(dispatcher).build()
    }
    
    /**
     * 创建流式传输客户端
     */
    private fun createStreamClient(): OkHttpClient {
        // Only the read timeout changes, to 60 seconds. newBuilder shares the dispatcher, so
        // streaming calls count toward the same limit of 12.
        return apiClient.newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)  // 设置流式传输的读取超时时间
            .build()
    }
    
    /**
     * 发送POST请求
     */
    suspend fun post(url: String, headers: Headers, body: RequestBody? = null): Response {
        // execute blocks the thread until the response headers arrive, so it runs on the IO
        // dispatcher. Network errors surface as an IOException thrown from here.
        return withContext(Dispatchers.IO) {
            // A null body is replaced by an empty form body, because OkHttp's post needs a
            // non-null body.
            val requestBuilder = Request.Builder()
                .url(url)
                .headers(headers)
                .post(body ?: FormBody.Builder().build())

            // 使用 FirebasePerfOkHttpClient.execute 来记录网络请求性能
            FirebasePerfOkHttpClient.execute(apiClient.newCall(requestBuilder.build()))
        }
    }
    
    /**
     * 发送GET请求
     */
    suspend fun get(url: String, headers: Headers): Response {
        return withContext(Dispatchers.IO) {
            val requestBuilder = Request.Builder()
                .url(url)
                .headers(headers)
                .get()

            // 使用 FirebasePerfOkHttpClient.execute 来记录网络请求性能
            FirebasePerfOkHttpClient.execute(apiClient.newCall(requestBuilder.build()))
        }
    }
}
