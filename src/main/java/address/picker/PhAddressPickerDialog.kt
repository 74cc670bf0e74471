/*
 * Shows a dialog where the user enters a street address, province, district, barangay and zip
 * code, with the province, district and barangay fields offering suggestions from lists supplied
 * by the view model. Province and district text is debounced and sent to the view model, and the
 * dialog shows the district and barangay lists that come back. Preset values come from the
 * arguments built by newInstance; the district and barangay presets are applied to the first list
 * that arrives. Confirm gathers the fields into a PhStructuralAddressInfo, passes it to the first
 * Delegate found, then dismisses. The binding exists only between onViewCreated and onDestroyView.
 */
package address.picker

import com.dralevia.page365.R
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.AdminRoleSettingBinding
import app.ui.text.textChangesFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhAddressPickerDialog : DialogFragment(R.layout.admin_role_setting) {

  /**
   * Resolved through Koin; supplies the province, city and barangay flows and receives the current
   * selections.
   */
  private val viewModel by viewModel<PhAddressPickerViewModel>()

  /**
   * Set in onViewCreated and cleared in onDestroyView, so the dialog does not keep the destroyed
   * view.
   */
  private var binding: AdminRoleSettingBinding? = null

  override fun getTheme() = R.style.PhAddressPickerDialogTheme

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = AdminRoleSettingBinding.bind(view)
    bindViews()
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  /**
   * Puts each string in the text1 view of the platform's spinner dropdown row.
   */
  private fun buildAdapter(items: List<String>) = ArrayAdapter(
    requireContext(),
    android.R.layout.simple_spinner_dropdown_item,
    android.R.id.text1,
    items
  )

  /**
   * Throws a NullPointerException if called while the binding is null.
   */
  private fun requireBinding() = binding!!

  private fun bindViews() {
    val binding = requireBinding()
    binding.toolbar.apply {
      setNavigationOnClickListener { onNavigationClick() }
      // newInstance stores a null title when none is given, so getString returns null and the
      // string resource is used instead.
      title = arguments?.getString("dialogTitle") ?: getString(R.string.ph_address_picker_title)
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // Collectors start once the view lifecycle reaches CREATED and are cancelled when it is
      // destroyed.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        launch {
          viewModel.provinces.collect { provinces ->
            getProvinceInput()?.setAdapter(buildAdapter(provinces))
          }
        }
        launch {
          viewModel.cities.collect { cities ->
            val cityInput = getDistrictInput()
            // A null list is skipped. An empty list disables the district field.
            if (cityInput != null && cities != null) {
              requireBinding().secondInputLayout.isEnabled = cities.isNotEmpty()
              // The preset district is applied once, later lists clear the field
              when (arguments?.containsKey("district") == true) {
                true -> {
                  cityInput.setText(arguments?.getString("district"))
                  arguments?.remove("district")
                }
                false -> cityInput.setText("")
              }
              cityInput.setAdapter(buildAdapter(cities))
            }
          }
        }
        launch {
          viewModel.barangays.collect { barangays ->
            val barangayInput = getBarangayInput()
            if (barangayInput != null && barangays != null) {
              // As with districts, an empty barangay list disables the barangay field.
              requireBinding().firstInputLayout.isEnabled = barangays.isNotEmpty()
              // The preset barangay is applied once, later lists clear the field
              when (arguments?.containsKey("barangay") == true) {
                true -> {
                  barangayInput.setText(arguments?.getString("barangay"))
                  arguments?.remove("barangay")
                }
                false -> barangayInput.setText("")
              }
              barangayInput.setAdapter(buildAdapter(barangays))
            }
          }
        }
        launch {
          // Only text that stays unchanged for 300 ms reaches the view model, so typing a name
          // quickly sends one value rather than one per keystroke.
          getProvinceInput()
            ?.textChangesFlow()
            ?.debounce(300)
            ?.map { text -> text.toString() }
            ?.collect { viewModel.setSelectedProvince(it) }
        }

        launch {
          getDistrictInput()
            ?.textChangesFlow()
            ?.debounce(300)
            ?.map { text -> text.toString() }
            ?.collect { viewModel.setSelectedCity(it) }
        }

        // Fills the fields from the arguments. The district is sent to the view model before the
        // province.
        launch {
          arguments?.apply {
            getString("streetAddress")?.let { getStreetInputView()?.setText(it) }
            getString("barangay")?.let { requireBinding().firstInputLayout.editText?.setText(it) }
            getString("district")?.let { district ->
              viewModel.setSelectedCity(district)
              requireBinding().secondInputLayout.editText?.setText(district)
            }
            getString("province")?.let { province ->
              viewModel.setSelectedProvince(province)
              getProvinceInput()?.setText(province)
            }
            getString("zipcode")?.let { requireBinding().fifthInputLayout.editText?.setText(it) }
          }
        }
      }
    }

    getProvinceInput()?.apply {
      // Picking a dropdown entry sends the province at once, without waiting for the debounce.
      setOnItemClickListener { _, _, _, _ -> onProvinceSelected() }
    }
    getDistrictInput()?.apply {
      setOnItemClickListener { _, _, _, _ -> onDistrictSelected() }
    }

    binding.button.setOnClickListener { onConfirmClick() }
  }

  private fun onNavigationClick() {
    dismiss()
  }

  private fun onProvinceSelected() = getProvinceInput()
    ?.text
    ?.toString()
    ?.let(viewModel::setSelectedProvince)

  private fun onDistrictSelected() = getDistrictInput()
    ?.text
    ?.toString()
    ?.let(viewModel::setSelectedCity)

  private fun onConfirmClick() {
    // A field that is missing, or is not an autocomplete view, gives a null entry.
    PhStructuralAddressInfo(
      streetAddress = getStreetInputView()?.text?.toString(),
      province = getProvinceInput()?.text?.toString(),
      district = getDistrictInput()?.text?.toString(),
      barangay = getBarangayInput()?.text?.toString(),
      zipCode = getZipInput()?.text?.toString(),
    ).let { info ->
      // Look for a delegate on the activity, then the parent fragment, then sibling fragments
      when (val delegate = when {
        // If the parent fragment is not a Delegate, including when there is no parent, the first
        // fragment in parentFragmentManager that is a Delegate is used.
        activity is Delegate -> activity as Delegate
        parentFragment !is Delegate -> parentFragmentManager
          .fragments
          .firstOrNull { it is Delegate } as? Delegate
        else -> parentFragment as Delegate
      }) {
        // If no delegate is found, the address is dropped, but the dialog still closes.
        null -> null
        else -> delegate.onAddressPicked(info)
      }
    }

    // This still dismisses the dialog after the host's state has been saved.
    dismissAllowingStateLoss()
  }

  /**
   * Declared as a fun interface, so a host can pass a lambda. onConfirmClick always passes a
   * non-null info.
   */
  fun interface Delegate {
    fun onAddressPicked(info: PhStructuralAddressInfo?)
  }

  /**
   * Returns null if the edit text is not an autocomplete view, and callers then skip the field.
   */
  private fun getBarangayInput() =
    requireBinding().firstInputLayout.editText as? AppCompatAutoCompleteTextView

  private fun getDistrictInput() =
    requireBinding().secondInputLayout.editText as? AppCompatAutoCompleteTextView

  private fun getProvinceInput() =
    requireBinding().thirdInputLayout.editText as? AppCompatAutoCompleteTextView

  private fun getStreetInputView() = requireBinding().fourthInputLayout.editText

  private fun getZipInput() = requireBinding().fifthInputLayout.editText

  companion object Factory {
    @JvmStatic
    fun newInstance(
      dialogTitle: String?,
      streetAddress: String?,
      province: String?,
      district: String?,
      barangay: String?,
      zipCode: String?
    ) = PhAddressPickerDialog().apply {
      // These keys must match the strings read in bindViews. Note that the zipCode parameter is
      // stored under "zipcode".
      arguments = bundleOf(
        "dialogTitle" to dialogTitle,
        "streetAddress" to streetAddress,
        "province" to province,
        "district" to district,
        "barangay" to barangay,
        "zipcode" to zipCode,
      )
    }
  }

}
