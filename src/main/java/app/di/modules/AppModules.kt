/*
 * Koin definitions for storefront and coupon screens, exposed as one list. The view models are
 * factories, so each injection builds a fresh instance, while the coupon API is a single shared
 * Retrofit proxy.
 */
package app.di.modules

import app.coupon.CouponListViewModel
import app.coupon.CouponViewModel
import app.settings.item.StorefrontViewModel
import coupon.CouponApi
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

object AppModules {
    private val storefrontModule = module {
        factory {
            StorefrontViewModel(get(), get(), get(), get(), Dispatchers.IO)
        }
    }

    private val importModule = module {

        single {
            // Requires a Retrofit definition elsewhere in the Koin graph, or resolution fails on
            // first use.
            get<Retrofit>().create(CouponApi::class.java)
        }

        factory {
            CouponListViewModel(get(), get(), Dispatchers.IO, get())
        }

        factory {
            CouponViewModel(get(), get(), get(), Dispatchers.IO)
        }

    }

    private val modules: List<Module> = arrayListOf(
        storefrontModule,
        importModule,
    )

    fun getModules(): List<Module> = modules
}
