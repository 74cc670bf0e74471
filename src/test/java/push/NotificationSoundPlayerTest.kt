/*
 * Checks NotificationSoundPlayer's rate limit against Robolectric's main-looper clock. An id that
 * has played stays muted until clearRecentIds, and a second sound within 500 ms is refused
 * whatever its id.
 */
package push

import android.os.Looper
import app.notification.NotificationSoundPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The rule the in-app message sound rests on: a message's sound plays once, never twice within
// half a second, and ids seen before play again only after the event stream's service forgets them.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationSoundPlayerTest {
    /**
     * Advances the main looper's clock by the given time and runs whatever it had scheduled.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun soundPlaysOnceAMessageAndAtMostEveryHalfSecond() {
        // The player is a shared object; clearing it and letting a second pass keeps state from
        // earlier tests from muting this one.
        NotificationSoundPlayer.clearRecentIds()
        pass(1000)
        assertTrue(NotificationSoundPlayer.shouldPlayNotificationSound(1))
        // A new id at the same moment is still refused by the half-second rule.
        assertFalse(NotificationSoundPlayer.shouldPlayNotificationSound(2))

        pass(600)
        assertFalse(NotificationSoundPlayer.shouldPlayNotificationSound(1))
        // 600 ms later id 2 plays, while id 1 stays muted because it was seen before.
        assertTrue(NotificationSoundPlayer.shouldPlayNotificationSound(2))

        NotificationSoundPlayer.clearRecentIds()
        pass(600)
        assertTrue(NotificationSoundPlayer.shouldPlayNotificationSound(1))
    }
}
