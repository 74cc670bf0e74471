/*
 * Declares the assistant repository, which holds a Context and Gson, and a view model that takes a
 * variant-detail use case and that repository. Neither has any methods.
 */
package assistant

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import variant.usecase.GetMerchandiseVariantDetailUseCase

/** The assistant's parts as app.di5.AppModules builds them; no screen asks for them yet. */
object AssistantFeature {
    class AssistantRepository(private val context: Context, private val gson: Gson)
}

class AssistantViewModel(
    private val getMerchandiseVariantDetailUseCase: GetMerchandiseVariantDetailUseCase,
    private val localAssistantRepository: AssistantFeature.AssistantRepository
) : ViewModel()
