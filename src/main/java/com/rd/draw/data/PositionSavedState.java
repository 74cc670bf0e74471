package com.rd.draw.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state carrying the selected, scroll and last selected positions across view
 * recreation.
 */
public class PositionSavedState extends View.BaseSavedState {

    /**
     * Current selected position.
     */
    private int a;

    /**
     * Current scroll position.
     */
    private int B;

    /**
     * Last selected position.
     */
    private int C;


    /**
     * Getter for last position.
     *
     * @return The position value.
     */
    public int a() {
        return C;
    }

    /**
     * Getter for position.
     *
     * @return The position value.
     */
    public int c() {
        return a;
    }

    /**
     * Getter for scroll position.
     *
     * @return The position value.
     */
    public int d() {
        return B;
    }


    /**
     * Setter for last position.
     *
     * @param lastPosition The last position value.
     */
    public void f(int lastPosition) {
        this.C = lastPosition;
    }

    /**
     * Setter for position.
     *
     * @param position The position value.
     */
    public void h(int position) {
        this.a = position;
    }

    /**
     * Setter for scroll position.
     *
     * @param position The scroll position value.
     */
    public void i(int position) {
        this.B = position;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own state first; the Parcel constructor reads it back through
        // super(in) before the three ints.
        super.writeToParcel(dest, flags);
        // The write order a, B, C must match the read order in the Parcel constructor, or restored
        // values land in the wrong fields.
        dest.writeInt(a);
        dest.writeInt(B);
        dest.writeInt(C);
    }

    public PositionSavedState(Parcelable superState) {
        super(superState);
    }

    private PositionSavedState(Parcel in) {
        super(in);
        a = in.readInt();
        B = in.readInt();
        C = in.readInt();
    }

    /**
     * Parcelable unmarshalling looks up this public static field named CREATOR.
     */
    public static final Parcelable.Creator<PositionSavedState> CREATOR = new Parcelable.Creator<PositionSavedState>() {
        public PositionSavedState createFromParcel(Parcel in) {

            return new PositionSavedState(in);
        }

        public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
        }
    };

}
