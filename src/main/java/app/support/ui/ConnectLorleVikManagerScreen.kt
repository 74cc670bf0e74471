/*
 * Lays out a screen from fixed pieces held in SettingsScreenLambdas: a top bar with a title and a
 * close button, a card with an icon, an item text and a description, a footer text and a
 * full-width connect button. The screen keeps no state. Both actions only pass on to the caller's
 * lambdas, whose defaults do nothing, so the screen can be drawn without wiring them up.
 */
package app.support.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import spacers.VerticalSpacer

/**
 * The LINE OA manager page: what connecting it does, and the button that connects it.
 */
@Composable
fun ConnectLorleVikManagerScreen(
    onCloseClick: () -> Unit = {},
    onConnectClick: () -> Unit = {}
) {
    // The content first takes the Scaffold's padding values so it clears the top bar, then adds 16
    // dp on every side.
    Scaffold(
        topBar = {
            TopAppBar(
                title = SettingsScreenLambdas.titleText,
                navigationIcon = {
                    IconButton(onClick = onCloseClick, content = SettingsScreenLambdas.iconButton)
                }
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).padding(16.dp)) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(16.dp)) {
                    SettingsScreenLambdas.icon()
                    Column(modifier = Modifier.padding(start = 16.dp)) {
                        SettingsScreenLambdas.itemText()
                        SettingsScreenLambdas.descriptionText()
                    }
                }
            }
            VerticalSpacer(16.dp)
            SettingsScreenLambdas.footerText()
            // Padding comes before height in the chain, so the 16 dp gap lies outside a button
            // that is 48 dp tall, which takes 64 dp in all.
            Button(
                onClick = onConnectClick,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
                content = SettingsScreenLambdas.buttonLabel
            )
        }
    }
}
