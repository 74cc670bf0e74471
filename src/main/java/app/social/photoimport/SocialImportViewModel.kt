/*
 * Holds the social import screen's state as live data. Setters push the image paths, the item
 * list, two photo lists and the finished selection, and observers read them through read-only
 * LiveData views.
 */
package app.social.photoimport

import androidx.lifecycle.LiveData
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder

class SocialImportViewModel : BaseViewModel() {

    private val _imagePaths = MutableLiveDataHolder<List<String>>()
    /**
     * Exposed as LiveData so that only this class can change the value.
     */
    val imagePathsLive: LiveData<List<String>> = _imagePaths

    private val _itemList = MutableLiveDataHolder<List<String>>()
    val itemListLive: LiveData<List<String>> = _itemList

    private val _firstPhotoItems = MutableLiveDataHolder<List<SocialImportPhotoInfo>>()
    val firstPhotoItemsLive: LiveData<List<SocialImportPhotoInfo>> = _firstPhotoItems

    private val _secondPhotoItems = MutableLiveDataHolder<List<SocialImportPhotoInfo>>()
    val secondPhotoItemsLive: LiveData<List<SocialImportPhotoInfo>> = _secondPhotoItems

    /**
     * The paths of the photos the last import made products from, once per import.
     */
    private val _selectionDone = MutableLiveDataHolder<List<String>>()
    val selectionDoneLive: LiveData<List<String>> = _selectionDone

    /**
     * The only writer of the selection result; an empty list is stored as given.
     */
    fun onImagesImported(paths: List<String>) {
        _selectionDone.value = paths
    }

    fun setImagePaths(imagePathList: List<String>) {
        _imagePaths.value = imagePathList
    }

    /**
     * The first and second photo lists are kept apart, so each setter replaces only its own list.
     */
    fun setFirstPhotoItems(items: List<SocialImportPhotoInfo>) {
        _firstPhotoItems.value = items
    }

    fun setSecondPhotoItems(items: List<SocialImportPhotoInfo>) {
        _secondPhotoItems.value = items
    }

    fun setItemList(itemList: List<String>) {
       _itemList.value = itemList
    }
}
