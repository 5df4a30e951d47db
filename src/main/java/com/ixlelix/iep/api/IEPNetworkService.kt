/*
 * Builds the Retrofit client for the backend API. An OkHttp client with a header interceptor and a
 * headers-only logger feeds Gson, which keeps nulls, and an RxJava2 call adapter. Each instance
 * builds its client once in init and exposes it as networkApi.
 */
package com.ixlelix.iep.api

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.ixlelix.iep.utils.IEPpref

class IEPNetworkService {

    /**
     * Filled by init, so every new IEPNetworkService builds a separate client.
     */
    var networkApi: IEPApiService? = null

    init {
        networkApi = getApi()
    }

    companion object {
        val BASE_URL = "https://app-backend.example/"
    }

    fun getApi(): IEPApiService? {
        val logging = HttpLoggingInterceptor()
        // Headers only: request bodies carry emails and passwords.
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        // Keep the bearer token out of the request log
        logging.redactHeader("Authorization")


        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.run {
            // In OkHttp a zero timeout means no timeout, so calls wait indefinitely.
            connectTimeout(0, TimeUnit.SECONDS)
            readTimeout(0, TimeUnit.SECONDS)
            writeTimeout(0, TimeUnit.SECONDS)
        }

        // Added before the logger, so logged requests already carry both headers, with
        // Authorization redacted.
        okHttpClientBuilder.addInterceptor(HeaderInterceptor())
        okHttpClientBuilder.addInterceptor(logging)

        // serializeNulls writes null properties as JSON null, e.g. a null email is sent as
        // "email":null.
        val gson = GsonBuilder().serializeNulls().create()
        val adapterFactory = RxJava2CallAdapterFactory.create()

        val retrofit = Retrofit.Builder().apply {
            // Retrofit requires the base URL to end with "/". The system property iep.base_url,
            // when set, points a run at another backend.
            baseUrl(System.getProperty("iep.base_url", BASE_URL))
            addConverterFactory(GsonConverterFactory.create(gson))
            addCallAdapterFactory(adapterFactory)
            client(okHttpClientBuilder.build())

        }.build()
        return retrofit.create(IEPApiService::class.java)
    }

    private class HeaderInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            // The token is read on each request, so a new token applies without rebuilding the
            // client.
            val request = chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + IEPpref.customerToken)
                .build()

            return chain.proceed(request)
        }
    }
}
