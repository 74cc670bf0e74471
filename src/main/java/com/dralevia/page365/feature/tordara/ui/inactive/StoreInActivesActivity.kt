/*
 * Displays a pull-to-refresh list of inactive stores backed by StoreInActivesViewModel, and asks
 * the view model to reactivate a store when its row is tapped. onCreate requests the list once,
 * then collects pageList, loading and storeState as Compose state and passes them to
 * ShowInactiveList, which draws each row through ShowInactiveItem. One-off results arrive on two
 * separate flows: reactivation events go to the injected ActivityNavigation, and error events open
 * a Material alert dialog. Both flows are collected in a composition-bound scope whose jobs are
 * cancelled when the effect leaves composition.
 */
package com.dralevia.page365.feature.tordara.ui.inactive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.flowWithLifecycle
import app.dialog.BaseActivity
import coil.compose.rememberImagePainter
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.compose.ui.AlertDialogHost.renderDialog
import app.ui3.toErrorMessage
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.navigation.ActivityNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.result.Result
import app.inactive.store.StoreInActiveInfo as StoreInActiveItem
import app.inactive.store.StoreInActivesViewModel
import app.theme.AppTheme
import app.theme.accentColor

class StoreInActivesActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a bare explicit intent and no extras, so the list always comes
         * from the view model rather than from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, StoreInActivesActivity::class.java))
        }
    }

    /**
     * Koin resolves this lazily on first access, which happens in onCreate; the activity keeps no
     * screen data of its own.
     */
    private val viewModel: StoreInActivesViewModel by viewModel()
    /**
     * The activity itself is passed as a Koin parameter when the navigation helper is built.
     */
    private val interactor: ActivityNavigation by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the first fetch before setContent; pull-to-refresh reuses the same call. Because
        // it sits in onCreate, a configuration change that recreates the activity issues it again.
        viewModel.getDeactivatePageList()

        setContent {
            AppTheme {
                // Each collectAsState recomposes the screen when its view model flow emits; list
                // may be null, which ShowInactiveList treats as empty.
                val list by viewModel.pageList.collectAsState()
                val isLoading by viewModel.loading.collectAsState()
                val storeState by viewModel.storeState.collectAsState()

                // Tapping a row sends only its username to reactivateStore; nothing is returned
                // here, and reactivation and errors surface through the event flows collected
                // below.
                ShowInactiveList(
                    list = list,
                    onItemClick = { viewModel.reactivateStore(it.username) },
                    loading = isLoading,
                    onRefresh = { viewModel.getDeactivatePageList() }
                )

                // The dialog stays rendered for as long as storeState equals Result.Idle; its
                // dismiss callback calls resetStoreState, the only call here that moves that state
                // on.
                if (storeState == Result.Idle) {
                    renderDialog(
                        show = true,
                        onDismiss = {
                            viewModel.resetStoreState()
                        }
                    )
                }

                // The lifecycle owner keys the effect below, so a new owner disposes the old
                // collectors and starts fresh ones.
                val owner = LocalLifecycleOwner.current
                // This scope belongs to the composition, so cancelling its children in onDispose
                // stops both collectors without cancelling the scope itself, which stays usable if
                // the effect restarts.
                val scope = rememberCoroutineScope()
                val context = LocalContext.current
                // Event collectors live as long as the lifecycle owner; their jobs are cancelled on dispose
                DisposableEffect(owner) {
                    // flowWithLifecycle collects only while the lifecycle is at least STARTED and
                    // restarts collection when it returns there; each emission calls setResult
                    // with true.
                    viewModel.reactivatedEvents
                        .flowWithLifecycle(owner.lifecycle)
                        .onEach { interactor.setResult(true) }
                        .launchIn(scope)
                    // Each error opens its own dialog built with the composition's context; the OK
                    // button has no listener, so tapping it only closes the dialog.
                    viewModel.errorEvents
                        .flowWithLifecycle(owner.lifecycle)
                        .onEach { error ->
                            MaterialAlertDialogBuilder(context)
                                .setMessage(error.toErrorMessage(context))
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        }
                        .launchIn(scope)
                    onDispose {
                        scope.coroutineContext.cancelChildren()
                    }
                }
            }
        }
    }

    @Composable
    fun ShowInactiveItem(
        name: String,
        subtitle: String? = null,
        onClick: () -> Unit = {},
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFCDCDCD)),
            ) {
                // subtitle is loaded as the image source; when it is null the box stays a plain
                // grey 56dp square.
                subtitle?.let {
                    Image(
                        painter = rememberImagePainter(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = name)
        }
    }

    @Composable
    fun ShowInactiveList(
        list: List<StoreInActiveItem>? = null,
        onItemClick: (StoreInActiveItem) -> Unit = {},
        loading: Boolean = false,
        onRefresh: () -> Unit = {},
    ) {
        // The top bar has an empty title; its back arrow calls finish directly instead of going
        // through the navigation helper.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = accentColor,
                    contentColor = Color.White
                )
            }
        ) {
            // A null list renders as an empty column, with no placeholder.
            val items = list.orEmpty()

            // rememberSwipeRefreshState(loading) updates isRefreshing on each recomposition, so
            // the spinner follows the view model's loading flag; onRefresh runs when the user
            // pulls past the trigger distance.
            SwipeRefresh(
                state = rememberSwipeRefreshState(loading),
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                indicator = { state, trigger ->
                    SwipeRefreshIndicator(state = state, refreshTriggerDistance = trigger)
                },
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // Rows are keyed by id, so ids must be unique within the list, because
                    // LazyColumn rejects duplicate keys at runtime; keys also keep each row's
                    // state with the same store when the list reorders.
                    items(items, key = { it.id }) { item ->
                        ShowInactiveItem(
                            name = item.name,
                            subtitle = item.imageUrl,
                            onClick = { onItemClick(item) }
                        )
                        // A divider follows every row, including the last one.
                        Divider()
                    }
                }
            }
        }
    }
}
