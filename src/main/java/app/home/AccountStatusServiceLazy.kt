package app.home

import android.content.ComponentCallbacks
import app.adminrole.AdminRoleDelegate

/**
 * Resolves an AdminRoleDelegate, not an account status service, from the container tied to the
 * callbacks.
 */
class AccountStatusServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: m10.a_2?,
    private val parameters: Function0<*>?
)
    : Function0<AdminRoleDelegate>
{
    override fun invoke(): AdminRoleDelegate {
        return t00.a_2
            .a(callbacks)
            .c(AdminRoleDelegate::class, qualifier, parameters)
    }
}
