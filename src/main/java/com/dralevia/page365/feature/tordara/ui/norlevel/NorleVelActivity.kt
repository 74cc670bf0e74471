/*
 * Shows a pull-to-refresh list of FacebookPageInfo entries and returns the one the user picks to
 * the calling activity. onCreate asks the view model for accounts, then reads its accounts,
 * loading and selection LiveData as Compose state and passes them to PageList, which draws each
 * entry with FacebookPageItem. A tap goes to onFacebookPageSelected. While the selection state is
 * Idle, the dialog from renderDialog shows, and an Error state shows an alert whose buttons call
 * resetSelection. Each value the result LiveData emits is put into the result intent, and the
 * activity finishes.
 */
package com.dralevia.page365.feature.tordara.ui.norlevel

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.dialog.BaseActivity
import coil.compose.rememberImagePainter
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.dralevia.page365.feature.tordara.ui.norlevel.data.NorleVelResult
import app.compose.ui.AlertDialogHost.renderDialog
import app.error.toErrorMessage
import app.facebook.FacebookPageInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dralevia.page365.R
import app.result.Result
import app.theme.AppTheme
import app.theme.accentColor
import norlevel.NorleVelViewModel
import java.text.DecimalFormat

class NorleVelActivity : BaseActivity() {
    /**
     * Koin supplies the view model through the viewModel() delegate, which resolves it lazily on
     * first access, here in onCreate.
     */
    private val viewModel: NorleVelViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the first composition can still see null accounts. It runs
        // again on every onCreate, including one after a configuration change.
        viewModel.getAccount()

        setContent { 
            AppTheme {
                // With no initial value this is null until accounts holds something. PageList
                // turns that null into an empty list.
                val accounts by viewModel.accounts.observeAsState()
                // The view model holds Idle while a selection runs and Loading once it is over (or
                // reset), so Loading is the starting value and no dialog shows before the first
                // selection; only Idle and Error render anything below.
                val selectionState by viewModel.selectionState.observeAsState(Result.Loading)
                val context = LocalContext.current
                // Drives the swipe indicator and starts as false, so no spinner shows before
                // loading emits.
                val isRefreshing by viewModel.loading.observeAsState(false)

                // The pull gesture calls getAccount again, the same call onCreate makes.
                PageList(
                    pages = accounts,
                    isRefreshing = isRefreshing,
                    onRefresh = { viewModel.getAccount() },
                    onPageClick = {
                        viewModel.onFacebookPageSelected(it)
                    },
                )

                when {
                    selectionState == Result.Idle -> {
                        // show is always true here, so the dialog stays up for as long as the
                        // state is Idle. Dismissing it only calls resetSelection.
                        renderDialog(
                            show = true,
                            onDismiss = { 
                                viewModel.resetSelection()
                            },
                        )
                    }
                    selectionState is Result.Error -> {
                        // A delegated property cannot be smart cast, so the state is cast again
                        // with as?. The null check exists only to guard that cast.
                        val error = selectionState as? Result.Error
                        if (error != null) {
                            // Tapping outside, pressing back and tapping OK all call
                            // resetSelection. The alert itself never closes, so it stays until the
                            // state leaves Error.
                            AlertDialog(
                                onDismissRequest = { 
                                    viewModel.resetSelection()
                                },
                                buttons = {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(16.dp),
                                        horizontalArrangement = Arrangement.End,
                                    ) {
                                        Button(
                                            onClick = { 
                                                viewModel.resetSelection()
                                            },
                                        ) { Text(stringResource(android.R.string.ok)) }
                                    }
                                },
                                text = {
                                    Text(
                                        error.throwable.toErrorMessage(context)
                                    )
                                }
                            )
                        }
                    }
                    else -> {}
                }

                // Keyed on the lifecycle owner, so the observer is removed and added again if the
                // owner changes.
                val lifecycleOwner = LocalLifecycleOwner.current
                DisposableEffect(lifecycleOwner) {
                    // Hands the selected page back to the caller and closes the screen
                    val observer = Observer<NorleVelResult> { result ->
                        setResult(
                            RESULT_OK,
                            Intent().apply {
                                // putExtra accepts this value only because NorleVelResult is
                                // Parcelable or Serializable. The caller must read it back under
                                // the same literal key.
                                putExtra("EXTRA_DATA", result)
                            }
                        )
                        // setResult comes first so that the caller receives RESULT_OK with the
                        // extra when the activity closes.
                        finish()
                    }
                    // LiveData hands its latest value to a new observer once the owner is started.
                    // So a result set before this point closes the screen as soon as the observer
                    // is attached.
                    viewModel.result.observe(lifecycleOwner, observer)
                    onDispose {
                        // removeObservers drops every observer that this owner registered on
                        // result, not only the one added above.
                        viewModel.result.removeObservers(lifecycleOwner)
                    }
                }
            }
        }
    }

    /**
     * The defaults let it be called with no data. A null pages argument shows an empty list.
     */
    @Composable
    fun PageList(
        pages: List<FacebookPageInfo>? = null,
        onPageClick: (FacebookPageInfo) -> Unit = {},
        isRefreshing: Boolean = false,
        onRefresh: () -> Unit = {},
    ) {
        // The back arrow calls onBackPressed through super, which is BaseActivity's version,
        // rather than going through this class.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.facebook_pages_title)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { super.onBackPressed() }
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = accentColor,
                    contentColor = Color.White
                )
            }
        ) {
            // Before the first load, accounts is null. It becomes an empty list here, so the
            // screen renders blank instead of failing.
            val pageList = pages ?: emptyList()
            // The refresh state is remembered with isRefreshing, so the indicator follows the view
            // model's loading flag rather than only the gesture.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing),
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                indicator = { state, trigger ->
                    SwipeRefreshIndicator(state = state, refreshTriggerDistance = trigger)
                }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // Rows are keyed by id, which keeps each row tied to its page across reloads.
                    // Two pages with the same id would make LazyColumn throw.
                    items(
                        pageList,
                        key = { it.id }
                    ) { item ->
                        FacebookPageItem(
                            onClick = { onPageClick.invoke(item) },
                            imageUrl = item.imageUrl,
                            name = item.name,
                            showFacebookIcon = item.showFacebookIcon,
                            likeCount = item.likeCount
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun FacebookPageItem(
        onClick: () -> Unit = {},
        imageUrl: String? = null,
        name: String,
        showFacebookIcon: Boolean = false,
        likeCount: Long = 0L,
    ) {
        // The whole row, divider included, is one click target that runs onClick.
        Column(
            modifier = Modifier.clickable(onClick = onClick)
        ) {
            Row(
                modifier = Modifier.padding(12.dp)
            ) {
                // The grey 56dp box sits behind the image. It stays visible while imageUrl is null
                // or the image is still loading.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFCDCDCD))
                ) {
                    if (imageUrl != null) {
                        // Coil loads the URL into a painter, and Crop fills the rounded square
                        // without leaving gaps.
                        Image(
                            painter = rememberImagePainter(imageUrl),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = name,
                        style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon and its spacer are added or skipped together, so the like icon
                        // moves flush left when the flag is false.
                        if (showFacebookIcon) {
                            Image(
                                painter = painterResource(R.drawable.ic_facebook),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        Image(
                            painter = painterResource(R.drawable.ic_like),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = likeCount.let { DecimalFormat("#,###,###").format(it) },
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
            // Drawn under every row, including the last.
            Divider()
        }
    }

    companion object
}
