package app.callback

/** A one-value callback that is accepted (GarlaRixFragment's close prompt): AndroidX's Consumer. */
typealias Callback<T> = androidx.core.util.Consumer<T>
