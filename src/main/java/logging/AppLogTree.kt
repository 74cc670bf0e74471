package logging

import timber.log.Timber

/**
 * The tree the app installs into [Logger]: writes each message to the platform log, tagged by its caller.
 */
class AppLogTree : Timber.DebugTree()
