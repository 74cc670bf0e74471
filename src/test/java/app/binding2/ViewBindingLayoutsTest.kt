/*
 * Checks that every ViewBinding class under the two binding packages binds to a real layout,
 * running under Robolectric with the app's theme. The classes are found by listing the class
 * directories on the test classpath. Each binding then takes one of three paths: its own
 * three-argument inflate(), the <merge> path through mergeParents, or plain inflation of each
 * layout listed in layouts. A failure from any binding is recorded instead of thrown, so one run
 * reports every broken binding. A <merge> binding needs an entry in both maps, because that path
 * reads its layouts from the layouts map.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.dralevia.page365.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every view binding in the build binds to the layout it is used with: a binding with its own
 * inflate() inflates itself; the others bind the layout their screen inflates (below). A missing
 * view fails bind(), a view of the wrong type fails its cast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewBindingLayoutsTest {

    // Layouts of the bindings without inflate(): what the screen that binds them inflates, else
    // the layout named after the binding.
    private val layouts = mapOf(
        "AddButtonListBinding" to listOf(R.layout.add_button_list),
        "AddOrderItemBinding" to listOf(R.layout.view_add_order_item),
        "AdminManageItemBinding" to listOf(R.layout.view_admin_manage_item),
        "AdminManageListBinding" to listOf(R.layout.fragment_admin_manage),
        "AdminRoleSettingBinding" to listOf(R.layout.admin_role_setting),
        "AlbumItemBinding" to listOf(R.layout.view_orders_album_item),
        "AppBarRecyclerBinding" to listOf(R.layout.dialog_book_bank_picker, R.layout.dialog_courier_provider_picker),
        "AutoReplySettingsBinding" to listOf(R.layout.fragment_auto_reply_edit),
        "AutoReplySettingsBinding2" to listOf(R.layout.fragment_auto_reply_settings),
        "AwayEditBinding" to listOf(R.layout.fragment_away_edit),
        "BroadcastBinding" to listOf(R.layout.broadcast),
        "CardTextBinding" to listOf(R.layout.card_text),
        "ChatBubbleBinding" to listOf(R.layout.view_chat_conversation_my_bubble),
        "ChatBubblesBinding" to listOf(R.layout.fragment_auto_message_example),
        "ChatHeaderOrderRecommendationBinding" to listOf(R.layout.viewgroup_chat_header),
        "ChatOrderUpdateBinding" to listOf(R.layout.view_chat_order_update_item),
        "ChatThemBubbleBinding" to listOf(R.layout.view_chat_conversation_them_bubble),
        "ComposeHostBinding" to listOf(R.layout.partial_compose_view),
        "ConnectCardBinding" to listOf(R.layout.connect_card),
        "ConnectLogoutBinding" to listOf(R.layout.connect_logout),
        "ConnectionStatusBinding" to listOf(R.layout.connection_status),
        "ConstraintRootBinding" to listOf(R.layout.constraint_root),
        "ConversationListBinding" to listOf(R.layout.fragment_conversation_list),
        "ConversationThrottleBinding" to listOf(R.layout.conversation_throttle),
        "CouponDetailBinding" to listOf(R.layout.fragment_coupon_detail),
        "CouponListBinding" to listOf(R.layout.fragment_coupon_list),
        "CourierProfileBinding" to listOf(R.layout.courier_profile),
        "CreditCardBinding" to listOf(R.layout.credit_card),
        "CustomerDetailBinding" to listOf(R.layout.fragment_customer_detail),
        "CustomerListBinding" to listOf(R.layout.fragment_courier_shipping_list),
        "CustomerTagEditBinding" to listOf(R.layout.fragment_customer_detail_tag_edit),
        "CustomersListBinding" to listOf(R.layout.fragment_customers_list),
        "CyteVexItemBinding" to listOf(R.layout.item_admin_chooser),
        "DiscountFormBinding" to listOf(R.layout.discount_form),
        "EmptyListFabBinding" to listOf(R.layout.fragment_shipment_normal),
        "EmptyStateBinding" to listOf(R.layout.empty_state),
        "ErrorStateBinding" to listOf(R.layout.error_state),
        "ExpandableItemIndicatorBinding" to listOf(R.layout.view_expandable_item_indicator),
        "ExpressTourBinding" to listOf(R.layout.fragment_page365express_tour),
        "FooterChatBinding" to listOf(R.layout.footer_chat),
        "FragmentMerchandiseDetailGalleryEditBinding" to listOf(R.layout.fragment_merchandise_detail_gallery_edit),
        "FragmentHostBinding" to listOf(R.layout.dialog_nav_graph_appbar),
        "FrameBinding" to listOf(R.layout.frame),
        "GarlaRixBinding" to listOf(R.layout.fragment_shortkey_edit),
        "HomeDrawerBinding" to listOf(R.layout.home_drawer),
        "ImageFlowBinding" to listOf(R.layout.image_flow),
        "ImageOnlyBinding" to listOf(R.layout.view_chat_item_attachment),
        "ImageTitleItemBinding" to listOf(R.layout.image_title_item),
        "InvoiceTaxBinding" to listOf(R.layout.dialog_tax_invoice_menu_popup),
        "ItemLinkBinding" to listOf(R.layout.item_link),
        "ItemRegistrationBadgeBinding" to listOf(R.layout.item_registration_badge),
        "LanguageSelectBinding" to listOf(R.layout.fragment_setup_language),
        "ListRefreshBinding" to listOf(R.layout.list_refresh),
        "MainAppBarBinding" to listOf(R.layout.main_app_bar),
        "MainBinding" to listOf(R.layout.fragment_import_gallery),
        "ManageStockBinding" to listOf(R.layout.manage_stock),
        "MerchandiseAddVariantBinding" to listOf(R.layout.listitem_merchandise_detail_add_more_variant),
        "MerchandiseAdjustAmountBinding" to listOf(R.layout.listitem_merchandise_variant_detail_adjust_amount),
        "MerchandiseDetailActionBinding" to listOf(R.layout.listitem_merchandise_detail_menu),
        "MerchandiseDetailBinding2" to listOf(R.layout.fragment_merchandise_detail_info_edit),
        "MerchandiseDetailHeaderBinding" to listOf(R.layout.listitem_merchandise_detail_header),
        "MerchandiseStickyBarBinding" to listOf(R.layout.listitem_merchandise_detail_sticky_bar),
        "MerchandiseStockBinding" to listOf(R.layout.itemview_merchandise_stock_reserved),
        "MerchandiseStockMoveBinding" to listOf(R.layout.listitem_merchandise_variant_detail_stockmove),
        "MerchandiseVariantItemBinding" to listOf(R.layout.merchandise_variant_item),
        "NoInternetBinding" to listOf(R.layout.no_internet),
        "OnboardingBinding" to listOf(R.layout.fragment_login),
        "OnlinePrinterBinding" to listOf(R.layout.fragment_online_printer),
        "OrderDetailBinding" to listOf(R.layout.fragment_order_detail),
        "OrderDetailItemEditBinding" to listOf(R.layout.fragment_order_detail_item_edit),
        "HeaderInfoBinding" to listOf(R.layout.listitem_merchandise_detail_header_info),
        "OrderListBatchSelectBinding" to listOf(R.layout.fragment_order_list_batch_select),
        "OrderStatusCardBinding" to listOf(R.layout.order_status_card),
        "OrdersChooserBinding" to listOf(R.layout.fragment_orders_chooser),
        "OrdersListEmptyBinding" to listOf(R.layout.orders_list_empty),
        "OrdersListFragmentBinding" to listOf(R.layout.orders_list_fragment),
        "OrdersListItemBinding" to listOf(R.layout.view_orders_list_item),
        "PartnerBinding" to listOf(R.layout.partner),
        "PaymentMethodBinding" to listOf(R.layout.fragment_edit_bank_account),
        "PreferenceGroupItemBinding" to listOf(R.layout.preference_group_item),
        "ProductAddBinding" to listOf(R.layout.product_add),
        "ProductFilterListBinding" to listOf(R.layout.fragment_product_list),
        "ProductImageGridBinding" to listOf(R.layout.item_import_image_from_facebook_album_item),
        "ProductListBinding" to listOf(R.layout.dialog_product_picker),
        "ProductNotFoundBinding" to listOf(R.layout.product_not_found),
        "ProductShipmentBinding" to listOf(R.layout.fragment_product_shipment),
        "QrCodeBinding" to listOf(R.layout.qr_code),
        "RecyclerFrameBinding" to listOf(R.layout.fragment_import_image_from_gallery),
        "RecyclerListBinding" to listOf(R.layout.recycler_list),
        "RecyclerRefreshBinding" to listOf(R.layout.fragment_import_image_from_facebook),
        "RegisterProgressBinding" to listOf(R.layout.fragment_accept_credit_card),
        "RegistrationStatusBinding" to listOf(R.layout.registration_status),
        "RootOnlyBinding" to listOf(R.layout.root_only),
        "SearchDialogFilterBinding" to listOf(R.layout.fragment_dialog_filter),
        "SelectStoreEnablePageBinding" to listOf(R.layout.select_store_enable_page),
        "SelectableImageBinding" to listOf(R.layout.item_import_image_from_facebook_photo_item),
        "SelectableImageItemBinding" to listOf(R.layout.item_import_image_from_facebook_photo_item),
        "ShipmentHistoryBinding" to listOf(R.layout.fragment_shipment_history),
        "ShipmentTimeBinding" to listOf(R.layout.fragment_shipment_time),
        "ShippingSettingsBinding" to listOf(R.layout.fragment_courier_shipping_edit),
        "ShortkeyItemBinding" to listOf(R.layout.view_settings_shortkey_item),
        "ShortkeyListBinding" to listOf(R.layout.fragment_settings_shortkey),
        "SocialLinksBinding" to listOf(R.layout.social_links),
        "SocialPostItemBinding" to listOf(R.layout.view_material_social_post),
        "SolvilixChainSettingBinding" to listOf(R.layout.solvilix_chain_setting),
        "StockDeficiencyItemBinding" to listOf(R.layout.itemview_stock_deficiency),
        "StoreInformationMainBinding" to listOf(R.layout.fragment_store_information_preferences),
        "StoreProfileBinding" to listOf(R.layout.store_profile),
        "StoreShippingFormBinding" to listOf(R.layout.fragment_shipment_item_edit),
        "StorefrontMainBinding" to listOf(R.layout.fragment_storefront_main),
        "StorefrontMenuItemBinding" to listOf(R.layout.view_storefront_main_menu),
        "SubmitFormBinding" to listOf(R.layout.submit_form),
        "SuggestContainerBinding" to listOf(R.layout.suggest_container),
        "TagTargetBinding" to listOf(R.layout.fragment_broadcast_reply),
        "TextStepsBinding" to listOf(R.layout.text_steps),
        "ThresholdInputBinding" to listOf(R.layout.dialog_fragment_stock_setting),
        "TopUpgradePlanBinding" to listOf(R.layout.top_upgrade_plan),
        "UpgradeAdminBinding" to listOf(R.layout.view_admin_manage_item_upgrade),
        "UpgradeItemBinding" to listOf(R.layout.view_settings_shortkey_upgrade_plan_item),
        "UpgradePlanBinding" to listOf(R.layout.fragment_upgrade_plan),
        "UpgradePlanDetailBinding" to listOf(R.layout.item_upgrade_plan_detail),
        "UpgradePlanPagerItemBinding" to listOf(R.layout.fragment_upgrade_plan_pager_item),
        "UploadButtonBinding" to listOf(R.layout.view_import_image_from_gallery_upload_button_layout),
        "UserInformationPreferencesBinding" to listOf(R.layout.fragment_user_information_preferences),
        "VariantCreateBinding" to listOf(R.layout.fragment_merchandise_detail_create_variant),
        "WebContentBinding" to listOf(R.layout.web_view_fragment),
        "WebViewBinding" to listOf(R.layout.web_view),
        "WebViewScreenBinding" to listOf(R.layout.fragment_statistics_home),
    )

    // <merge> layouts: the screen inflates them into a view of the binding's root type and binds that.
    private val mergeParents = mapOf<String, (android.content.Context) -> ViewGroup>(
        "ChatHeaderOrderRecommendationBinding" to ::LinearLayout,
        "ExpandableItemIndicatorBinding" to ::FrameLayout,
    )

    /**
     * Runs over every binding in one test, so that adding a binding class without a matching entry
     * shows up as a failure line naming it rather than as a silently untested class.
     */
    @Test
    fun everyBindingBindsItsLayout() {
        // Wraps the application context in the app theme so that theme attributes the layouts
        // reference can resolve; the plain Application set by @Config brings no theme of the app.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        // All inflation, whether through a binding's own inflate() or directly, goes through this
        // one inflater, so every layout sees the same themed context.
        val inflater = LayoutInflater.from(context)
        // getResources returns every classpath root that holds the directory, and each root is
        // listed as a directory on disk. Only direct entries ending in .class pass, so subpackages
        // are skipped, and names with '$' are dropped to leave out nested and synthetic classes.
        // The path becomes a class name, e.g. app/ui/binding plus FooBinding.class gives
        // app.ui.binding.FooBinding.
        val bindings = listOf("app/binding2", "app/ui/binding").flatMap { dir ->
            javaClass.classLoader!!.getResources(dir).toList().flatMap { File(it.toURI()).list()!!.toList() }
                .filter { it.endsWith(".class") && '$' !in it }
                .map { Class.forName(dir.replace('/', '.') + "." + it.removeSuffix(".class")) }
        }.filter { ViewBinding::class.java.isAssignableFrom(it) }
        // A scan that found no directory would leave the loop with nothing to check and the test
        // passing; the lower bound makes sure the classes were really found.
        assertTrue(bindings.size > 150)

        // Each entry is "name: cause", and all of them end up in the final assertion's message.
        val failures = mutableListOf<String>()
        for (binding in bindings) {
            // The simple name is the key into layouts and mergeParents, so the map entries must
            // match class names exactly, suffixes such as Binding2 included.
            val name = binding.simpleName
            // Looked up outside the try, so a binding without a public bind(View) ends the whole
            // test with NoSuchMethodException instead of adding a failure line.
            val bind = binding.getMethod("bind", View::class.java)
            try {
                // The first public method named inflate with three parameters, the
                // (LayoutInflater, ViewGroup?, Boolean) form that view binding generates for a
                // layout with a real root. A binding without it goes through the maps.
                val inflate = binding.methods.firstOrNull {
                    it.name == "inflate" && it.parameterTypes.size == 3
                }
                when {
                    // The receiver is null because inflate is static. The FrameLayout parent
                    // supplies layout params without attaching, and inflate binds its own views,
                    // so a missing view or a wrong type surfaces here.
                    inflate != null -> inflate.invoke(null, inflater, FrameLayout(context), false)
                    // A fresh parent is built for each layout, so views from one layout never stay
                    // in the parent when the next is bound. If the name is missing from layouts,
                    // getValue throws NoSuchElementException, which the RuntimeException branch
                    // records.
                    name in mergeParents -> layouts.getValue(name).forEach { layout ->
                        val parent = mergeParents.getValue(name)(context)
                        // A <merge> layout can only be inflated into an existing ViewGroup with
                        // attachToRoot true; otherwise the inflater throws. The merged children
                        // therefore become direct children of parent.
                        inflater.inflate(layout, parent, true)
                        // The parent is what the screen would pass as the root, so bind checks
                        // that the parent's type suits the binding's root field, LinearLayout or
                        // FrameLayout as mapped.
                        bind.invoke(null, parent)
                    }
                    // Every listed layout is bound separately, e.g. AppBarRecyclerBinding against
                    // both picker dialogs, since one binding class may serve several screens. With
                    // attachToRoot false the inflated root comes back and is passed to bind.
                    name in layouts -> layouts.getValue(name).forEach { layout ->
                        bind.invoke(null, inflater.inflate(layout, FrameLayout(context), false))
                    }
                    else -> failures += "$name: no layout known"
                }
            } catch (e: InvocationTargetException) {
                // Reflection wraps what bind or inflate threw, so the target exception is
                // recorded: the generated bind's NullPointerException for a missing view, or a
                // ClassCastException for a view of the wrong type.
                failures += "$name: ${e.targetException}"
            } catch (e: RuntimeException) {
                // Covers errors thrown outside the reflected call: inflation errors from the
                // direct inflater calls, NoSuchElementException from a map miss, and
                // IllegalArgumentException from invoke with wrong arguments.
                failures += "$name: $e"
            }
        }
        // Joined one per line so the assertion message lists every failing binding and its cause
        // together.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
