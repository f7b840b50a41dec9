/*
 * Builds Retrofit clients that share one base URL, made from the config constants plus a trailing
 * slash, and a Gson converter. The three builders differ only in their OkHttp setup: build adds
 * environment headers alone, buildSessionRetrofit adds session tokens and 30-second timeouts, and
 * buildSportXRSessionRetrofit also adds the SportXR token. Each call makes a new client and
 * overwrites the shared field.
 */
package com.dranotix.presencesdk.network.retrofit

import android.content.Context
import com.dranotix.presencesdk.TmxGlobalConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object RetrofitObject {

    /**
     * Holds whichever Retrofit instance was built last by any of the three builders; null until
     * one runs.
     */
    var retrofit: Retrofit? = null

    fun build(context: Context): Retrofit {
        val interceptor = EnvironmentInterceptor(context)

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        return retrofit as Retrofit
    }

    fun buildSessionRetrofit(context: Context, data: SessionInterceptor.Data): Retrofit {
        val interceptor = EnvironmentInterceptor(context)

        // Interceptors run in the order added, so environment headers are set before session
        // tokens.
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(SessionInterceptor(data))
            .callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        return retrofit as Retrofit
    }

    fun buildSportXRSessionRetrofit(context: Context, data: SessionInterceptor.Data): Retrofit {
        val interceptor = EnvironmentInterceptor(context)

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(SessionInterceptor(data))
            .addInterceptor(SportXRInterceptor(data))
            .callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        return retrofit as Retrofit
    }
}
