package app.payload

/**
 * Marks a holder of a GraphQL request (query or command).
 */
interface RequestContainer
