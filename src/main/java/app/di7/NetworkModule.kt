/*
 * Registers the app's networking objects with Koin as root-scope singletons and exposes them as a
 * list of five modules. Each nested object's defineModule builds a BeanDefinition per type by
 * hand, wraps it in a SingleInstanceFactory and stores it under a type-plus-qualifier key; a
 * matching Function2 object builds the instance on first lookup. CoreModule feeds the cache, the
 * interceptor and a client builder into the default OkHttp client, which feeds one shared
 * Retrofit. ApiServiceModule creates all but one REST service from that Retrofit, and
 * GraphqlModule hands the same client to Apollo. Every address passes through backendUrl, and the
 * file-level Suppress lets the code reach Koin module members that visibility rules would
 * otherwise block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di7

import account.data.AccountInfoRepository
import account.data.AccountPrefsStore
import account.permission.AccountApi
import account.permission.ReportService
import android.content.Context
import android.os.Build
import org.koin.android.ext.koin.androidContext
import api.LegacySessionApi
import api.SessionApi
import app.account.ShareApi
import app.api.service.RankingService
import app.api.service.StorefrontApi
import app.bank.BankApi
import app.chat2.ChatRepository
import app.messagetemplates.api.MessageTemplatesApi
import app.solvilix.SolvilixChainApi
import app.orders.api.OrdersApi
import app.orders.api.VoteService
import app.product.ProductService
import app.product.graphql.PreferenceUtil
import app.session.api.FacebookPermissionApi
import app.settings.api.SettingsApi
import app.session.api.ConfigApi
import api.ContentApi
import ko.UserApi
import api.ArticleApi
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory as GsonConverter
import customer.api.CustomerApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import com.apollographql.apollo3.ApolloClient as GraphqlClient
import com.apollographql.apollo3.network.okHttpClient as httpClient
import okhttp3.ConnectionSpec
import okhttp3.Cache as HttpCache
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Interceptor as RequestInterceptor
import okhttp3.TlsVersion
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.chuckerteam.chucker.api.ChuckerCollector as LoggingInterceptor
import com.chuckerteam.chucker.api.ChuckerInterceptor as LoggingInterceptorFactory
import org.koin.core.instance.SingleInstanceFactory
import inventory2.InventoryService
import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import account.AccountInfoLegacyRepository
import logging.Logger
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.parameter.ParametersHolder
import payment.PaymentSettingsApi
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry as StandardValues
import retrofit2.Retrofit
import org.koin.core.scope.Scope
import shipping.JobService2
import shipping.ShippingApi
import okhttp3.internal.platform.Platform as TlsConfig
import user.UserApi as UserServiceApi

/**
 * Holds two qualifiers, five Koin modules and the helpers their factories call. The modules are
 * built once, when the object is first touched, and are handed out through getModules.
 */
object NetworkModule {
    /**
     * Qualifier for the second Gson binding, the one that writes null fields. CoreModule registers
     * under it and SyncApiDefinition asks for it, so both must use this same value or the lookup
     * finds no definition.
     */
    val gsonNullQualifier = named("GSON_NULL_SERIALIZER_NAMED")
    @JvmField
    val sseClientQualifier = named("SSE_CLIENT_NAMED")

    /**
     * Each module { } wraps one nested object's defineModule, which writes its definitions
     * straight into the module passed as this. Built with default options, so createdAtStart is
     * false and no instance is made until it is first requested.
     */
    private val placeholderModule = module { PlaceholderModule.defineModule(this) }
    private val graphqlModule = module { GraphqlModule.defineModule(this) }
    private val apiServiceModule = module { ApiServiceModule.defineModule(this) }
    private val fkModule = module { FkModule.defineModule(this) }
    private val coreModule = module { CoreModule.defineModule(this) }

