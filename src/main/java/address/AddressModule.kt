/*
 * Koin wiring for two Room address databases, their DAOs, the repositories, the seeders and a
 * picker view model. Each database registers an open callback that looks up its seeder and a
 * CoroutineScope from the global Koin container when it opens, so Koin must already hold a
 * CoroutineScope binding by then. Seeding is tried on every open, and seedIfNotExist decides
 * whether anything is written.
 */
package address

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import address.picker.PhAddressPickerViewModel
import com.dralevia.page365.api.address.AddressDatabase
import com.dralevia.page365.api.phaddress.PhAddressDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

object AddressModule {

    private val koinModule =module {
        single { provideAddressDatabase(androidContext()) }//db
        single { get<AddressDatabase>().addressDao }//dao
        // One repository instance, also exposed under the AddressInfoDao type.
        single { AddressRepositoryImpl(get()) } bind AddressInfoDao::class

        // factory makes a new seeder on each lookup, and its four dependencies are resolved by
        // type.
        factory { AddressSeeder(get(), get(), get(), get()) }
        single { AutoCompleteAddressRepositoryImpl(get()) } bind AutoCompleteAddressRepository::class

        // The Philippine address book behind PhAddressPickerViewModel, seeded the same way.
        single { providePhAddressDatabase(androidContext()) }
        single { get<PhAddressDatabase>().phAddressDao }
        factory { PhAddressSeeder(get(), get(), get(), get()) }
        viewModel { PhAddressPickerViewModel(get()) }
    }

    private fun providePhAddressDatabase(context: Context): PhAddressDatabase =
        Room.databaseBuilder(context, PhAddressDatabase::class.java, "ph_addresses_db")
            .addCallback(object : RoomDatabase.Callback() {
                // Seeding is started with launch, so a failure goes to the scope's handler instead
                // of being logged here as in the other database.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    val seeder: PhAddressSeeder = KoinJavaComponent.get(PhAddressSeeder::class.java)
                    val scope: CoroutineScope = KoinJavaComponent.get(CoroutineScope::class.java)
                    scope.launch { seeder.seedIfNotExist() }
                }
            })
            .build()

    private fun provideAddressDatabase(context: Context): AddressDatabase =
        Room.databaseBuilder(context, AddressDatabase::class.java, "addresses_db")
            .addCallback(object : RoomDatabase.Callback() {
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    Log.d("AddressDatabase", "onOpen()")
                    seedData()
                }

                // Wraps the suspend call in a one-element flow: catch logs any failure, onEach
                // logs success only when the call returns normally, and launchIn runs the flow in
                // the resolved scope.
                private fun seedData() {
                    val addressSeeder: AddressSeeder = KoinJavaComponent.get(AddressSeeder::class.java)
                    val scope: CoroutineScope = KoinJavaComponent.get(CoroutineScope::class.java)
                    suspend {
                        addressSeeder.seedIfNotExist()
                    }.asFlow().catch {
                        Log.e("AddressDatabase", it.localizedMessage, it)
                    }.onEach {
                        Log.i("AddressDatabase", "Seed data completed")
                    }.launchIn(scope)
                }
            })
            .build()

    /**
     * The only public member, exposing the private module as a list.
     */
    val modules = listOf(koinModule)
}
