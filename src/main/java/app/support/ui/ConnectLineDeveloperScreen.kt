/*
 * Shows a screen where the user edits one text value and saves it through LorleVikViewModel.
 * ConnectLineDeveloperRoute turns the view model's fifthStringFlow and loadingStateFlow into
 * Compose state, calls onSuccess for each success event, and passes these values to the stateless
 * ConnectLineDeveloperScreen. The screen keeps its own editable copy of the text and sends it back
 * only when the button is pressed.
 */
package app.support.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import spacers.VerticalSpacer
import app.support.ui.HelpScreenLambdas
import lorlevik.viewmodel.LorleVikViewModel

@Composable
fun ConnectLineDeveloperRoute(
    viewModel: LorleVikViewModel,
    onContactClick: () -> Unit = {},
    onSuccess: () -> Unit = {}
) {
    // The success job is launched in this scope, not in the effect's own coroutine, so it is
    // cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Holds null until the flow first emits; the screen shows null as an empty field.
    val urlState = viewModel.fifthStringFlow.collectAsState(initial = null)
    // This is the loading flag: while it is true, the screen turns off the save button.
    val enabledState = viewModel.loadingStateFlow.collectAsState(initial = false)

    // Success events are collected in the remembered composition scope
    LaunchedEffect(viewModel) {
        // Each event calls onSuccess once; catch {} swallows upstream errors, so collection just
        // stops.
        viewModel.successEvents
            .onEach { onSuccess() }
            .catch {}
            .launchIn(scope)
    }

    // Saving sends the typed text to updateProfile as accessToken.
    ConnectLineDeveloperScreen(
        url = urlState.value,
        enabled = enabledState.value,
        onContactClick = onContactClick,
        onUrlChange = { viewModel.updateProfile(accessToken = it) }
    )
}

@Composable
fun ConnectLineDeveloperScreen(
    url: String? = null,
    enabled: Boolean = false,
    onContactClick: () -> Unit = {},
    onUrlChange: (String) -> Unit = {}
) {
    // Edits stay in this local state until the button is pressed.
    var input by remember { mutableStateOf("") }
    // Used by the Done key to take focus off the field.
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current

    // Cuando `url` cambie, actualiza la UI
    LaunchedEffect(url) { input = url ?: "" }

    // For example, enabled=true gives false, and enabled=false with input "" gives false. Only
    // enabled=false with input "abc" gives true.
    val canSave = enabled.not() && input.isNotEmpty()

    Scaffold(
        topBar = {
            TopAppBar(
                title = HelpScreenLambdas.titleText,
                navigationIcon = {
                    IconButton(onClick = { onContactClick() }, content = HelpScreenLambdas.closeIcon)
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            // weight(1f) gives the scrolling area the leftover height, so the button stays pinned
            // below it.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)
            ){
                Card(content = HelpScreenLambdas.contactSection)

                VerticalSpacer(16.dp)

                TextField(
                    value = input,
                    onValueChange = {
                        input = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = HelpScreenLambdas.subtitleText,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
                )
            }

            // Sends input exactly as typed, with no trimming.
            Button(
                onClick = { onUrlChange(input) },
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp),
                enabled = canSave,
                content = HelpScreenLambdas.buttonLabel
            )
        }
    }
}