    /**
     * Order here does not decide build order. Singleton factories run on first get, so a lookup
     * that crosses modules works as long as all five are loaded together, such as GraphqlClient
     * needing HttpClient from coreModule.
     */
    private val modules: ArrayList<Module> = arrayListOf(
        coreModule,
        apiServiceModule,
        graphqlModule,
        placeholderModule,
        fkModule
    )

    /**
     * Binds AccountInfoLegacyRepository in the root scope.
     */
    object PlaceholderModule {
        fun defineModule(module: Module) {
            // The arguments are the scope qualifier, the primary type, the qualifier (none), the
            // builder function, the kind and the secondary types (none). So only the exact class
            // resolves to this binding, never a supertype. The same pattern repeats in every
            // defineModule below.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                AccountInfoLegacyRepository::class,
                null,
                PlaceholderDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                // SingleInstanceFactory keeps the first value the definition builds and returns it
                // on every later get.
                val factory = SingleInstanceFactory(definition)
                // The key joins type, qualifier and scope. A second definition with the same type
                // and no qualifier would land on the same key, which is why the two Gson and the
                // two HttpClient bindings differ by qualifier.
                module.saveMapping(key, factory)
                // Matters only when the module was declared createdAtStart; Koin then builds this
                // instance when it starts instead of on first get.
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }
        }

        // Koin calls this as invoke(scope, parameters). The parameters argument p2 is ignored
        // here, as in every definition in this file.
        object PlaceholderDefinition : Function2<Scope, ParametersHolder, AccountInfoLegacyRepository> {
            /**
             * Returns the AccountInfoLegacyRepository object declaration itself, so the singleton
             * and any direct reference to that object are the same instance.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): AccountInfoLegacyRepository = AccountInfoLegacyRepository
        }
    }

    /**
     * Binds one Apollo GraphQL client in the root scope.
     */
    object GraphqlModule {
        fun defineModule(module: Module) {
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                GraphqlClient::class,
                null,
                GraphqlClientDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }
        }

        object GraphqlClientDefinition : Function2<Scope, ParametersHolder, GraphqlClient> {
            /**
             * Points the client at the GraphQL address run through backendUrl, so a backend.url
             * setting moves it together with the REST base URL. It gets the default OkHttp client
             * (no qualifier), not the SSE one, so it shares that client's interceptors, cache and
             * 60-second timeouts.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): GraphqlClient =
                GraphqlClient.Builder()
                    .serverUrl(NetworkModule.backendUrl("https://api.storefront.example/v1.0/graphql"))
                    .httpClient(p1.get<HttpClient>(HttpClient::class, null, null))
                    .build()
        }
    }

    /**
     * Binds ChatRepository, the only definition in this group.
     */
    object FkModule {
        fun defineModule(module: Module) {
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ChatRepository::class,
                null,
                FkDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }
        }

