// The settings jobs as a person reaches them: Home's SETTINGS entry opens SettingsActivity on its
// graph (navigation_setting), whose entries open each settings screen, against the stand-in back end.
package settings

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.main.SettingsActivity
import com.dralevia.page365.flow.settings.main.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.FromTheStart
import start.HostedApplication

/**
 * Each test signs in, can seed the back end before the store is chosen, and then reaches a
 * settings screen through the app's real drawer and navigation. It then waits on what the screen
 * shows or on what the back end keeps. waitFor is always handed a lambda that returns null until
 * its condition holds, and the tests use its non-null result. Dialogs are found through
 * ShadowDialog's latest dialog or through the list fragment's child fragments. Compose screens are
 * driven through their semantics tree via nodes().
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsFromTheStartTest : FromTheStart() {
    /**
     * Looked up again on each access, so changes to the back end's state are seen; !! fails the
     * test if the store is missing.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!

    /** Signs in, lets [first] seed the back end, chooses the store and opens Settings from Home's drawer. */
    private fun openSettings(first: () -> Unit = {}): SettingsActivity {
        // first() runs between sign-in and choosing the store, so any plan or settings it seeds
        // are already in the back end when the store is chosen.
        val intent = signIn()
        first()
        val home = chooseTheStore(intent)
        // the drawer's Settings entry
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationview_home).menu
            .performIdentifierAction(Screen.SETTINGS.ordinal, 0)
        return next(home, SettingsActivity::class.java)
    }

    /**
     * Returns the nav host's current destination only once it is resumed and has a view; otherwise
     * it returns null, so waitFor tries again.
     */
    private fun SettingsActivity.shown(): Fragment = waitFor {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.takeIf { it.isResumed && it.view != null }
    }

    /** Taps an entry of the settings list, as a person taps its row. */
    private fun SettingsActivity.tap(key: Int): SettingsFragment {
        // The cast fails if a page other than the settings list is on top. Preferences are keyed
        // by the string resource's text, not its id.
        val settings = shown() as SettingsFragment
        settings.findPreference<Preference>(getString(key))!!.performClick()
        return settings
    }

    /**
     * A fragment whose view is gone fails here rather than yielding empty text.
     */
    private fun text(view: View?) = visibleText(view!!)

    /**
     * Returns null while no dialog has been shown or the latest one is hidden.
     */
    private fun latestDialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    @Test
    fun eachSettingsEntryOpensItsScreen() {
        val settings = openSettings()
        record(settings)
        val pages = listOf(
            R.string.settings_key_page to "StoreInformationPreferenceFragment",
            R.string.settings_key_user to "UserInformationPreferencesFragment",
            R.string.settings_key_notification to "NotificationSettingFragment",
            R.string.settings_key_admins to "AdminManageFragment",
            R.string.settings_key_connected_apps to "ConnectedAppsFragment",
            R.string.settings_key_automate_invoice to "AlreDexSettingFragment",
        )
        // Each page is pushed onto the settings graph: the loop waits for its class by simple name
        // and for non-empty text, then goes back and waits for the list before the next tap.
        for ((key, screen) in pages) {
            settings.tap(key)
            waitFor { settings.shown().takeIf { it.javaClass.simpleName == screen } }
            // the screen shows what it loaded
            waitFor { text(settings.shown().view).takeIf { it.isNotEmpty() } }
            record(settings)
            settings.onBackPressedDispatcher.onBackPressed()
            waitFor { settings.shown() as? SettingsFragment }
        }
        val dialogs = listOf(
            R.string.settings_key_auto_reply to "AutoReplyFragment",
            R.string.settings_key_bill_and_sms to "BillAndSmsFragment",
            R.string.settings_key_tags to "SettingsTagFragment",
            R.string.settings_key_message_template to "SettingsMessageTemplateFragment",
            R.string.settings_key_advance_settings to "FragmentWebViewChat",
        )
        // These entries open DialogFragments in the list's child fragment manager rather than new
        // destinations. The loop waits until no child fragments remain before tapping the next
        // one.
        for ((key, screen) in dialogs) {
            val list = settings.tap(key)
            val dialog = waitFor {
                list.childFragmentManager.fragments.filterIsInstance<DialogFragment>()
                    .firstOrNull { it.javaClass.simpleName == screen && it.isResumed && it.view != null }
            }
            waitFor { text(dialog.view).takeIf { it.isNotEmpty() } }
            dialog.dismiss()
            // takeIf { it } turns false into null, so the wait lasts until the list's child
            // fragments are empty.
            waitFor { list.childFragmentManager.fragments.isEmpty().takeIf { it } }
        }
    }

    @Test
    fun storeAndUserInformationShowAndTheStoresLanguageChanges() {
        val settings = openSettings()
        settings.tap(R.string.settings_key_page)
        val page = settings.shown()
        waitFor { text(page.view).takeIf { it.isNotEmpty() } }
        record(settings)
        tapText(page.requireView(), settings.getString(R.string.settings_account_language_label))
        val languages = latestDialog() as androidx.appcompat.app.AlertDialog
        text(languages.window!!.decorView)
        // The first item of the language list is expected to be English, since the store's "lang"
        // must become "en".
        languages.listView.performItemClick(null, 0, 0L)
        waitFor { store.settings["lang"]?.takeIf { it == "en" } }
        settings.onBackPressedDispatcher.onBackPressed()

        settings.tap(R.string.settings_key_user)
        val user = settings.shown()
        waitFor { text(user.view).takeIf { "Somchai" in it } }
    }

    @Test
    fun notificationSwitchesAreKeptByTheBackEnd() {
        val settings = openSettings()
        settings.tap(R.string.settings_key_notification)
        // The cast holds only if the notification page is a PreferenceFragmentCompat.
        val page = settings.shown() as PreferenceFragmentCompat
        val daily = page.findPreference<androidx.preference.SwitchPreference>(settings.getString(R.string.notification_setting_order_daily_summary_key))!!
        // The switch is enabled only once the page has loaded, and clicking before that would not
        // reach the back end.
        waitFor { daily.takeIf { it.isEnabled } }
        text(page.view)
        daily.performClick()
        // The back end keeps notification flags under its own keys; this switch maps to
        // daily_order_summary_enabled.
        waitFor { backend.state.settings.of(store).notifications["daily_order_summary_enabled"]?.takeIf { it == true } }
    }

    /** The row of a settings list that shows [label]. */
    private fun rowOf(root: View, label: String): View {
        // Starts from the visible TextView with exactly this label and climbs until its parent is
        // the RecyclerView, so the whole row is returned. A label outside any RecyclerView ends in
        // a failed cast at the root.
        var row = waitFor { find(root) { it is TextView && it.isShown && it.text.toString() == label } }
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row
    }

    @Test
    fun smsAlertsAreSwitchedOnAndAnEmptyCreditOffersARefill() {
        val settings = openSettings()
        settings.tap(R.string.settings_key_bill_and_sms)
        val bill = settings.screen<com.dralevia.page365.flow.settings.billandsms.BillAndSmsFragment>()
        val row = rowOf(bill.requireView(), settings.getString(R.string.settings_account_sms_stage_change_label))
        text(bill.view)
        (find(row) { it is android.widget.CompoundButton } as android.widget.CompoundButton).performClick()
        waitFor { backend.state.settings.of(store).sms["order_stage_change"]?.takeIf { it == true } }
        // no credit left: the screen offers a refill
        text(latestDialog().window!!.decorView)
    }

    @Test
    fun aConnectedInstagramAccountIsShownAndDisconnected() {
        val settings = openSettings()
        // Set after the store is chosen but before the connected-apps page loads, so the page
        // reads it on its first load.
        backend.state.settings.of(store).instagram = "somchai.ig"
        settings.tap(R.string.settings_key_connected_apps)
        val apps = settings.screen<com.dralevia.page365.flow.settings.connectedapps.ConnectedAppsPreferenceFragment>()
        waitFor { text(apps.view).takeIf { it.any { line -> "somchai.ig" in line } } }
        apps.findPreference<Preference>(settings.getString(R.string.connected_apps_key_instagram))!!.performClick()
        val confirm = latestDialog()
        text(confirm.window!!.decorView)
        // button1 is the dialog's positive button; if the button is missing the call does nothing,
        // and the wait below fails.
        confirm.findViewById<View>(android.R.id.button1)?.performClick()
        waitFor { backend.state.settings.of(store).takeIf { it.instagram == null } }
        // the screen reloads the profile and shows the account as not connected
        waitFor { text(apps.view).takeIf { it.any { line -> settings.getString(R.string.connected_apps_not_connected) in line } } }
    }

    /** The auto replies' [question], opened for editing. */
    private fun SettingsActivity.openQuestioner(question: String): autoreply.AutoReplyEditDialog<*> {
        // The question must show in the list before it is tapped; the final screen() call takes
        // its type from this function's return type.
        tap(R.string.settings_key_auto_reply)
        val replies = screen<autoreply.AutoReplyFragment>()
        waitFor { text(replies.view).takeIf { question in it } }
        tapText(replies.requireView(), question)
        return screen()
    }

    @Test
    fun theBackEndsQuestionerIsListedAndOpensForEditing() {
        val settings = openSettings()
        // Added after the store is chosen, so it is on the back end when the auto replies list
        // first loads.
        backend.state.settings.addQuestioner(store, "How much?", "100 baht", enabled = true)
        val edit = settings.openQuestioner("How much?")
        // the edit dialog opens on it, with its message field to change
        assertTrue(find(edit.requireView()) { it is EditText && it.isShown } != null)
    }

    @Test
    fun aPickedAwayStartTimeIsSavedAndShownWhenAwayIsOpenedAgain() {
        val settings = openSettings()
        settings.tap(R.string.settings_key_auto_reply)
        val replies = settings.screen<autoreply.AutoReplyFragment>()
        val away = settings.getString(R.string.settings_autoreply_away_title)
        tapText(replies.requireView(), away)
        val edit = settings.screen<ui.autoreply.AutoReplyFragment>()
        edit.requireView().findViewById<View>(R.id.edittext_away_edit_datetime_start).performClick()
        val picker = latestDialog() as android.app.TimePickerDialog
        // The picker is set to 22:30 and confirmed, then the toolbar's done item saves the away
        // settings.
        picker.updateTime(22, 30)
        picker.getButton(android.app.TimePickerDialog.BUTTON_POSITIVE).performClick()
        edit.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_done, 0)
        // Waits only until afk_start is set; the value is checked through what the reopened screen
        // shows.
        waitFor { backend.state.settings.of(store).away["afk_start"] }

        tapText(replies.requireView(), away)
        // Away is opened again, and the wait holds until a new instance of the screen replaces the
        // one that was edited.
        val again = waitFor { settings.screen<ui.autoreply.AutoReplyFragment>().takeIf { it !== edit } }
        assertEquals("22:30", again.requireView().findViewById<EditText>(R.id.edittext_away_edit_datetime_start).text.toString())
    }

    @Test
    fun stockStageMessagesSwitchOnAndEachStageOpens() {
        // The stock stage pages need the Pro plan, which is set before the store is chosen.
        val settings = openSettings { backend.state.putOnPlan("somchai.shop", "Pro") }
        settings.tap(R.string.settings_key_automate_invoice)
        val page = waitFor { settings.shown() as? PreferenceFragmentCompat }
        waitFor { text(page.view).takeIf { it.isNotEmpty() } }
        // The switch must first turn automatic invoices on, and the back end keeps this as the
        // string "true" under buy_keyword.
        page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_welreLorEnabled))!!.performClick()
        waitFor { store.settings["buy_keyword"]?.takeIf { it == "true" } }
        for ((key, screen) in listOf(R.string.auto_invoice_settings_inStockMenu to "InStockAlreDexSettingFragment",
                R.string.auto_invoice_settings_outOfStockMenu to "OutOfStockAlreDexSettingFragment")) {
            page.findPreference<Preference>(settings.getString(key))!!.performClick()
            waitFor { settings.shown().takeIf { it.javaClass.simpleName == screen } }
            record(settings)
            settings.onBackPressedDispatcher.onBackPressed()
            waitFor { settings.shown() as? PreferenceFragmentCompat }
        }
    }

    /** The Compose semantics of [root] (merged, as a person sees it), measured as Compose's own test rule does. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(root: View): List<SemanticsNode> {
        // The first view implementing ViewRootForTest is measured and laid out so its semantics
        // are current. Its semantics tree is then flattened depth first, each node before its
        // children.
        val composed = (find(root) { it is ViewRootForTest } as ViewRootForTest).apply { measureAndLayoutForTest() }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(composed.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Both the node's display text and any editable text count, so a text field's current contents
     * can be matched.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /**
     * Looked up on first use, which is inside inStockPage's seeding lambda. Later waits read the
     * same cached entry again, relying on the back end changing it in place.
     */
    private val keptInStockSample by lazy { backend.state.settings.of(store).keywordMessages.first { it.key == "in_stock_stage" } }

    /** The automatic invoices' in-stock stage page, on the Pro plan once [first] seeded the back end. */
    private fun inStockPage(first: () -> Unit): Pair<SettingsActivity, PreferenceFragmentCompat> {
        // The plan and first() seeding both run before the store is chosen. The switch is clicked
        // and the in-stock menu opened without waiting for the back end, then the wait holds until
        // the in-stock stage page is shown.
        val settings = openSettings { backend.state.putOnPlan("somchai.shop", "Pro"); first() }
        settings.tap(R.string.settings_key_automate_invoice)
        val menu = waitFor { settings.shown() as? PreferenceFragmentCompat }
        menu.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_welreLorEnabled))!!.performClick()
        menu.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_inStockMenu))!!.performClick()
        return settings to waitFor { settings.shown() as? com.dralevia.page365.ui.settings.alredex.stage.InStockAlreDexSettingFragment }
    }

    /** The in-stock stage's page and its sample dialog's window, the sample reading "Thank you". */
    private fun inStockSample(): Pair<PreferenceFragmentCompat, View> {
        val (settings, page) = inStockPage { keptInStockSample.enabled = true; keptInStockSample.message = "Thank you" }
        // the stage's sample as the back end keeps it
        val sample = page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_inStockReplyMessageSample))!!
        // The sample is clicked only once it is enabled and its summary shows the seeded message,
        // so the dialog opens on the saved text.
        waitFor { sample.takeIf { it.isEnabled && it.summary == "Thank you" } }.performClick()
        val dialog = settings.screen<ui.alredex.messagesample.AlreDexMessageSampleFragment>()
        // The sample dialog's decor view is the root that nodes() searches for the Compose
        // content.
        return page to dialog.requireDialog().window!!.decorView
    }

    private fun tapCustomerNameThenDone(root: View) {
        // The last node offering [customer_name] is tapped to insert that parameter. Done is then
        // taken to be the clickable node without text that sits farthest right, the one with the
        // largest left bound.
        waitFor { nodes(root).lastOrNull { "[customer_name]" in it.texts() } }.config[SemanticsActions.OnClick].action!!()
        // Done: the top bar's icon at its end
        nodes(root).filter { SemanticsActions.OnClick in it.config && it.texts().isEmpty() }.maxBy { it.boundsInRoot.left }
            .config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun anEditedStockStageSampleIsKeptByTheBackEndAndShown() {
        val (page, root) = inStockSample()
        waitFor { nodes(root).lastOrNull { "Thank you" in it.texts() && SemanticsActions.SetText in it.config } }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("Thanks "))
        tapCustomerNameThenDone(root)
        waitFor { keptInStockSample.message.takeIf { it == "Thanks [customer_name]" } }
        waitFor { text(page.view).takeIf { "Thanks [customer_name]" in it } }
    }

    @Test
    fun aParameterTappedBeforeAnyTypingGoesIntoTheStockStageSample() {
        val (_, root) = inStockSample()
        tapCustomerNameThenDone(root)
        // With no typing first, the parameter lands at the start: "[customer_name]" + "Thank you"
        // gives "[customer_name]Thank you".
        waitFor { keptInStockSample.message.takeIf { it == "[customer_name]Thank you" } }
    }

    @Test
    fun anUnpaidStagesMessageThatFailsToSaveLeavesTheSavedOneShown() {
        val (settings, page) = inStockPage {
            // Setting the stage to unpaid makes the sample show the first auto message instead of
            // the in-stock sample.
            store.settings["buy_keyword_in_stock_stage"] = "unpaid"
            backend.state.settings.of(store).autoMessages.first().apply { enabled = true; message = "Thanks for paying" }
        }
        val sample = page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_inStockReplyMessageSample))!!
        waitFor { sample.takeIf { it.summary == "Thanks for paying" } }
        // at the unpaid stage the switch opens the invoice message's editor
        page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_inStockReplyMessageEnabled))!!.performClick()
        val edit = settings.screen<autoreply.AutoReplyEditDialog<*>>()
        val editor = edit.requireDialog()
        edit.requireView().findViewById<EditText>(R.id.editTextAutoReplyMessage).setText("Paid, thanks")
        // Shutting the back end down before Done makes the save fail. The error dialog is told
        // apart from the editor by identity, and the sample must keep its saved summary.
        backend.shutdown() // the connection is lost
        edit.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_done, 0)
        // the error is shown in a dialog of its own
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== editor } }
        assertEquals("Thanks for paying", sample.summary)
    }

    @Test
    fun onTheFreePlanAStockStageAsksForAnUpgrade() {
        // Without the Pro plan seeded, the store stays on the free plan, so the in-stock menu
        // shows a dialog and the automatic invoice page stays on top.
        val settings = openSettings()
        settings.tap(R.string.settings_key_automate_invoice)
        val page = waitFor { settings.shown() as? PreferenceFragmentCompat }
        page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_welreLorEnabled))!!.performClick()
        waitFor { store.settings["buy_keyword"]?.takeIf { it == "true" } }
        page.findPreference<Preference>(settings.getString(R.string.auto_invoice_settings_inStockMenu))!!.performClick()
        text(latestDialog().window!!.decorView)
        assertEquals("AlreDexSettingFragment", settings.shown().javaClass.simpleName)
    }

    @Test
    fun tagsAreRenamedAndTemplatesShowTheirShortKeys() {
        val settings = openSettings()
        backend.state.settings.addTag(store, "VIP")
        // A template with id 7, a message and no attachment, which the templates list should show.
        backend.state.chat.addTemplate(store, 7L, "Thanks for your order!", null)
        settings.tap(R.string.settings_key_tags)
        val tags = settings.screen<com.dralevia.page365.flow.settings.tag.SettingsTagFragment>()
        waitFor { text(tags.view).takeIf { "VIP" in it } }
        tapText(tags.requireView(), "VIP")
        val input = latestDialog()
        text(input.window!!.decorView)
        (find(input.window!!.decorView) { it is EditText } as EditText).setText("Gold")
        input.findViewById<View>(android.R.id.button1)?.performClick()
        // single() fails if renaming left or added a second tag.
        waitFor { backend.state.settings.of(store).tags.single().name.takeIf { it == "Gold" } }

        // The tags dialog must be dismissed before the next entry is tapped, or the list still has
        // a child fragment on top.
        tags.dismiss()

        settings.tap(R.string.settings_key_message_template)
        val templates = settings.screen<settings.messagetemplate.SettingsMessageTemplateFragment>()
        // The lines are joined because the template's message is matched as a substring across all
        // visible lines.
        waitFor { text(templates.view).takeIf { "Thanks for your order!" in it.joinToString() } }
    }

    @Test
    fun thePaymentEntryOpensTheStoresBankAccounts() {
        val settings = openSettings {
            backend.state.storefront.addBankAccount(store.id).apply { slug = "kbank"; number = "1234567890"; name = "Somchai" }
        }
        settings.tap(R.string.settings_key_payment)
        val accounts = settings.screen<com.dralevia.page365.flow.storefront.bankaccount.list.BankAccountListFragment>()
        waitFor { text(accounts.view).takeIf { it.any { line -> "1234567890" in line } } }
        record(settings)
    }

    @Test
    fun anEditedQuestionerIsSavedButATooLongAnswerIsRefused() {
        val settings = openSettings { backend.state.putOnPlan("somchai.shop", "Pro") }
        val questioner = backend.state.settings.addQuestioner(store, "How much?", "100 baht", enabled = true)
        val edit = settings.openQuestioner("How much?")
        val answer = edit.requireView().findViewById<EditText>(R.id.editTextAutoReplyMessage)
        val done = { edit.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_done, 0) }
        // 641 characters is one over the 640-character limit named in the error text. The field
        // shows that error and the back end keeps "100 baht" until a valid answer is saved.
        answer.setText("x".repeat(641))
        done()
        val layout = find(edit.requireView()) { it is com.google.android.material.textfield.TextInputLayout } as com.google.android.material.textfield.TextInputLayout
        waitFor { layout.error?.takeIf { it == settings.getString(R.string.auto_reply_message_error_should_not_be_more_then_640) } }
        assertEquals("100 baht", questioner.answer)
        answer.setText("120 baht")
        done()
        waitFor { questioner.answer.takeIf { it == "120 baht" } }
    }

    @Test
    fun anAnswerBeingTypedStaysWhenTheAppIsLeftAndOpenedAgain() {
        val settings = openSettings()
        backend.state.settings.addQuestioner(store, "How much?", "100 baht", enabled = true)
        val edit = settings.openQuestioner("How much?")
        val answer = edit.requireView().findViewById<EditText>(R.id.editTextAutoReplyMessage)
        answer.setText("120 baht")
        // another app comes to the front, then this one again
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // Stopping and starting the activity stands for another app coming to the front; the typed
        // answer must survive without being saved.
        instrumentation.callActivityOnStop(settings)
        instrumentation.callActivityOnStart(settings)
        waitFor { edit.takeIf { it.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED) } }
        assertEquals("120 baht", answer.text.toString())
    }

    /**
     * Event stream services built by the tests are disconnected after each test, so none keeps
     * running into the next.
     */
    private val streams = mutableListOf<com.dralevia.page365.push.SseHandlerService>()

    @org.junit.After
    fun closeStreams() = streams.forEach { it.disconnect() }

    /** The event stream service Home started for the store, as Android runs it. */
    private fun startEventStream() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val type = com.dralevia.page365.push.SseHandlerService::class.java
        // Waits for the started service whose component is SseHandlerService, then builds it from
        // that intent and runs create and onStartCommand with flags 0 and start id 1.
        val intent = waitFor { org.robolectric.Shadows.shadowOf(app).nextStartedService?.takeIf { it.component?.className == type.name } }
        streams += org.robolectric.Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun aPaidThaiStoreSignsInToLineAndSeesThePinLineAsksFor() {
        // A Thai language and the Pro plan are both set before the store is chosen; the LINE entry
        // is clicked only once it is visible and selectable.
        val settings = openSettings { store.settings["lang"] = "th"; backend.state.putOnPlan("somchai.shop", "Pro") }
        settings.tap(R.string.settings_key_connected_apps)
        val apps = settings.screen<com.dralevia.page365.flow.settings.connectedapps.ConnectedAppsPreferenceFragment>()
        val line = apps.findPreference<Preference>(settings.getString(R.string.connected_apps_key_line))!!
        waitFor { line.takeIf { it.isVisible && it.isSelectable } }.performClick()
        val login = settings.screen<com.dralevia.page365.flow.settings.connectedapps.LineLoginDialogFragment>()
        // both fields left empty: each says it is needed
        login.requireView().findViewById<View>(R.id.button_line_login_dialog_login).performClick()
        val required = settings.getString(R.string.This_field_is_required)
        for (field in listOf(R.id.edittext_line_login_dialog_username, R.id.edittext_line_login_dialog_password)) {
            assertEquals(required, login.requireView().findViewById<EditText>(field).error?.toString())
        }
        login.dismiss()
        // LINE's sign-in asks for a PIN, which the store's event stream brings
        startEventStream()
        // publish is repeated until its result is above zero, so the PIN event goes out only once
        // the started stream counts.
        waitFor { backend.events.publish(store.id.toString(), "line.login", "{\"pin_code\":\"482913\"}").takeIf { it > 0 } }
        val pin = settings.screen<com.dralevia.page365.flow.settings.connectedapps.LinePinCodeDialogFragment>()
        waitFor { text(pin.view).takeIf { "482913" in it } }
    }

    /** A person's pull on the list of [screen]. */
    private fun pullDown(screen: Fragment) =
        pullToRefresh(find(screen.requireView()) { it is androidx.swiperefreshlayout.widget.SwipeRefreshLayout } as androidx.swiperefreshlayout.widget.SwipeRefreshLayout)

    @Test
    fun aTagRemovedElsewhereLeavesTheListWhenItIsPulledDown() {
        val settings = openSettings()
        val vip = backend.state.settings.addTag(store, "VIP")
        settings.tap(R.string.settings_key_tags)
        val tags = settings.screen<com.dralevia.page365.flow.settings.tag.SettingsTagFragment>()
        waitFor { text(tags.view).takeIf { "VIP" in it } }
        // The tag is removed from the back end's list directly, so only a refresh can drop it from
        // the screen.
        backend.state.settings.of(store).tags.remove(vip)
        pullDown(tags)
        waitFor { text(tags.view).takeIf { "VIP" !in it } }
    }

    @Test
    fun aTemplateRemovedElsewhereLeavesTheListWhenItIsPulledDown() {
        val settings = openSettings()
        // Template 6 has only a photo and template 7 only text. Removing 7 and clearing 6's photo
        // leaves a row with neither, which must show the placeholder text.
        val photoOnly = backend.state.chat.addTemplate(store, 6L, null, "https://img/thanks.jpg")
        val template = backend.state.chat.addTemplate(store, 7L, "Thanks for your order!", null)
        settings.tap(R.string.settings_key_message_template)
        val templates = settings.screen<settings.messagetemplate.SettingsMessageTemplateFragment>()
        waitFor { text(templates.view).takeIf { "Thanks for your order!" in it.joinToString() } }
        backend.state.chat.templatesOf(store).remove(template)
        // the photo-only template loses its photo too: its row, which hid the message, shows the placeholder
        photoOnly.attachment = null
        pullDown(templates)
        val placeholder = settings.getString(R.string.conversation_message_template_detail)
        waitFor { text(templates.view).takeIf { "Thanks for your order!" !in it.joinToString() && placeholder in it } }
    }

    @Test
    fun theInstagramSignInClosesOnceTheBackEndReportsTheConnectedAccount() {
        val settings = openSettings()
        settings.tap(R.string.settings_key_connected_apps)
        val apps = settings.screen<com.dralevia.page365.flow.settings.connectedapps.ConnectedAppsPreferenceFragment>()
        waitFor { text(apps.view).takeIf { it.any { line -> settings.getString(R.string.connected_apps_not_connected) in line } } }
        apps.findPreference<Preference>(settings.getString(R.string.connected_apps_key_instagram))!!.performClick()
        val auth = settings.screen<com.dralevia.page365.flow.settings.connectedapps.InstagramAuthDialogFragment>()
        // the account is connected on Instagram's page, and the store's event stream reports it
        startEventStream()
        // The account is set on the back end before the event is published, so the page's reload
        // can find it.
        backend.state.settings.of(store).instagram = "somchai.ig"
        waitFor { backend.events.publish(store.id.toString(), "instagram.login", """{"account":{"username":"somchai.ig","enabled":true}}""").takeIf { it > 0 } }
        // The sign-in dialog must leave once the event arrives, and the page must then list the
        // connected account.
        waitFor { auth.takeIf { !it.isAdded } }
        waitFor { text(apps.view).takeIf { it.any { line -> "somchai.ig" in line } } }
    }
}
