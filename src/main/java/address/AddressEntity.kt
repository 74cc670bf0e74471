/*
 * Room entity for the addresses table, with a unique index over subDistrict, district and zipCode
 * and single-column indexes for lookups.
 */
package address

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "addresses",
    indices = [
        Index(value = ["subDistrict", "district", "zipCode"], unique = true),
        Index(value = ["subDistrict"]),
        Index(value = ["district"]),
        Index(value = ["province"]),
        Index(value = ["zipCode"])
    ],
)
/**
 * SQLite treats NULLs as distinct in unique indexes, so rows that have a null part never collide.
 */
data class AddressEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo("province") val province: String?,
    @ColumnInfo("district") val district: String?,
    @ColumnInfo("subDistrict") val subDistrict: String?,
    @ColumnInfo("zipCode") val zipCode: String?
)
