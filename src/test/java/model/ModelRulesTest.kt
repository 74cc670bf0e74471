/*
 * Checks data-model rules under Robolectric using Gson and Android's Parcel. It covers JSON
 * snake_case keys bound to fields, and enum names that parse to a constant or to null. It also
 * checks that parcel round trips keep nulls, lists and nested stock. The remaining rules are the
 * fallback order behind a plan's effective monthly price, which constants count as the express
 * shipping type, and a Result extension that returns a default. Each parcel test writes the
 * object, rewinds the parcel to position 0 and reads it back; without the rewind, reading would
 * start at the end of the written data.
 */
package model

import account.network.AccountsAllNetwork
import android.os.Parcel
import com.dralevia.page365.api.account.data.plan.AccountPlanPricingInfoNetwork
import com.dralevia.page365.service.album.model.ProductGson
import com.dralevia.page365.service.orders.model.ShippingRateType
import com.google.gson.Gson
import domain.Result
import domain.getOrDefault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModelRulesTest {
    /**
     * This is a plain Gson with no registered adapters, so only the model classes decide how keys
     * map.
     */
    private val gson = Gson()

    @Test
    fun jsonKeysMapThroughGson() {
        // The snake_case keys active_admins and admin_amount must land in the camelCase fields.
        val account = gson.fromJson("""{"id":7,"username":"shop","active_admins":"a,b","admin_amount":2}""", AccountsAllNetwork::class.java)
        assertEquals("a,b", account.activeAdmins)
        assertEquals(2, account.adminAmount)
        assertEquals(ShippingRateType.CourierProfileFlatShippingRate,
            gson.fromJson("\"CourierProfileFlatShippingRate\"", ShippingRateType::class.java))
        // A name with no matching constant parses to null instead of throwing.
        assertNull(gson.fromJson("\"Unknown\"", ShippingRateType::class.java))
    }

    @Test
    fun planPricingSurvivesAParcelWithNullsAndTheTable() {
        // monthly and displayMonthly are left unset, so the round trip must carry nulls as well as
        // the list.
        val pricing = AccountPlanPricingInfoNetwork(actual = 1.5, monthlyTable = listOf(3.0, 4.0), displayYearly = 9.0)
        val parcel = Parcel.obtain()
        pricing.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = AccountPlanPricingInfoNetwork(parcel)
        // Data-class equality after reading back shows that every field survived, including the
        // two-value table.
        assertEquals(pricing, back)
        assertNull(back.monthly)
        // With neither display price set, the effective monthly price is 0.0. With displayMonthly
        // 5.0 it is 5.0. Adding displayMonthlyBeforeDiscount 6.0 makes it 6.0, so the pre-discount
        // value takes precedence.
        assertEquals(0.0, back.effectiveDisplayMonthly, 0.0)
        assertEquals(5.0, pricing.copy(displayMonthly = 5.0).effectiveDisplayMonthly, 0.0)
        assertEquals(6.0, pricing.copy(displayMonthly = 5.0, displayMonthlyBeforeDiscount = 6.0).effectiveDisplayMonthly, 0.0)
    }

    @Test
    fun shippingRateTypesOnlyCourierProfileRatesAreExpress() {
        // Only the courier-profile rate types count as express; the bare CourierProfile and plain
        // flat rates do not.
        assertTrue(ShippingRateType.CourierProfileWeightBasedShippingRate.isPage365ExpressType())
        assertFalse(ShippingRateType.CourierProfile.isPage365ExpressType())
        assertFalse(ShippingRateType.FlatShippingRate.isPage365ExpressType())
        assertEquals(ShippingRateType.FlatShippingRate, ShippingRateType.findByName("FlatShippingRate"))
        // findByName matches case-sensitively, so the lower-case first letter gives null.
        assertNull(ShippingRateType.findByName("flatShippingRate"))
    }

    @Test
    fun resultFallsBackToTheDefaultOnFailureAndOnNullData() {
        assertEquals(3, Result.Success(3).getOrDefault(5))
        // A success that carries null data still yields the default.
        assertEquals(5, Result.Success<Int?>(null).getOrDefault(5))
        // The cast fixes the type parameter to Int so getOrDefault accepts an Int default.
        assertEquals(5, (Result.Failure(Exception("x")) as Result<Int>).getOrDefault(5))
    }

    @Test
    fun aProductHandedToAnotherScreenKeepsItsStock() {
        // The stock arrives as a nested JSON object, and the parcel must carry it along with the
        // stockable flag.
        val product = gson.fromJson("""{"id": 3, "stockable": true, "stock": {"actual": 5, "available": 4}}""", ProductGson.Product::class.java)
        val parcel = Parcel.obtain()
        product.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The object is read back through its CREATOR, the same way another screen would receive
        // it.
        val back = ProductGson.Product.CREATOR.createFromParcel(parcel)
        assertTrue(back.isStockable)
        assertEquals(5L, back.stock.actual)
    }
}
