package domain

/**
 * Represents an unauthorized access to an endpoint. This is the subcase error of
 * [HttpException] for the status code 401 Unauthorized.
 *
 * We keep separately to handle it in UI in specific way.
 */
class UnauthorizedException() : Exception("Server returns HTTP status code of 401, user is not authorized")
