package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.a1_2

class HomeFragmentViewModelLazy
internal constructor(
    private val fragment: Fragment,
    private val qualifier: m10.a_2?,
    private val parameters: Function0<*>?
) :
    Function0<a1_2> {
    // Each call asks z00.a_2 for the HomeFragmentViewModel bound to this fragment.
    override fun invoke(): a1_2 {
        return z00.a_2.a(fragment, qualifier, HomeFragmentViewModel::class, parameters)
    }
}
