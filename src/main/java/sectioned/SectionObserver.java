package sectioned;

/** Registered with a Section to hear about changes to its rows. */
public interface SectionObserver {
}
