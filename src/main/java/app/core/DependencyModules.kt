package app.core

import app.courier.profile.CourierProfileApi
import app.courier.shipping.CourierShippingListViewModel
import app.courier.shipping.CourierShippingViewModel
import app.di7.NetworkModule
import okhttp3.OkHttpClient as HttpClient
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * ماژول‌های Koin برای تامین وابستگی‌های مورد نیاز در بخش سفارش‌های پیک.
 */
object DependencyModules {

	/**
	 * ماژول تامین API پروفایل پیک.
	 */
	private val appModule = module {
		// A factory, so every injection builds a new Retrofit instance and API proxy rather than
		// reusing one.
		factory<CourierProfileApi> {
			val httpClient = get<HttpClient>()
			// The qualified Gson must be registered elsewhere in the graph, or resolution fails at
			// injection time.
			val gson = get<Gson>(NetworkModule.gsonNullQualifier)
			NetworkModule.createRetrofit(httpClient, gson).create(CourierProfileApi::class.java)
		}
	}

	/**
	 * ماژول ViewModel های ارسال پیک.
	 */
	private val viewModelModule = module {
		// Arguments are resolved by position; reordering the constructor parameters requires
		// updating this list. Dispatchers.IO is passed explicitly so the dispatcher can be
		// replaced.
		viewModel { CourierShippingListViewModel(get(), get(), get(), get(), Dispatchers.IO) }
		viewModel { CourierShippingViewModel(get(), get(), get(), get(), get(), get(), get(), Dispatchers.IO) }
	}

	/**
	 * همه‌ی ماژول‌های ثبت شده در گراف وابستگی‌ها.
	 */
	val modules: List<Module> = listOf(
		appModule,
		viewModelModule,
	)
}
