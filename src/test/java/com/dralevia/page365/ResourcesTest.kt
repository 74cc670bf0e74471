/*
 * Checks that app resources resolve through R under Robolectric: the app name string is read from
 * the application context and compared with its expected value.
 */
package com.dralevia.page365

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    @Test
    fun appResourceLoadsThroughRFromTheResourceApk() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // getString looks the id up in the packaged resources, so a wrong value here means R and
        // the merged resources disagree.
        assertEquals("Page365", context.getString(R.string.app_name))
    }
}
