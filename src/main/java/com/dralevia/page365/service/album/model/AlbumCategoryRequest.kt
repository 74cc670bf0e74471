/*
 * Wraps one AlbumCategoryInfo under the JSON key category for Gson.
 */
package com.dralevia.page365.service.album.model

import com.google.gson.annotations.SerializedName as c_2

class AlbumCategoryRequest constructor(
  @c_2("category") private val category: AlbumCategoryInfo
)
