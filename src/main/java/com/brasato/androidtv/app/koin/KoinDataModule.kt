/*
 * Builds the Koin dependency graph for the app, covering preferences, logging, the Room database,
 * mappers, the HTTP stack, the player and slides repositories, and the view models that sit on
 * top. Network calls go through services created by one shared Retrofit and then through OkHttp,
 * whose disk cache is shaped by a network interceptor so that only HTML template and module
 * responses are stored. Singletons are created lazily on first request, while factories give a new
 * instance on every get().
 */
package com.brasato.androidtv.app.koin

import androidx.room.Room
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.brasato.androidtv.BuildConfig
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.mappers.MapperMessageAttachmentDB
import com.brasato.androidtv.data.mappers.MapperMessageDB
import com.brasato.androidtv.data.mappers.MapperMessageResponse
import com.brasato.androidtv.data.mappers.MapperModuleDB
import com.brasato.androidtv.data.mappers.MapperPlaylistItemDB
import com.brasato.androidtv.data.mappers.MapperPublisherMessageDB
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.PreferenceRepositoryImpl
import com.brasato.androidtv.data.repository.player.PlayerDataRepository
import com.brasato.androidtv.data.repository.player.PlayerRepository
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.data.repository.player.local.PlayerLocalRepository
import com.brasato.androidtv.data.repository.player.remote.PlayerRemoteDataSource
import com.brasato.androidtv.data.repository.player.remote.PlayerRetrofitRemote
import com.brasato.androidtv.data.repository.player.remote.PlayerService
import com.brasato.androidtv.data.repository.slides.SlidesDataRepository
import com.brasato.androidtv.data.repository.slides.SlidesRepository
import com.brasato.androidtv.data.repository.slides.remote.SlidesRemoteDataSource
import com.brasato.androidtv.data.repository.slides.remote.SlidesRetrofitRemote
import com.brasato.androidtv.data.repository.slides.remote.SlidesService
import com.brasato.androidtv.database.AppDatabase
import com.brasato.androidtv.ui.main.MainViewModel
import com.brasato.androidtv.ui.splash.SplashViewModel
import com.brasato.androidtv.ui.web.WebViewModel
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.LoggerImpl
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

val dataModule = module {
    single<PreferenceRepository> { PreferenceRepositoryImpl(androidApplication().applicationContext) }
    single<Logger> { LoggerImpl(BuildConfig.DEBUG) }

    // The schema version follows the version code, so a new version starts from an empty database.
    single<AppDatabase> {
        // Built once as a single, so every DAO taken from it below shares one database instance.
        Room.databaseBuilder(androidApplication(), AppDatabase::class.java, "brasato.db")
            .fallbackToDestructiveMigration()
            .build()
    }
    // Mappers are registered as factories, so each injection point receives its own instance.
    factory { MapperMessageDB() }
    factory { MapperPublisherMessageDB() }
    factory { MapperMessageAttachmentDB() }
    factory { MapperPlaylistItemDB() }
    factory { MapperModuleDB() }
    factory { MapperMessageResponse() }

    // In practice resolved when Retrofit is first built, since Retrofit is a single and keeps the
    // client it received then.
    factory<OkHttpClient> { provideOkHttpClient() }
    single<ObjectMapper> { provideObjectMapper() }
    single<Retrofit> { provideRetrofit(BuildConfig.apiUrl, get(), get()) }

    // Each resolution creates a fresh service proxy, but all proxies share the same Retrofit,
    // client and cache.
    factory<PlayerService> { get<Retrofit>().create(PlayerService::class.java) }
    single<PlayerLocalDataSource> {
        // Koin fills each bare get() by the constructor's parameter type, so the remaining
        // arguments are resolved from the mappers and singletons registered in this module.
        PlayerLocalRepository(
            get(), get<AppDatabase>().playlistItemDao(), get<AppDatabase>().messageDao(),
            get<AppDatabase>().moduleDao(), get<AppDatabase>().publisherMessageDao(),
            get<AppDatabase>().messageAttachmentDao(), get(), get(), get(), get(), get()
        )
    }
    factory<PlayerRemoteDataSource> { PlayerRetrofitRemote(get()) }
    single<PlayerRepository> {
        PlayerDataRepository(
            get(), get(), get(), get(), get()
        )
    }

    factory<SlidesService> { get<Retrofit>().create(SlidesService::class.java) }
    factory<SlidesRemoteDataSource> { SlidesRetrofitRemote(get()) }
    single<SlidesRepository> {
        SlidesDataRepository(get(), get(), get(), get())
    }

    //Activities ViewModel
    viewModel { MainViewModel(get(), get(), get()) }
    viewModel { SplashViewModel(get(), get(), get(), get()) }
    viewModel { WebViewModel(get(), get(), get(), get(), get()) }
}

/** The modules App starts Koin with. */
val app = listOf(dataModule)

/**
 * Registered as a network interceptor, so it rewrites response headers before OkHttp's cache
 * decides whether to store the response.
 */
private val cacheControlInterceptor = Interceptor { chain ->
    val request = chain.request()
    val path = request.url.encodedPath
    // Only these two path prefixes may enter the disk cache; for example /v4/html-module/7 counts
    // as HTML, while /v4/messages gets no-store.
    val isHtml = path.startsWith("/v4/html-template/") || path.startsWith("/v4/html-module/")

    val response = chain.proceed(request)

    if (!isHtml) {
        // API / JSON : jamais stocké dans le cache HTTP
        return@Interceptor response.newBuilder()
            .header("Cache-Control", "no-store")
            .build()
    }

    // HTML : autorise le stockage mais force la revalidation au prochain usage
    val cc = response.header("Cache-Control")
    // Plain substring match, so "private, no-cache" is rewritten to "max-age=0, must-revalidate",
    // which lets the page be stored but revalidated with the server before each reuse, while
    // "max-age=3600" passes through unchanged.
    if (cc == null || cc.contains("no-store") || cc.contains("no-cache")) {
        // A header missing entirely is also replaced, so an HTML response without Cache-Control is
        // still stored under the revalidation rule.
        response.newBuilder()
            .header("Cache-Control", "max-age=0, must-revalidate")
            .removeHeader("Pragma")
            .build()
    } else {
        response
    }
}

private fun provideObjectMapper(): ObjectMapper {
    return ObjectMapper().apply {
        // Lets DTOs skip JSON fields they do not declare instead of failing the whole response.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}

private fun provideRetrofit(baseUrl: String, client: OkHttpClient, mapper: ObjectMapper): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(JacksonConverterFactory.create(mapper))
        .client(client)
        .build()
}

private fun provideOkHttpClient(): OkHttpClient {
    val okHttpClient = OkHttpClient.Builder()
    val cache = Cache(File(App.instance.cacheDir, "http_cache"), 50L * 1024 * 1024) // 50MB
    okHttpClient.cache(cache)
    okHttpClient.addNetworkInterceptor(cacheControlInterceptor)
    // Added as an application interceptor, so it sees calls as the app issues them, including
    // those answered from the cache.
    okHttpClient.addInterceptor(HttpLoggingInterceptor())
    okHttpClient.readTimeout(60, TimeUnit.SECONDS)
    okHttpClient.connectTimeout(30, TimeUnit.SECONDS)
    return okHttpClient.build()
}
