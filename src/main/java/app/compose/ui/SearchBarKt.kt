package app.compose.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * A Composable for a search bar
 *
 * @param query current search query
 * @param queryLabel label for the search bar
 * @param onQueryChange an event fired when a new query is entered
 * @param predictions a list of query predictions
 * @param onSearch an event fired when the search starts
 * @param onDismiss an event fired when the search ends
 * @param onSuggestionClick an event fired when a suggested query is selected
 */
@Composable
fun SearchBar(
    modifier: Modifier,
    query: String,
    queryLabel: String,
    onQueryChange: (String) -> Unit = {},
    predictions: List<String>,
    onSearch: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onSuggestionClick: (String) -> Unit = {},
) {
    // The view is captured so a search can clear focus before onSearch runs; losing focus also
    // hides the clear icon.
    val view = LocalView.current

    Box(
        modifier = modifier,
    ) {
        Column {
            // The clear icon only reports onDismiss and does not empty the query, so the caller
            // has to reset query and predictions.
            SearchTextField(
                query = query,
                label = queryLabel,
                onSearch = {
                    view.clearFocus()
                    onSearch()
                },
                onTrailingIconClick = { onDismiss() },
                onQueryChanged = onQueryChange,
            )

            // The suggestion list is only visible while there are predictions
            AnimatedVisibility(
                visible = predictions.isNotEmpty(),
            ) {
                Card {
                    Column(
                        modifier = Modifier,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        predictions.map {
                            // Padding comes after clickable, so each row's touch target includes
                            // its 16.dp horizontal and 12.dp vertical padding. A click passes the
                            // prediction text, so duplicate predictions report the same string.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        onClick = { onSuggestionClick(it) },
                                    )
                                    .padding(16.dp, 12.dp),
                                text = it,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A Composable for a searchable text field
 *
 * @param query current search query
 * @param onSearch an event fired when searching begins
 * @param onTrailingIconClick an event fired when the trailing icon is clicked
 * @param onQueryChanged an event fired when a new query is entered
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    query: String,
    label: String,
    onSearch: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    onQueryChanged: (String) -> Unit,
) {
    // Focus is kept here rather than passed in, so the clear icon appears only while this field
    // holds focus. It starts hidden until the field is focused.
    var isFocused by remember { mutableStateOf(false) }

    // Single-line input with a Search IME action. The text shown always comes from query, so
    // typing only changes it once the caller feeds the new value back.
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused },
        value = query,
        onValueChange = onQueryChanged,
        textStyle = MaterialTheme.typography.subtitle1,
        label = { Text(text = label) },
        trailingIcon = {
            if (isFocused) {
                IconButton(onClick = { onTrailingIconClick() }) {
                    ClearButtonPreview.getContent()()
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
        ),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        singleLine = true,
    )
}
