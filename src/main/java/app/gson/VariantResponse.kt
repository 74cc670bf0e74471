package app.gson

/**
 * The body the server sends back for a variant update; callers only wait for it to arrive.
 */
class VariantResponse
