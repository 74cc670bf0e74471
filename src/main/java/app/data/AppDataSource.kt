package app.data

/**
 * The app's data source, held with the application context.
 */
interface AppDataSource
