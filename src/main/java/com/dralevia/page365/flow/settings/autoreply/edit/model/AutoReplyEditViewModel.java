/*
 * Describes an editable setting whose value has type T. Implementations must also be Parcelable,
 * so they can be written to and rebuilt from a Parcel.
 */
package com.dralevia.page365.flow.settings.autoreply.edit.model;

import android.os.Parcelable;

import java.util.ArrayList;

public interface AutoReplyEditViewModel<T> extends Parcelable{

    String getHint();

    boolean isEnabled();

    /**
     * Get the value of this setting
     */
    T getValue();

    String getLabel();

    ArrayList<String> getParameters();
}
