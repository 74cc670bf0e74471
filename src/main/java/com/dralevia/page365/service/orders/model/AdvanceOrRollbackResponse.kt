/*
 * Holds the "status" and "stage" of a reply, and Gson fills both. status has no accessor, so it
 * shows only through equals, hashCode and toString. stage can be read, but only Gson sets it.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

class AdvanceOrRollbackResponse {
    @SerializedName("status")
    private var status: String? = null

    @SerializedName("stage")
    var stage: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvanceOrRollbackResponse) return false
        if (status != other.status) return false
        if (stage != other.stage) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so a reply with both fields null hashes to 0.
        var result = status?.hashCode() ?: 0
        result = 31 * result + (stage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdvanceOrRollbackResponse(status=$status, stage=$stage)"
    }

}
