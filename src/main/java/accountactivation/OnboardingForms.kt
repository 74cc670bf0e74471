/*
 * Three stateless Compose forms for setting up a new store. Every value comes in as a parameter
 * and every edit goes out through a callback, so a field changes only when the caller stores the
 * new value and passes it back. shopForm trims and lowercases the URL before handing it on, and
 * takes its error state and caption from urlCheck. TordaRaContactForm lists address suggestions
 * under the address field and picks Next, Skip or an inactive Next from whether the phone or the
 * address holds text. SwitchPanel lists its items only while it is switched on.
 */
package accountactivation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.compose.ui.DotIndicatorRow.renderDotIndicator as StepIndicator
import app.compose.ui.InactiveNextButton
import app.compose.ui.NextButton
import app.compose.ui.SkipButton
import app.compose.ui.TintedIcon
import com.dralevia.page365.R

/**
 * The new store's name, URL and description. [urlCheck] is the URL's check: null while unchecked,
 * Single when it is free, Unlimited when it is taken, MinimumCharacter when it is too short. Next
 * is offered once the store has a name and a free URL.
 */
@Composable
fun shopForm(
    name: String,
    url: String,
    about: String,
    urlCheck: Quantifier? = null,
    onNameChange: (String) -> Unit = {},
    onUrlChange: (String) -> Unit = {},
    onAboutChange: (String) -> Unit = {},
    onSubmit: () -> Unit = {},
) {
    Surface {
        Column {
            TintedIcon(iconRes = R.drawable.onboarding_icon)
            // The inner column takes weight(1f) and scrolls, so the button row below stays pinned
            // at the bottom however long the form grows.
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text(stringResource(R.string.onboarding_create_title), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h6)
                Spacer(Modifier.height(16.dp))
                TextField(name, onNameChange, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.onboarding_store_name)) })
                Spacer(Modifier.height(8.dp))
                // Input is trimmed and lowercased before it reaches onUrlChange, so " MyShop "
                // arrives as "myshop". isError stays false while urlCheck is null (not yet
                // checked) and turns true for any check whose isExactlyOne is false.
                TextField(
                    value = url,
                    onValueChange = { onUrlChange(it.trim().lowercase()) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.onboarding_store_url)) },
                    isError = urlCheck != null && !urlCheck.isExactlyOne,
                    singleLine = true,
                )
                // A null check gives no caption, so nothing is shown before the first check.
                // MinimumCharacter's minimum fills the placeholder of the too-short message.
                val check = when (urlCheck) {
                    null -> null
                    Quantifier.Single -> stringResource(R.string.onboarding_url_available)
                    Quantifier.Unlimited -> stringResource(R.string.onboarding_url_taken)
                    is Quantifier.MinimumCharacter -> stringResource(R.string.onboarding_url_too_short, urlCheck.minimum)
                }
                // The caption is non-null only when urlCheck is non-null, so the !! below cannot
                // fail. The colour is primary when isExactlyOne is true and the error colour
                // otherwise.
                check?.let {
                    Text(it, style = MaterialTheme.typography.caption,
                        color = if (urlCheck!!.isExactlyOne) MaterialTheme.colors.primary else MaterialTheme.colors.error)
                }
                Spacer(Modifier.height(8.dp))
                TextField(about, onAboutChange, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.onboarding_store_about)) })
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Next stays inactive, with a click that does nothing, while the name is blank
                // (whitespace only counts as blank) or the URL is unchecked or not exactly one.
                // For example, name "Shop" with urlCheck null still shows the inactive button.
                if (name.isBlank() || urlCheck?.isExactlyOne != true) {
                    InactiveNextButton(onClick = {})
                } else {
                    NextButton(onClick = onSubmit)
                }
            }
        }
    }
}

/**
 * The store's phone and address, with addresses that complete what is typed. With [allowNoHED] the
 * step may be left with neither (Skip); otherwise Next stays inactive until one is given.
 */
@Composable
fun TordaRaContactForm(
    phone: String = "",
    address: String = "",
    suggestions: List<String> = emptyList(),
    allowNoHED: Boolean = false,
    loading: Boolean = false,
    onPhoneChange: (String) -> Unit = {},
    onAddressChange: (String) -> Unit = {},
    onNext: () -> Unit = {},
) {
    Surface {
        Column {
            TintedIcon(iconRes = R.drawable.onboarding_icon)
            // This uses the same layout as shopForm: a weighted, scrolling body above a fixed
            // button row.
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text(stringResource(R.string.onboarding_contact_title), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h6)
                Spacer(Modifier.height(16.dp))
                // The phone keyboard is requested, but the value goes to onPhoneChange exactly as
                // typed, with no trimming or filtering.
                TextField(
                    value = phone,
                    onValueChange = onPhoneChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.onboarding_phone)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                // Tapping a suggestion row sends its whole text to onAddressChange, replacing the
                // address. Once the caller passes that text back as address, the filter below
                // drops the row.
                TextField(address, onAddressChange, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.onboarding_address)) })
                // A suggestion that is already the whole address is not offered again
                suggestions.filter { it != address }.forEach { suggestion ->
                    Text(
                        text = suggestion,
                        modifier = Modifier.fillMaxWidth().clickable { onAddressChange(suggestion) }.padding(12.dp),
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The indicator arguments are fixed, so this form always shows the same step
                // position whichever flow hosts it.
                StepIndicator(1, 6)
                // The form counts as empty only when both fields are blank; either one alone
                // enables Next. For example, phone "  " and address "" is empty: with allowNoHED
                // this shows Skip, which calls the same onNext and passes the same loading flag as
                // Next.
                val empty = phone.isBlank() && address.isBlank()
                when {
                    !empty -> NextButton(loading = loading, onClick = onNext)
                    allowNoHED -> SkipButton(loading = loading, onClick = onNext)
                    else -> InactiveNextButton(onClick = {})
                }
            }
        }
    }
}

/** A switch with its label; while checked the [items] it stands for are listed under it. */
@Composable
fun SwitchPanel(
    checked: Boolean,
    items: List<String> = emptyList(),
    onCheckedChange: (Boolean) -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label is one fixed string resource whatever items are passed.
            Text(stringResource(R.string.onboarding_online_store), modifier = Modifier.weight(1f))
            Switch(checked = checked, onCheckedChange = onCheckedChange)
        }
        // Unchecked hides the list entirely. Checked lists each item in grey, indented, in the
        // order given.
        if (checked) {
            items.forEach { Text(it, color = Color.Gray, modifier = Modifier.padding(start = 8.dp, top = 4.dp)) }
        }
    }
}
