/*
 * Extension that lets any string log itself through Logger.log, as in text.log().
 */
package app.logging

import logging.Logger

/**
 * Writes this text to the debug log.
 */
fun String.log() {
    Logger.log(this)
}
