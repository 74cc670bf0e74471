/*
 * Holds two image resource IDs as int constants set in a static initializer.
 */
package app.resources.ids;

public final class ImageResourceIds {

    public static final int firstImageId;
    public static final int secondImageId;

    static {
        firstImageId = 2131231106;
        secondImageId = 2131231165;
    }
}
