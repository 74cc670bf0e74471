/* Stand-in for the chat-heads library's collapsed arrangement (see Arrangement). */
package arrangement;

public class CollapsedArrangement extends Arrangement {
    @Override
    public boolean showsPage() {
        return false;
    }
}
