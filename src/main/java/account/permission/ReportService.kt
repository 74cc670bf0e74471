package account.permission

/**
 * The back end's report endpoints; the app builds the service (NetworkModule) but calls none of them.
 */
interface ReportService
