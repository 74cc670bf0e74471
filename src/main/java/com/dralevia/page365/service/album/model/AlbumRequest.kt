package com.dralevia.page365.service.album.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body of an album update: the edited album under the "category" key, as AlbumCategoryRequest
 * sends a new one.
 */
class AlbumRequest constructor(
  @c_2("category") private val category: NewAlbumGson.Album
)
