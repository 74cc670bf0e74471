/*
 * Defines the filters an order list can be opened with as a sealed set of Parcelable cases, so one
 * can travel inside an Intent extra or a Bundle. Nothing is parcelled by the parcelize plugin.
 * State, DateRange and Shipping each write their own fields and read them back through a matching
 * CREATOR. On each of those three, the creator must read fields in exactly the order writeToParcel
 * wrote them. The millisecond values used by callers and by toString all come from one private
 * extension that converts a zoned date-time to epoch milliseconds.
 */
package com.dralevia.page365.flow.storeback.orders

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZonedDateTime as DateTime
import kotlinx.parcelize.Parcelize
import app.orders.ui.OrderState

sealed class OrderFilterArgs : Parcelable {

  @Parcelize
  object Nothing : OrderFilterArgs()

  class State(val state: OrderState) : OrderFilterArgs() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // Only the enum name is parcelled; the creator turns it back with valueOf, so a renamed
      // constant breaks restoring older parcels.
      out.writeString(state.name)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<State> = StateCreator()

      fun createDefault(): State {
        return State(OrderState.NONE)
      }
    }

    class StateCreator : Parcelable.Creator<State> {
      override fun createFromParcel(parcel: Parcel): State {
        // This throws if the string is null or names no OrderState constant.
        return State(OrderState.valueOf(parcel.readString()!!))
      }

      override fun newArray(size: Int): Array<State?> {
        return arrayOfNulls(size)
      }
    }

    val stateValue: Long get() = state.value
  }

  class DateRange(val startDate: DateTime, val endDate: DateTime) : OrderFilterArgs() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.apply {
        // Threeten ZonedDateTime is Serializable, so both dates go through Java serialization,
        // start first and then end, matching the read order in DateRangeCreator.
        writeSerializable(startDate)
        writeSerializable(endDate)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<DateRange> = DateRangeCreator()
    }

    class DateRangeCreator : Parcelable.Creator<DateRange> {
      override fun createFromParcel(parcel: Parcel): DateRange {
        return DateRange(
            startDate = parcel.readSerializable() as DateTime,
            endDate = parcel.readSerializable() as DateTime
        )
      }

      override fun newArray(size: Int): Array<DateRange?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * For example, 1970-01-01T00:00:01Z in any zone gives 1000, because the instant is taken
     * before converting.
     */
    val startMillis: Long get() = startDate.toMillis()

    val endMillis: Long get() = endDate.toMillis()
  }

  class Shipping(val shippingType: String, val shippingId: Long, val shippingName: String) :
      OrderFilterArgs() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // The order is type, id, name; ShippingCreator reads the same sequence, and readString()!!
      // fails if either string was written as null.
      out.apply {
        writeString(shippingType)
        writeLong(shippingId)
        writeString(shippingName)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Shipping> = ShippingCreator()
    }

    class ShippingCreator : Parcelable.Creator<Shipping> {
      override fun createFromParcel(parcel: Parcel): Shipping {
        return Shipping(
            shippingType = parcel.readString()!!,
            shippingId = parcel.readLong(),
            shippingName = parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<Shipping?> {
        return arrayOfNulls(size)
      }
    }
  }

  companion object {
    /**
     * An empty filter here is State with OrderState.NONE, not the Nothing case.
     */
    fun createEmpty(): OrderFilterArgs {
      return State(OrderState.NONE)
    }
  }

  override fun toString(): String {
    // The when needs no else branch because the sealed class has exactly these four subclasses.
    return when (this) {
      is DateRange -> {
        "Filter.DateRange(start=${startDate.toMillis()}, end=${endDate.toMillis()})"
      }
      is Nothing -> {
        "Filter.Nothing"
      }
      is State -> {
        "Filter.State(state=${state})"
      }
      is Shipping -> {
        "Filter.Shipping()"
      }
    }
  }
}

private fun DateTime.toMillis(): Long = toInstant().toEpochMilli()
