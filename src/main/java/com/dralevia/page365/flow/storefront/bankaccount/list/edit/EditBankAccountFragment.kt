/*
 * Shows a form that creates a bank account, or edits the account passed in the navigation
 * arguments, and hands the entered values to the view model. onViewCreated binds the view, loads
 * bank names on the IO dispatcher into an autocomplete field, prefills fields from any existing
 * account, and wires the QR image picker and the submit button. The chosen bank slug and the
 * picked image path live in fields between those callbacks and submit. On each status emission a
 * snackbar is shown and the screen navigates back after 200 ms.
 */
package com.dralevia.page365.flow.storefront.bankaccount.list.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.AutoCompleteTextView
import account2.BankNameUiModel as BankAccountSpinner
import account2.toUiModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import bank.usecase.BankNamesUseCase
import bankaccount.BankAccountArgs
import app.bankaccount.BankAccountSpinnerAdapter
import app.bankaccount.BankAccountViewModel
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import app.binding2.PaymentMethodBinding
import app.ui.ImageBase64Encoder
import app.imagepicker3.ImagePickers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.page.BaseFragment
import app.ui3.getTextString
import app.ui3.showSnackbar
import app.ui3.viewLifecycleScope
import domain.getOrDefault

class EditBankAccountFragment : BaseFragment() {


    /**
     * Set in onViewCreated and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: PaymentMethodBinding? = null

    @get:JvmName("bankNameRepositoryValue") private val bankNameRepository: BankNamesUseCase by inject()
    @get:JvmName("viewModelValue") private val viewModel: BankAccountViewModel by viewModel()
    @get:JvmName("navArgsValue") private val navArgs: BankAccountArgs by navArgs()

    private fun getNavArgs(): BankAccountArgs = navArgs

    private val binding get() = _binding!!

    /**
     * Set only by the image picker; null means no new image was picked, so getCurrentQrCode keeps
     * the existing account's image when editing.
     */
    private var imagePath: String? = null
    /**
     * Set by a dropdown pick or from the existing account's bank; if still null at submit, an
     * empty string is sent.
     */
    private var bankCode: String? = null


    // Picked image as data URI; when editing, falls back to the account's current image
    private suspend fun getCurrentQrCode(): String? = withContext(Dispatchers.IO) {
        val current = getNavArgs().bankAccount

        // Creating with no picked image yields null; editing falls back to current.qrCode both
        // when nothing was picked and when encoding the picked file returns null.
        if (current == null) {
            imagePath?.let { ImageBase64Encoder.encodeImageToDataUri(it) }
        } else {
            imagePath?.let {
                ImageBase64Encoder.encodeImageToDataUri(it) ?: current.qrCode
            } ?: current.qrCode
        }
    }


    private fun getBankNameRepository(): BankNamesUseCase  = bankNameRepository

    private fun getViewModel(): BankAccountViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_bank_account, container, false)
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = PaymentMethodBinding.bind(view)
        observeViewModel(getViewModel())


        // The delay lets the snackbar appear before leaving; the coroutine is tied to the view
        // lifecycle, so navigation is skipped if the view is destroyed during the 200 ms.
        getViewModel().status.observe(viewLifecycleOwner) {
            viewLifecycleScope.launch {
                view.showSnackbar(R.string.noty_storefront_standard_success)
                delay(200)
                findNavController().navigateUp()
            }
        }


        // One-shot flow: a failed use-case result becomes an empty list through getOrDefault,
        // while a thrown exception reaches catch below.
        suspend { getBankNameRepository().invoke2(Unit).getOrDefault(emptyList()) }
            .asFlow()
            .flowOn(Dispatchers.IO)
            .onEach { response ->
                val mappedResponse: List<BankAccountSpinner> = response.map { it.toUiModel() }

                (binding.paymentMethodLayout.editText as? AutoCompleteTextView)?.let {
                    val context = requireContext()
                    it.setAdapter(BankAccountSpinnerAdapter(context, mappedResponse))
                    it.onItemClickListener =
                        OnItemClickListener { parent: AdapterView<*>?, v2: View?, position: Int, id: Long ->
                            binding.payButton.isEnabled = true
                            // A bank with a null slug stores an empty string here.
                            bankCode = mappedResponse[position].slug ?: ""
                        }

                    // Runs after the adapter is set, so an edited account shows its bank even if
                    // the list is empty; passing false to setText keeps the dropdown from
                    // filtering.
                    getNavArgs().bankAccount?.bankName?.also { bank ->
                        binding.payButton.isEnabled = true
                        it.setText(bank.name, false)
                        bankCode = bank.slug
                    }
                }
            }
            .catch {
                // Even when loading fails, an edited account's bank is still shown and the button
                // enabled, so the form can be submitted.
                getNavArgs().bankAccount?.bankName?.also { bank ->
                    binding.payButton.isEnabled = true
                    (binding.paymentMethodLayout.editText as? AutoCompleteTextView)?.setText(
                        bank.name, false
                    )
                    bankCode = bank.slug
                }
            }
            .launchIn(viewLifecycleScope)


        binding.qrCodeImage.setOnClickListener {

            ImagePickers.pickSingle(requireContext()) {
                imagePath = it.getPath()
                // Previews the picked file; the encoded data URI is built only at submit.
                Glide.with(view).load(File(it.getPath()))
                    .placeholder(R.drawable.ic_add_a_photo_green_80dp)
                    .into(binding.qrCodeImage)
            }

        }

        // Only in edit mode: prefills the name, number and current QR image, and relabels the
        // button.
        getNavArgs().bankAccount?.also {
            binding.paymentMethodNameLayout.editText?.setText(it.name)
            binding.paymentMethodNumberLayout.editText?.setText(it.number)
            Glide.with(this).load(it.qrCode)
                .placeholder(R.drawable.ic_add_a_photo_green_80dp)
                .into(binding.qrCodeImage)

            binding.payButton.setText(R.string.settings_payment_bank_edit)
        }


        binding.payButton.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        viewLifecycleScope.launch {

            // Disabled while the image is encoded on IO to block repeated taps; it is enabled
            // again once encoding ends, before the view model call.
            binding.payButton.isEnabled = false

            val qr = getCurrentQrCode()


            binding.payButton.isEnabled = true

            val current = getNavArgs().bankAccount


            // Either value is null if the layout has no edit text.
            val accountNumber = binding.paymentMethodNumberLayout.editText?.getTextString()
            val accountName = binding.paymentMethodNameLayout.editText?.getTextString()

            // The presence of the navigation-argument account decides between editing, which also
            // sends its id, and creating.
            if (current != null) {
                getViewModel().editBankAccount(

                    current.id,
                    bankCode ?: "",
                    accountNumber,
                    accountName,
                    qr,
                )

            } else {
                getViewModel().createBankAccount(
                    bankCode ?: "",
                    accountNumber,
                    accountName,
                    qr
                )
            }
        }
    }

}
