/*
 * isSameAs compares identity, hasSameContentAs compares shown content, and getChangePayload
 * describes how newItem differs.
 */
package sectioned;

/**
 * One row of a Section: whether it takes clicks, and how it compares with another row for list
 * diffs.
 */
public interface SectionItem {
	boolean isClickable();

	boolean isLongClickable();

	boolean isSameAs(SectionItem other);

	boolean hasSameContentAs(SectionItem other);

	Object getChangePayload(SectionItem newItem);
}
