/*
 * Builds two lazily created Retrofit instances that share one base URL and Gson converter but use
 * different OkHttpClients: apiClient for apiRetrofit and the longer-timeout streamClient for
 * streamRetrofit.
 */
package com.quatelin.libhttp.util

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quatelin.libhttp.http.HttpConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit提供者：创建Retrofit实例
 */
object RetrofitProvider {
    
    // API Retrofit实例（用于一般API调用）
    val apiRetrofit: Retrofit by lazy {
        createApiRetrofit()
    }
    
    // 流式传输Retrofit实例（使用流式传输客户端）
    val streamRetrofit: Retrofit by lazy {
        createStreamRetrofit()
    }
    
    /**
     * 创建API Retrofit实例
     */
    private fun createApiRetrofit(): Retrofit {
        // HttpConfig.apiBaseUrl is read once, on first access. Retrofit rejects a base URL whose
        // path does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(HttpConfig.apiBaseUrl)
            .client(OkHttpUtil.apiClient)
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()
    }
    
    /**
     * 创建流式传输Retrofit实例
     */
    private fun createStreamRetrofit(): Retrofit {
        // This keeps the base URL and converter and swaps only the client, so touching
        // streamRetrofit also builds apiRetrofit.
        return apiRetrofit.newBuilder()
            .client(OkHttpUtil.streamClient)
            .build()
    }
    
    /**
     * 创建Gson实例
     */
    fun createGson(): Gson {
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
        // Each call replaces the global Gson used by GsonUtils, which then also writes characters
        // such as < and & without HTML escapes.
        GsonUtils.setGsonDelegate(gson)
        return gson
    }
}
