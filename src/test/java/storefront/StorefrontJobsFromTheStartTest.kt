// The storefront, coupon, bank account and payment jobs, each reached from Home the way a person reaches it
// (the STOREFRONT section, its menu, the drawer) against the stand-in back end.
package storefront

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import backend.StorefrontBook
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.StorefrontActivity
import com.dralevia.page365.flow.storefront.main.StorefrontMainFragment
import com.dralevia.page365.flow.storefront.manage.StoreManagementFragment
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.google.android.material.navigation.NavigationView
import com.dralevia.page365.ui.storefront.coupon.CouponActivity
import com.dralevia.page365.ui.storefront.coupon.CouponDetailFragment
import com.dralevia.page365.ui.storefront.coupon.CouponListFragment
import com.dralevia.page365.ui.storefront.coupon.CreateCouponFragment
import com.dralevia.page365.ui.storefront.coupon.EditCouponFragment
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.robolectric.fakes.RoboMenuItem
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import com.dralevia.page365.flow.storefront.accountbalance.main.AccountBalanceFragment
import bank.BankAccountEditFragment
import com.dralevia.page365.flow.storefront.bankaccount.list.BankAccountListFragment
import com.dralevia.page365.flow.storefront.bankaccount.list.edit.EditBankAccountFragment
import com.dralevia.page365.ui.creditcard.AcceptCreditCardFragment
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.messagetemplate.SettingsMessageTemplateFragment
import start.FromTheStart
import start.HostedApplication

