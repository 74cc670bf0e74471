/*
 * Collects an onboarding purpose and a product category through two dropdowns, then navigates
 * onward once the view model reports it is finished. ActivationScreen reads both choices from view
 * model LiveData and passes them to a stateless layout. That layout routes every pick and the
 * submit press back to view model methods. The dropdowns keep only their open flag; the shown
 * selection comes from the caller, so a pick appears once the LiveData updates and the screen
 * recomposes.
 */
package accountactivation

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.res.OnboardingRoute
import com.dralevia.page365.R
import app.res.TordaRaViewModel
import app.merchant.ProductCategory as AccountActivationCategory
import app.merchant.OnboardingPurpose as AccountActivationPurpose
import app.compose.ui.InactiveNextButton
import app.compose.ui.NextButton
import app.compose.ui.TintedIcon as OnboardingHeader
import app.compose.ui.DotIndicatorRow.renderDotIndicator as StepIndicator

/**
 * Lists every category value. The first one serves as the label when nothing is chosen and as a
 * non-selectable heading in the menu, so only entries from index 1 on can reach onCategoryChanged.
 */
@Composable fun CategoryDropdown(
	category: AccountActivationCategory? = null,
	onCategoryChanged: (AccountActivationCategory) -> Unit = { },
) {
	val cats = AccountActivationCategory.values().toList()
	// Remembered across recompositions so the menu stays open while the parent redraws; an item
	// pick or a dismissal resets it.
	var isExpanded by remember { mutableStateOf(false) }

	Box(
		modifier = Modifier
			.fillMaxWidth()
			.border(1.dp, Color(0xFFABABAB), RoundedCornerShape(4.dp)),
		contentAlignment = Alignment.CenterStart,
	) {
		Row(
			modifier = Modifier
				.clickable { isExpanded = !isExpanded }
				.padding(top = 16.dp, bottom = 16.dp, start = 12.dp, end = 12.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				text = (category ?: cats[0]).stringRes.let { stringResource(id = it) },
				modifier = Modifier.padding(end = 12.dp).weight(1f),
				fontSize = 18.sp,
			)
			Icon(Icons.Filled.ArrowDropDown, contentDescription = "")
			DropdownMenu(
				expanded = isExpanded,
				onDismissRequest = { isExpanded = false }
			) {
				cats.mapIndexed { i, cat ->
					// The first entry is shown as a header that cannot be picked.
					if (i == 0) {
						Text(
							text = stringResource(id = cat.stringRes),
							modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
							color = MaterialTheme.colors.onSurface,
						)
					} else {
						DropdownMenuItem(
							onClick = {
								isExpanded = false
								onCategoryChanged(cat)
							}
						) {
							Text(text = stringResource(id = cat.stringRes))
						}
					}
				}
			}
		}
	}
}

/**
 * Mirrors CategoryDropdown for purpose values, reading labels from res instead of stringRes; entry
 * 0 is again both the null placeholder and an unpickable heading.
 */
@Composable private fun PurposeDropdown(
	purpose: AccountActivationPurpose? = null,
	onPurposeChanged: (AccountActivationPurpose) -> Unit = { },
) {
	val purposes = AccountActivationPurpose.values().toList()
	var isExpanded by remember { mutableStateOf(false) }

	Box(
		modifier = Modifier
			.fillMaxWidth()
			.border(1.dp, Color(0xFFABABAB), RoundedCornerShape(4.dp)),
		contentAlignment = Alignment.CenterStart,
	) {
		Row(
			modifier = Modifier
				.clickable { isExpanded = !isExpanded }
				.padding(top = 16.dp, bottom = 16.dp, start = 12.dp, end = 12.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				text = (purpose ?: purposes[0]).res.let { stringResource(id = it) },
				modifier = Modifier.padding(end = 12.dp).weight(1f),
				fontSize = 18.sp,
			)
			Icon(Icons.Filled.ArrowDropDown, contentDescription = "")
			DropdownMenu(
				expanded = isExpanded,
				onDismissRequest = { isExpanded = false }
			) {
				purposes.mapIndexed { i, pur ->
					// The first entry is shown as a header that cannot be picked.
					if (i == 0) {
						Text(
							text = stringResource(id = pur.res),
							modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
							color = MaterialTheme.colors.onSurface,
						)
					} else {
						DropdownMenuItem(
							onClick = {
								isExpanded = false
								onPurposeChanged(pur)
							}
						) {
							Text(text = stringResource(id = pur.res))
						}
					}
				}
			}
		}
	}
}

