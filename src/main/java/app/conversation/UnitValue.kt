package app.conversation

/**
 * Declares a singleton object that has no members or state.
 */
object UnitValue {
}
