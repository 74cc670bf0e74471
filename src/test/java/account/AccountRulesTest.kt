/*
 * Checks the account rules that read from AccountInfoLocalDataSource: storing and clearing the
 * current account, permission checks, country features and plan tiers. Each test builds an
 * AccountNetwork from a JSON fragment, writes it with setAccount, and then queries the store
 * itself or a checker built over it. A checker always sees whichever account was set last. The
 * first test expects the store to start each test empty.
 */
package account

import account.network.AccountInfoLocalDataSource
import account.network2.AccountNetwork
import account.network2.currentPlan
import account.permission.AccountPermissionChecker
import account.permission.CountryFeatureChecker
import account.permission.Permission
import androidx.test.core.app.ApplicationProvider
import app.plan.AccountPlansNetwork
import app.plan.PlanTier
import com.google.gson.Gson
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
class AccountRulesTest {
    private val gson = Gson()
    private val prefs = AccountInfoLocalDataSource(ApplicationProvider.getApplicationContext(), gson)

    /**
     * Wraps a fragment of fields in an object that already holds id 7 and username "shop". The
     * fragment is spliced in after a comma, so it must begin with a key and may not be empty.
     */
    private fun account(json: String): AccountNetwork =
        gson.fromJson("""{"id":7,"username":"shop",$json}""", AccountNetwork::class.java)

    @Test
    fun prefsStoreKeepsTheCurrentAccountUntilCleared() {
        assertNull(prefs.getAccount())
        // The extra quote at the start of each raw string opens the fragment's first key.
        val stored = account(""""lang":"th","currency":"THB","payment_method":{"status":"verified"},"plan":{"name":"Pro"}""")
        prefs.setAccount(stored)
        assertEquals(stored, prefs.getCurrentAccount())
        // The address is the username "shop" that the account helper puts in every account.
        assertEquals("shop", prefs.getAddress())
        assertTrue(prefs.isThaiOrPhilippines())
        assertTrue(prefs.isVerified())
        // The summary is the tier matched from the plan name, here "Pro".
        assertEquals(PlanTier.PRO, prefs.getAccountSummary())

        // Setting null clears the account, and every value derived from it falls back with it.
        prefs.setAccount(null)
        assertNull(prefs.getAccount())
        assertNull(prefs.getAddress())
        assertFalse(prefs.isVerified())
    }

    @Test
    fun permissionsAreCheckedOnlyForPaidPlansWithPermissionFlipping() {
        val checker = AccountPermissionChecker(prefs)
        assertFalse("no account, no permission", checker.hasPermission(Permission.ORDER))

        prefs.setAccount(account(""""plan":{"name":"Free"},"ability":{"manage_order":false}"""))
        // On a free plan the ability flags are not consulted: manage_order is false, yet ORDER is
        // granted.
        assertTrue("a free plan grants everything", checker.hasPermission(Permission.ORDER))

        prefs.setAccount(account(""""plan":{"name":"SME"},"ability":{"manage_order":true,"manage_admin":false}"""))
        assertTrue(checker.hasPermission(Permission.ORDER))
        assertFalse(checker.hasPermission(Permission.ADMIN))
        assertFalse("a missing flag denies", checker.hasPermission(Permission.CUSTOMER))

        prefs.setAccount(account(""""plan":{"name":"Enterprise"},"feature_flipping":{"permission_enabled":false}"""))
        // There is no ability object at all, yet ADMIN is granted on this paid plan because
        // permission_enabled is false.
        assertTrue("switched off by feature flipping", checker.hasPermission(Permission.ADMIN))
    }

    @Test
    fun countryFeaturesFollowTheLanguageAndTheirFlags() {
        val features = CountryFeatureChecker(prefs)
        // With no account, neither country is enabled.
        assertFalse(features.isThailandEnabled)

        prefs.setAccount(account(""""lang":"th""""))
        assertTrue(features.isThailandEnabled)
        assertFalse(features.isPhilippinesEnabled)

        // Language "ph" switches the Philippines on and Thailand off, while the promo has its own
        // flag in feature_flipping.
        prefs.setAccount(account(""""lang":"ph","feature_flipping":{"philippines_promo_enabled":false}"""))
        assertFalse(features.isThailandEnabled)
        assertTrue(features.isPhilippinesEnabled)
        assertFalse(features.isPhilippinesPromoEnabled)
    }

    @Test
    fun planTiersComeFromThePlanNameAndPlansPairByPosition() {
        assertEquals(PlanTier.PRO_LIVE, account(""""plan":{"name":"ProLive"}""").currentPlan)
        // Tier matching is case-sensitive: "pro" matches no tier.
        assertNull(account(""""plan":{"name":"pro"}""").currentPlan)
        // next() steps to the following tier, and the last tier has none.
        assertEquals(PlanTier.ENTERPRISE, PlanTier.SME.next())
        assertNull(PlanTier.ENTERPRISE.next())

        val plans = gson.fromJson("""{
            "active":{"solo_bundle4":{"id":1,"name":"Solo"},"pro_bundle4":{"id":2,"name":"Pro"},"sme_bundle4":{"id":3,"name":"SME"}},
            "allow_upgrade_to":{"solo_bundle4":{"monthly":true},"pro_bundle4":{"yearly":true},"sme_bundle4":{}}}""",
            AccountPlansNetwork::class.java)
        // Entries of active and allow_upgrade_to pair by position, both keyed with the bundle4
        // suffix here. They give Solo, Pro and SME in that order.
        val infos = plans.buildPlanInfos(isBundle5 = false)
        assertEquals(listOf("Solo", "Pro", "SME"), infos.map { it.plan })
        assertEquals(true, infos[1].allowUpgradeTo.yearly)
        // A flag absent from allow_upgrade_to stays null rather than false.
        assertNull(infos[1].allowUpgradeTo.monthly)

        // Asking for bundle5 plans when the JSON has only bundle4 keys throws
        // IllegalArgumentException, which runCatching captures.
        val missingBundle5Plan = runCatching { plans.buildPlanInfos(isBundle5 = true) }.exceptionOrNull()
        assertTrue(missingBundle5Plan is IllegalArgumentException)
    }
}
