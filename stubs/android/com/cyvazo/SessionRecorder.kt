/*
 * Stand-in for the session recorder's internals (Smartlook's SDK, renamed com.cyvazo), which no
 * registry serves: only what RecordRenderVideoJob calls. A session's records live as files under
 * the recorder's folder (sessions/<sessionId>/records/<recordIndex>/, each frame a file, the
 * record's upload setup in setup.json); the video renderer and the upload server are not rebuilt:
 * a render joins a record's frames in order into the requested video file, and an upload is queued
 * as a file in uploads/.
 */
package com.cyvazo

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/** A coroutine scope a job service runs its work in. */
interface JobCoroutineScope : CoroutineScope

object DispatcherHolder {
    class Dispatchers {
        fun main(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
    }

    private val dispatchers = Dispatchers()

    fun dispatchers(): Dispatchers = dispatchers
}

object Logger {
    /** Logs the message under the tag; the mask and the sensitive flag only choose what to log. */
    fun d(mask: Long, sensitive: Boolean, tag: String, message: () -> String) {
        Log.d(tag, message())
    }
}

/** One record of a session and the upload format it goes out in. */
data class RecordIdentity(val sessionId: String, val recordIndex: Int, val uploadVersion: Int)

data class RenderRequest(val sessionId: String, val recordIndex: Int, val upload: Boolean, val renderPath: String) {
    fun toRecordIdentity(uploadVersion: Int): RecordIdentity = RecordIdentity(sessionId, recordIndex, uploadVersion)
}

/** What a render job is scheduled with, carried as JSON in the job's extras. */
data class JobData(val sessionId: String, val recordIndex: Int, val renderPath: String, private val uploadVersion: Int) {
    fun uploadVersion(): Int = uploadVersion

    fun toJson(): JSONObject = JSONObject()
        .put("session_id", sessionId)
        .put("record_index", recordIndex)
        .put("render_path", renderPath)
        .put("upload_version", uploadVersion)

    companion object {
        fun fromJson(json: JSONObject): JobData = JobData(
            json.getString("session_id"),
            json.getInt("record_index"),
            json.getString("render_path"),
            json.optInt("upload_version", 1)
        )
    }
}

/** The upload settings a record was recorded with. */
class SetupConfiguration(val values: JSONObject)

class UploadRequest(val record: RecordIdentity, val setup: SetupConfiguration, val mobileData: Boolean) {
    fun toJson(): JSONObject = JSONObject()
        .put("session_id", record.sessionId)
        .put("record_index", record.recordIndex)
        .put("upload_version", record.uploadVersion)
        .put("mobile_data", mobileData)
        .put("setup", setup.values)
}

object UploadRequestFactory {
    fun create(record: RecordIdentity, setup: SetupConfiguration, mobileData: Boolean): UploadRequest =
        UploadRequest(record, setup, mobileData)
}

object UploadEvents {
    class UploadEvent(val request: UploadRequest)
}

/** A readable form of a value for the logs. */
fun Any.format(): String = toString()

class RecordStorage(private val root: File) {
    fun recordDir(sessionId: String, recordIndex: Int): File =
        File(root, "sessions/$sessionId/records/$recordIndex")

    fun deleteRecord(sessionId: String, recordIndex: Int) {
        recordDir(sessionId, recordIndex).deleteRecursively()
    }
}

class ConfigManager(private val storage: RecordStorage) {
    class Stored<T>(private val value: T?) {
        fun get(): T? = value
    }

    private val mobileData = MutableStateFlow(false)

    /** Whether records may be uploaded over mobile data; off until the user allows it. */
    fun mobileData(): MutableStateFlow<Boolean> = mobileData

    fun setupFor(sessionId: String, recordIndex: Int): Stored<SetupConfiguration> {
        val file = File(storage.recordDir(sessionId, recordIndex), "setup.json")
        return Stored(if (file.isFile) SetupConfiguration(JSONObject(file.readText())) else null)
    }
}

class RecordManager(private val storage: RecordStorage) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val rendered = MutableSharedFlow<Pair<Boolean, RenderRequest>>(extraBufferCapacity = 16)

    /** Each finished render: whether it worked, and what was asked. */
    fun renderedVideos(): Flow<Pair<Boolean, RenderRequest>> = rendered

    fun renderVideo(request: RenderRequest) {
        scope.launch {
            val success = withContext(Dispatchers.IO) { render(request) }
            rendered.emit(success to request)
        }
    }

    private fun render(request: RenderRequest): Boolean {
        val frames = storage.recordDir(request.sessionId, request.recordIndex)
            .listFiles { file -> file.isFile && file.name != "setup.json" }
            ?.sortedBy { it.name }
        if (frames.isNullOrEmpty()) return false
        val video = File(request.renderPath)
        video.parentFile?.mkdirs()
        video.outputStream().use { out -> frames.forEach { frame -> frame.inputStream().use { it.copyTo(out) } } }
        return true
    }
}

class RecordUploader(private val root: File) {
    fun enqueue(event: UploadEvents.UploadEvent) {
        val record = event.request.record
        val queue = File(root, "uploads").apply { mkdirs() }
        File(queue, "${record.sessionId}_${record.recordIndex}.json").writeText(event.request.toJson().toString())
    }
}

object ServiceLocator {
    /** The recorder's folder: the app's cache folder, which is where java.io.tmpdir points on Android. */
    private val root = File(System.getProperty("java.io.tmpdir"), "cyvazo")
    private val storage by lazy { RecordStorage(root) }
    private val config by lazy { ConfigManager(storage) }
    private val manager by lazy { RecordManager(storage) }
    private val uploader by lazy { RecordUploader(root) }

    fun recordStorage(): RecordStorage = storage
    fun configManager(): ConfigManager = config
    fun recordManager(): RecordManager = manager
    fun recordUploader(): RecordUploader = uploader
}
