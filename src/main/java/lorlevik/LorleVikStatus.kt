/*
 * The repository picks REGISTERED exactly when the back end's answer holds a profile.
 */
package lorlevik

/** Whether the store has a LINE Official Account profile with the back end. */
enum class LorleVikStatus {
    UNREGISTERED,
    REGISTERED,
}
