package app.util

/** A missing count reads as 0. */
fun orZero(value: Int?): Int = value ?: 0
