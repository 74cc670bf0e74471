package app.session.api

/** The user calls (GarlaRixFragment injects them) are user.UserApi's, which NetworkModule provides. */
typealias UserService = user.UserApi
