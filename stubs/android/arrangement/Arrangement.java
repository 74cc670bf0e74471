/*
 * Stand-in for the chat-heads library's arrangements (see heads.FloatingHead): how the container
 * lays out its heads, collapsed (the selected head alone) or expanded (every head in a row, the
 * selected one's page below).
 */
package arrangement;

public abstract class Arrangement {
    /** Whether the selected head's page shows. */
    public abstract boolean showsPage();
}
