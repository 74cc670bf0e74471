/*
 * Renders one recorded video as a platform job and, on success, queues it for upload. onStartJob
 * saves the parameters and launches processJobData on the main-dispatcher scope. processJobData
 * parses the JSON in the "DATA" extra, subscribes to the repository's rendered-video flow and asks
 * the repository to render. Each result is checked against this job's session and record index. A
 * match cancels the subscription, then either schedules an upload or deletes the record, and
 * finishes the job.
 */
package com.cyvazo.android.job.worker.record

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.cyvazo.JobCoroutineScope
import com.cyvazo.DispatcherHolder
import com.cyvazo.JobData
import com.cyvazo.Logger
import com.cyvazo.RecordIdentity
import com.cyvazo.RecordManager
import com.cyvazo.RecordStorage
import com.cyvazo.RecordUploader
import com.cyvazo.RenderRequest
import com.cyvazo.ConfigManager
import com.cyvazo.ServiceLocator
import com.cyvazo.SetupConfiguration
import com.cyvazo.UploadEvents
import com.cyvazo.UploadRequestFactory
import com.cyvazo.format
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

internal class RecordRenderVideoJob : JobService(), JobCoroutineScope {

    private val repository: RecordManager by lazy { ServiceLocator.recordManager() }
    private val storage: RecordStorage by lazy { ServiceLocator.recordStorage() }
    private val settings: ConfigManager by lazy { ServiceLocator.configManager() }
    private val uploader: RecordUploader by lazy { ServiceLocator.recordUploader() }

    /**
     * Parent of every coroutine launched here, so cancelling it in onStopJob also ends the render
     * subscription.
     */
    private val serviceJob = SupervisorJob()

    override val coroutineContext: CoroutineContext = serviceJob + DispatcherHolder.dispatchers().main()

    /**
     * Collector of render results. It is set in renderVideo and cleared once this job's own result
     * arrives.
     */
    private var renderJob: Job? = null
    /**
     * Kept so that onVideoRendered can read the extras again and call jobFinished later.
     */
    private var jobParameters: JobParameters? = null

    private fun processJobData(params: JobParameters?) {
        // If params, its extras or the "DATA" string is missing, the job finishes at once without
        // asking for a reschedule.
        params?.extras?.getString("DATA")?.let { data ->
            val recordJobData = JobData.fromJson(JSONObject(data))

            Logger.d(16777216L, false, "RecordRenderVideoJob") { "startRendering(): called with: recordJobData = " }
            renderVideo(RenderRequest(recordJobData.sessionId, recordJobData.recordIndex, false, recordJobData.renderPath))
        } ?: jobFinished(params, false)
    }

    private fun prepareUpload(data: RecordIdentity) {
        // The mobile-data flag is read first. If get() returns null for the setup, no upload is
        // queued.
        val mobileDataEnabled = settings.mobileData().value
        settings.setupFor(data.sessionId, data.recordIndex).get()?.let {
            scheduleRecordForUpload(data, it, mobileDataEnabled)
        }
    }

    private fun scheduleRecordForUpload(data: RecordIdentity, setupConfiguration: SetupConfiguration, mobileData: Boolean) {
        Logger.d(4194304L, true, "RecordRenderVideoJob") { "scheduleRecordForUpload() called with: data = ${data.format()}, setupConfiguration = ${setupConfiguration.format()}, mobileData = $mobileData" }
        UploadEvents.UploadEvent(UploadRequestFactory.create(data, setupConfiguration, mobileData)).let(uploader::enqueue)
    }

    private fun renderVideo(data: RenderRequest) {
        Logger.d(4194304L, true, "RecordRenderVideoJob") { "renderVideo(): called with: data = ${data.format()}" }
        // Every emitted result goes to onVideoRendered, which ignores results whose session and
        // record index differ from this job's data.
        renderJob = repository.renderedVideos()
            .onEach { (success, request) -> onVideoRendered(success, request) }
            .launchIn(this)
        repository.renderVideo(data)
    }

    private fun onVideoRendered(success: Boolean, request: RenderRequest) {
        // If jobParameters or its "DATA" extra is missing here, the result is dropped and
        // jobFinished is never called.
        jobParameters?.extras?.getString("DATA")?.let { data ->
            val recordJobData = JobData.fromJson(JSONObject(data))

            // For example, a job for session S and record 3 ignores a result for S record 2 and
            // keeps waiting.
            if (recordJobData.sessionId == request.sessionId && recordJobData.recordIndex == request.recordIndex) {
                renderJob?.cancel()
                renderJob = null

                Logger.d(4194304L, false, "RecordRenderVideoJob") { "onVideoRendered() called with: success = $success, sessionId = ${request.sessionId}, recordIndex = ${request.recordIndex}" }

                // On success, the upload identity takes the upload version from the job data. On
                // failure, the record's stored data is deleted instead.
                if (success) prepareUpload(request.toRecordIdentity(recordJobData.uploadVersion())) else {
                    Logger.d(4194304L, false, "RecordRenderVideoJob") { "onVideoRendered() deleting record: success = $success, sessionId = ${request.sessionId}, recordIndex = ${request.recordIndex}" }
                    storage.deleteRecord(request.sessionId, request.recordIndex)
                }
                // Only this job's own result finishes it; no rescheduling is requested.
                jobFinished(jobParameters, false)
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.d(16777216L, false, "RecordRenderVideoJob") { "onStartJob()" }
        jobParameters = params
        // Returning true tells the scheduler that work continues until jobFinished is called.
        launch { processJobData(params) }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Cancels all of this service's coroutines. Returning true asks the scheduler to retry the
        // job later.
        serviceJob.cancel()
        return true
    }

    companion object {
        /**
         * Returns the builder unbuilt, so the caller can add constraints before scheduling.
         * NETWORK_TYPE_ANY makes the job wait for any network connection.
         */
        fun createJobInfo(context: Context, jobId: Int, jobData: JobData): JobInfo.Builder =
            JobInfo.Builder(jobId, ComponentName(context, RecordRenderVideoJob::class.java))
                .setExtras(PersistableBundle().apply { putString("DATA", jobData.toJson().toString()) })
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
    }

}
