/*
 * A group of items readable by position, accepting SectionObserver registrations.
 */
package sectioned;

public interface Section {
	void registerObserver(SectionObserver observer);

	void unregisterObserver(SectionObserver observer);

	int getItemCount();

	SectionItem getItem(int position);
}
