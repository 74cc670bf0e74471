/*
 * Builds a home screen from a bottom sheet scaffold whose body is a pull-to-refresh, vertically
 * scrolling column of the title item, banner, action row, separator and optional language picker.
 * Every label, flag and callback comes in as a parameter and is handed to child composables, so
 * the screen keeps no data of its own. The isCollapsed flag decides the sheet's peek height,
 * whether the sheet content is shown, and the height of the spacer at the end of the column.
 * Separately, the remembered sheet state tracks whether the user has expanded or collapsed the
 * sheet.
 */
package app.ui.textfield

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.SectionSeparator
import app.ui.AppLocaleManager.AppLanguage as OrderDetailMainContract
import app.ui2.ActionRow
import app.ui2.LanguagePicker
import app.ui2.showDialogButtons as SheetContent
import app.ui2.showCheckableItem as SheetToggle
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.launch

/**
 * Every parameter has a default, so callers pass only what they need. Null text and no-op lambdas
 * are the defaults.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    enabled: Boolean = false,
    title: String? = null,
    subtitle: String? = null,
    label: String? = null,
    description: String? = null,
    actionText: String? = null,
    secondaryText: String? = null,
    hint: String? = null,
    iconRes: Int? = null,
    badgeRes: Int? = null,
    colorRes: Int? = null,
    onClick: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onLanguage: (OrderDetailMainContract) -> Unit = {},
    isCollapsed: Boolean = false,
    elevation: Float = 0f,
    onSheetAction: () -> Unit = {},
    onOpen: () -> Unit = {},
    onClose: () -> Unit = {},
    showSheet: Boolean = false,
    showBody: Boolean = false,
    showTitle: Boolean = false,
) {
    // This is remembered, so the column keeps its scroll position across recompositions.
    val scrollState = rememberScrollState()
    // The sheet always starts collapsed. This state is separate from the isCollapsed parameter,
    // which only controls the peek height and visibility.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // This scope is tied to the composition and is needed because expand() and collapse() are
    // suspend functions.
    val scope = rememberCoroutineScope()
    // The peek height and the spacer at the bottom of the column use the same expression. With
    // isCollapsed false both are 72dp, and with true both are 0dp, so change them together.
    BottomSheetScaffold(
        scaffoldState = bottomSheetScaffoldState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetPeekHeight = (if (!isCollapsed) 72 else 0).dp,
        sheetContent = {
            AnimatedVisibility(visible = !isCollapsed) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFECF8FC))
                ) {
                    Column {
                        // Toggles the sheet between collapsed and expanded
                        SheetToggle(bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                            // The click handler is not a coroutine, so the sheet animation is
                            // launched in the remembered scope.
                            scope.launch {
                                // The state is read when the click happens, not the value captured
                                // at composition, so a tap while expanded collapses the sheet.
                                if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                                    bottomSheetScaffoldState.bottomSheetState.expand()
                                } else {
                                    bottomSheetScaffoldState.bottomSheetState.collapse()
                                }
                            }
                        }
                        // The arguments are positional, so their order must match the parameters
                        // of SheetContent. weight(1f) gives it the column height left below the
                        // toggle.
                        SheetContent(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(
                                    Color.White,
                                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                                )
                                .padding(16.dp),
                            elevation,
                            onSheetAction,
                            onOpen,
                            onClose,
                            showSheet,
                            showBody,
                            showTitle
                        )
                    }
                }
            }
            Box(Modifier.defaultMinSize(minHeight = 1.dp))
        }
    ) {
        // The enabled flag sets whether the refresh indicator shows as refreshing. A pull calls
        // onSecondary, and the caller must set enabled back to false to stop the indicator.
        SwipeRefresh(
            state = rememberSwipeRefreshState(enabled),
            onRefresh = onSecondary,
            modifier = Modifier.fillMaxSize(),
            indicator = { state, trigger ->
                SwipeRefreshIndicator(state = state, refreshTriggerDistance = trigger)
            }
        ) {
            Box {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // The four text fields are passed as nullable, so TitledItem must handle any
                    // of them being null.
                    TitledItem(
                        title = title,
                        subtitle = subtitle,
                        label = label,
                        description = description,
                        onClick = onClick,
                    )
                    // The modifier, secondaryText and hint are positional, so their order must
                    // match BannerSection's parameters.
                    BannerSection(
                        Modifier.padding(16.dp),
                        secondaryText,
                        hint
                    )
                    ActionRow(
                        iconRes = iconRes,
                        colorRes = colorRes,
                        badgeRes = badgeRes,
                        onDismiss = onDismiss,
                        onConfirm = onConfirm,
                        onCancel = onCancel,
                    )
                    SectionSeparator()
                    // A null actionText hides the picker with an animation.
                    AnimatedVisibility(visible = actionText != null) {
                        // The empty-string fallback is needed because the exit animation keeps
                        // drawing this content after actionText has already become null.
                        LanguagePicker(
                            text = actionText ?: "",
                            onLanguage = onLanguage,
                        )
                    }
                    // Leaves room for the peeking sheet
                    Box(Modifier.height((if (!isCollapsed) 72 else 0).dp))
                }
            }
        }
    }
}
