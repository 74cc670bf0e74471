/*
 * Holds the province, city and barangay lists for a cascading address picker. Provinces load once
 * when the view model is created, and the other two lists follow the current selection. Each
 * selection goes into a private state flow. An inner flow collects it, queries the DAO for each
 * new value and emits the result, which stateIn shares while the UI is subscribed.
 */
package address.picker

import phaddressdao.PhAddressDao
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PhAddressPickerViewModel(
	private val dao: PhAddressDao,
): ViewModel() {

	private val mutableProvinces = MutableStateFlow(listOf<String>())

	val provinces = mutableProvinces.asStateFlow()

	private val selectedProvince = MutableStateFlow<String?>(null)

	/**
	 * Stays null until a subscriber arrives and the first selection is mapped; after that a null
	 * selection maps to an empty list, not null.
	 */
	val cities = ProvinceCitiesFlow(selectedProvince)
		.stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(), null)

	private val selectedCity = MutableStateFlow<String?>(null)

	val barangays = CityBarangaysFlow(selectedCity)
		.stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(), null)

	fun setSelectedCity(city: String) {
		selectedCity.value = city
	}

	fun setSelectedProvince(province: String) {
		selectedProvince.value = province
	}

	init {
		viewModelScope.launch {
			mutableProvinces.value = dao.getProvinces()
		}
	}

	/**
	 * Maps each selected province to its list of cities.
	 */
	private inner class ProvinceCitiesFlow(private val selectedProvince: Flow<String?>): Flow<List<String>> {

		override suspend fun collect(collector: FlowCollector<List<String>>) {
			selectedProvince.collect { selectedProvince ->
				val citiesFlow = if (selectedProvince != null) {
					// A null DAO result also becomes an empty list, so null only ever means "not
					// yet emitted".
					dao.getCities(selectedProvince) ?: emptyList()
				} else emptyList()

				collector.emit(citiesFlow)
			}
		}
	}

	/**
	 * Maps each selected city to its barangays, handling null the same way as the
	 * province-to-cities flow.
	 */
	private inner class CityBarangaysFlow(private val selectedCity: Flow<String?>): Flow<List<String>> {

		override suspend fun collect(collector: FlowCollector<List<String>>) {
			selectedCity.collect { city ->
				val barangaysFlow = if (city != null) {
					dao.getBarangays(city) ?: emptyList()
				} else emptyList()

				collector.emit(barangaysFlow)
			}
		}
	}
}
