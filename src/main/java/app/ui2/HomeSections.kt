package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppLocaleManager.AppLanguage

/** The home screen's row of three actions: [showActions] under the names HomeScreen passes. */
@Composable
fun ActionRow(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    colorRes: Int? = null,
    badgeRes: Int? = null,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
) = showActions(modifier, iconRes, colorRes, badgeRes, onDismiss, onConfirm, onCancel)

/** The home screen's language list: [showLanguages] for the code in [text]. */
@Composable
fun LanguagePicker(
    modifier: Modifier = Modifier,
    text: String,
    onLanguage: (AppLanguage) -> Unit = {},
) = showLanguages(modifier, text, onLanguage)
