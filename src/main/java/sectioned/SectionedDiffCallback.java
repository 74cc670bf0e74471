/*
 * Lets DiffUtil compare two section collections as flat lists. Sizes are counted once at
 * construction. Each position query fetches the old and new items through SectionUtils, then asks
 * the items themselves about identity, content and payload.
 */
package sectioned;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;

class SectionedDiffCallback extends DiffUtil.Callback {
	private final int oldSize;
	private final int newSize;
	private final Collection<? extends Section> oldSections;
	private final Collection<? extends Section> newSections;

	SectionedDiffCallback(Collection<? extends Section> oldSections, Collection<? extends Section> newSections) {
		// Counted once here, so the collections must stay unchanged during the diff for these
		// sizes to match later lookups.
		oldSize = SectionUtils.countItems(oldSections);
		newSize = SectionUtils.countItems(newSections);
		this.oldSections = oldSections;
		this.newSections = newSections;
	}

	@Override
	public int getOldListSize() {
		return oldSize;
	}

	@Override
	public int getNewListSize() {
		return newSize;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		SectionItem oldItem = SectionUtils.getItemAt(oldSections, oldItemPosition);
		SectionItem newItem = SectionUtils.getItemAt(newSections, newItemPosition);
		return newItem.isSameAs(oldItem);
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		SectionItem oldItem = SectionUtils.getItemAt(oldSections, oldItemPosition);
		SectionItem newItem = SectionUtils.getItemAt(newSections, newItemPosition);
		return newItem.hasSameContentAs(oldItem);
	}

	@Override
	public Object getChangePayload(int oldItemPosition, int newItemPosition) {
		SectionItem oldItem = SectionUtils.getItemAt(oldSections, oldItemPosition);
		SectionItem newItem = SectionUtils.getItemAt(newSections, newItemPosition);
		// Unlike the two checks above, the payload is asked of the old item, given the new one.
		return oldItem.getChangePayload(newItem);
	}
}
