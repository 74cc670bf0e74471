/*
 * Treats ordered sections as one flat list, summing their sizes and mapping a flat position to a
 * section's item.
 */
package sectioned;

import java.util.Collection;

class SectionUtils {
	static SectionItem getItemAt(Collection<? extends Section> sections, int position) {
		int previousSectionTotalSize = 0;
		for (Section section : sections) {
			int currentSectionTotalSize = previousSectionTotalSize + section.getItemCount();
			// With section sizes 3 and 2, position 4 fails the first check (3 > 4 is false), then
			// 5 > 4 returns item 4 - 3 = 1 of the second section.
			if (currentSectionTotalSize > position) {
				return section.getItem(position - previousSectionTotalSize);
			}
			previousSectionTotalSize = currentSectionTotalSize;
		}
		throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " +
				previousSectionTotalSize + " items");
	}

	static int countItems(Collection<? extends Section> sections) {
		int size = 0;
		for (Section section : sections) {
			size += section.getItemCount();
		}
		return size;
	}
}
