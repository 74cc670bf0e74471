/*
 * Each test gets its own back end and empty in-memory databases. The seeders reach the back end
 * through the website.url system property, which is set before each test. The back end's file
 * state counts fetches, which shows whether a seed went to the network again. Thai suggestions run
 * through AutoCompleteAddressRepositoryImpl over the seeded AddressDao, and the Philippine view
 * model reads PhAddressDao.
 */
package address

import address.picker.PhAddressPickerViewModel
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.WebsiteConfig
import backend.StandInBackend
import com.dralevia.page365.api.address.AddressDatabase
import com.dralevia.page365.api.phaddress.PhAddressDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The address books: the Thai one (AddressDatabase through its checked-in Room implementation)
// and the Philippine one, each filled by its seeder from the web site's file on the stand-in back
// end (the website.url setting), then read by address auto-complete and the Philippine picker's
// view model. Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddressBookTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()
    private val files = backend.state.addresses
    private val thaiDb = Room.inMemoryDatabaseBuilder(context, AddressDatabase::class.java).build()
    private val phDb = Room.inMemoryDatabaseBuilder(context, PhAddressDatabase::class.java).build()
    /**
     * WebsiteConfig is built here, before the property is set, so the URL is read when seeding
     * runs rather than now.
     */
    private val thaiSeeder = AddressSeeder(OkHttpClient(), WebsiteConfig(), thaiDb.addressDao, Gson())
    private val suggestions = AutoCompleteAddressRepositoryImpl(AddressRepositoryImpl(thaiDb.addressDao))

    @Before
    fun site() {
        // Cleared after each test, so no later test sees this back end's URL.
        System.setProperty("website.url", backend.url)
    }

    @After
    fun stop() {
        System.clearProperty("website.url")
        thaiDb.close()
        phDb.close()
        backend.shutdown()
    }

    @Test
    fun thaiAddressesAreSeededOnceAndCompleteTypedAddresses() = runBlocking {
        files.addThai("ขอนแก่น", "เมืองขอนแก่น", "ในเมือง", "40000")
        files.addThai("กรุงเทพมหานคร", "ปทุมวัน", "ลุมพินี", "10330")
        thaiSeeder.seedIfNotExist()
        // The second seed finds rows already there: one fetch, two rows.
        thaiSeeder.seedIfNotExist()
        assertEquals(1, files.fetches.get())
        assertEquals(2, thaiDb.addressDao.countAddresses())

        // the house number stays in front; the book fills in province and post code
        assertEquals(listOf("99/1 ต.ในเมือง อ.เมืองขอนแก่น จ.ขอนแก่น 40000"), suggestions.suggest("99/1 ต.ในเมือง อ.เมืองขอนแก่น"))
        // Bangkok uses khwaeng and khet
        assertEquals(listOf("แขวงลุมพินี เขตปทุมวัน กรุงเทพมหานคร 10330"), suggestions.suggest("แขวงลุมพินี เขตปทุมวัน"))
        // a post code alone finds its sub-district
        assertEquals(listOf("12 ถนนมิตรภาพ ต.ในเมือง อ.เมืองขอนแก่น จ.ขอนแก่น 40000"), suggestions.suggest("12 ถนนมิตรภาพ 40000"))
        // Text that matches nothing gives an empty list, not an error.
        assertEquals(emptyList<String>(), suggestions.suggest("ไม่มีที่อยู่"))
    }

    @Test
    fun aSeedThatInsertsNothingIsTriedAgainOnTheNextOpen() = runBlocking {
        // An empty file inserts nothing, which leaves the database empty for the next try.
        thaiSeeder.seedIfNotExist()
        assertEquals(0, thaiDb.addressDao.countAddresses())

        // the same sub-district, district and post code twice breaks the unique index: nothing is kept
        files.addThai("ขอนแก่น", "เมืองขอนแก่น", "ในเมือง", "40000")
        files.addThai("ขอนแก่น", "เมืองขอนแก่น", "ในเมือง", "40000")
        thaiSeeder.seedIfNotExist()
        assertEquals(0, thaiDb.addressDao.countAddresses())

        // Dropping the duplicate leaves one row in the file.
        files.thai.removeAt(1)
        thaiSeeder.seedIfNotExist()
        // Three fetches: the empty seed, the duplicate seed and this one. Only a seed that left
        // rows behind stops the next one from fetching.
        assertEquals(3, files.fetches.get())
        assertEquals(1, thaiDb.addressDao.countAddresses())
    }

    @Test
    fun philippinePickerListsCitiesOfTheProvinceAndBarangaysOfTheCity() {
        files.addBarangay("Cebu", "Mandaue", "Banilad")
        files.addBarangay("Cebu", "Cebu City", "Lahug")
        files.addBarangay("Cebu", "Cebu City", "Apas")
        files.addBarangay("Bohol", "Tagbilaran", "Cogon")
        runBlocking { PhAddressSeeder(OkHttpClient(), WebsiteConfig(), phDb.phAddressDao, Gson()).seedIfNotExist() }

        val viewModel = PhAddressPickerViewModel(phDb.phAddressDao)
        // Cities and barangays are collected on the main thread for the whole test, while
        // provinces is read without a collector.
        val screen = CoroutineScope(Dispatchers.Main)
        screen.launch { viewModel.cities.collect {} }
        screen.launch { viewModel.barangays.collect {} }
        // Provinces come back sorted, Bohol before Cebu, though Cebu was added first.
        await { viewModel.provinces.value == listOf("Bohol", "Cebu") }
        // With no province chosen, the city list is empty.
        await { viewModel.cities.value == emptyList<String>() }

        viewModel.setSelectedProvince("Cebu")
        // Only Cebu's cities, sorted; Tagbilaran belongs to Bohol.
        await { viewModel.cities.value == listOf("Cebu City", "Mandaue") }
        viewModel.setSelectedCity("Cebu City")
        // Apas sorts before Lahug, the reverse of the order they were added in.
        await { viewModel.barangays.value == listOf("Apas", "Lahug") }
        // Cancelling the scope stops both collectors before the databases close.
        screen.cancel()
    }

    /** Lets the main thread and Room's executor run until [done] holds. */
    private fun await(done: () -> Boolean) {
        // At most 300 rounds, each idling the main looper and sleeping 10 ms: about three seconds
        // of real time before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
