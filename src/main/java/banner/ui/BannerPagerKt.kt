/*
 * Shows a horizontally swipeable row of promotional banners with a dot indicator underneath.
 * BannerSection takes the banner list from getBanners and passes it to BannerPager. BannerPager
 * builds one page per entry and hands that entry's fields to BannerItem. BannerItem draws an
 * optional icon, a title and a description, and on click opens a market listing or the entry's
 * URL, then logs a click event.
 */
package banner.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import co.galvilin.page365.features.banner.data.BannerInfo
import coil.compose.rememberImagePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import app.banner.rememberBannerItems as getBanners
import app.banner.rememberMarketLauncher
import app.banner.rememberSettings
import app.banner.rememberUrlOpener
import app.theme.Orange

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun BannerPager(modifier: Modifier = Modifier,
    banners: List<BannerInfo> = emptyList(),
) {
    // The pager and the indicator share this one state, so the highlighted dot follows whichever
    // page is swiped into view.
    val pagerState = rememberPagerState()
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // With count set to banners.size, an empty list gives zero pages, and every page index
        // falls in 0 until banners.size, so banners[page] stays in range.
        HorizontalPager(
            count = banners.size,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            state = pagerState,
            contentPadding = PaddingValues(0.dp)
        ) { page ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                BannerItem(
                    key = banners[page].key,
                    imageUrl = banners[page].imageUrl,
                    title = banners[page].title,
                    description = banners[page].description,
                    url = banners[page].url
                )
            }
        }
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 4.dp, start = 16.dp, end = 16.dp, bottom = 16.dp),
            activeColor = Orange,
            inactiveColor = Color.Gray
        )
    }
}

@Composable
private fun BannerItem(modifier: Modifier = Modifier,
    key: String? = null,
    imageUrl: String? = null,
    title: String? = null,
    url: String? = null,
    description: String? = null,
) {
    val openUrl = rememberUrlOpener()
    val openMarket = rememberMarketLauncher()
    val tracker = rememberSettings()
    val isLink = url?.startsWith("http") == true
    Row(
        modifier = modifier
            .clickable(enabled = isLink) {
                // The frametify banner opens the market listing instead of its URL
                if (key == "frametify") {
                    // This branch runs only inside the click handler, so the frametify banner also
                    // needs an http url before it can be tapped.
                    openMarket()
                } else {
                    url?.let { openUrl(it) }
                }
                // Tracking runs after either branch. A null key sends a null bundle instead of a
                // slug.
                tracker.trackEvent(
                    "BannerClicked",
                    key?.let { slug -> bundleOf("slug" to slug) }
                )
            }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // Without an image, the text starts directly after the row's horizontal padding.
        if (imageUrl != null) {
            Image(
                painter = rememberImagePainter(imageUrl),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(48.dp)
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // A null title is drawn as an empty string, so the text slot keeps its place in the
            // column.
            Text(
                title ?: "",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                buildAnnotatedString {
                    // A null description appends nothing, which leaves an empty annotated string.
                    description?.let { append(it) }
                },
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Composable
fun BannerSection(modifier: Modifier = Modifier) {
    // Public entry point; callers supply only layout, and the banner data comes from getBanners.
    BannerPager(
        modifier = modifier,
        banners = getBanners()
    )
}
