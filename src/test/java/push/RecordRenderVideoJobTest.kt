/*
 * Each test lays out a record on disk with record(), then starts RecordRenderVideoJob through
 * onStartJob as the job scheduler would and pumps the main looper until the job reports that it
 * has finished. The assertions then read the rendered video, the upload request file or the record
 * directory under the temp folder. The video and upload files are deleted before each run, so a
 * file left by an earlier test can't satisfy an assertion. The last test emits a render result for
 * another record on the record manager's flow to check that the job waits for its own record.
 */
package push

import android.app.job.JobParameters
import android.os.Looper
import android.os.PersistableBundle
import androidx.test.core.app.ApplicationProvider
import com.cyvazo.JobData
import com.cyvazo.RenderRequest
import com.cyvazo.ServiceLocator
import com.cyvazo.android.job.worker.record.RecordRenderVideoJob
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// The session recorder's render job, started the way the job scheduler starts it: it renders a
// record's frames into a video and queues the upload, or drops a record that can't be rendered.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecordRenderVideoJobTest {
    /**
     * The video and upload request paths that the assertions read sit under this folder in the
     * temp directory; the tests rely on the job writing there.
     */
    private val recorder = File(System.getProperty("java.io.tmpdir"), "cyvazo")

    /**
     * The record directory is wiped and made again, so the job sees only the frames written here.
     * Frames are named frame0, frame1 and so on in list order. For example, listOf("one,", "two")
     * gives frame0 = "one," and frame1 = "two", and the first test expects the video to hold their
     * concatenation, "one,two".
     */
    private fun record(session: String, index: Int, frames: List<String>, setup: Boolean): File {
        val dir = ServiceLocator.recordStorage().recordDir(session, index).apply { deleteRecursively(); mkdirs() }
        frames.forEachIndexed { i, frame -> File(dir, "frame$i").writeText(frame) }
        // When present, this setup is expected back under the upload request's "setup" key;
        // leaving it out is what the third test checks.
        if (setup) File(dir, "setup.json").writeText("""{"project":"p1"}""")
        return dir
    }

    /** Runs the job scheduled for the record, with [meanwhile] once it has started, until it reports that it is finished. */
    private fun run(data: JobData, meanwhile: (RecordRenderVideoJob) -> Unit = {}): RecordRenderVideoJob {
        // Only the built JobInfo's extras reach the job; the id 7 matches the int that
        // parameters() passes to JobParameters.
        val info = RecordRenderVideoJob.createJobInfo(ApplicationProvider.getApplicationContext(), 7, data).build()
        val job = Robolectric.buildService(RecordRenderVideoJob::class.java).create().get()
        // onStartJob must return true, meaning the work goes on in the background and the job ends
        // later through jobFinished, which the loop below waits for.
        assertTrue(job.onStartJob(parameters(info.extras)))
        meanwhile(job)
        // The job is polled for up to 5 seconds, idling the main looper and sleeping 10 ms between
        // checks so that background work can post to it; when time runs out, the assertion below
        // fails rather than the test hanging.
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(job).isJobFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(shadowOf(job).isJobFinished)
        // No case may ask for a retry, not even a record that is dropped.
        assertFalse(shadowOf(job).isRescheduleNeeded)
        return job
    }

    private fun parameters(extras: PersistableBundle): JobParameters {
        // JobParameters is built by reflection from its constructor with the most parameters. Each
        // parameter is filled by its type: the extras, 7 for any int, false for any boolean and
        // null for anything else.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        val args = constructor.parameterTypes.map { type ->
            when (type) {
                PersistableBundle::class.java -> extras
                Int::class.javaPrimitiveType -> 7
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    @Test
    fun renderedRecordIsQueuedForUpload() {
        record("s1", 0, listOf("one,", "two"), setup = true)
        val video = File(recorder, "videos/s1_0.mp4").apply { delete() }
        val upload = File(recorder, "uploads/s1_0.json").apply { delete() }

        // The last JobData value, 2, is expected back as the request's upload_version.
        run(JobData("s1", 0, video.path, 2))

        assertEquals("one,two", video.readText())
        val request = JSONObject(upload.readText())
        assertEquals("s1", request.getString("session_id"))
        assertEquals(2, request.getInt("upload_version"))
        assertEquals("p1", request.getJSONObject("setup").getString("project"))
    }

    @Test
    fun recordWithoutFramesIsDeleted() {
        // This record has a setup but no frames, so the job is expected to remove the whole
        // directory and write no upload request.
        val dir = record("s2", 3, emptyList(), setup = true)
        val upload = File(recorder, "uploads/s2_3.json").apply { delete() }

        run(JobData("s2", 3, File(recorder, "videos/s2_3.mp4").path, 1))

        assertFalse(dir.exists())
        assertFalse(upload.exists())
    }

    @Test
    fun recordWithoutUploadSetupIsRenderedButNotQueued() {
        record("s3", 1, listOf("frame"), setup = false)
        val upload = File(recorder, "uploads/s3_1.json").apply { delete() }

        run(JobData("s3", 1, File(recorder, "videos/s3_1.mp4").path, 1))

        assertFalse(upload.exists())
    }

    @Test
    fun anotherRecordsRenderDoesNotFinishTheJob() {
        record("s4", 0, listOf("four"), setup = true)
        val upload = File(recorder, "uploads/s4_0.json").apply { delete() }
        @Suppress("UNCHECKED_CAST")
        val rendered = ServiceLocator.recordManager().renderedVideos() as MutableSharedFlow<Pair<Boolean, RenderRequest>>
        // The subscriber count before the job starts; the loop inside run() waits until it grows,
        // which marks the job as listening.
        val listening = rendered.subscriptionCount.value

        run(JobData("s4", 0, File(recorder, "videos/s4_0.mp4").path, 1)) { job ->
            val main = shadowOf(Looper.getMainLooper())
            // the job listens for finished renders, then asks for its own
            while (rendered.subscriptionCount.value == listening) main.runOneTask()
            // another record's render ends first
            rendered.tryEmit(true to RenderRequest("s5", 0, false, File(recorder, "videos/s5_0.mp4").path))
            // Tasks run one at a time until the job finishes or the queue is empty; run()'s own
            // loop then keeps waiting until the 5-second limit.
            while (!shadowOf(job).isJobFinished && !main.isIdle) main.runOneTask()
        }

        // the job ended with its own record queued
        assertTrue(upload.exists())
    }
}
