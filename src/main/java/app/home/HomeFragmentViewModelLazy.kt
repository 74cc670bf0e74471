package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel as a1_2
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class HomeFragmentViewModelLazy
internal constructor(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) :
    Function0<a1_2> {
    // Each call asks Koin for the HomeFragmentViewModel bound to this fragment.
    override fun invoke(): a1_2 {
        return resolveViewModel(HomeFragmentViewModel::class, fragment.viewModelStore, null, fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parameters as ParametersDefinition?)
    }
}
