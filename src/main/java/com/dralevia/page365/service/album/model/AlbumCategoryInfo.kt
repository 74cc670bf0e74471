package com.dralevia.page365.service.album.model

import com.google.gson.annotations.SerializedName as c_2

/** @see AlbumCategoryRequest **/
class AlbumCategoryInfo constructor(
  @c_2("name") private val name: String,
  @c_2("description") private val description: String = ""
)
