/*
 * Exercises UpgradePlanItems, which builds the upgrade sheet's rows from the stored account and
 * string resources, and PlanDetailAdapter, which shows them. The account is written through
 * AccountInfoLocalDataSource from a small JSON document; listPlans is then asked for a language
 * and a PlanTier. The first test compares row types, descriptions and icons per language and tier.
 * The second lays the rows out in a RecyclerView and compares each row's texts with string
 * resources formatted with the tier's limits.
 */
package plan

import account.network.AccountInfoLocalDataSource
import account.network2.AccountNetwork
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.page.AndroidResourceProvider
import app.plan.PlanTier
import app.upgradeplan.PlanDetailAdapter
import app.upgradeplan2.UpgradePlan
import app.upgradeplan2.UpgradePlanItems
import com.dralevia.page365.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

// The upgrade sheet's feature rows: which rows a store sees depends on its language and the tier
// the sheet shows, and each row's text carries that tier's limit.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradePlanRowsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = AccountInfoLocalDataSource(context, Gson())
    /**
     * The rows read the same prefs object that storeIn writes, so each storeIn changes what later
     * listPlans calls see.
     */
    private val rows = UpgradePlanItems(prefs, AndroidResourceProvider(WeakReference(context)))

    /**
     * Only username, lang and plan name are given. Gson leaves every other AccountNetwork field
     * unset.
     */
    private fun storeIn(lang: String) = prefs.setAccount(
        Gson().fromJson("""{"username":"annshop","lang":"$lang","plan":{"name":"Free"}}""", AccountNetwork::class.java))

    /**
     * Comparing planType numbers keeps the assertions short, and their order is the row order.
     */
    private fun types(lang: String, tier: PlanTier) = rows.listPlans(lang, tier).map { it.planType }

    @Test
    fun rowsFollowTheStoresLanguageAndTheTier() {
        // With no account stored, listPlans returns an empty list even for a paid tier.
        prefs.setAccount(null)
        assertEquals(emptyList<UpgradePlan>(), rows.listPlans("th", PlanTier.PRO))

        storeIn("th")
        // admin, tag, shortcut, group, live selling, slip verify, shipping, card payment, sms, support
        assertEquals(listOf(1, 2, 3, 5, 9, 10, 4, 7, 8, 6), types("th", PlanTier.PRO))
        // SOLO differs from PRO only by the missing 10, the slip verify row.
        assertEquals(listOf(1, 2, 3, 5, 9, 4, 7, 8, 6), types("th", PlanTier.SOLO))
        val proLive = rows.listPlans("th", PlanTier.PRO_LIVE)
        // The PRO_LIVE slip row's description begins with a fixed Thai prefix followed by a space.
        assertTrue(proLive.first { it is UpgradePlan.SlipVerify }.description.startsWith("ไม่จำกัดจำนวนสลิป "))

        storeIn("ph")
        // the Philippines get no shortcut or group reply below SME, and no shipping or card rows
        assertEquals(listOf(1, 2, 9, 8, 6), types("ph", PlanTier.SOLO))
        // SME adds back shortcut 3 and group reply 5 but still has no shipping 4 or card 7.
        assertEquals(listOf(1, 2, 3, 5, 9, 8, 6), types("ph", PlanTier.SME))

        storeIn("en")
        val free = rows.listPlans("en", PlanTier.FREE)
        // On FREE, the group reply and support rows have an empty description rather than a limit
        // text.
        assertEquals("", free.first { it is UpgradePlan.GroupReply }.description)
        assertEquals("", free.first { it is UpgradePlan.TechnicalSupport }.description)
        // The live selling icon differs between free and paid tiers, as the ENTERPRISE check below
        // shows.
        assertEquals(R.drawable.ic_live_selling_free, free.first { it is UpgradePlan.LiveSelling }.iconRes)
        val enterprise = rows.listPlans("en", PlanTier.ENTERPRISE)
        assertEquals(context.getString(R.string.dialog_upgrade_plan_groupreply_description_unlimited),
            enterprise.first { it is UpgradePlan.GroupReply }.description)
        assertEquals(R.drawable.ic_live_selling_paid, enterprise.first { it is UpgradePlan.LiveSelling }.iconRes)
    }

    @Test
    fun theSheetsListShowsEachRowWithItsTiersLimit() {
        storeIn("th")
        // The list is placed in a FrameLayout so it has a parent. Idling the main looper then runs
        // anything submitList posted before layout.
        val adapter = PlanDetailAdapter()
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        FrameLayout(context).addView(list)
        adapter.submitList(rows.listPlans("th", PlanTier.SME))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A MeasureSpec of 0 is UNSPECIFIED, so rows take their natural height. The 20000 px
        // layout then gives every row a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)

        val admin = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(context.getString(R.string.dialog_upgrade_plan_admin_title), admin.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(context.getString(R.string.dialog_upgrade_plan_admin_remark), admin.findViewById<TextView>(R.id.tvDetail).text.toString())
        // SME has 15 seats, 100 API calls, 200 GB and 240 minutes
        assertEquals(context.getString(R.string.dialog_upgrade_plan_admin_description, 15), admin.findViewById<TextView>(R.id.tvDescription).text.toString())
        // Reading every position works only because the tall layout bound all of the rows.
        val texts = (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvDescription).text.toString() }
        assertTrue(texts.contains(context.getString(R.string.dialog_upgrade_plan_tag_description, 100)))
        assertTrue(texts.contains(context.getString(R.string.dialog_upgrade_plan_shortcutreply_description, 200)))
        assertTrue(texts.contains(context.getString(R.string.dialog_upgrade_plan_smsnotify_description, 240)))
    }
}
