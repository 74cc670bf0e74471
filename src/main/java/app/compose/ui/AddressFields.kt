/*
 * Renders a five-field address form that keeps no text of its own: every value and change callback
 * comes from the caller. The public function passes its arguments straight to a private
 * composable. That composable gets the picker view model through Koin and collects its province,
 * district and barangay flows as Compose state, so each new list recomposes its dropdown. Edits go
 * back up through the callbacks, and province and district choices also go to the view model.
 */
package app.compose.ui

import address.picker.PhAddressPickerViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel as getViewModel

/**
 * AddressForm — street and postal code are typed by hand; province, district and barangay
 * are chosen from lists supplied by the picker view model. The parent owns the 5 fields.
 */
@Composable
fun AddressForm(
    modifier: Modifier = Modifier,
    street: String = "", province: String = "", city: String = "", barangay: String = "", postalCode: String = "",
    onStreetChange: (String) -> Unit = {}, onProvinceChange: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {}, onBarangayChange: (String) -> Unit = {},
    onPostalCodeChange: (String) -> Unit = {}
) = AddressFormFields(modifier, street, province, city, barangay, postalCode, onStreetChange, onProvinceChange, onCityChange, onBarangayChange, onPostalCodeChange)

/**
 * Takes the same parameters in the same order as AddressForm, which passes them by position, so
 * reordering one list means reordering the other.
 */
@Composable
private fun AddressFormFields(
    modifier: Modifier = Modifier,
    street: String = "", province: String = "", city: String = "", barangay: String = "", postalCode: String = "",
    onStreetChange: (String) -> Unit = {}, onProvinceChange: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {}, onBarangayChange: (String) -> Unit = {},
    onPostalCodeChange: (String) -> Unit = {}
) {
    val vm = getViewModel<PhAddressPickerViewModel>()
    val provinces = vm.provinces.collectAsState()
    // The orEmpty calls below turn a null district or barangay list into an empty list of options.
    val cityFlow = vm.cities.collectAsState()
    val brgyFlow = vm.barangays.collectAsState()

    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        // Selecting a province or district also tells the view model, so the next list can load.
        val field = Modifier.fillMaxWidth()
        // The field shows only the value the parent passes back, so the parent must store the new
        // text in onStreetChange or typing shows no change.
        TextField(street, { onStreetChange(it) }, modifier = field,
            label = { Text("Street / House No.") })
        // Only the province dropdown asks for focus when shown.
        AddressDropdown(field, province, { onProvinceChange(it); vm.setSelectedProvince(it) },
            provinces.value, "Province", { onProvinceChange(it); vm.setSelectedProvince(it) }, focusOnShow = true)
        AddressDropdown(field, city, { onCityChange(it); vm.setSelectedCity(it) },
            cityFlow.value.orEmpty(), "District", { onCityChange(it); vm.setSelectedCity(it) })
        // The barangay choice goes only to the parent, because no further list depends on it.
        AddressDropdown(field, barangay, { onBarangayChange(it) },
            brgyFlow.value.orEmpty(), "Barangay", { onBarangayChange(it) })
        TextField(postalCode, { onPostalCodeChange(it) }, modifier = field,
            label = { Text("Postal Code") })
        // Leaves 8 dp of space below the postal code field.
        Spacer(Modifier.height(8.dp))
    }
}
