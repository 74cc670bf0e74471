/*
 * The caller owns the text and what happens on a pick. The composable keeps only whether the menu
 * is open and a focus requester, both remembered across recompositions. The filtered list is
 * rebuilt from the current text on every recomposition.
 */
package app.compose.ui

import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * A text field with a list of choices below it: typing narrows the list to the choices that
 * contain the text, and picking one hands it to [onOptionSelected]. With [focusOnShow] the field
 * takes the focus when it first shows.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddressDropdown(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    options: List<String>,
    label: String,
    onOptionSelected: (String) -> Unit,
    focusOnShow: Boolean = false,
) {
    var expanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // An empty value matches every option. For example, the text "san" keeps "Santa Ana" and drops
    // "Pasig".
    val shown = options.filter { it.contains(value, ignoreCase = true) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        TextField(
            value = value,
            onValueChange = { onValueChange(it); expanded = true },
            modifier = modifier.focusRequester(focusRequester),
            label = { Text(label) },
            enabled = options.isNotEmpty(),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        // The menu stays closed while nothing matches, even if expanded is true, so an empty menu
        // never shows.
        ExposedDropdownMenu(expanded = expanded && shown.isNotEmpty(), onDismissRequest = { expanded = false }) {
            shown.forEach { option ->
                DropdownMenuItem(onClick = { onOptionSelected(option); expanded = false }) { Text(option) }
            }
        }
    }
    if (focusOnShow) {
        // Keyed on Unit, the focus request runs once, when the field enters the composition, and
        // not again on recomposition.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}
