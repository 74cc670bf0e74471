package app.backoff;

/**
 * Priority levels, from lowest to highest.
 */
public enum Priority {
    /**
     * Lowest priority
     */
    LOWEST,
    /**
     * Low priority
     */
    LOW,
    /**
     * Medium priority
     */
    MEDIUM,
    /**
     * High priority
     */
    HIGH
}
