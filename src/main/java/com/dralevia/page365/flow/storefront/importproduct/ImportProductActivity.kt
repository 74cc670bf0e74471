/*
 * Hosts a photo-import gallery fragment and returns the user's selection to the calling activity.
 * Callers build the launch intent with createIntent, onCreate passes its extras into the fragment,
 * and the fragment calls back onPhotosSelected through its Delegate interface. The chosen album id
 * and image list are then set as an OK result before the activity finishes.
 */
package com.dralevia.page365.flow.storefront.importproduct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dialog.BaseActivity
import app.social.photoimport.ImportGalleryFragment
import com.dralevia.page365.R

class ImportProductActivity : BaseActivity(), ImportGalleryFragment.Delegate {
  private val allowResult = true

  override fun onPhotosSelected(albumId: Long, items: List<String>) {
    if (allowResult) {
      val data = Intent().apply {
        putExtra("extraAlbumId", albumId)
        putExtra("extraProductImageList", items.toTypedArray())
      }
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }

  companion object {

    fun createIntent(context: Context, albumId: Long? = null, facebookImportEnabled: Boolean = true): Intent {
      val intent = Intent(context, ImportProductActivity::class.java)
      intent.putExtra("extraFacebookImportEnabled", facebookImportEnabled)
      // A null albumId is still written under the key; onCreate treats a missing or -1 value as no
      // album.
      intent.putExtra("extraAlbumId", albumId)
      return intent
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.partial_fragment_container)

    // Adds the fragment only on first creation, since after recreation the fragment manager
    // restores it and adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      // A -1 album id is turned into null, so the fragment gets either a real id or null.
      supportFragmentManager
          .beginTransaction()
          .add(R.id.fragmentContainer,
              ImportGalleryFragment.newInstance(intent?.getLongExtra("extraAlbumId", -1).takeIf { it != -1L }, allowResult, intent?.getBooleanExtra("extraFacebookImportEnabled", true) ?: true))
          .commit()
    }
  }
}
