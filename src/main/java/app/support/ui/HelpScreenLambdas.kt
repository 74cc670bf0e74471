/*
 * Keeps composable slot contents as fields of one object, so every screen that uses them gets the
 * same lambda instances. Most fields only read one string resource and emit a single Text or Icon.
 * The contact section builds three annotated strings, marks link ranges inside the two step texts,
 * and hands them with an image to InstructionCard, followed by a 16 dp spacer.
 */
package app.support.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import components.InstructionCard
import com.dralevia.page365.R
import app.theme.LinkColor

internal object HelpScreenLambdas {
    val titleText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_developers_title))
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null
        )
    }

    val contactSection: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            // The title gets no styles or annotations; it is built as an annotated string only
            // because InstructionCard takes that type.
            val helpTitle = buildAnnotatedString {
                append(stringResource(R.string.line_developers_help_title))
            }
            val firstStep = buildAnnotatedString {
                val text = stringResource(R.string.line_developers_help_step1)
                append(text)
                // The "LINE Developers" part of the text becomes a link
                text.indexOf("LINE Developers").takeIf { it != -1 }?.let { start ->
                    val end = start + 15
                    // The span ends 15 characters after the first match, end exclusive, so a match
                    // at index 6 covers 6 until 21; when the substring is absent the step stays
                    // plain text with no style or annotation.
                    addStyle(SpanStyle(color = LinkColor), start, end)
                    // The annotation shares the coloured range and is tagged "URL" with the
                    // address as its item, so code reading the string can find it by tag at a
                    // clicked offset.
                    addStringAnnotation(
                        "URL",
                        "https://developers.line.biz/console/",
                        start,
                        end
                    )
                }
            }
            val secondStep = buildAnnotatedString {
                val text = stringResource(R.string.line_developers_help_step2)
                val linkText = stringResource(R.string.line_developers_help_step2_link)
                append(text)
                // The link text inside the step becomes a link to the help article
                text.indexOf(linkText).takeIf { it != -1 }?.let { start ->
                    val end = linkText.length + start
                    // Here the end comes from the link resource's own length: a 10-character link
                    // text found at index 4 covers 4 until 14, and only its first occurrence is
                    // marked.
                    addStyle(SpanStyle(color = LinkColor), start, end)
                    addStringAnnotation(
                        "URL",
                        "https://support.example/hc/th/articles/900001921343",
                        start,
                        end
                    )
                }
            }
            InstructionCard(
                image = R.drawable.line_developers_help_image,
                title = helpTitle,
                firstStep = firstStep,
                secondStep = secondStep
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    val subtitleText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_developers_subtitle))
    }

    /**
     * The RowScope receiver fits a Button content slot; the label reuses the title string.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.line_developers_title))
    }

    val emptyState: @Composable () -> Unit = {
        ConnectLineDeveloperScreen()
    }
}