@Composable fun ActivationScreen(
	navController: NavHostController,
	viewModel: TordaRaViewModel,
) {
	// observeAsState yields null until the LiveData holds a value, so both dropdowns start on
	// their heading text and the bottom button starts as the inactive variant.
	val cat by viewModel.category.observeAsState()
	// The purpose shown on screen is taken from the view model's location LiveData.
	val pur by viewModel.location.observeAsState()

	PurposeAndCategoryContent(
		purpose = pur,
		category = cat,
		onPurposeChanged = viewModel::onPurposeChanged,
		onCategoryChanged = viewModel::onCategoryChanged,
		onSubmit = viewModel::submitShopInfo,
	)

	val owner = LocalLifecycleOwner.current
	// Keyed on the lifecycle owner, so the observer is registered again only when the owner
	// changes, not on every recomposition caused by the selections.
	DisposableEffect(owner) {
		// LiveData hands its latest value to a newly added active observer, so a finished value
		// already set when this screen appears also triggers the navigation.
		viewModel.finished.observe(owner) {
			navController.navigate(OnboardingRoute.WelcomeRoute.route) {
				// Pops every destination above ContactRoute, and ContactRoute itself, before
				// WelcomeRoute is pushed, so back does not lead to those screens.
				popUpTo(OnboardingRoute.ContactRoute.route) { inclusive = true }
			}
		}
		onDispose {
			// removeObservers drops every observer this owner has on finished, not only the one
			// added above, so the navigation cannot fire after the effect is disposed.
			viewModel.finished.removeObservers(owner)
		}
	}
}

/**
 * Holds no state of its own and only forwards callbacks, so it draws whatever purpose and category
 * the caller passes.
 */
@Composable private fun PurposeAndCategoryContent(
	purpose: AccountActivationPurpose? = null,
	category: AccountActivationCategory? = null,
	onPurposeChanged: (AccountActivationPurpose) -> Unit = { },
	onCategoryChanged: (AccountActivationCategory) -> Unit = { },
	onSubmit: () -> Unit = { },
) {
	Surface {
		Column {
			OnboardingHeader(iconRes = R.drawable.onboarding_header)
			// weight(1f) gives this column all height left after the header and the bottom row,
			// which keeps the step indicator and button at the bottom edge.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
					.padding(16.dp)
			) {
				Text(
					text = stringResource(id = R.string.activation_title),
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.h6,
				)
				Text(text = stringResource(id = R.string.activation_description))
				Spacer(modifier = Modifier.height(16.dp))
				Text(
					text = stringResource(id = R.string.activation_hint),
					style = LocalTextStyle.current.copy(color = MaterialTheme.colors.primary),
				)
				Spacer(modifier = Modifier.height(8.dp))
				PurposeDropdown(
					purpose = purpose,
					onPurposeChanged = onPurposeChanged
				)
				Spacer(modifier = Modifier.height(8.dp))
				CategoryDropdown(
					category = category,
					onCategoryChanged = onCategoryChanged
				)
			}
			Row(
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically,
				modifier = Modifier
					.fillMaxWidth()
					.padding(16.dp),
			) {
				StepIndicator(3)
				// With nothing chosen yet another button variant is shown; both submit.
				if (category == null && purpose == null) {
					// The inactive variant shows only when both values are null; choosing either
					// one, for example a purpose while category is still null, switches to
					// NextButton.
					InactiveNextButton(onClick = onSubmit)
				} else {
					NextButton(onClick = onSubmit)
				}
			}
		}
	}
}
