/*
 * Shows a dialog that loads lighting, noise and odor option lists from a network call, builds one
 * radio group per list, and passes the chosen values to a listener on submit. onViewCreated hides
 * the content, shows the progress bar and starts the request. The asynchronous callback stores the
 * three lists and builds radio buttons whose view ids are the option values, then reveals either
 * the content or an error text. On submit, each group's checked id is read back as its value, so
 * the buttons and rootView must exist when the user submits.
 */
package cydetec.link.lease.collect.fragment.in_video

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseSupportEnumsBean

import retrofit2.Response

class SensoryInfoDialogFragment : DialogFragment() {
    private var isLoading = false
    private var loadingProgress: ProgressBar? = null
    private var contentContainer: LinearLayout? = null
    private var errorText: TextView? = null
    /**
     * Kept so setupRadioGroup and getSelectedValue can find the radio groups after inflation;
     * onDestroyView sets it to null.
     */
    private var rootView: View? = null
    
    // Sensory options from API
    private var lightingOptions: List<HouseSupportEnumsBean.EnumItemModel> = emptyList()
    private var noiseOptions: List<HouseSupportEnumsBean.EnumItemModel> = emptyList()
    private var odorOptions: List<HouseSupportEnumsBean.EnumItemModel> = emptyList()
    
    // Callback for when data is submitted
    private var onSubmitListener: ((Map<String, Int>) -> Unit)? = null

    private var closeIv: ImageView? = null

    /**
     * Replaces any earlier listener. The map it receives has the keys lightingLevel, noiseLevel
     * and odorLevel. If no listener is set, a valid submit still dismisses the dialog and the
     * values go nowhere.
     */
    fun setOnSubmitListener(listener: (Map<String, Int>) -> Unit) {
        onSubmitListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Called before super.onCreateDialog so the frame style and theme apply to the dialog
        // being created.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogTheme)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        return dialog
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_sensory_info, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize UI elements
        contentContainer = view.findViewById(R.id.contentContainer)
        contentContainer?.visibility = View.GONE
        
        loadingProgress = view.findViewById(R.id.loadingProgress)
        loadingProgress?.visibility = View.VISIBLE
        
        errorText = view.findViewById(R.id.errorText)
        errorText?.visibility = View.GONE

        closeIv = view.findViewById(R.id.iv_close)
        closeIv?.setOnClickListener {
            this@SensoryInfoDialogFragment.dismiss()
        }
        
        // Fetch sensory data from API
        fetchSensoryData()
        
        // Set submit button click listener
        view.findViewById<Button>(R.id.submit_button)?.setOnClickListener {
            // Each value is the checked button's id, which setupRadioGroup set to that option's
            // value. It is -1 when nothing is checked in the group or rootView is gone.
            val sensoryData = mapOf(
                "lightingLevel" to getSelectedValue(R.id.lighting_radio_group, lightingOptions),
                "noiseLevel" to getSelectedValue(R.id.noise_radio_group, noiseOptions),
                "odorLevel" to getSelectedValue(R.id.odor_radio_group, odorOptions)
            )
            
            // Validate that all options are selected
            if (sensoryData.values.all { it != -1 }) {
                // Reached only when no value is -1. For example, lighting 2, noise -1 and odor 1
                // goes to the else branch, which shows the toast and leaves the dialog open.
                onSubmitListener?.invoke(sensoryData)
                dismiss()
            } else {
                // Skipped when the fragment is no longer attached to an activity.
                activity?.let {
                    android.widget.Toast.makeText(it, "请完成所有选项", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Returns right after enqueueing; all UI changes happen later in the callback.
     */
    private fun fetchSensoryData() {
        isLoading = true
            // Call API
            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java).getHouseSupportEnums().also { call ->
                call.enqueue(object : LinkCallbackAdapter<Result<HouseSupportEnumsBean>>(context) {
                    override fun onResponse(
                        entity: Result<HouseSupportEnumsBean>?,
                        response: Response<*>?,
                        throwable: Throwable?
                    ) {
                        super.onResponse(entity, response, throwable)
                        // dataCorrect comes from the adapter base class and is read only after
                        // super.onResponse has run on this response.
                        if (dataCorrect) {
                            val data = entity?.data
                            lightingOptions = data?.lightingLevel!!
                            noiseOptions = data.noiseLevel!!
                            odorOptions = data.odorLevel!!
                            // The three lists are assigned first because setupRadioGroups builds
                            // its buttons from them.
                            setupRadioGroups()
                            contentContainer?.visibility = View.VISIBLE
                            loadingProgress?.visibility = View.GONE
                            isLoading = false
                        } else {
                            loadingProgress?.visibility = View.GONE
                            isLoading = false
                            errorText?.visibility = View.VISIBLE
                            errorText?.let {
                                // The server's error text is passed to
                                // SensitiveDataMonitor.monitor before it is shown.
                                val message = entity?.error
                                SensitiveDataMonitor.monitor(message)
                                it.text = message
                            }
                            errorText?.let {
                                val message = entity?.error
                                SensitiveDataMonitor.monitor(message)
                                it.text = message
                            }
                        }
                    }
                })
            }
    }
    
    private fun setupRadioGroups() {
        // Setup lighting options
        setupRadioGroup(R.id.lighting_radio_group, lightingOptions)
        
        // Setup noise options
        setupRadioGroup(R.id.noise_radio_group, noiseOptions)
        
        // Setup odor options
        setupRadioGroup(R.id.odor_radio_group, odorOptions)
    }

    /**
     * Clears the group first, so building again does not duplicate buttons. Each option becomes a
     * button whose id is its value: an option with value 3 gives button id 3, and getSelectedValue
     * then returns 3.
     */
    private fun setupRadioGroup(radioGroupId: Int, options: List<HouseSupportEnumsBean.EnumItemModel>) {
        val radioGroup = rootView?.findViewById<RadioGroup>(radioGroupId) ?: return
        radioGroup.removeAllViews()

        options.forEachIndexed { index, item ->
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_sensory_rb, null)
            val radioButton = view.findViewById<RadioButton>(R.id.rb_button)
            radioButton.text = item.desc
            radioButton.id = item.value!!
            // Added before layoutParams are read, because the inflated view has no parent and gets
            // RadioGroup.LayoutParams only when it is added to the group; the cast on the next
            // lines relies on that.
            radioGroup.addView(radioButton)
            radioButton.gravity = Gravity.CENTER_VERTICAL
            val params = radioButton.layoutParams as RadioGroup.LayoutParams
            // setMargins takes pixels, so this leaves a 24-pixel right margin after each button.
            params.setMargins(0, 0, 24, 0)
            radioButton.layoutParams = params
        }
    }
    
    /**
     * checkedRadioButtonId is -1 when nothing is checked; the lookup by -1 then finds no button
     * and the method returns -1.
     */
    private fun getSelectedValue(radioGroupId: Int, options: List<HouseSupportEnumsBean.EnumItemModel>): Int {
        val radioGroup = rootView?.findViewById<RadioGroup>(radioGroupId) ?: return -1
        val checkedId = radioGroup.checkedRadioButtonId
        return radioGroup.findViewById<RadioButton>(checkedId)?.id ?: -1
    }
    
    // Helper to get views
    private fun <T : View> getView(id: Int): T? = rootView?.findViewById(id)
    
    /**
     * Once rootView is null, a response arriving later builds no buttons, and any submit reads -1
     * for every group.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }
}
