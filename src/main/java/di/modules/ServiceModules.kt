/*
 * Declares Koin modules for order detail and exposes them together in modules. It has singletons
 * for the observer and the repository, a presenter built per request from caller parameters plus
 * injected dependencies, and a factory for the billing repository.
 */
package di.modules

import app.orderdetail.OrderDetailContract
import app.orderdetail.OrderDetailMainPresenter
import app.orders.billing.BillAssignRepositoryBase
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.orders.billing.OrderDetailRepositoryImpl
import java.lang.ref.WeakReference
import org.koin.dsl.bind
import org.koin.dsl.module

object ServiceModules {

    private val coreModule = module {
        single { OrderDetailObserver() }

        // bind also registers this repository under OrderApi, so requests for OrderApi get the
        // same single instance. Its service is resolved from the Koin graph.
        single { OrderDetailRepositoryImpl(service = get()) } bind OrderApi::class
    }

    private val factoryModule = module {
        // Callers must pass three parameters in order. The first is wrapped in a WeakReference so
        // the presenter does not keep it alive, and the next two go in as they are. The other ten
        // arguments are resolved by type from Koin.
        factory { params ->
            OrderDetailMainPresenter(
                WeakReference(params[0]),
                params[1],
                params[2],
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        } bind OrderDetailContract.OrderDetailMainView2::class
    }

    private val viewModelModule = module {
        // factory creates a new BillAssignRepositoryBase on each request, unlike the singletons in
        // coreModule.
        factory { BillAssignRepositoryBase() }
    }

    val modules = listOf(
        coreModule,
        factoryModule,
        viewModelModule
    )
}
