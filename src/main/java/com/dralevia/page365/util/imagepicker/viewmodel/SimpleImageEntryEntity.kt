/*
 * Wraps one file path as an image entry that can be passed between Android components as a
 * Parcelable. The parcel carries only the path string, and the GIF check is handed to
 * MovieFileChecker.
 */
package com.dralevia.page365.util.imagepicker.viewmodel

import android.os.Parcel
import android.os.Parcelable
import app.ui.MovieFileChecker

class SimpleImageEntryEntity(private val path: String) : ImageEntryEntity, Parcelable {

    class SimpleImageEntryCreator : Parcelable.Creator<SimpleImageEntryEntity> {

        override fun createFromParcel(source: Parcel): SimpleImageEntryEntity {
            // Reads back the single string that writeToParcel wrote; the !! throws if the parcel
            // held null there.
            return SimpleImageEntryEntity(source.readString()!!)
        }

        override fun newArray(size: Int): Array<SimpleImageEntryEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun isGif(): Boolean = MovieFileChecker.isValidMovie(path)

    override fun getPath(): String = path

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleImageEntryEntity> = SimpleImageEntryCreator()
    }
}
