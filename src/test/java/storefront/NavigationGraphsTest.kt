/*
 * Inflates the storefront, coupon and payment navigation graphs on a bare FragmentActivity and
 * follows direction objects through them. find searches a graph and its nested graphs for a
 * destination id. follow checks that a direction's action exists on the source destination and
 * resolves nested graphs down to their start fragment, so each test compares the simple class name
 * of the screen reached. Argument classes are read back from each direction's bundle to check that
 * ids and data are passed on.
 */
package storefront

import android.os.Bundle
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import app.coupon.CouponDetailFragmentArgs
import app.coupon.CouponDetailFragmentDirections
import app.coupon.CouponListFragmentDirections
import app.coupon.EditCouponFragmentArgs
import app.shipping.list.BankAccountListDirections
import app.ui.payment.PaymentNavTarget
import bankaccount.BankAccountArgs
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import navigation.PaymentSettingFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storefront.nav.StorefrontNavigation

// The storefront, coupon and payment graphs take each action, argument and deep link the screens
// navigate with to a screen of the area.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationGraphsTest {
    /**
     * setup() runs the activity through create, start and resume, so its fragment manager can back
     * the navigator.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Graphs with fragment destinations are inflated through a registered FragmentNavigator, so
     * one is added before any graph is inflated. The controller only reads graphs here and never
     * navigates.
     */
    private val controller = NavController(activity).apply {
        navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
    }

    /**
     * Inflates the graph resource without setting it on the controller.
     */
    private fun graph(id: Int) = controller.navInflater.inflate(id)

    /**
     * Tries this graph's own lookup first, then searches each nested graph in turn, depth first,
     * and returns the first match or null.
     */
    private fun NavGraph.find(id: Int): NavDestination? =
        findNode(id) ?: asSequence().filterIsInstance<NavGraph>().firstNotNullOfOrNull { it.find(id) }

    /** The screen [direction] leads to from [from]: a fragment, or a nested graph's start. */
    private fun NavGraph.follow(from: Int, direction: NavDirections): String {
        // The action must be found from the source destination; if it is missing, the assert fails
        // and names the action id.
        val action = find(from)!!.getAction(direction.actionId)
        assertNotNull("no action ${direction.actionId}", action)
        var target = find(action!!.destinationId)!!
        // An action may point at a nested graph. This steps down through start destinations, from
        // graph to its start graph to that graph's start fragment, until a fragment destination
        // remains.
        while (target is NavGraph) target = target.find(target.startDestinationId)!!
        // Only the simple class name is returned, so the expected names do not carry package
        // names.
        return (target as FragmentNavigator.Destination).className.substringAfterLast('.')
    }

    @Test
    fun theStorefrontHomeReachesItsSections() {
        val home = graph(R.navigation.navigation_storefront_home)
        assertEquals(R.id.storefrontMainFragment, home.startDestinationId)
        val from = R.id.storefrontMainFragment
        assertEquals("StoreManagementFragment", home.follow(from, StorefrontNavigation.toStoreManagement()))
        assertEquals("AcceptCreditCardFragment", home.follow(from, StorefrontNavigation.toAcceptCreditCard()))
        assertEquals("BankAccountListFragment", home.follow(from, StorefrontNavigation.toPaymentMethod()))
        assertEquals("MainAlbumFragment", home.follow(from, StorefrontNavigation.toProductCategory()))
        // The store-management screen is also a destination that can be found in the home graph,
        // not only a target of an action.
        assertNotNull(home.find(R.id.storeManagementFragment))
    }

    @Test
    fun theCouponScreensHandTheCouponIdOn() {
        val coupons = graph(R.navigation.navigation_storefront_coupon)
        assertEquals("CreateCouponFragment", coupons.follow(R.id.couponListFragment, CouponListFragmentDirections.actionCouponListFragmentToCreateCouponFragment()))
        val toDetail = CouponListFragmentDirections.actionCouponListFragmentToCouponDetailFragment(42)
        assertEquals("CouponDetailFragment", coupons.follow(R.id.couponListFragment, toDetail))
        // The id given to the direction is read back through the detail screen's args class: 42
        // goes in and 42 comes out.
        assertEquals(42, CouponDetailFragmentArgs.fromBundle(toDetail.arguments).id)
        val toEdit = CouponDetailFragmentDirections.actionCouponDetailFragmentToEditCouponFragment(7)
        assertEquals("EditCouponFragment", coupons.follow(R.id.couponDetailFragment, toEdit))
        assertEquals(7, EditCouponFragmentArgs.fromBundle(toEdit.arguments).id)
        // An empty bundle makes fromBundle throw, because the edit screen's args need an id.
        assertTrue(runCatching { EditCouponFragmentArgs.fromBundle(Bundle()) }.isFailure)
    }

    @Test
    fun thePaymentSettingsReachEachTargetAndTheBankAccountForm() {
        val payment = graph(R.navigation.navigation_payment_setting)
        val from = R.id.paymentSettingFragment
        assertEquals("SlipVerifySettingFragment", payment.follow(from, PaymentSettingFragmentDirections.slipVerificationSettings()))
        assertEquals("AcceptCreditCardFragment", payment.follow(from, PaymentSettingFragmentDirections.acceptCreditCardFragment()))
        assertEquals("BankAccountListFragment", payment.follow(from, PaymentSettingFragmentDirections.navigationPaymentMethod()))
        // Every payment target that has an id must name a destination somewhere in the payment
        // graph; targets with a null id are skipped.
        PaymentNavTarget.entries.mapNotNull { it.id }.forEach { assertNotNull(payment.find(it)) }
        // The bank-account create deep link must match this graph.
        assertTrue(payment.hasDeepLink("android-app://page365/payment-method/create".toUri()))

        val add = BankAccountListDirections.actionBankAccountListFragmentToEditBankAccountFragment()
        assertEquals("EditBankAccountFragment", payment.follow(R.id.bankAccountListFragment, add))
        // With no data set, the bank account argument is null; this is the add case.
        assertNull(BankAccountArgs.fromBundle(add.arguments).bankAccount)
        // setData puts the account into the arguments, and fromBundle reads the same number back;
        // this is the edit case.
        val edit = BankAccountListDirections.actionBankAccountListFragmentToEditBankAccountFragment()
            .setData(BankAccountGson(id = 5, number = "1234567890", name = "Ann"))
        assertEquals("1234567890", BankAccountArgs.fromBundle(edit.arguments).bankAccount!!.number)
    }
}
