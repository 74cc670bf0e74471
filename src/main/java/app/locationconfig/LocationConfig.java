/*
 * Declares the single logging hook a location provider is configured with.
 */
package app.locationconfig;

/**
 * The settings a location provider runs with; it writes what it does through log.
 */
public interface LocationConfig {

    void log(String message);
}
