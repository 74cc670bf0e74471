/*
 * Starts Smartlook recording with the project key set, and does nothing if recording is already
 * running.
 */
package smartlook

import com.smartlook.android.core.api.Smartlook

class DefaultSessionStarter : SessionStarter {
    override fun start() {
        val instance = Smartlook.instance
        if (instance.state.status.isRecording) return

        instance.preferences.projectKey = "YOUR_SMARTLOOK_PROJECT_KEY"
        instance.start()
    }
}
