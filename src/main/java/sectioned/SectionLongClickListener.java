/*
 * Receives a long-pressed SectionItem and its view; returning true consumes the long click.
 */
package sectioned;

import android.view.View;

public interface SectionLongClickListener {
	boolean onItemLongClick(SectionItem item, View view);
}
