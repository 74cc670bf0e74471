package smartlook

import st.f_2

class DefaultSessionStarter : SessionStarter {
    override fun start() {
        val instance = f_2.i.a()
        // Returns early when the check passes, so repeated calls do nothing more.
        if (instance.b().b().a()) return

        instance.a().b("YOUR_SMARTLOOK_PROJECT_KEY")
        instance.d()
    }
}
