/*
 * Image picker entry that holds a file path and a gif flag and travels between Android components
 * as a Parcelable, through CREATOR and writeToParcel.
 */
package com.dralevia.page365.util.imagepicker.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.MovieFileChecker;

public class EsaFirmImageEntryVM implements ImageEntryEntity
{
	public static final Creator<EsaFirmImageEntryVM> CREATOR = new Creator<EsaFirmImageEntryVM>()
	{
		@Override
		public EsaFirmImageEntryVM createFromParcel(Parcel source)
		{
			return new EsaFirmImageEntryVM(source);
		}

		@Override
		public EsaFirmImageEntryVM[] newArray(int size)
		{
			return new EsaFirmImageEntryVM[size];
		}
	};
	private String path;
	private boolean gif = false;

	public EsaFirmImageEntryVM(String path)
	{
		this.path = path;
		// The flag is set once, from MovieFileChecker's answer for this path at construction, and
		// is never recomputed.
		gif = MovieFileChecker.INSTANCE.isValidMovie(path);
	}

	@Override
	public boolean isGif()
	{
		return gif;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the flag byte before the path; the Parcel constructor must read them back in this
		// same order.
		dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
		dest.writeString(this.path);
	}

	@Override
	public String getPath()
	{
		return path;
	}

	protected EsaFirmImageEntryVM(Parcel in)
	{
		// Any nonzero byte reads back as true.
		this.gif = in.readByte() != 0;
		this.path = in.readString();
	}
}
