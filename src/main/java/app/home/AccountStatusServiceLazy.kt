package app.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.adminrole.AdminRoleDelegate

/**
 * Resolves an AdminRoleDelegate, not an account status service, from the container tied to the
 * callbacks.
 */
class AccountStatusServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
)
    : Function0<AdminRoleDelegate>
{
    override fun invoke(): AdminRoleDelegate {
        return callbacks.getKoin().get(AdminRoleDelegate::class, qualifier, parameters as ParametersDefinition?)
    }
}
