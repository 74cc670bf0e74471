/*
 * Edit screen for one of two auto-reply settings, chosen by the type argument: 1 edits the away
 * fields of an AwayGson with time pickers, and 2 edits its vacation fields with date pickers.
 * onCreate reads the data and type from the arguments. onViewCreated binds the layout, wires the
 * toolbar, fields and switch, and fills the views from the data. Picker callbacks and the enabled
 * switch write straight into the shared awayData object, and the done menu item copies the message
 * and checkboxes into it before passing it to the listener and dismissing.
 */
package ui.autoreply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import app.binding2.AwayEditBinding
import app.dialog.BaseDialogFragment
import app.ui.DateTimeUtils
import app.ui.ServiceLocator
import app.ui.ViewUtils
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.automessage.model.AwayGson
import org.threeten.bp.format.DateTimeFormatter
import java.util.Calendar

/**
 * Displays the away (type 1) and vacation (type 2) auto-reply edit screens.
 */
class AutoReplyFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * View binding, set in onViewCreated and cleared in onDestroyView; reading b outside that span
     * throws.
     */
    private var binding: AwayEditBinding? = null
    /**
     * 1 selects the away fields and 2 the vacation fields; the default 0 matches no branch, so
     * nothing is filled, no picker opens and save sends nothing.
     */
    private var type: Int = 0
    /**
     * Parcelable read from the arguments in onCreate; the pickers and the switch mutate this same
     * object, and save passes it on.
     */
    private var awayData: AwayGson? = null
    /**
     * Starts from the ServiceLocator; newInstance replaces it with the caller's listener, which is
     * kept only in this field and not in the arguments bundle.
     */
    private var listener: AutoReplyViewHolder.Listener =
            ServiceLocator.get(AutoReplyViewHolder.Listener::class.java)

    /**
     * Looked up from the bound root on every access, so it can only be used while binding is set.
     */
    private val toolbar: Toolbar get() = b.root.findViewById<Toolbar>(R.id.toolbar_main)
    private val b get() = binding!!

    /**
     * Resolved on first use, which is in populateViews, after the fragment has a context.
     */
    private val afkStartLabel by lazy { getStringRes(R.string.settings_autoreply_away_afk_start_label) }
    private val afkEndLabel by lazy { getStringRes(R.string.settings_autoreply_away_afk_end_label) }
    private val vacationStartLabel by lazy { getStringRes(R.string.settings_autoreply_vacation_vacation_start_label) }
    private val vacationEndLabel by lazy { getStringRes(R.string.settings_autoreply_vacation_vacation_end_label) }

    companion object {
        /**
         * Packs data and type into the arguments under DATA and TYPE, the keys that onCreate reads
         * back.
         */
        fun newInstance(data: AwayGson, type: Int, listener: AutoReplyViewHolder.Listener): AutoReplyFragment =
            AutoReplyFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("DATA", data)
                    putInt("TYPE", type)
                }
                this.listener = listener
            }
    }

    /**
     * A null gson leaves every view at its layout default. Stored timestamps use the pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'; the away screen shows only the time, so a value ending in
     * T09:30:00.000Z appears as 09:30.
     */
    private fun populateViews(gson: AwayGson?) {
        gson?.apply {
            when (type) {
                1 -> {
                    toolbar.setTitle(R.string.settings_autoreply_away_title)
                    b.enabledSwitch.isChecked = afkEnabled

                    b.startDateEdit.apply {
                        setFloatingLabelText(afkStartLabel)
                        setHint(afkStartLabel)
                        // A parse failure or a null start becomes null through getOrNull, and the
                        // start field is then set to empty text.
                        setText(afkStart?.runCatching {
                            DateTimeFormatter.ofPattern("HH:mm")
                                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(this))
                        }?.getOrNull())
                    }

                    b.endDateEdit.apply {
                        setFloatingLabelText(afkEndLabel)
                        setHint(afkEndLabel)
                        // Unlike the start field, a null or unparsable end leaves the field's
                        // existing text untouched.
                        afkEnd?.runCatching {
                            DateTimeFormatter.ofPattern("HH:mm")
                                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(this))
                        }?.getOrNull()?.apply { setText(this) }
                    }

                    b.privateCheckbox.isChecked = afkPrivateEnabled
                    b.publicCheckbox.isChecked = afkPublicEnabled
                    b.inboxCheckbox.isChecked = afkPublicPrivately
                    b.messageEdit.setText(afkMessage)
                    b.pickerIcon.setImageResource(R.drawable.ic_timer_gray_56dp)
                }
                2 -> {
                    toolbar.setTitle(R.string.settings_autoreply_vacation_title)
                    b.enabledSwitch.isChecked = vacationEnabled

                    b.startDateEdit.apply {
                        setFloatingLabelText(vacationStartLabel)
                        setHint(vacationStartLabel)
                        // Vacation values are shown as day/month/year, with DateTimeUtils doing
                        // the conversion from the stored pattern.
                        setText(DateTimeUtils.reformatDate(vacationStart,
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                "dd/MM/yyyy"))
                    }

                    b.endDateEdit.apply {
                        setFloatingLabelText(vacationEndLabel)
                        setHint(vacationEndLabel)
                        setText(DateTimeUtils.reformatDate(vacationEnd,
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                "dd/MM/yyyy"))
                    }

                    b.privateCheckbox.isChecked = vacationPrivateEnabled
                    b.publicCheckbox.isChecked = vacationPublicEnabled
                    b.inboxCheckbox.isChecked = vacationPublicPrivately
                    b.messageEdit.setText(vacationMessage)
                    b.pickerIcon.setImageResource(R.drawable.ic_date_range_gray_56dp)
                }
            }
        }
    }

    private fun setupToolbar() {
        toolbar.apply {
            setupToolbar(this)
            inflateMenu(R.menu.menu_done)
            setOnMenuItemClickListener { menuItem -> handleMenuItem(menuItem) }
        }
    }

    /**
     * Consumes the click only for the done item, which saves and dismisses; a null item or any
     * other id returns false.
     */
    private fun handleMenuItem(menuItem: MenuItem?): Boolean =
            menuItem?.let {
                when (it.itemId) {
                    R.id.menuitem_done -> {
                        save()
                        true
                    }
                    else -> false
                }
            } ?: false

    /**
     * Adds listeners and LayoutTransition to correspondent view
     */
    private fun setupListeners() {
        // Both date fields open a picker when clicked, and the picker button shows or hides the
        // picker container, animated by the layout transition.
        makeTextSelectable(b.endDateEdit)
        makeTextSelectable(b.startDateEdit)
        b.pickerButton.setOnCheckedChangeListener(this::onVisibilityToggled)
        b.pickerRadioGroup.layoutTransition = ViewUtils.getLayoutTransition()
        b.endDateEdit.setOnClickListener(this)
        b.startDateEdit.setOnClickListener(this)
    }

    private fun onVisibilityToggled(button: CompoundButton, checked: Boolean) {
        if (checked) b.pickerContainer.visibility = View.VISIBLE else b.pickerContainer.visibility = View.GONE
    }

    /**
     * Opened from a click on the end field; its callbacks write the end text and the end value.
     */
    private fun showStartPicker() {
        when (type) {
            1 -> DateTimeUtils.showTimePickerDialog(context) { onStartTimeSet(it) }
            2 -> DateTimeUtils.showDatePickerDialog(context) { onStartDateSet(it) }
        }
    }

    /**
     * Stores the full timestamp pattern so that populateViews can parse it back and show it as
     * HH:mm.
     */
    private fun onStartTimeSet(time: Calendar) {
        b.endDateEdit.setText(DateTimeUtils.formatCalendar(time, "HH:mm"))
        awayData?.afkEnd = DateTimeUtils.formatCalendar(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    private fun onStartDateSet(date: Calendar) {
        b.endDateEdit.setText(DateTimeUtils.formatCalendar(date, "dd/MM/yyyy"))
        // The quoted time in the pattern stores every vacation day at midnight, whatever time the
        // picked Calendar holds.
        awayData?.vacationEnd = DateTimeUtils.formatCalendar(date, "yyyy-MM-dd'T'00:00:00.000'Z'")
    }

    /**
     * Opened from a click on the start field; its callbacks fill the start text and the start
     * value.
     */
    private fun showEndPicker() {
        when (type) {
            1 -> DateTimeUtils.showTimePickerDialog(context) { onEndTimeSet(it) }
            2 -> DateTimeUtils.showDatePickerDialog(context) { onEndDateSet(it) }
        }
    }

    private fun onEndTimeSet(time: Calendar) {
        b.startDateEdit.setText(DateTimeUtils.formatCalendar(time, "HH:mm"))
        awayData?.afkStart = DateTimeUtils.formatCalendar(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    private fun onEndDateSet(date: Calendar) {
        b.startDateEdit.setText(DateTimeUtils.formatCalendar(date, "dd/MM/yyyy"))
        awayData?.vacationStart = DateTimeUtils.formatCalendar(date, "yyyy-MM-dd'T'00:00:00.000'Z'")
    }

    /**
     * Reads only the message and the three checkboxes; the enabled flag is not read here because
     * onSwitchChanged has already written it into awayData. With a null awayData or an unknown
     * type, nothing is sent.
     */
    private fun save() {
        val message = getViewText(b.messageEdit)
        val private = b.privateCheckbox.isChecked
        val public = b.publicCheckbox.isChecked
        val inbox = b.inboxCheckbox.isChecked

        when (type) {
            1 -> awayData?.apply {
                afkPublicEnabled = public
                afkMessage = message
                afkPublicPrivately = inbox
                afkPrivateEnabled = private
                listener.onSaveRequested(this)
            }

            2 -> awayData?.apply {
                vacationPublicEnabled = public
                vacationMessage = message
                vacationPublicPrivately = inbox
                vacationPrivateEnabled = private
                listener.onSaveRequested(this)
            }
        }

        // Runs in every case, including when nothing was sent.
        dismiss()
    }

    /**
     * Turning the away switch on or off sets the enabled flag and all three audience flags
     * together. It also mirrors them onto the checkboxes, so a later save, which reads the
     * checkboxes, keeps the same values.
     */
    private fun setAllDays(awayGson: AwayGson?, checked: Boolean) {
        awayGson ?: return

        awayGson.apply {
            afkEnabled = checked
            afkPublicPrivately = checked
            afkPrivateEnabled = checked
            afkPublicEnabled = checked
            setDayCheckboxes(checked)
        }
    }

    private fun setDayCheckboxes(checked: Boolean) {
        b.publicCheckbox.isChecked = checked
        b.privateCheckbox.isChecked = checked
        b.inboxCheckbox.isChecked = checked
    }

    private fun setupSwitchListener() {
        // Attached in onViewCreated after populateViews, so setting the switch from data does not
        // trigger setAllDays or applyVacationState.
        b.enabledSwitch.setOnCheckedChangeListener(this::onSwitchChanged)
    }

    private fun onSwitchChanged(button: CompoundButton, checked: Boolean) {
        when (type) {
            1 -> setAllDays(awayData, checked)
            2 -> applyVacationState(awayData, checked)
        }
    }

    /**
     * Vacation counterpart of setAllDays with the same rule: the switch, the flags and the
     * checkboxes all follow the one checked value.
     */
    private fun applyVacationState(awayGson: AwayGson?, checked: Boolean) {
        awayGson ?: return

        awayGson.apply {
            vacationEnabled = checked
            vacationPrivateEnabled = checked
            vacationPublicEnabled = checked
            vacationPublicPrivately = checked
            setDayCheckboxes(checked)
        }
    }

    override fun isFullScreenDialog(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_away_edit, container, false)

    /**
     * Clears the binding so the destroyed view is not held; later reads of b would throw.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The binding must be set first because every setup step reads b, and populateViews relies on
     * the awayData and type already read in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AwayEditBinding.bind(view)
        setupToolbar()
        setupListeners()
        populateViews(awayData)
        setupSwitchListener()
    }

    /**
     * The start field opens showEndPicker and the end field opens showStartPicker; each of those
     * writes back to the field that was clicked.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            b.startDateEdit.id -> showEndPicker()
            b.endDateEdit.id -> showStartPicker()
        }
    }

    /**
     * Runs before onViewCreated, so awayData and type are ready when the views are filled; without
     * arguments, both keep their defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            awayData = getParcelable("DATA")
            type = getInt("TYPE", 0)
        }
    }
}
