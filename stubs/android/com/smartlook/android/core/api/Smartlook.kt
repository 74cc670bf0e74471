/*
 * Stand-in for the Smartlook session recorder's SDK, which no registry serves: only the members
 * the app calls. Nothing is filmed or uploaded; it keeps in memory the project key, whether a
 * recording runs, the user it was told of and the screens and events it was given while recording.
 */
package com.smartlook.android.core.api

import com.smartlook.android.core.api.model.Properties

class Smartlook private constructor() {

    class Preferences {
        var projectKey: String? = null
    }

    class Status {
        var isRecording = false
            internal set

        override fun toString() = if (isRecording) "Recording" else "NotRecording"
    }

    class State {
        val status = Status()
    }

    class Session {
        /** How many sessions were opened; each new user session starts a fresh one. */
        var number = 1
            private set

        fun openNew() {
            number++
        }
    }

    class User {
        var identifier: String? = null
        val properties = Properties()
        val session = Session()
    }

    val preferences = Preferences()
    val state = State()
    val user = User()

    /** The screens entered while recording, oldest first. */
    val screens = mutableListOf<String>()

    /** The events tracked while recording, oldest first, each with its properties. */
    val events = mutableListOf<Pair<String, Properties?>>()

    /** Recording needs a project key; without one nothing starts. */
    fun start() {
        if (preferences.projectKey != null) state.status.isRecording = true
    }

    fun trackNavigationEnter(name: String) {
        if (state.status.isRecording) screens += name
    }

    fun trackEvent(name: String, properties: Properties?) {
        if (state.status.isRecording) events += name to properties
    }

    companion object {
        @JvmStatic
        val instance = Smartlook()
    }
}
