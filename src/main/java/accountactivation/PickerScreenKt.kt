package accountactivation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.Screen
import app.compose.ui.DotIndicatorRow.renderDotIndicator as StepIndicator
import app.compose.ui.NextButton
import app.compose.ui.SkipButton
import app.compose.ui.TintedIcon as Header
import app.imagepicker2.ImagePickerContract
import app.merchant.ImageSource as ImageState
import app.res.TordaRaViewModel as PickerViewModel
import app.theme.pickerBackground
import coil.compose.rememberImagePainter
import com.dralevia.page365.R

/**
 * Builds the picker screen: a header, a title and subtitle, a card holding the logo box, the cover
 * box and the store name, and a bottom row with the step indicator and a Skip or Next button. A
 * navigation observer is attached while the lifecycle owner stays the same.
 */
@Composable
fun PickerScreen(navController: NavHostController, viewModel: PickerViewModel) {
    // Result handler for the logo picker. The logo is set only when an image was picked, so
    // cancelling or picking nothing leaves the current logo as it is.
    val galleryImagesLauncher = rememberLauncherForActivityResult(ImagePickerContract()) { list: List<Uri> ->
        list.firstOrNull()?.let { viewModel.setLogoImage(it) }
    }
    // Result handler for the cover picker. It works like the logo handler but writes to
    // setCoverImage, so each box updates only its own state.
    val galleryVideoLauncher = rememberLauncherForActivityResult(ImagePickerContract()) { list: List<Uri> ->
        list.firstOrNull()?.let { viewModel.setCoverImage(it) }
    }

    // Until the first emission the boxes show an empty image and the name shows "".
    val groupImageBtnState by viewModel.coverImage.observeAsState(ImageState.EmptyImage)
    val logoImageBtnState by viewModel.logoImage.observeAsState(ImageState.EmptyImage)
    val storeName by viewModel.storeName.observeAsState("")

    Surface {
        // Outer column: header, body and bottom row
        Column {
            Header(tint = Color(0xFF8879E3), iconRes = R.drawable.header_icon)
            // The body column takes the remaining height between the header and the bottom row.
            Column(modifier = Modifier.padding(16.dp).weight(1f)) {
                Text(
                    text = stringResource(R.string.picker_title),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h6,
                )
                Text(text = stringResource(R.string.picker_subtitle))
                Spacer(modifier = Modifier.height(16.dp))
                Card(
                    modifier = Modifier.fillMaxWidth().aspectRatio(2f),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = Color(0xFFEDEDED),
                    elevation = 2.dp,
                ) {
                    ConstraintLayout {
                        val (logoRef, coverRef, nameRef) = createRefs()
                        // Logo image box: rounded top corners, the picker background, and a click
                        // that opens the logo picker.
                        Box(
                            modifier = Modifier
                                .constrainAs(logoRef) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                }
                                .fillMaxWidth()
                                .aspectRatio(3f)
                                .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                                .background(pickerBackground)
                                .clickable { galleryImagesLauncher.launch(Unit) },
                        ) {
                            PickedImage(logoImageBtnState)
                        }
                        // Cover image box, placed against the logo box, with a white frame
                        Box(
                            modifier = Modifier
                                .size(70.dp)
                                .constrainAs(coverRef) {
                                    top.linkTo(logoRef.bottom)
                                    bottom.linkTo(logoRef.bottom)
                                    start.linkTo(parent.start, 16.dp)
                                }
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color.White)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFCDCDCD))
                                .clickable { galleryVideoLauncher.launch(Unit) },
                        ) {
                            PickedImage(groupImageBtnState)
                        }
                        // Store name, placed below the cover box
                        Text(
                            text = storeName,
                            modifier = Modifier.constrainAs(nameRef) {
                                top.linkTo(coverRef.bottom, 16.dp)
                                start.linkTo(coverRef.start)
                            },
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Bottom row: step indicator and action button
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StepIndicator(2, 6)
                // Skip is shown only when both the logo and the cover are empty. Either image
                // being set switches to Next. Both buttons call proceed.
                if (logoImageBtnState is ImageState.EmptyImage && groupImageBtnState is ImageState.EmptyImage) {
                    SkipButton(onClick = { viewModel.proceed() })
                } else {
                    NextButton(onClick = { viewModel.proceed() })
                }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // This effect is keyed on the lifecycle owner. The observer is attached once per owner and
    // removed in dispose, so a recomposition or an owner change never leaves two observers
    // navigating.
    DisposableEffect(lifecycleOwner) {
        // Once finished, go to the next screen and remove this one from the back stack
        viewModel.finished.observe(lifecycleOwner) {
            // Inclusive popUpTo removes the picker route from the back stack, so going back from
            // the next screen does not return here.
            navController.navigate(Screen.Next.route) {
                popUpTo(Screen.Picker.route) { inclusive = true }
            }
        }
        onDispose {
            viewModel.finished.removeObservers(lifecycleOwner)
        }
    }
}

/**
 * An empty image shows the add-image placeholder; a picked or uploaded one is loaded and cropped to
 * fill the box.
 */
@Composable
private fun BoxScope.PickedImage(state: ImageState) {
    when (state) {
        ImageState.EmptyImage -> Icon(
            painter = painterResource(R.drawable.add_image),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = Color.White,
        )
        is ImageState.UriImage -> PickedPhoto(state.uri)
        is ImageState.UrlImage -> state.imageUrl?.let { PickedPhoto(it) }
    }
}

@Composable
private fun PickedPhoto(data: Any) {
    Image(
        painter = rememberImagePainter(data),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}
