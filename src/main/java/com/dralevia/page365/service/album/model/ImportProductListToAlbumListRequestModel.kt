/*
 * Holds a list of photo ids and a category id, which Gson maps to photo_ids and category_id, with
 * equality and hashing based on both values.
 */
package com.dralevia.page365.service.album.model

import com.google.gson.annotations.SerializedName as c_2

class ImportProductListToAlbumListRequestModel constructor(
  @c_2("photo_ids") private val photoIdList: MutableList<Long>,
  @c_2("category_id") private val categoryId: Long
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImportProductListToAlbumListRequestModel) return false

    if (photoIdList != other.photoIdList) return false
    if (categoryId != other.categoryId) return false

    return true
  }

  /**
   * Folds the list hash and the id hash together with the usual 31 multiplier, so requests with
   * equal lists and ids hash alike.
   */
  override fun hashCode(): Int {
    var result = photoIdList.hashCode()
    result = 31 * result + categoryId.hashCode()
    return result
  }

  override fun toString(): String {
    return "ImportProductListToAlbumListRequestModel(photoIdList=$photoIdList, categoryId=$categoryId)"
  }
}

/** The name ProductService and the import screen give this request. */
typealias ImportProductListToAlbumRequest = ImportProductListToAlbumListRequestModel
