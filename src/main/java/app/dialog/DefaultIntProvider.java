/*
 * A single shared IntProvider whose code is always 1. getInstance creates a new instance if the
 * public field has been set to null.
 */
package app.dialog;

public class DefaultIntProvider implements IntProvider {
    public static DefaultIntProvider instance = new DefaultIntProvider();

    private DefaultIntProvider() {
    }

    @Override
    public int getCode() {
        return 1;
    }

    public static DefaultIntProvider getInstance() {
        if (instance == null) {
            instance = new DefaultIntProvider();
        }
        return instance;
    }

}
