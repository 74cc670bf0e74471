/*
 * Runs the esafirm image picker for an ImagePicker request handed over as a sticky EventBus event,
 * and reports the outcome to that request's callback. onCreate reads the sticky event into the
 * picker field before starting the permission flow, and launchPicker uses picker.maxCount as the
 * selection limit. A non-empty pick is resolved off the main thread into EsaFirmImageEntryVM
 * entries that go to onPicked. An empty pick, Back, a refused permission or a cancelled dialog
 * goes through cancelAndFinish to onCancel, and both exits clear sticky events so a later launch
 * reads no stale request.
 */
package com.dralevia.page365.util.imagepicker

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseActivity
import app.imagepicker3.ImagePicker
import app.imagepicker3.ImagePickerEvent
import app.imagepicker3.checkAndRequestPermissions
import app.imagepicker3.onRequestPermissionsResult
import utils.resolve
import utils.showAppSettings
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.registerImagePicker
import com.esafirm.imagepicker.model.Image
import com.dralevia.page365.R
import com.dralevia.page365.util.imagepicker.viewmodel.EsaFirmImageEntryVM
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import com.esafirm.imagepicker.features.ImagePickerLauncher as ActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permissions.dispatcher.PermissionRequest

class ImagePickerWrapperActivity : BaseActivity() {


    /**
     * Callback that ignores both outcomes; createPicker uses it for the fallback picker it builds
     * when picker is null.
     */
    class NoOpPickerListener : ImagePicker.ImagePickerCallback {
        override fun onCancel() {
            // Do nothing
        }

        override fun onPicked(images: ArrayList<ImageEntryEntity>) {
            // Do nothing
        }

    }
    /**
     * Registered as a property so the launcher exists before the activity starts; an empty result
     * is treated as a cancel.
     */
    private val launcher: ActivityLauncher = registerImagePicker { images ->
        if (images.isEmpty()) {
            onNoImagesPicked(this)
        } else {
            onImagesPicked(this, images)
        }
    }
    /**
     * Set from the sticky event in onCreate; when no event exists it stays null, the limit keeps
     * the config's default, and no callback hears the outcome.
     */
    private var picker: ImagePicker? = null

    private fun onNoImagesPicked(activity: ImagePickerWrapperActivity) {
        activity.cancelAndFinish()
    }

    private fun onImagesPicked(activity: ImagePickerWrapperActivity, images: List<Image>) {
        activity.onPickedSuccessfully(images)
    }

    private fun openAppSettings(activity: ImagePickerWrapperActivity, dialog: DialogInterface, which: Int) {
        activity.showAppSettings()
        activity.cancelAndFinish()
    }

    private fun finishOnCancel(activity: ImagePickerWrapperActivity, dialog: DialogInterface, which: Int) {
        activity.cancelAndFinish()
    }

    private fun onGrantPermission(request: PermissionRequest, dialog: DialogInterface, which: Int) {
        request.proceed()
    }

    private fun onCancelPermissionRequest(
        request: PermissionRequest,
        activity: ImagePickerWrapperActivity,
        dialog: DialogInterface,
        which: Int,
    ) {
        request.cancel()
        activity.cancelAndFinish()
    }

    /**
     * Back also tells the callback about the cancel and clears sticky events, which super alone
     * does not do.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cancelAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadConfigFromEvent()
        // The config is loaded before the permission flow, so picker is set before any later call
        // reads it.
        checkAndRequestPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Subscribes only while started; the @Subscribe handler must exist for this registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    internal fun launchPicker() {
        val config =
            ImagePickerConfig {
                theme = R.style.AppTheme
                isFolderMode = true
                // With no picker the limit line is skipped; for example, maxCount 5 caps the
                // selection at five images.
                picker?.let { picker ->
                    limit = picker.maxCount
                }
            }
        launcher.launch(config)
    }

    /**
     * Builds the same config as launchPicker, so a relaunch keeps the theme, folder mode and
     * maxCount limit.
     */
    internal fun relaunchPicker() {
        val config =
            ImagePickerConfig {
                theme = R.style.AppTheme
                isFolderMode = true
                picker?.let { picker ->
                    limit = picker.maxCount
                }
            }
        launcher.launch(config)
    }

    internal fun showPermissionDenied() {
        Toast.makeText(this, "Could not open image picker because some of permission is denied", Toast.LENGTH_SHORT).show()
        cancelAndFinish()
    }

    internal fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setMessage("We could not open image picker because some of permission is denied, please open setting and grant mandatory permission again.")
            .setPositiveButton("Open settings") { dialog, which -> openAppSettings(this, dialog, which) }
            .setNegativeButton("Cancel") { dialog, which -> finishOnCancel(this, dialog, which) }
            .show()
    }

    internal fun showPermissionRationale(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setMessage("We need camera and storage permission to open image picker, click grant button to request again.")
            .setPositiveButton("Grant") { dialog, which -> onGrantPermission(request, dialog, which) }
            .setNegativeButton("Cancel") { dialog, which -> onCancelPermissionRequest(request, this, dialog, which) }
            .show()
    }

    @Subscribe
    fun onEvent(event: ImagePickerEvent) {
        // Empty handler; the event's config is read as a sticky event in onCreate
    }

    private fun loadConfigFromEvent() {
        // getStickyEvent returns the most recent sticky ImagePickerEvent, or null when none was
        // posted, which leaves picker untouched.
        EventBus.getDefault().getStickyEvent(ImagePickerEvent::class.java)?.let {
            setPicker(it.request)
        }
    }

    private fun setPicker(picker: ImagePicker) {
        this.picker = picker
        createPicker()
    }

    private fun createPicker() {
        // Builds a single-image picker with a no-op callback only while picker is still null.
        if (picker == null) {
            picker =
                ImagePicker.Builder(
                    this,
                    NoOpPickerListener()
                )
                    .setMaxCount(1)
                    .build()
        }
    }



    private fun cancelAndFinish() {
        // The safe calls skip notifying when picker or its callback is null.
        this@ImagePickerWrapperActivity.picker?.callback?.onCancel()
        // This clears sticky events of every type, not only ImagePickerEvent.
        EventBus.getDefault().removeAllStickyEvents()
        finish()
    }


    private fun onPickedSuccessfully(images: List<Image>) {
        // lifecycleScope cancels this coroutine if the activity is destroyed first, and in that
        // case onPicked is never called.
        lifecycleScope.launch {
            val data =
                withContext(Dispatchers.IO) {
                    images.map {
                        EsaFirmImageEntryVM(resolve(this@ImagePickerWrapperActivity, it.uri))
                    }
                }
            // Runs back on the main thread after withContext, and the callback receives a new
            // ArrayList built from the mapped entries.
            this@ImagePickerWrapperActivity.picker?.callback?.onPicked(ArrayList(data))
            EventBus.getDefault().removeAllStickyEvents()
            finish()



        }
    }
}
