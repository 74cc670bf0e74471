/*
 * Holds one Config that is null until configure is called; the private setter means only configure
 * can change it.
 */
package throttle

/**
 * The app-wide request throttle settings: at most [Config.maxRequests] requests in [Config.periodSeconds].
 */
object Throttler {

    data class Config(val maxRequests: Int, val periodSeconds: Int)

    var config: Config? = null
        private set

    fun configure(config: Config) {
        this.config = config
    }
}
