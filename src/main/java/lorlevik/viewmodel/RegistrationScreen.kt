/*
 * Hosts a nested graph of three pages driven by the view model's status flow: a form that submits
 * id, secret and token, a profile page with finish, token change and delete, and a token page
 * stacked over the profile. A status change replaces the root page and clears the back stack,
 * while both of the token page's actions pop it. Loading turns off the submit and delete buttons,
 * and each error from the error stream shows in a dialog.
 */
package lorlevik.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.error.toErrorMessage
import app.support.ui.ConnectLineDeveloperRoute
import com.dralevia.page365.R
import lorlevik.LorleVikStatus

private const val FORM_ROUTE = "lorlevik_form"
private const val PROFILE_ROUTE = "lorlevik_profile"
private const val TOKEN_ROUTE = "lorlevik_token"

/**
 * Registers the store's LINE Official Account: a form for the channel's id, secret and access
 * token, and, once registered, the profile with its webhook URL, to remove, to change the access
 * token of or to finish with.
 */
@Composable
fun RegistrationScreen(
    navController: NavHostController,
    viewModel: LorleVikViewModel,
    onFinishClick: () -> Unit,
) {
    // null until the flow's first value, which keeps the effect below from navigating before the
    // status is known.
    val status by viewModel.profileFlow.collectAsState(initial = null)
    val loading by viewModel.loadingStateFlow.collectAsState()
    var error by remember { mutableStateOf<Throwable?>(null) }

    // Keyed on the view model, so collection lasts as long as the screen and restarts for a new
    // view model.
    LaunchedEffect(viewModel) {
        viewModel.errorEvents.collect { error = it }
    }
    // The screen follows the profile: registered opens the profile (or stays on its token page), unregistered the form
    LaunchedEffect(status) {
        val route = when (status) {
            LorleVikStatus.REGISTERED -> PROFILE_ROUTE
            LorleVikStatus.UNREGISTERED -> FORM_ROUTE
            null -> return@LaunchedEffect
        }
        val current = navController.currentDestination?.route
        // Does nothing when the wanted page already shows, and also when the profile is wanted but
        // the token page is on top, so a repeated REGISTERED leaves the token page open.
        if (current != route && !(route == PROFILE_ROUTE && current == TOKEN_ROUTE)) {
            // Popping the whole graph inclusively leaves the new page as the only entry, so back
            // cannot return to the old one; e.g. when UNREGISTERED arrives while the profile
            // shows, the form becomes the only page.
            navController.navigate(route) { popUpTo(navController.graph.id) { inclusive = true } }
        }
    }

    NavHost(navController = navController, startDestination = FORM_ROUTE) {
        composable(FORM_ROUTE) {
            RegistrationForm(viewModel, enabled = !loading)
        }
        composable(PROFILE_ROUTE) {
            // The profile takes the success events sent while it shows (the registration that opened it, a delete),
            // so that only the token page's own save closes the token page
            LaunchedEffect(viewModel) { viewModel.successEvents.collect {} }
            RegisteredProfile(viewModel, enabled = !loading, onFinishClick = onFinishClick, onTokenClick = { navController.navigate(TOKEN_ROUTE) })
        }
        composable(TOKEN_ROUTE) {
            ConnectLineDeveloperRoute(viewModel, onContactClick = { navController.popBackStack() }, onSuccess = { navController.popBackStack() })
        }
    }

    // Only the latest error is held; a new one replaces the text of an open dialog, and dismissing
    // or OK clears it.
    error?.let {
        val context = LocalContext.current
        AlertDialog(
            onDismissRequest = { error = null },
            text = { Text(it.toErrorMessage(context)) },
            confirmButton = { TextButton(onClick = { error = null }) { Text(stringResource(R.string.ok)) } },
        )
    }
}

@Composable
private fun RegistrationForm(viewModel: LorleVikViewModel, enabled: Boolean) {
    // The three stored values start as null and fill the fields once the flows emit.
    val channelId by viewModel.secondStringFlow.collectAsState(initial = null)
    val channelSecret by viewModel.thirdStringFlow.collectAsState(initial = null)
    val accessToken by viewModel.fifthStringFlow.collectAsState(initial = null)
    // remember keyed on the stored value: when it changes the typed text is replaced by it,
    // otherwise typing is kept across recompositions.
    var idInput by remember(channelId) { mutableStateOf(channelId.orEmpty()) }
    var secretInput by remember(channelSecret) { mutableStateOf(channelSecret.orEmpty()) }
    var tokenInput by remember(accessToken) { mutableStateOf(accessToken.orEmpty()) }

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.lorlevik_registration_title), style = MaterialTheme.typography.h6)
        Spacer(Modifier.height(16.dp))
        TextField(idInput, { idInput = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.lorlevik_channel_id)) })
        Spacer(Modifier.height(8.dp))
        TextField(secretInput, { secretInput = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.lorlevik_channel_secret)) })
        Spacer(Modifier.height(8.dp))
        TextField(tokenInput, { tokenInput = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.lorlevik_access_token)) })
        Spacer(Modifier.height(16.dp))
        // Sends the fields as typed, untrimmed; the button stays off while loading and while any
        // field is blank, e.g. holding only spaces.
        Button(
            onClick = { viewModel.updateProfile(channelId = idInput, channelSecret = secretInput, accessToken = tokenInput) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled && idInput.isNotBlank() && secretInput.isNotBlank() && tokenInput.isNotBlank(),
        ) { Text(stringResource(R.string.lorlevik_register)) }
    }
}

/**
 * Shows the stored ids and webhook URL; finish and token change stay on while loading, and only
 * delete follows enabled.
 */
@Composable
private fun RegisteredProfile(viewModel: LorleVikViewModel, enabled: Boolean, onFinishClick: () -> Unit, onTokenClick: () -> Unit) {
    val basicId by viewModel.firstStringFlow.collectAsState(initial = null)
    val channelId by viewModel.secondStringFlow.collectAsState(initial = null)
    val webHookUrl by viewModel.fourthStringFlow.collectAsState(initial = null)

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.lorlevik_registered), style = MaterialTheme.typography.h6)
        Spacer(Modifier.height(16.dp))
        // The basic id line is left out while null; the other two show an empty value after their
        // label.
        basicId?.let { Text(it) }
        Text(stringResource(R.string.lorlevik_channel_id) + ": " + channelId.orEmpty())
        Text(stringResource(R.string.lorlevik_webhook_url) + ": " + webHookUrl.orEmpty())
        Spacer(Modifier.height(16.dp))
        Button(onClick = onFinishClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.lorlevik_finish)) }
        OutlinedButton(onClick = onTokenClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.lorlevik_change_token))
        }
        // When the status flow then reports UNREGISTERED, the effect above swaps this page for the
        // form.
        OutlinedButton(onClick = { viewModel.deleteProfile() }, modifier = Modifier.fillMaxWidth(), enabled = enabled) {
            Text(stringResource(R.string.delete))
        }
    }
}
