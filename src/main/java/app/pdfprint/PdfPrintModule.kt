/*
 * Registers Koin bindings: a single PdfPrintService built from the shared Retrofit instance, and
 * the print view model, whose three constructor arguments Koin resolves.
 */
package app.pdfprint

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

object PdfPrintModule {
    private val serviceModule = module {
        single { get<Retrofit>().create(PdfPrintService::class.java) }
    }

    private val viewModelModule = module {
        viewModel { PdfPrintOnlineViewModel(get(), get(), get()) }

    }

    val modules = listOf(serviceModule, viewModelModule)
}