        object FkDefinition : Function2<Scope, ParametersHolder, ChatRepository> {
            /**
             * Built from ko.UserApi, which ApiServiceModule's UserApiDefinition provides, and from
             * an AccountInfoRepository that the root scope must be able to resolve. The first get
             * fails if either cannot be resolved.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): ChatRepository =
                ChatRepository(
                    p1.get<UserApi>(UserApi::class, null, null),
                    p1.get<AccountInfoRepository>(AccountInfoRepository::class, null, null)
                )
        }
    }

    /**
     * Binds one Retrofit-made service per API interface, each a root-scope singleton keyed by its
     * class with no qualifier.
     */
    object ApiServiceModule {
        fun defineModule(module: Module) {
            // Every registration below follows the pattern explained in PlaceholderModule; only
            // the bound type and its Definition object differ. A Definition's name does not always
            // match the type it builds, so read the primaryType argument to learn which key a
            // block fills.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                InventoryService::class,
                null,
                OfferApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ProductService::class,
                null,
                GenreApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // The UserServiceApi alias is user.UserApi, which differs from ko.UserApi
            // registered below, so the two keys do not collide.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                UserServiceApi::class,
                null,
                SettingsApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                VoteService::class,
                null,
                VoteServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                BankApi::class,
                null,
                EpisodeServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                LegacySessionApi::class,
                null,
                PageServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // This is ko.UserApi, a different class from the user.UserApi bound above;
            // FkDefinition resolves this one for ChatRepository.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                UserApi::class,
                null,
                UserApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                RankingService::class,
                null,
                RankingServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                StorefrontApi::class,
                null,
                RankingApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                SessionApi::class,
                null,
                PageApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                FacebookPermissionApi::class,
                null,
                TopicApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                JobService2::class,
                null,
                JobServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ShippingApi::class,
                null,
                JobApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ContentApi::class,
                null,
                ContentApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ConfigApi::class,
                null,
                ConfigApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // Written fully qualified because the import of app.settings.api.SettingsApi takes the
            // simple name SettingsApi. That class is bound separately further down, and the two
            // classes give two keys.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                app.bank.SettingsApi::class,
                null,
                EpisodeApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                AccountApi::class,
                null,
                ReportApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                OrdersApi::class,
                null,
                VoteApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ShareApi::class,
                null,
                ShareApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                SettingsApi::class,
                null,
                SearchApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // MessageTemplatesApi is the one service here not built from the shared Retrofit
            // singleton.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                MessageTemplatesApi::class,
                null,
                SyncApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                CustomerApi::class,
                null,
                NotificationApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ReportService::class,
                null,
                ReportServiceDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                PaymentSettingsApi::class,
                null,
                CommentApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                SolvilixChainApi::class,
                null,
                ProfileApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            BeanDefinition(
                StandardValues.rootScopeQualifier,
                ArticleApi::class,
                null,
                ArticleApiDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }
        }

        /**
         * Asks the scope for the shared Retrofit and lets it create the service. Because the
         * factory is a singleton, create runs once and every injection gets the same service
         * object. Every definition below works the same way except SyncApiDefinition.
         */
        object OfferApiDefinition : Function2<Scope, ParametersHolder, InventoryService> {
            override fun invoke(p1: Scope, p2: ParametersHolder): InventoryService =
                p1.get<Retrofit>(Retrofit::class, null, null).create(InventoryService::class.java)
        }

        object GenreApiDefinition : Function2<Scope, ParametersHolder, ProductService> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ProductService =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ProductService::class.java)
        }

        /**
         * Builds user.UserApi under its alias UserServiceApi.
         */
        object SettingsApiDefinition : Function2<Scope, ParametersHolder, UserServiceApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): UserServiceApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(UserServiceApi::class.java)
        }

        object VoteServiceDefinition : Function2<Scope, ParametersHolder, VoteService> {
            override fun invoke(p1: Scope, p2: ParametersHolder): VoteService =
                p1.get<Retrofit>(Retrofit::class, null, null).create(VoteService::class.java)
        }

