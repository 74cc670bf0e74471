/*
 * Starts a session through smartlook's SessionStarter when androidx.startup runs this initializer.
 * It declares no other initializers that must run first.
 */
package com.dralevia.page365.analytics.smartlook

import android.content.Context
import smartlook.SessionStarter
import androidx.startup.Initializer as AppInitializer

class SmartLookInitializer : AppInitializer<Unit> {

    override fun dependencies(): List<Class<out AppInitializer<*>>> {
        return ArrayList<Class<out AppInitializer<*>>>()
    }

    override fun create(context: Context) {
        startSmartLook(context)
    }

    /**
     * Does not read the context; SessionStarter is created and started without it.
     */
    fun startSmartLook(context: Context) {
        SessionStarter().start()
    }
}
