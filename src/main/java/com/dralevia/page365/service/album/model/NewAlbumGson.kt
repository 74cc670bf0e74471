/*
 * Models album categories received as JSON through Gson and makes both the list and each Album
 * Parcelable so they can pass between Android components. Album.writeToParcel writes fields in a
 * fixed order, and AlbumCreator reads them back in that same order, so any added or moved field
 * needs the same change on both sides. NewAlbumGson writes a presence flag and a count, then hands
 * each element to Album.writeToParcel; its creator rebuilds each element through Album.CREATOR.
 */
package com.dralevia.page365.service.album.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2
import app.ui.UrlHelper

class NewAlbumGson constructor(
  @c_2("product_categories") val productCategories: List<Album>? = emptyList()
) : Parcelable {
  /**
   * One category as Gson maps it. equals, hashCode and toString use only the constructor
   * parameters.
   */
  class Album constructor(
    @c_2("id") val id: Long = 0,
    @c_2("name") var name: String? = null,
    @c_2("thumbnail") private val _thumbnail: String? = null,
    @c_2("description") var description: String? = null,
    @c_2("size") val size: Long = 0,
    @c_2("enabled") var isEnabled: Boolean? = false,
    @c_2("type") val type: String? = null,
    @c_2("editable") var isEditable: Boolean? = false,
    @c_2("source") private val source: String? = null,
    @c_2("sample_photos") private val samplePhotos: MutableList<String>? = null,
    @c_2("photo_ids") private val photoIdList: MutableList<Long>? = null
  ) : Parcelable {
    /**
     * Slug, deletable and isFeatured have private setters, so apart from Gson only AlbumCreator
     * assigns them, after construction.
     */
    @c_2("slug") var slug: String? = null
      private set
    @c_2("deletable") var deletable: Boolean? = null
      private set
    @c_2("featured") var isFeatured: Boolean = false
      private set

    /**
     * Returns the normalized URL, while the raw _thumbnail is what gets parcelled and compared, so
     * a parcel round trip keeps the server value.
     */
    val thumbnail: String?
      get() = _thumbnail?.let { UrlHelper.normalizeUrl(it) }

    // The default category is never editable by the user.
    val isUserEditable: Boolean
      get() = if (name.equals("product_category.default_name", true)) false else (isEditable ?: false)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeLong(id)
      out.writeString(name)
      out.writeString(_thumbnail)
      out.writeString(description)
      out.writeLong(size)
      // A nullable Boolean takes one or two ints: null writes 0, false writes 1 then 0, and true
      // writes 1 then 1.
      when (isEnabled) {
        null -> out.writeInt(0)
        else -> {
          out.writeInt(1)
          out.writeInt((if (isEnabled!!) 1 else 0))
        }
      }
      out.writeString(type)
      when (isEditable) {
        null -> out.writeInt(0)
        else -> {
          out.writeInt(1)
          out.writeInt((if (isEditable!!) 1 else 0))
        }
      }
      out.writeString(source)
      // writeStringList records a null list itself, and createStringArrayList reads that back as
      // null.
      out.writeStringList(samplePhotos)
      // The id list is written as a flag, a count, then each long, so [5, 9] writes 1, 2, 5, 9,
      // and null writes only 0.
      when (photoIdList) {
        null -> out.writeInt(0)
        else -> {
          out.writeInt(1)
          out.writeInt(photoIdList.size)
          photoIdList.forEach { Id -> out.writeLong(Id); }
        }
      }
      out.writeString(slug)
      when (deletable) {
        null -> out.writeInt(0)
        else -> {
          out.writeInt(1)
          out.writeInt((if (deletable!!) 1 else 0))
        }
      }
      out.writeInt(if (isFeatured) 1 else 0)
    }

    /**
     * Slug, deletable and isFeatured are not compared, so albums that differ only in these are
     * equal and also hash alike.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Album) return false

      if (id != other.id) return false
      if (name != other.name) return false
      if (_thumbnail != other._thumbnail) return false
      if (description != other.description) return false
      if (size != other.size) return false
      if (isEnabled != other.isEnabled) return false
      if (type != other.type) return false
      if (isEditable != other.isEditable) return false
      if (source != other.source) return false
      if (samplePhotos != other.samplePhotos) return false
      return if (photoIdList != other.photoIdList) false else true
    }

    override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + (name?.hashCode() ?: 0)
      result = 31 * result + (_thumbnail?.hashCode() ?: 0)
      result = 31 * result + (description?.hashCode() ?: 0)
      result = 31 * result + size.hashCode()
      result = 31 * result + (isEnabled?.hashCode() ?: 0)
      result = 31 * result + (type?.hashCode() ?: 0)
      result = 31 * result + (isEditable?.hashCode() ?: 0)
      result = 31 * result + (source?.hashCode() ?: 0)
      result = 31 * result + (samplePhotos?.hashCode() ?: 0)
      result = 31 * result + (photoIdList?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Album(id=$id, name=$name, _thumbnail=$_thumbnail, description=$description, size=$size, isEnabled=$isEnabled, type=$type, isEditable=$isEditable, source=$source, samplePhotos=$samplePhotos, photoIdList=$photoIdList)"
    }

    class AlbumCreator : Parcelable.Creator<Album> {
      override fun createFromParcel(parcel: Parcel): Album {
        val id = parcel.readLong()
        val name = parcel.readString()
        val thumbnail = parcel.readString()
        val description = parcel.readString()
        val size = parcel.readLong()
        // The value int is read only when the flag is non-zero, which matches the single int that
        // writeToParcel writes for null.
        val isEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        val type = parcel.readString()
        val isEditable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        val source = parcel.readString()
        val samplePhotos = parcel.createStringArrayList()
        var photoIdList: ArrayList<Long>? = null
        if (parcel.readInt() != 0) {
          val count = parcel.readInt()
          photoIdList = ArrayList(count)
          var index = 0
          // Reads exactly count longs, so a count of 0 gives an empty list rather than null.
          while (index != count) {
            photoIdList.add(parcel.readLong())
            index++
          }
        }
        // The body properties are not constructor parameters, so they are set here in the order
        // they were written after the id list.
        val album = Album(id, name, thumbnail, description, size, isEnabled, type, isEditable, source, samplePhotos, photoIdList)
        album.slug = parcel.readString()
        album.deletable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        album.isFeatured = parcel.readInt() != 0
        return album
      }

      override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<Album> = AlbumCreator()
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Elements are written inline with no per-item null marker or class name, so the reader must
    // treat every one as an Album.
    when (productCategories) {
      null -> out.writeInt(0)
      else -> {
        out.writeInt(1)
        out.writeInt(productCategories.size)
        productCategories.forEach { Category -> Category.writeToParcel(out, flags); }
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NewAlbumGson) return false

    if (productCategories != other.productCategories) return false

    return true
  }

  override fun hashCode(): Int {
    return productCategories?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "NewAlbumGson(productCategories=$productCategories)"
  }

  class NewAlbumGsonCreator : Parcelable.Creator<NewAlbumGson> {
    override fun createFromParcel(parcel: Parcel): NewAlbumGson {
      val productCategories: ArrayList<Album>?
      if (parcel.readInt() == 0) {
        productCategories = null
      } else {
        val count = parcel.readInt()
        productCategories = ArrayList(count)
        var index = 0
        while (index != count) {
          // Each Album reads only its own fields from the shared parcel position, so the elements
          // come back in order.
          productCategories.add(Album.CREATOR.createFromParcel(parcel))
          index++
        }
      }
      return NewAlbumGson(productCategories)
    }

    override fun newArray(size: Int): Array<NewAlbumGson?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<NewAlbumGson> = NewAlbumGsonCreator()
  }
}
