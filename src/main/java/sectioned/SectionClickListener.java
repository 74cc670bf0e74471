/*
 * Receives a clicked SectionItem along with the clicked view.
 */
package sectioned;

import android.view.View;

public interface SectionClickListener {
	void onItemClick(SectionItem item, View view);
}
