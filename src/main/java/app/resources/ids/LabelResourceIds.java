/*
 * Holds two label resource IDs as int constants set in a static initializer.
 */
package app.resources.ids;

public final class LabelResourceIds {

   public static final int firstLabelId;
   public static final int secondLabelId;

    static {
        firstLabelId = 2131297003;
        secondLabelId = 2131297004;
    }
}
