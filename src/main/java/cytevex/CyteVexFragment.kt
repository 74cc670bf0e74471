/*
 * Shows a list of admins in a dialog and reports the one tapped. create stores the list in the
 * arguments, onCreate hands it to the view model, and onCreateView builds the recycler that the
 * observers from onViewCreated then fill. A row tap goes to the view model as a selected id, and
 * that id's observer closes the dialog and passes the id to the callback. The recycler must be
 * attached before the observers run, since the list observer writes into it.
 */
package cytevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.CyteVexBinding
import app.binding2.CyteVexItemBinding
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel
import com.squareup.cycler.Recycler
import com.squareup.cycler.StandardRowSpec
import com.squareup.cycler.DataSource
import livedata.LiveDataUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The click callback lives only in this instance, so a dialog recreated by the framework (through
 * the no-argument constructor that the empty default gives) opens without it; build it through
 * create.
 */
class CyteVexFragment(private val onItemClickListener: (customerId: Long) -> Unit = {}): BaseDialogFragment() {
    companion object {
        private const val ARGS_ADMIN_CHOOSER_UI_MODEL = "ARGS_ADMIN_CHOOSER_UI_MODEL"
        /**
         * Puts the list under the arguments key so onCreate can read it back, while the callback
         * goes to the constructor instead.
         */
        fun create(
            uiModel: List<CyteVexUiModel>,
            onItemClickListener: (customerId: Long) -> Unit
        ) = CyteVexFragment(onItemClickListener).apply {
            arguments = bundleOf(
                ARGS_ADMIN_CHOOSER_UI_MODEL to uiModel
            )
        }
    }

    private val viewModel: CyteVexViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<CyteVexViewModel>()
    }
    private lateinit var binding: CyteVexBinding
    private lateinit var recycler: Recycler<CyteVexUiModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            // With no arguments set, the view model receives a null list.
            setAdmins(arguments?.getParcelableArrayList(ARGS_ADMIN_CHOOSER_UI_MODEL))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CyteVexBinding.inflate(inflater)
        setupRecycler()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToViewModel()
    }

    override fun isFullScreenDialog(): Boolean = false

    override fun isBottomSheet(): Boolean = false

    private fun setupRecycler() {
        binding.recyclerViewCyteVex.layoutManager = LinearLayoutManager(context)
        val recyclerView = binding.recyclerViewCyteVex
        // This holds because the manager is assigned two lines above, and otherwise it would throw
        // IllegalArgumentException.
        require(recyclerView.layoutManager != null) { "RecyclerView needs a layoutManager assigned." }
        val config = Recycler.Config<CyteVexUiModel>()
        // A single row type: every admin is shown with the item_admin_chooser layout
        val rowSpec = StandardRowSpec<CyteVexUiModel, CyteVexUiModel, View> { it is CyteVexUiModel }
        rowSpec.onCreate { context ->
            view = View.inflate(context, R.layout.item_admin_chooser, null)
            val itemBinding = CyteVexItemBinding.bind(view)
            // Each row view keeps one binding and is rebound to whichever item it currently shows.
            onBind { _, item -> bindAdminItem(itemBinding, item) }
        }
        config.addViewType(rowSpec)
        recycler = config.attach(recyclerView)
    }

    private fun subscribeToViewModel() {
        viewModel.run {
            observeViewModel(this)
            // Observed with the fragment as lifecycle owner, and each new list replaces the
            // recycler's whole data source.
            LiveDataUtils.nonNull(getAdmins()).observe(this@CyteVexFragment, ::onAdminsChanged)
            LiveDataUtils.nonNull(selectedId).observe(this@CyteVexFragment, ::onAdminSelected)
        }
    }

    private fun onAdminsChanged(admins: List<CyteVexUiModel>) {
        recycler.submit(DataSource.of(admins))
    }

    private fun onAdminSelected(customerId: Long) {
        // Dismisses first, allowing state loss so that a tap after the state is saved still closes
        // the dialog.
        dismissAllowingStateLoss()
        onItemClickListener.invoke(customerId)
    }

    private fun bindAdminItem(view: CyteVexItemBinding, item: CyteVexUiModel) {
        view.nameText.text = item.title
        view.roleText.text = item.subTitle
        // Rows are reused, so both branches set the end drawable: a checked row shows the gray
        // check, and other rows clear it so an earlier check does not linger.
        if (item.checked){
            view.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_gray888_24dp, 0)
        } else {
            view.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Set again on each bind so a reused row reports the item it now holds.
        view.root.setOnClickListener { onItemClicked(item, it) }
    }

    private fun onItemClicked(item: CyteVexUiModel, it: View?) {
        // The tap only records the id, and onAdminSelected, which observes selectedId, does the
        // dismiss and the callback.
        viewModel.selectAdmin(item.id)
    }
}
