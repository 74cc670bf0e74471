/*
 * Lays out a full-width card with an image, a title and the two steps in one column. A tap on a
 * step gives a character offset, and the first "URL" annotation covering it supplies the address
 * for the platform URI handler. A tap outside an annotated span does nothing.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

/**
 * A card with a picture, a title and two numbered steps; a part of a step carrying a "URL"
 * annotation opens that address when tapped.
 */
@Composable
fun InstructionCard(
    @DrawableRes image: Int,
    title: AnnotatedString,
    firstStep: AnnotatedString,
    secondStep: AnnotatedString,
) {
    // Read here during composition, because the click lambda is not composable and can't read a
    // CompositionLocal.
    val uriHandler = LocalUriHandler.current
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Image(painter = painterResource(image), contentDescription = null, modifier = Modifier.fillMaxWidth())
            Text(text = title, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(vertical = 8.dp))
            // Passing the same offset as start and end finds annotations covering that one
            // character, so a URL span over 10 to 20 matches a tap at 15.
            listOf(firstStep, secondStep).forEach { step ->
                ClickableText(text = step, style = MaterialTheme.typography.body2, modifier = Modifier.padding(vertical = 4.dp)) { offset ->
                    step.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { uriHandler.openUri(it.item) }
                }
            }
        }
    }
}
