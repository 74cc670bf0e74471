/*
 * Holds retry settings made of a priority, a weight and a delay in milliseconds, with three preset
 * instances whose delay and weight both grow as priority falls. Outside this package, instances
 * come only from the nested builder, because the constructor is package-private. The class exposes
 * getters only. Equality and hashing both use all three fields.
 */
package app.backoff;

/**
 * Retry settings made of a priority, a weight and a delay in milliseconds.
 */
public class RetryPolicy {
    /**
     * Default retry policy for the highest priority with no weight.
     */
    public static final RetryPolicy HIGH_PRIORITY =
            new RetryPolicyBuilder()
                    .setPriority(Priority.HIGH)
                    .setWeight(0f)
                    .setDelayMillis(500L)
                    .build();

    /**
     * Default retry policy for medium priority.
     */
    public static final RetryPolicy MEDIUM_PRIORITY =
            new RetryPolicyBuilder()
                    .setPriority(Priority.MEDIUM)
                    .setWeight(150f)
                    .setDelayMillis(2500L)
                    .build();

    /**
     * Default retry policy for low priority.
     */
    public static final RetryPolicy LOW_PRIORITY =
            new RetryPolicyBuilder()
                    .setPriority(Priority.LOW)
                    .setWeight(500f)
                    .setDelayMillis(5000L)
                    .build();

    /**
     * The arguments come in the order priority, delay, weight, which differs from the order the
     * fields are declared in; build() passes them in this order.
     */
    RetryPolicy(Priority priority, long delayMillis, float weight) {
        this.delayMillis = delayMillis;
        this.weight = weight;
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public float getWeight() {
        return weight;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Set only by the constructor and never changed afterwards, because no setters exist.
     */
    private long delayMillis;
    private float weight;
    private Priority priority;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RetryPolicy)) return false;

        RetryPolicy policy = (RetryPolicy) o;

        // Float.compare is used instead of == so that NaN weights count as equal to each other,
        // and 0.0f and -0.0f count as different.
        if (Float.compare(policy.weight, weight) != 0) return false;
        if (delayMillis != policy.delayMillis) return false;
        return priority == policy.priority;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit delay into 32 bits by XORing its high and low halves; for 500 ms the
        // high half is zero, so the result is 500.
        int result = (int) (delayMillis ^ (delayMillis >>> 32));
        // Both +0.0f and -0.0f compare equal to +0.0f, so both hash to 0 here.
        result = 31 * result + (weight != +0.0f ? Float.floatToIntBits(weight) : 0);
        // Requires a non-null priority.
        result = 31 * result + priority.hashCode();
        return result;
    }

    /**
     * Until a setter is called, delay and weight are 0 and priority is null. Each setter returns
     * this so calls can be chained, and every build() call creates a new RetryPolicy from the
     * current values.
     */
    public static class RetryPolicyBuilder {
        private long delayMillis;
        private float weight;
        private Priority priority;

        public RetryPolicy build() {
            return new RetryPolicy(priority, delayMillis, weight);
        }

        public RetryPolicyBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public RetryPolicyBuilder setWeight(float weight) {
            this.weight = weight;
            return this;
        }

        public RetryPolicyBuilder setDelayMillis(long retryDelay) {
            this.delayMillis = retryDelay;
            return this;
        }
    }

}
