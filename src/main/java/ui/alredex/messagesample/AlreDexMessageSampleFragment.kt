/*
 * Shows a dialog where the user edits a sample message, inserts parameters into it, and hands the
 * result back to a Delegate. newInstance stores the stage and an optional
 * KeywordMessageStageNetwork as arguments. onViewCreated seeds the view model's message from that
 * network only while the view model holds no message yet. The Compose content then observes that
 * LiveData and routes edits and parameter taps back to the view model. The done action passes the
 * stage and current text to a Delegate and dismisses, while the close button only dismisses.
 */
package ui.alredex.messagesample

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import app.binding2.ComposeHostBinding
import app.dialog.BaseDialogFragment
import alredex.StockStage
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.KeywordMessageStageNetwork
import ui.merchandise.CloseButton
import ui.theme.ThemeWrapper
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlreDexMessageSampleFragment : BaseDialogFragment() {
    private var _binding: ComposeHostBinding? = null
    /**
     * Only valid between onViewCreated and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: AlreDexMessageSampleViewModel by viewModel()

    /**
     * Read from the arguments on every access, so it is null whenever no data was passed to
     * newInstance.
     */
    private val network get() = arguments?.getParcelable<KeywordMessageStageNetwork>(ARG_DATA)
    private var stage: StockStage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves stage null if the argument is missing or is not a StockStage, and
        // that null is passed as is to the delegate.
        stage = arguments?.getSerializable(ARG_STAGE) as? StockStage
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates here; the binding is created from the returned view in onViewCreated.
        return inflater.inflate(R.layout.partial_compose_view, container, false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ComposeHostBinding.bind(view)
        // The view model starts from the incoming message, so a parameter tapped before any typing
        // goes into the text that is shown.
        if (viewModel.message.value == null) viewModel.onMessageChanged(TextFieldValue(network?.message ?: ""))

        binding.composeView.setContent {
            ThemeWrapper.ThemedContainer {
                // Shadows the fragment property inside the composition and is remembered, so
                // recompositions reuse the value read when the content was first composed.
                var network by remember { mutableStateOf(this@AlreDexMessageSampleFragment.network) }
                // The view model holds the incoming network message from onViewCreated, or empty
                // text when none was passed.
                val message by viewModel.message.observeAsState(initial = TextFieldValue(network?.message ?: ""))

                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = AlreDexSampleComposables.messageSampleTitleContent,
                            navigationIcon = {
                                CloseButton {
                                    dismiss()
                                }
                            },
                            actions = {
                                IconButton(
                                    onClick = {
                                        // Look for a delegate on the activity, the parent fragment, or a sibling fragment
                                        val delegate = when {
                                            activity is Delegate -> activity as Delegate
                                            // Checked in order: the activity first. If the parent
                                            // fragment is not a Delegate, the first Delegate among
                                            // the parent manager's fragments is used; otherwise
                                            // the parent fragment is used. If nothing matches,
                                            // delegate is null and the dialog stays open.
                                            parentFragment !is Delegate -> parentFragmentManager.fragments.firstOrNull { it is Delegate } as Delegate?
                                            else -> parentFragment as Delegate
                                        }
                                        delegate?.let {
                                            // Sends the latest observed text, including any
                                            // parameters inserted through the view model.
                                            delegate.onSampleSelected(stage, message.text)
                                            dismiss()
                                        }
                                    },
                                    content = AlreDexSampleComposables.doneIconContent
                                )
                            }
                        )
                    }
                ) { paddingValues ->
                    network?.let {
                        // Drawn only when network is non-null; null parameters become an empty
                        // list. Each shown value goes through bindExampleMessage.
                        AutoReplySettingsContent(
                            textFieldValue = message,
                            onValueChange = viewModel::onMessageChanged,
                            messages = it.parameters ?: emptyList(),
                            onMessageClick = viewModel::onParametersClicked,
                            valueMapper = viewModel::bindExampleMessage
                        )
                    }
                }
            }
        }
    }


    interface Delegate {
        fun onSampleSelected(stage: StockStage?, message: String)
    }


    companion object {

        private const val ARG_STAGE = "stage"
        private const val ARG_DATA = "data"

        /**
         * stage is stored so onCreate can read it back with getSerializable, and data so the
         * network getter can read it with getParcelable.
         */
        fun newInstance(
            stage: StockStage,
            data: KeywordMessageStageNetwork?
        ): AlreDexMessageSampleFragment {
            return AlreDexMessageSampleFragment().apply {
                arguments = bundleOf(
                    ARG_STAGE to stage,
                    ARG_DATA to data
                )
            }
        }
    }

}
