/*
 * Holds two resource id values, consecutive integers, as compile-time int constants.
 */
package app.page;

public final class ResourceIds {

    public static final int resIdFirst = 2131298203;

    public static final int resIdSecond = 2131298204;
}