        object EpisodeServiceDefinition : Function2<Scope, ParametersHolder, BankApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): BankApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(BankApi::class.java)
        }

        object PageServiceDefinition : Function2<Scope, ParametersHolder, LegacySessionApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): LegacySessionApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(LegacySessionApi::class.java)
        }

        object UserApiDefinition : Function2<Scope, ParametersHolder, UserApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): UserApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(UserApi::class.java)
        }

        object RankingServiceDefinition : Function2<Scope, ParametersHolder, RankingService> {
            override fun invoke(p1: Scope, p2: ParametersHolder): RankingService =
                p1.get<Retrofit>(Retrofit::class, null, null).create(RankingService::class.java)
        }

        object RankingApiDefinition : Function2<Scope, ParametersHolder, StorefrontApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): StorefrontApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(StorefrontApi::class.java)
        }

        object PageApiDefinition : Function2<Scope, ParametersHolder, SessionApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): SessionApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(SessionApi::class.java)
        }

        object TopicApiDefinition : Function2<Scope, ParametersHolder, FacebookPermissionApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): FacebookPermissionApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(FacebookPermissionApi::class.java)
        }

        object JobServiceDefinition : Function2<Scope, ParametersHolder, JobService2> {
            override fun invoke(p1: Scope, p2: ParametersHolder): JobService2 =
                p1.get<Retrofit>(Retrofit::class, null, null).create(JobService2::class.java)
        }

        object JobApiDefinition : Function2<Scope, ParametersHolder, ShippingApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ShippingApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ShippingApi::class.java)
        }

        object ContentApiDefinition : Function2<Scope, ParametersHolder, ContentApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ContentApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ContentApi::class.java)
        }

        object ConfigApiDefinition : Function2<Scope, ParametersHolder, ConfigApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ConfigApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ConfigApi::class.java)
        }

        /**
         * Builds app.bank.SettingsApi, the bank package's interface.
         */
        object EpisodeApiDefinition : Function2<Scope, ParametersHolder, app.bank.SettingsApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): app.bank.SettingsApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(app.bank.SettingsApi::class.java)
        }

        object ReportApiDefinition : Function2<Scope, ParametersHolder, AccountApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): AccountApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(AccountApi::class.java)
        }

        object VoteApiDefinition : Function2<Scope, ParametersHolder, OrdersApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): OrdersApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(OrdersApi::class.java)
        }

        object ShareApiDefinition : Function2<Scope, ParametersHolder, ShareApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ShareApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ShareApi::class.java)
        }

        /**
         * Builds app.settings.api.SettingsApi, the imported one.
         */
        object SearchApiDefinition : Function2<Scope, ParametersHolder, SettingsApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): SettingsApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(SettingsApi::class.java)
        }

        // Uses its own Retrofit built with the null-serializing Gson
        object SyncApiDefinition : Function2<Scope, ParametersHolder, MessageTemplatesApi> {
            /**
             * The Retrofit made here is not registered in Koin and lives only inside this service.
             * It matches the shared one in base URL, client and call adapters, so the only
             * difference is that Gson writes null fields into request bodies instead of dropping
             * them.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): MessageTemplatesApi {
                // No qualifier is given, so this is the default client, not the SSE one.
                val client = p1.get<HttpClient>(HttpClient::class, null, null)
                // Passing the qualifier selects NamedGsonDefinition; without it the plain Gson
                // would come back.
                val gson = p1.get<Gson>(Gson::class, NetworkModule.gsonNullQualifier, null)
                return NetworkModule.createRetrofit(client, gson).create(MessageTemplatesApi::class.java)
            }
        }

        object NotificationApiDefinition : Function2<Scope, ParametersHolder, CustomerApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): CustomerApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(CustomerApi::class.java)
        }

        object ReportServiceDefinition : Function2<Scope, ParametersHolder, ReportService> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ReportService =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ReportService::class.java)
        }

        object CommentApiDefinition : Function2<Scope, ParametersHolder, PaymentSettingsApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): PaymentSettingsApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(PaymentSettingsApi::class.java)
        }

        object ProfileApiDefinition : Function2<Scope, ParametersHolder, SolvilixChainApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): SolvilixChainApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(SolvilixChainApi::class.java)
        }

        object ArticleApiDefinition : Function2<Scope, ParametersHolder, ArticleApi> {
            override fun invoke(p1: Scope, p2: ParametersHolder): ArticleApi =
                p1.get<Retrofit>(Retrofit::class, null, null).create(ArticleApi::class.java)
        }
    }

    /**
     * Binds the shared building blocks: two Gson instances, the HTTP cache, the request
     * interceptor, a client builder, two OkHttp clients and the Retrofit.
     */
    object CoreModule {
        fun defineModule(module: Module) {
            // Unqualified Gson, the one a plain get of Gson returns.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                Gson::class,
                null,
                GsonDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // The qualifier goes into both the definition and its key, so this Gson sits beside
            // the unqualified one instead of replacing it.
            val gsonQualifier = NetworkModule.gsonNullQualifier
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                Gson::class,
                gsonQualifier,
                NamedGsonDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, gsonQualifier, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // One cache for the process. Both OkHttp clients get this same object, so they share
            // its directory and size limit.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                HttpCache::class,
                null,
                HttpCacheDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // The interceptor is also a singleton, so both clients run the same CookieInterceptor
            // instance.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                RequestInterceptor::class,
                null,
                RequestInterceptorDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // Registers the builder itself as a singleton. It is mutable and shared: anything that
            // gets it and changes it before the default client is first built changes that client
            // as well.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                HttpClient.Builder::class,
                null,
                HttpClientBuilderDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // Registered under its qualifier so the unqualified HttpClient below keeps its own
            // key.
            val sseQualifier = NetworkModule.sseClientQualifier
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                HttpClient::class,
                sseQualifier,
                HttpClientDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, sseQualifier, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // Default client, built from the shared builder above; Retrofit and Apollo receive
            // this one.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                HttpClient::class,
                null,
                ClientFromBuilderDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }

            // Shared Retrofit, the source of every service in ApiServiceModule except
            // MessageTemplatesApi.
            BeanDefinition(
                StandardValues.rootScopeQualifier,
                Retrofit::class,
                null,
                RetrofitDefinition,
                Kind.Singleton,
                emptyList()
            ).let { definition ->
                val key = indexKey(definition.primaryType, null, StandardValues.rootScopeQualifier)
                val factory = SingleInstanceFactory(definition)
                module.saveMapping(key, factory)
                if (module._createdAtStart) module.eagerInstances.add(factory)
                Pair(module, factory)
            }
        }

        /**
         * Plain Gson with default settings, which leave null fields out when serializing.
         */
        object GsonDefinition : Function2<Scope, ParametersHolder, Gson> {
            override fun invoke(p1: Scope, p2: ParametersHolder): Gson = Gson()
        }

        object NamedGsonDefinition : Function2<Scope, ParametersHolder, Gson> {
            /**
             * Starts from the default Gson singleton through newBuilder, so any settings it
             * carries are copied, then adds serializeNulls. Asking for this one therefore also
             * creates the default Gson if it does not exist yet.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): Gson =
                p1.get<Gson>(Gson::class, null, null).newBuilder().serializeNulls().create()
        }

        /**
         * Requires that Koin was started with an Android context; the cache directory comes from
         * it.
         */
        object HttpCacheDefinition : Function2<Scope, ParametersHolder, HttpCache> {
            override fun invoke(p1: Scope, p2: ParametersHolder): HttpCache =
                NetworkModule.provideHttpCache(p1.androidContext())
        }

        /**
         * Builds the CookieInterceptor from the Context, the AccountPrefsStore from the root scope
         * and a SharedPrefsStore made on the spot.
         */
        object RequestInterceptorDefinition : Function2<Scope, ParametersHolder, RequestInterceptor> {
            override fun invoke(p1: Scope, p2: ParametersHolder): RequestInterceptor =
                NetworkModule.provideAccountManager(
                    p1.androidContext(),
                    p1.get<AccountPrefsStore>(AccountPrefsStore::class, null, null)
                )
        }

        /**
         * Gets the singleton cache and interceptor, so the client built from this builder shares
         * them with the SSE client.
         */
        object HttpClientBuilderDefinition : Function2<Scope, ParametersHolder, HttpClient.Builder> {
            override fun invoke(p1: Scope, p2: ParametersHolder): HttpClient.Builder =
                NetworkModule.provideClientBuilder(
                    p1.get<HttpCache>(HttpCache::class, null, null),
                    p1.get<RequestInterceptor>(RequestInterceptor::class, null, null),
                    p1.androidContext()
                )
        }

        // Client for server-sent events: no connect or read timeout
        object HttpClientDefinition : Function2<Scope, ParametersHolder, HttpClient> {
            /**
             * Makes a separate builder through provideClientBuilder rather than taking the shared
             * builder singleton, so the timeouts set here leave the default client at 60 seconds.
             * In return, this client gets its own logging interceptor and TLS setup, made the same
             * way.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): HttpClient {
                val builder = NetworkModule.provideClientBuilder(
                    p1.get<HttpCache>(HttpCache::class, null, null),
                    p1.get<RequestInterceptor>(RequestInterceptor::class, null, null),
                    p1.androidContext()
                )
                // Set after provideClientBuilder so these override its 60-second connect and read
                // values; the 60-second write timeout stays.
                builder.connectTimeout(0L, TimeUnit.SECONDS)
                builder.readTimeout(0L, TimeUnit.SECONDS)
                // Lets OkHttp silently retry certain connectivity failures instead of failing the
                // call at once.
                builder.retryOnConnectionFailure(true)
                return builder.build()
            }
        }

        /**
         * Each build call makes a new client from the builder's current state; the singleton
         * wrapper makes sure that happens once.
         */
        object ClientFromBuilderDefinition : Function2<Scope, ParametersHolder, HttpClient> {
            override fun invoke(p1: Scope, p2: ParametersHolder): HttpClient =
                p1.get<HttpClient.Builder>(HttpClient.Builder::class, null, null).build()
        }

        object RetrofitDefinition : Function2<Scope, ParametersHolder, Retrofit> {
            /**
             * Combines the default client and the plain Gson into the Retrofit that
             * ApiServiceModule's definitions draw from.
             */
            override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit =
                NetworkModule.createRetrofit(
                    p1.get<HttpClient>(HttpClient::class, null, null),
                    p1.get<Gson>(Gson::class, null, null)
                )
        }
    }

    fun getBaseUrl(): String = backendUrl("https://storefront.example/")

    /**
     * The back end's addresses (REST, GraphQL, events) keep their paths but move to the host of
     * the `backend.url` system property or the BACKEND_URL environment variable when one is set,
     * e.g. `-Dbackend.url=http://127.0.0.1:8365/` for the stand-in back end; unset, they stay as
     * given.
     */
    @JvmStatic
    fun backendUrl(url: String): String {
        // The system property wins over the environment variable. When neither is set, the input
        // comes back unchanged without being parsed.
        val setting = System.getProperty("backend.url") ?: System.getenv("BACKEND_URL") ?: return url
        // Only scheme, host and port are taken from the setting, and any path in it is ignored. A
        // value OkHttp cannot parse as an http or https URL makes toHttpUrl throw
        // IllegalArgumentException.
        val host = setting.toHttpUrl()
        return url.toHttpUrl().newBuilder().scheme(host.scheme).host(host.host).port(host.port).build().toString()
    }

    /**
     * Returns the list itself, not a copy, so a caller that adds or removes entries changes what
     * later callers receive.
     */
    fun getModules(): ArrayList<Module> = modules

    /**
     * Each call makes a new CookieInterceptor and SharedPrefsStore. It is reached only through
     * RequestInterceptorDefinition, so it runs once per Koin singleton.
     */
    private fun provideAccountManager(context: Context, accountInfoLocalDataSource: AccountPrefsStore): CookieInterceptor =
        CookieInterceptor(context, accountInfoLocalDataSource, SharedPrefsStore(context))

    /**
     * Called only from HttpClientBuilderDefinition and HttpClientDefinition. Each call returns an
     * independent builder with its own interceptor instances and TLS setup.
     */
    private fun provideClientBuilder(
        cache: HttpCache,
        interceptor: RequestInterceptor,
        context: Context
    ): HttpClient.Builder {
        val builder = HttpClient.Builder()

        // Chucker is added as a network interceptor and the cookie interceptor as an application
        // one. OkHttp runs application interceptors first, so Chucker records the request after
        // the cookie interceptor has changed it, and responses served from the cache never reach
        // Chucker. Chucker keeps at most 250000 bytes of each body.
        builder.connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addNetworkInterceptor(
                LoggingInterceptorFactory.Builder(context)
                    .collector(LoggingInterceptor(context))
                    .maxContentLength(250000L)
                    .redactHeaders(emptySet())
                    .alwaysReadResponseBody(false)
                    .build()
            )
            .addInterceptor(interceptor)
            .cache(cache)

        // Forces TLS 1.2 on API 16-21
        if (Build.VERSION.SDK_INT in 16..21) {
            // Any exception from this block is logged and swallowed. Settings applied before the
            // failure stay on the builder, and the client is still built with whatever TLS setup
            // it then has.
            try {
                // getInstance throws NoSuchAlgorithmException if the platform offers no TLSv1.2
                // context, and that lands in the catch below.
                val sslContext = SSLContext.getInstance("TLSv1.2")
                // Null key managers, trust managers and random source make the context use the
                // platform defaults.
                sslContext.init(null, null, null)
                // The context's socket factory is wrapped in TlsSocketFactory, which this client
                // then uses for its TLS connections.
                val tlsSocketFactory = TlsSocketFactory(sslContext.getSocketFactory())
                // OkHttp needs a trust manager alongside a custom socket factory; getTrustManager
                // supplies the platform's default one.
                builder.sslSocketFactory(tlsSocketFactory, getTrustManager())
                // A copy of MODERN_TLS with its protocol list narrowed to TLS 1.2; its cipher
                // suites stay as MODERN_TLS defines them.
                val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
                // OkHttp tries TLS specs in list order, so the TLS 1.2 spec comes first and
                // COMPATIBLE_TLS is the fallback.
                val specs = ArrayList<ConnectionSpec>()
                specs.add(connectionSpec)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                // CLEARTEXT must be in the list for plain http URLs to be allowed at all, for
                // example when backendUrl points at an http host.
                specs.add(ConnectionSpec.CLEARTEXT)
                builder.connectionSpecs(specs)
            } catch (e: Exception) {
                Logger.e(e, "OkHttpTLSCompat Error while setting TLS 1.2")
            }
        }

        // Returned unbuilt so the caller can still change it, as HttpClientDefinition does with
        // its timeouts.
        return builder
    }

    /**
     * Reached only through HttpCacheDefinition, so it runs once per Koin singleton.
     */
    private fun provideHttpCache(context: Context): HttpCache {
        // The cache lives in a net folder inside the app's cache directory, which Android may
        // clear when storage runs low.
        val file = File(context.getCacheDir(), "net")
        if (!file.exists()) {
            file.mkdir()
        }
        // Maximum size in bytes: 10485760 = 10 × 1024 × 1024, that is 10 MiB. OkHttp evicts older
        // entries once the cache grows past it.
        return HttpCache(file, 10485760L)
    }

    /**
     * Public so SyncApiDefinition can build a second Retrofit, and each call returns a new
     * instance. Retrofit asks its call adapter factories in the order added, so a Deferred return
     * type is matched by CoroutineCallAdapterFactory before the RxJava adapter is tried.
     */
    fun createRetrofit(client: HttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(GsonConverter.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            // the services that answer with RxJava's Single (ProductService, InventoryService)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(getBaseUrl())
            .client(client)
            .build()

    /**
     * Session-name store handed to CookieInterceptor. It keeps no state of its own and reads and
     * writes through PreferenceUtil on every access.
     */
    internal class SharedPrefsStore(private val context: Context) : SessionListener {
        // Re-read from PreferenceUtil on each access, so a value saved by storeCookie shows up on
        // the next read; it can be null.
        override val sessionId: String? get() = PreferenceUtil.getSessionName(context)

        // Passes the value on unchanged, null included.
        override fun storeCookie(s: String?) {
            PreferenceUtil.saveSessionName(context, s)
        }
    }

    /**
     * Takes OkHttp's platform object for the running device and returns its default trust manager;
     * only the TLS 1.2 block calls it.
     */
    private fun getTrustManager(): X509TrustManager = TlsConfig.get().platformTrustManager()
}
