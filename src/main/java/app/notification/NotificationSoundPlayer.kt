/*
 * Plays the default notification sound and decides whether an id may alert. It keeps one
 * process-wide list of accepted ids plus the time of the last acceptance. Callers ask
 * shouldPlayNotificationSound before sounding or posting; clearRecentIds lets every id alert
 * again.
 */
package app.notification

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.SystemClock
import java.io.IOException

object NotificationSoundPlayer {
    // The name the Java callers read this instance under
    @JvmField val instance = this
    /**
     * Gains one entry per accepted id and is emptied only by clearRecentIds.
     */
    private val recentIds: ArrayList<Long> by lazy { ArrayList<Long>() }
    /**
     * elapsedRealtime of the last accepted id; it starts at 0, so the first call passes the time
     * test.
     */
    private var lastPlayTime = 0L

    fun clearRecentIds() {
        recentIds.clear()
    }

    /**
     * Each call creates a new MediaPlayer that releases itself when playback completes. A null
     * context plays nothing, and any of the caught errors is only logged.
     */
    fun playDefaultRingtone(context: Context?) {
        if (context == null) return
        val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(context, notification)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
            mediaPlayer.prepare()
            mediaPlayer.setOnCompletionListener { mp -> mp.release() }
            mediaPlayer.start()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // True only for an id not seen before, and at most once every 500 ms.
    fun shouldPlayNotificationSound(notificationId: Long): Boolean {
        // For example, id 7 at 1000 ms returns true. Id 8 at 1300 ms returns false and is not
        // recorded, so it can pass later. Id 7 again at 5000 ms returns false because it is
        // already listed.
        return if (recentIds.contains(notificationId)) {
            false
        } else if (SystemClock.elapsedRealtime() - lastPlayTime < 500) {
            false
        } else {
            lastPlayTime = SystemClock.elapsedRealtime()
            recentIds.add(notificationId)
            true
        }
    }
}
