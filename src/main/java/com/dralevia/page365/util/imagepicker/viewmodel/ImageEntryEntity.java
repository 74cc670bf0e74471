/*
 * Contract for a parcelable picker entry that exposes its file path and gif flag.
 */
package com.dralevia.page365.util.imagepicker.viewmodel;

import android.os.Parcelable;

public interface ImageEntryEntity extends Parcelable
{
	boolean isGif();

	String getPath();
}