@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StorefrontJobsFromTheStartTest : FromTheStart() {
    /**
     * This is a getter, so each read looks the store up again in the back end's state. It fails
     * with `!!` if it is read before signIn has seeded the store.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!

    /** Home's STOREFRONT section, its main screen resumed. */
    private fun storefrontHome(home: HomeActivity): StorefrontMainFragment {
        // The main screen is looked for anywhere in Home's fragment tree. It is returned only once
        // it is resumed and has its view.
        home.openPage(Screen.STOREFRONT)
        return waitFor { home.find(StorefrontMainFragment::class.java)?.takeIf { it.isResumed && it.view != null } }
    }

    /**
     * The search starts from the activity's top-level fragments and goes into their child
     * managers.
     */
    private fun <T : Fragment> FragmentActivity.find(type: Class<T>): T? = supportFragmentManager.find(type)

    /**
     * This is a depth-first search in list order. A matching fragment is returned without its
     * children being searched, and the result is null when nothing at any depth matches.
     */
    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    /**
     * The test waits up to waitFor's 100 rounds for a resumed fragment of the type with its view.
     * Otherwise waitFor throws an AssertionError.
     */
    private fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T =
        waitFor { activity.find(type)?.takeIf { it.isResumed && it.view != null } }

    /** Taps the storefront menu's entry titled [title]. */
    private fun tapMenu(main: StorefrontMainFragment, title: Int) {
        // The menu rows are bound after the storefront data arrives. The row is therefore found by
        // its visible text inside a wait, then tapped.
        val menu = main.requireView().findViewById<RecyclerView>(R.id.recyclerview_storefront_main_menu)
        val text = main.getString(title)
        waitFor { (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { text in visibleText(it) } }.performClick()
    }

    /** Types [text] into the shown input dialog and presses OK. */
    private fun enterInDialog(text: String) {
        // The latest dialog is taken as the input dialog. Its text field is filled and the
        // positive button pressed, as OK would be.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.findViewById<EditText>(R.id.edittext_in_alert_dialog)!!.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun drawer(home: HomeActivity, screen: Screen) {
        // The drawer item is invoked by the Screen's ordinal, which these tests treat as the menu
        // item's id.
        home.findViewById<NavigationView>(R.id.navigationview_home).menu.performIdentifierAction(screen.ordinal, 0)
    }

    /** The latest dialog, while it is shown with [text]. */
    private fun shownDialogWith(text: String) =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && visibleText(it.window!!.decorView).any { shown -> text in shown } }

    private fun textOf(activity: Activity) = visibleText(activity.window.decorView)

    @Test
    fun theStorefrontHomeShowsTheStoreAndSavesTheTrackingIds() {
        val home = signInAndChooseTheStore()
        val main = storefrontHome(home)
        waitFor { "Somchai Shop" in visibleText(main.requireView()) }
        // Tapping the pixel field opens an input dialog rather than editing in place, hence
        // enterInDialog next.
        main.requireView().findViewById<View>(R.id.edittext_storefront_main_facebook_pixel).performClick()
        enterInDialog("PIXEL-42")
        // The wait ends once the key exists in the store's settings; the exact value is checked
        // after.
        waitFor { store.settings["merchant_pixel_tracker"] }
        assertEquals("PIXEL-42", store.settings["merchant_pixel_tracker"])
        record(home)
    }

    /** Home's drawer entry for coupons: CouponActivity on its list. */
    private fun coupons(seed: () -> Unit = {}): CouponActivity {
        // Sign-in comes first so that the store exists and can be put on a plan.
        signInAndChooseTheStore()
        // The store is moved to the Pro plan, and the seed block runs before the store is chosen
        // again.
        backend.state.putOnPlan("somchai.shop", "Pro")
        seed()
        // Choosing the store again makes Home open on the store with its new plan and any seeded
        // coupons.
        val home = chooseTheStore()
        // The drawer's coupon entry starts CouponActivity, which next asserts and builds.
        drawer(home, Screen.COUPON)
        return next(home, CouponActivity::class.java)
    }

    /**
     * The seeded coupon is a percentage coupon at 50.
     */
    private fun seedCoupon(name: String, code: String) = backend.state.storefront.addCoupon(store.id, "01/01/2026").apply {
        this.name = name; this.code = code; type = StorefrontBook.PERCENTAGE; discount = 50.0; startsOn = "01/01/2026"
        // The end date is 30 days after today, in the dd/MM/yyyy form, so the coupon is still
        // running whenever the test runs.
        endsOn = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    }

    @Test
    fun aCouponIsCreatedFromTheListAndOneWithoutANameIsNot() {
        val activity = coupons()
        val list = shown(activity, CouponListFragment::class.java)
        // The button is clicked only once it is shown and has a listener. An earlier click would
        // do nothing.
        waitFor { list.requireView().findViewById<View>(R.id.buttonCreateCoupon).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val create = shown(activity, CreateCouponFragment::class.java)
        val form = create.requireView()
        form.findViewById<EditText>(R.id.editTextCode).setText("NY2026")
        form.findViewById<EditText>(R.id.editTextDiscount).setText("100")
        form.findViewById<View>(R.id.buttonSubmit).performClick()
        // The check runs right after the click, because the missing name is reported on the form
        // without waiting for the back end.
        assertEquals(activity.getString(R.string.coupon_error_please_enter_name), form.findViewById<TextInputLayout>(R.id.textInputName).error)
        // A refused form must send nothing.
        assertTrue(backend.state.storefront.couponsOf(store.id).isEmpty())

        // The other fields typed earlier stay in the form; only the name is added.
        form.findViewById<EditText>(R.id.editTextName).setText("New year")
        form.findViewById<View>(R.id.buttonSubmit).performClick()
        // A successful create brings the list back, and the new code must show in it.
        val back = shown(activity, CouponListFragment::class.java)
        waitFor { "NY2026".takeIf { code -> visibleText(back.requireView()).any { code in it } } }
        assertEquals("NY2026", backend.state.storefront.couponsOf(store.id).single().code)
        record(activity)
    }

    @Test
    fun aPercentageCouponWithADiscountThatIsNotANumberShowsTheDiscountErrorAndIsNotSent() {
        val activity = coupons()
        val list = shown(activity, CouponListFragment::class.java)
        waitFor { list.requireView().findViewById<View>(R.id.buttonCreateCoupon).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val form = shown(activity, CreateCouponFragment::class.java).requireView()
        form.findViewById<EditText>(R.id.editTextName).setText("Half price")
        form.findViewById<EditText>(R.id.editTextCode).setText("HALF")
        form.findViewById<View>(R.id.buttonDiscountPercentage).performClick()
        // A lone "." is not a number. The error shows as the text changes, before any submit,
        // which is why it is checked before the click.
        form.findViewById<EditText>(R.id.editTextDiscount).setText(".")
        assertEquals(activity.getString(R.string.coupon_error_discount_percentage_invalid), form.findViewById<TextInputLayout>(R.id.textInputDiscount).error)
        form.findViewById<View>(R.id.buttonSubmit).performClick()
        // The invalid discount keeps the form from sending.
        assertTrue(backend.state.storefront.couponsOf(store.id).isEmpty())
        record(activity)
    }

    @Test
    fun aCouponsDetailOpensAndItIsEdited() {
        val activity = coupons { seedCoupon("Half price", "HALF") }
        // The test keeps the seeded coupon object and later waits on its name, expecting the back
        // end to change this same object.
        val coupon = backend.state.storefront.couponsOf(store.id).single()
        val list = shown(activity, CouponListFragment::class.java)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The test waits for the first row to show the seeded name, then taps it.
        waitFor { rows.getChildAt(0)?.takeIf { "Half price" in visibleText(it) } }.performClick()
        val detail = shown(activity, CouponDetailFragment::class.java)
        // The detail has loaded the coupon once its code is shown.
        waitFor { "HALF".takeIf { it in visibleText(detail.requireView()) } }
        record(activity)
        // The detail's menu handler is called directly with the edit item's id, as a tap on that
        // toolbar item would.
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_edit))
        val edit = shown(activity, EditCouponFragment::class.java)
        val form = edit.requireView()
        val name = form.findViewById<EditText>(R.id.editTextName)
        // The edit form is filled after it loads. Waiting for the current name makes sure the
        // clearing below comes after that fill.
        waitFor { name.text.toString().takeIf { it == "Half price" } }
        name.setText("")
        // The edit form's submit button has its own id, different from the create form's.
        form.findViewById<View>(R.id.submitButton).performClick()
        assertEquals(activity.getString(R.string.coupon_error_please_enter_name), form.findViewById<TextInputLayout>(R.id.textInputName).error)
        name.setText("Half price weekend")
        form.findViewById<View>(R.id.submitButton).performClick()
        // The test waits until the held coupon carries the new name.
        waitFor { coupon.name.takeIf { it == "Half price weekend" } }
        record(activity)
    }

    @Test
    fun theAccountBalancePageListsTheBankAccountsAndAddsOneAtAPickedBankButNotWithoutItsNumber() {
        val home = signInAndChooseTheStore()
        // One account is seeded before the page opens. Its slug names its bank and its number is
        // shown after the bank's name.
        backend.state.storefront.addBankAccount(store.id).apply { slug = "kbank"; number = "1234567890"; name = "Somchai" }
        drawer(home, Screen.STOREFRONT_ACCOUNT_BALANCE)
        val page = shown(home, AccountBalanceFragment::class.java)
        // The page shows the seeded account once the bank's display name followed by the number
        // appears.
        waitFor { "Kasikorn Bank 1234567890".takeIf { it in visibleText(page.requireView()) } }
        page.requireView().findViewById<View>(R.id.fab_account_balance_add).performClick()
        // The add button opens a dialog listing the banks. The test waits for it to show the
        // expected bank's name and uses its list view.
        val banks = waitFor { shownDialogWith("Siam Commercial Bank") as? AlertDialog }.listView
        val scb = waitFor { (0 until banks.childCount).map { banks.getChildAt(it) }.firstOrNull { "Siam Commercial Bank" in visibleText(it) } }
        // The row's own position is passed, so the list reports that bank as picked.
        banks.performItemClick(scb, banks.getPositionForView(scb), 0)
        val form = shown(home, BankAccountEditFragment::class.java).requireView()
        // Saving goes through the form toolbar's menu item, the same way each time it is called.
        val save = { form.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menu_action_delete_save_save, 0) }
        form.findViewById<EditText>(R.id.edittext_account_balance_edit_name).setText("Somchai Shop")
        // This first save is attempted with the name only.
        save()
        // no number: the form says so and sends nothing
        assertEquals(home.getString(R.string.error_field), form.findViewById<EditText>(R.id.edittext_account_balance_edit_number).error?.toString())
        // Only the seeded account remains, so the refused form sent nothing.
        assertEquals(1, backend.state.storefront.bankAccountsOf(store.id).size)

        form.findViewById<EditText>(R.id.edittext_account_balance_edit_number).setText("0987654321")
        save()
        waitFor { "Siam Commercial Bank 0987654321".takeIf { it in visibleText(page.requireView()) } }
        // Index 1 is the new account, added after the seeded one.
        val added = backend.state.storefront.bankAccountsOf(store.id)[1]
        // The picked bank is stored by its slug, together with the number and name typed.
        assertEquals(listOf("scb", "0987654321", "Somchai Shop"), listOf(added.slug, added.number, added.name))
        record(home)
    }

    @Test
    fun aBankAccountIsAddedFromTheStorefrontsPaymentEntryAndAShortNumberIsRefused() {
        val home = signInAndChooseTheStore()
        tapMenu(storefrontHome(home), R.string.settings_tabs_payment)
        val list = shown(home, BankAccountListFragment::class.java)
        waitFor { list.requireView().findViewById<View>(R.id.fabAddAccount).takeIf { it.isShown } }.performClick()
        val edit = shown(home, EditBankAccountFragment::class.java)
        val form = edit.requireView()
        val bank = form.findViewById<TextInputLayout>(R.id.tilPaymentMethod).editText as AutoCompleteTextView
        // The bank suggestions load after the form opens, so the test waits for at least one
        // before picking.
        waitFor { bank.adapter?.takeIf { it.count > 0 } }
        // a tap on the list's first bank
        bank.onItemClickListener.onItemClick(null, bank, 0, 0)
        form.findViewById<TextInputLayout>(R.id.tilPaymentMethodName).editText!!.setText("Somchai")
        // A five-digit number is too short and must be refused.
        form.findViewById<TextInputLayout>(R.id.tilPaymentMethodNumber).editText!!.setText("12345")
        form.findViewById<View>(R.id.button).performClick()
        // The refusal comes as a dialog; it is dismissed before the back end is checked.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.dismiss()
        assertTrue(backend.state.storefront.bankAccountsOf(store.id).isEmpty())

        // A ten-digit number is accepted.
        form.findViewById<TextInputLayout>(R.id.tilPaymentMethodNumber).editText!!.setText("1234567890")
        form.findViewById<View>(R.id.button).performClick()
        // The test waits until the back end holds an account before expecting the list to show it.
        waitFor { backend.state.storefront.bankAccountsOf(store.id).firstOrNull() }
        val back = shown(home, BankAccountListFragment::class.java)
        waitFor { "1234567890".takeIf { number -> visibleText(back.requireView()).any { number in it } } }
        record(home)
    }

    /** The drawer's payment settings, their row titled [title] tapped. */
    private fun paymentSettings(home: HomeActivity, title: Int) {
        drawer(home, Screen.STOREFRONT_PAYMENT_SETTING)
        val settings = shown(home, com.dralevia.page365.ui.settings.payment.PaymentSettingFragment::class.java)
        val text = home.getString(title)
        // The settings rows are found by their visible text inside a wait, since the list may bind
        // after the page resumes.
        waitFor { settings.listView.let { rows -> (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { text in visibleText(it) } } }
            .performClick()
    }

    @Test
    fun paymentSettingsOpenAcceptingCreditCardsWhichOffersToConnectAnAccount() {
        val home = signInAndChooseTheStore()
        paymentSettings(home, R.string.Accept_credit_cards)
        val cards = shown(home, AcceptCreditCardFragment::class.java)
        // With no card account connected, the page shows the view offering to connect one.
        waitFor { cards.requireView().findViewById<View>(R.id.unregister).takeIf { it.isShown } }
        // The view for a connected account stays hidden.
        assertTrue(!cards.requireView().findViewById<View>(R.id.registered).isShown)
        record(home)
    }

    @Test
    fun aConnectedCardAccountIsSwitchedOffFromTheStorefrontMenu() {
        val home = signInAndChooseTheStore()
        // The seeded profile is active and enabled, so the page opens with its switch on.
        store.settings["solvilix_chain_profile"] = mapOf("active" to true, "enabled" to true, "solvilix_chain_id" to "chain_1")
        tapMenu(storefrontHome(home), R.string.Accept_credit_cards)
        val cards = shown(home, AcceptCreditCardFragment::class.java)
        // The test waits until the switch is shown and checked, which means the profile has
        // loaded.
        val switch = waitFor { cards.requireView().findViewById<CompoundButton>(R.id.switch1).takeIf { it.isShown && it.isChecked } }
        switch.performClick()
        // The profile is read as a map. The wait ends once the back end has stored enabled as
        // false.
        waitFor { (store.settings["solvilix_chain_profile"] as Map<*, *>)["enabled"].takeIf { it == false } }
        record(home)
    }

    @Test
    fun storeManagementSavesTheStoreDetails() {
        val home = signInAndChooseTheStore()
        val main = storefrontHome(home)
        // The edit button on the storefront's main screen opens store management.
        main.requireView().findViewById<View>(R.id.button_storefront_main_edit).performClick()
        val manage = shown(home, StoreManagementFragment::class.java)
        // the page has loaded the storefront: it shows the store's name
        waitFor { manage.requireView().findViewById<View>(R.id.textview_storefront_manage_title).takeIf { it.isShown } }
        // Tapping the details field opens an input dialog.
        manage.requireView().findViewById<View>(R.id.edittext_storefront_manage_store_details).performClick()
        enterInDialog("Shirts and bags")
        // The saved notice comes as a toast after the back end answers.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == home.getString(R.string.noty_storefront_details_saved) } }
        // The page then shows the new details.
        assertTrue("Shirts and bags" in visibleText(manage.requireView()))
        record(home)
    }

    @Test
    fun theStorefrontBadgeTourOpensOnStoreManagementAndEndsOnceTheDetailsAreSaved() {
        val home = signInAndChooseTheStore()
        // The badge entry starts StorefrontActivity, which opens on store management.
        drawer(home, Screen.STOREFRONT_GETTING_BADGE)
        val tour = next(home, StorefrontActivity::class.java)
        val details = shown(tour, StoreManagementFragment::class.java).requireView().findViewById<View>(R.id.edittext_storefront_manage_store_details)
        // the description's dialog cancelled: nothing is saved and the tour stays
        details.performClick()
        // The negative button cancels the dialog without saving.
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Nothing reached the back end, and the tour activity keeps running.
        assertEquals(null, store.settings["about"])
        assertFalse(tour.isFinishing)
        record(tour)

        // The same details field is used again, this time with text confirmed by OK.
        details.performClick()
        enterInDialog("Shirts and bags")
        // Saving the details ends the tour, so the test waits for the activity to finish.
        waitFor { tour.takeIf { it.isFinishing } }
        assertEquals("Shirts and bags", store.settings["about"])
    }

    @Test
    fun slipVerificationIsSwitchedOnForAProStoreAndAFreeStoreIsAskedToUpgrade() {
        // The store starts without a paid plan. Its language is set to Thai, and choosing the
        // store again opens Home on it in that state.
        signInAndChooseTheStore()
        store.settings["lang"] = "th"
        val free = chooseTheStore()
        paymentSettings(free, R.string.settings_slip_verification_title)
        val refused = shown(free, com.dralevia.page365.ui.settings.slipverify.SlipVerifySettingFragment::class.java)
        val key = free.getString(R.string.pref_key_auto_verify_slip)
        // The test waits until the preference screen has built the switch, then taps it.
        waitFor { refused.findPreference<androidx.preference.SwitchPreference>(key) }.performClick()
        // A free store gets the upgrade prompt instead of a change, and the setting stays unset.
        val upgrade = waitFor { shownDialogWith(free.getString(R.string.upgrade_required_default)) }
        assertEquals(null, store.settings["auto_verify_slip"])
        upgrade.dismiss()

        // After the plan changes, the store is chosen again so Home and the settings load the Pro
        // plan.
        backend.state.putOnPlan("somchai.shop", "Pro")
        val home = chooseTheStore()
        paymentSettings(home, R.string.settings_slip_verification_title)
        val slip = shown(home, com.dralevia.page365.ui.settings.slipverify.SlipVerifySettingFragment::class.java)
        // This remark text shows that the page has loaded for the Pro store.
        waitFor { home.getString(R.string.slip_verification_remark_highlight).takeIf { text -> visibleText(slip.requireView()).any { text in it } } }
        slip.findPreference<androidx.preference.SwitchPreference>(key)!!.performClick()
        // the back end keeps the JSON value as sent
        waitFor { store.settings["auto_verify_slip"]?.takeIf { it.toString() == "true" } }
        record(home)
    }

    @Test
    fun theAccountVerificationOpensFromTheStorefrontMenuAndRefusesAProfileWithoutABankAccount() {
        val home = signInAndChooseTheStore()
        tapMenu(storefrontHome(home), R.string.storefront_identify_header)
        val verify = shown(home, com.dralevia.page365.flow.storefront.verify.VerifyAccountBalanceFragment::class.java)
        // the profile has arrived when its document slots are listed
        val slots = verify.requireView().findViewById<RecyclerView>(R.id.recyclerview_verify_account_balance_credits_paper)
        // Filled document slots show that the profile has arrived, so the send button works on
        // loaded data.
        waitFor { slots.adapter?.takeIf { it.itemCount > 0 } }
        val send = verify.requireView().findViewById<View>(R.id.button_verify_account_balance_docs_state_send)
        record(home)
        send.performClick()
        // The create-profile prompt is confirmed with the platform's positive button (button1).
        waitFor { shownDialogWith(home.getString(R.string.swal_credit_card_profile_create_title)) }.findViewById<View>(android.R.id.button1)!!.performClick()
        val bank = verify.requireView().findViewById<android.widget.TextView>(R.id.edittext_verify_account_balance_bank)
        // The refusal marks the bank field with the field error. The test waits until the error is
        // set.
        assertEquals(home.getString(R.string.error_field), waitFor { bank.error }.toString())
        // No card profile was created.
        assertEquals(null, backend.state.storefront.cardProfileOf(store.id))
        record(home)
    }

    @Test
    fun aMessageTemplateIsEditedAndLeavingAnEditedFormAsksFirst() {
        val home = signInAndChooseTheStore()
        val template = backend.state.chat.addTemplate(store, 7L, "Thanks for your order!", null)
        home.findViewById<NavigationView>(R.id.navigationview_home).menu.performIdentifierAction(Screen.SETTINGS.ordinal, 0)
        val settings = next(home, com.dralevia.page365.flow.settings.main.SettingsActivity::class.java)
        val list = shown(settings, com.dralevia.page365.flow.settings.main.SettingsFragment::class.java)
        list.findPreference<androidx.preference.Preference>(settings.getString(R.string.settings_key_message_template))!!.performClick()
        val templates = shown(settings, SettingsMessageTemplateFragment::class.java)
        val rows = templates.requireView().findViewById<RecyclerView>(R.id.recyclerview_settings_shortkey)
        // The test waits for the row whose text contains the seeded message, then taps it to open
        // its form.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { row -> visibleText(row).any { "Thanks for your order!" in it } } }.performClick()
        // The template's edit form is shown as GarlaRixFragment.
        val form = shown(settings, garlarix.GarlaRixFragment::class.java)
        val toolbar = form.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main)
        form.requireView().findViewById<EditText>(R.id.edittext_shortkey_edit_message).setText("Thanks! We ship tomorrow.")
        // leaving the edited form asks before the change is dropped
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // The discard prompt is answered with the platform's negative button (button2). The
        // template keeps its message and the form stays open with the typed text.
        waitFor { shownDialogWith(settings.getString(R.string.prompts_navigate_away_discard_changes)) }.findViewById<View>(android.R.id.button2)!!.performClick()
        assertEquals("Thanks for your order!", template.message)

        // Saving through the toolbar's menu item sends the text still in the form.
        toolbar.menu.performIdentifierAction(R.id.menuitem_save, 0)
        // The test waits until the back end's template holds the new message.
        waitFor { template.message.takeIf { it == "Thanks! We ship tomorrow." } }
        record(settings)
    }
}
