/* Stand-in for the chat-heads library's expanded arrangement (see Arrangement). */
package arrangement;

public class ExpandedArrangement extends Arrangement {
    @Override
    public boolean showsPage() {
        return true;
    }
}
