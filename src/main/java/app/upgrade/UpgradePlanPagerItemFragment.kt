/*
 * Shows one upgrade plan as a full-screen dialog page with its monthly and yearly prices and an
 * upgrade button for each period. newInstance packs the plan, its detail, the allowed-upgrade
 * flags and a contract flag into the arguments, and the private getters read them back on every
 * access. Once the view exists, onViewCreated creates the binding, fills the title and price
 * texts, sets up both buttons from the upgrade flags and admin role, and makes this fragment their
 * click handler. A click passes the chosen period to the listener and records tracking events.
 */
package app.upgrade

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.adminrole.AdminRoleDelegate
import app.binding2.UpgradePlanPagerItemBinding
import app.dialog.BaseDialogFragment
import app.tracking.PurchaseTracker
import app.ui.TextFormatter
import account.network.AccountInfoDataSource
import account.permission.Permission
import com.dralevia.page365.R
import app.plan.PlanTier as AccountPackage
import com.dralevia.page365.api.account.data.plan.AccountPlanDetailInfoNetwork
import com.dralevia.page365.api.account.data.plan.PlanAllowUpgradeToNetwork
import org.koin.android.ext.android.getKoin

class UpgradePlanPagerItemFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Receives the chosen plan; isContract is true for the monthly button and false for the yearly
     * one.
     */
    interface UpgradeActionListener {
        fun onPlanSelected(view: View, plan: AccountPackage, planItem: AccountPlanDetailInfoNetwork, isContract: Boolean)
    }

    companion object FACTORY {
        /**
         * The plan, detail, upgrade flags and contract flag go into the arguments bundle, but the
         * listener is kept only in a field, so a fragment recreated by the system from its
         * arguments has no listener and its button clicks do nothing until setListener is called
         * again.
         */
        fun newInstance(
            plan: AccountPackage,
            data: AccountPlanDetailInfoNetwork,
            allowUpgradeTo: PlanAllowUpgradeToNetwork.Data,
            isContract: Boolean,
            listener: UpgradeActionListener?
        ): UpgradePlanPagerItemFragment {
            val fragment = UpgradePlanPagerItemFragment()
            val args = Bundle()
            args.putSerializable("plan", plan)
            args.putParcelable("data", data)
            args.putParcelable("allowUpgradeTo", allowUpgradeTo)
            args.putBoolean("isContract", isContract)
            fragment.arguments = args
            fragment.setListener(listener)
            return fragment
        }
    }

    /**
     * Each dependency is resolved from Koin only on first access, not when the fragment is
     * constructed.
     */
    private val permissionCheckerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AdminRoleDelegate>() }
    private val regionConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AccountInfoDataSource>() }
    private val analyticsTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<PurchaseTracker>() }

    private var listener: UpgradeActionListener? = null
    private var _binding: UpgradePlanPagerItemBinding? = null

    override fun isFullScreenDialog(): Boolean = true

    fun setListener(listener: UpgradeActionListener?) {
        this.listener = listener
    }

    /**
     * Both branches run only when a listener is set; with none, neither the selection nor any
     * tracking happens. The monthly path reports effectiveDisplayMonthly and the yearly path
     * yearlyBeforeDiscount as the purchase value, each 0.0 when the plan has no price.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == upgradeMonthButton.id) {
            listener?.run {
                onPlanSelected(v, plan, planItem, true)
                planItem.name
                trackEvent("purchase_intent")
                trackEvent(
                    "select_package",
                    bundleOf(
                        "plan" to plan.params,
                        "select_type" to "monthly"
                    )
                )
                analyticsTracker.trackPurchase(
                    accountId = account.getId(),
                    itemId = planItem.id,
                    planName = planItem.name,
                    value = planItem.price?.effectiveDisplayMonthly ?: 0.0
                )
            }
        }
        if (id == upgradeYearButton.id) {
            listener?.run {
                onPlanSelected(v, plan, planItem, false)
                planItem.name
                trackEvent("purchase_intent")
                trackEvent(
                    "select_package",
                    bundleOf(
                        "plan" to plan.params,
                        "select_type" to "yearly"
                    )
                )
                analyticsTracker.trackPurchase(
                    accountId = account.getId(),
                    itemId = planItem.id,
                    planName = planItem.name,
                    value = planItem.price?.yearlyBeforeDiscount ?: 0.0
                )
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_upgrade_plan_pager_item, container, false)

    /**
     * Clearing the binding here makes any later access through the binding getter throw, so
     * nothing may touch views after this point.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before bindViews, since every view getter below goes through
        // binding.
        _binding = UpgradePlanPagerItemBinding.bind(view)
        bindViews()
        bindClickListeners()
    }

    private fun bindViews() {
        titleView.text = plan.title
        monthPlanText.text = formatPrice(planItem, isContract = true)
        yearPlanText.text = formatPrice(planItem, isContract = false)
        binding.tvUpgradeYearlyPlan.text = getString(
            R.string.dialog_upgrade_plan_price_yearly_currency,
            TextFormatter.formatDouble(planItem.price?.displayYearlyBeforeDiscount)
        )

        // The charge remark is shown only for the ph account key, and its monthly and yearly
        // figures fall back to a dash when missing.
        binding.textViewChargeRemark.isVisible = regionConfig.getAccountKey() == "ph"
        if (binding.textViewChargeRemark.isVisible) {
            binding.textViewChargeRemark.text = getString(
              R.string.upgrade_plan_item_pricing_remark,
              planItem.price?.monthly?.let {
                  TextFormatter.formatDouble(it)
              } ?: "-",
              planItem.price?.yearly?.let {
                  TextFormatter.formatDouble(it)
              } ?: "-"
            )
        }
        bindUpgradeButtons()
    }

    /**
     * A button is enabled only when the server allows that period and the user holds the ACCOUNTS
     * admin role; a null flag counts as not allowed. An allowed period without the role still
     * reads as upgrade now but stays disabled, while a disallowed one is labeled as the current
     * plan.
     */
    private fun bindUpgradeButtons() {
        val canUpgrade = permissionChecker.hasAdminRole(Permission.ACCOUNTS)
        if (allowUpgradeTo.monthly == true) {
            upgradeMonthButton.isEnabled = canUpgrade
            upgradeMonthButton.text = upgradeNowText
        } else {
            upgradeMonthButton.isEnabled = false
            upgradeMonthButton.text = currentPlanText
        }

        if (allowUpgradeTo.yearly == true) {
            upgradeYearButton.isEnabled = canUpgrade
            upgradeYearButton.text = upgradeNowText
        } else {
            upgradeYearButton.isEnabled = false
            upgradeYearButton.text = currentPlanText
        }

    }

    private val regionConfig: AccountInfoDataSource by regionConfigLazy
    private val permissionChecker: AdminRoleDelegate by permissionCheckerLazy
    /**
     * Read from the arguments on every access; a missing value fails with an explicit error.
     */
    private val allowUpgradeTo: PlanAllowUpgradeToNetwork.Data
        get() = arguments?.getParcelable<PlanAllowUpgradeToNetwork.Data>("allowUpgradeTo")
            ?: error("allowUpgradeTo should not be null.")

    /**
     * Non-null only between onViewCreated and onDestroyView; outside that window this throws.
     */
    private val binding: UpgradePlanPagerItemBinding
        get() = _binding!!

    private val analyticsTracker: PurchaseTracker by analyticsTrackerLazy

    private val upgradeNowText: String
        get() = getStringRes(R.string.dialog_upgrade_actions_upgrade_now)

    private val currentPlanText: String
        get() = getStringRes(R.string.dialog_upgrade_plan_current)

    private val monthlyPriceText: String
        get() = getStringRes(R.string.dialog_upgrade_plan_price_monthly)

    private val yearlyPerMonthText: String
        get() = getStringRes(R.string.dialog_upgrade_plan_price_yearly_per_month)

    private val upgradeMonthButton: AppCompatButton
        get() = binding.btnUpgradeMonthPlanPagerItemUpgrade

    private val upgradeYearButton: AppCompatButton
        get() = binding.btnUpgradeYearPlanPagerItemUpgrade

    private val monthPlanText: TextView
        get() = binding.tvUpgradeMonthPlan

    private val titleView: TextView
        get() = binding.tvUpgradePlanPagerItemTitle

    private val yearPlanText: TextView
        get() = binding.tvUpgradeYearPlan

    /**
     * A missing plan argument fails in the cast rather than with a message like the other argument
     * getters.
     */
    private val plan: AccountPackage
        get() = arguments?.getSerializable("plan") as AccountPackage

    private val planItem: AccountPlanDetailInfoNetwork
        get() = arguments?.getParcelable<AccountPlanDetailInfoNetwork>("data") ?: error("planDetail should not be null")

    /**
     * Returns an empty string when the plan has no price. The monthly text uses
     * effectiveDisplayMonthly directly; the yearly text spreads displayYearlyBeforeDiscount over
     * twelve months, so 1200.0 becomes 100.0 per month.
     */
    private fun formatPrice(planItem: AccountPlanDetailInfoNetwork, isContract: Boolean): String {
        val price = planItem.price ?: return ""
        val formatter = TextFormatter

        return if (isContract) {
            formatter.formatSingleArg(
                unformatLanguage = monthlyPriceText,
                arg = "price",
                value = formatter.formatDouble(price.effectiveDisplayMonthly)
            )
        } else {
            formatter.formatSingleArg(
                unformatLanguage = yearlyPerMonthText,
                arg = "price",
                value = formatter.formatDouble(price.displayYearlyBeforeDiscount?.div(12))
            )
        }.toString()
    }

    private fun bindClickListeners() {
        // This fragment handles both buttons itself and tells them apart by view id in onClick.
        upgradeYearButton.setOnClickListener(this)
        upgradeMonthButton.setOnClickListener(this)
    }
}
