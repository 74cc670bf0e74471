package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.HeaderTextColor
import app.ui.textfield.IconLabelButton
import com.dralevia.page365.R
import app.ui.AppLocaleManager.AppLanguage as Language
import u4.codesFor

/**
 * Composable: a section title followed by a card listing the languages whose codes contain [lang].
 *
 * The filtered list is computed once and remembered. Each language is shown as a row;
 * clicking a row passes its `Language` to [onSelect].
 *
 * @param modifier layout modifier
 * @param lang language code used to filter the languages
 * @param onSelect callback invoked with the selected `Language`.
 */
@Composable
fun showLanguages(
    modifier: Modifier = Modifier,
    lang: String,
    onSelect: (Language) -> Unit = {},
) {
    // The filter runs only on first composition; a later change to lang keeps the old list, since
    // remember has no key.
    val languages by remember {
        mutableStateOf(
            Language.values().filter {
                // Matches only when lang equals one of the codes returned for the language, so an
                // empty or unmatched lang yields an empty list and a card with no rows.
                codesFor(it).contains(lang)
            })
    }
    Column(modifier = modifier) {
        Text(
            stringResource(R.string.language_header),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            style = MaterialTheme.typography.body1.copy(color = HeaderTextColor)
        )
        Card(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(4.dp),
            elevation = 4.dp
        ) {
            Column {
                // Row order follows the declaration order of Language values.
                languages.forEachIndexed { i, language ->
                    IconLabelButton(
                        label = language.text,
                        onClick = { onSelect(language) }
                    )
                    // Dividers go only between rows: three languages give two dividers, and a
                    // single language gives none.
                    if (i < languages.lastIndex) {
                        Divider(modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
            }
        }
    }
}
