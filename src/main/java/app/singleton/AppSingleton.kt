package app.singleton

/** The one app-wide object di.AppModules registers; nothing reads from it yet. */
class AppSingleton
