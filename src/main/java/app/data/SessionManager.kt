package app.data

/** The session the store onboarding is given (app.di2.AppModules binds DataStore to it). */
interface SessionManager
