/*
 * Loads one apartment's details by apartment code, shows them in an editable list, and passes the
 * adapter's current selection to the share screen. onCreate reads the code and the isOutSide flag
 * from the intent before super.onCreate, so both are set before any base-class setup runs.
 * getLinkCall builds the detail request, initView binds the title bar, list and button, and
 * fillView creates the adapter from the loaded detail. Images returned through onActivityResult
 * are pushed into that same adapter.
 */
package cydetec.link.lease.apartment.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.zeus.ui.bar.ZeusTitleBar
import com.zeus.ui.widget.ZeusReturnView
import com.zeus.ui.widget.ZeusTitle

import cydetec.link.lease.R
import cydetec.link.lease.apartment.adapter.ApartmentStorePuzzleAdapter
import cydetec.link.lease.apartment.api.ApartmentApi
import cydetec.link.lease.apartment.bean.ApartmentStoreDetailBean

/**
 * Request code that onActivityResult checks before it reads a returned image list.
 */
const val SELECT_IMAGE = 170

open class ApartmentStorePuzzleActivity : PluginBaseLinkActivity<ApartmentStoreDetailBean>() {

    private lateinit var adapter: ApartmentStorePuzzleAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnProduct: TextView
    /**
     * Set from the isOutSide intent extra in onCreate, and false when the extra is absent.
     */
    private var isOutSide: Boolean = false

    /**
     * Built on first access, so the service is created only when getLinkCall first needs it.
     */
    private val api: ApartmentApi by lazy {
        ServiceGenerator.createService(ApartmentApi::class.java)
    }

    /**
     * Assigned in onCreate on every path: a missing extra or a thrown exception both leave it as
     * an empty string.
     */
    private lateinit var apartmentCode: String

    override fun getLayoutResId(): Int {
        return R.layout.lease_apartment_store_puzzle_edite_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            Log.e("xx","apartmentCode init onCreate")
            apartmentCode = intent?.getStringExtra("apartmentCode")?:""
           isOutSide =  intent?.getBooleanExtra("isOutSide" , false)?:false
        } catch (e: Exception) {
            apartmentCode = ""
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLinkCall(): HttpCall<Result<ApartmentStoreDetailBean>> {
        // Requests the detail for the code read in onCreate; the second argument is a fixed string
        // passed as is.
        return api.getApartmentDetail(apartmentCode, "nativeDetail")
    }

    override fun initView(view: View) {
        val title = findViewById<ZeusTitleBar>(R.id.puzzle_title)
        val ztTitle = ZeusTitle(this)
        ztTitle.setTitle(resources.getString(R.string.puzu_edite_puzzle_title))
        title.addZeusTitle(ztTitle, false)
        title.addZeusChild(ZeusReturnView(this), 0)
        recyclerView = view.findViewById(R.id.recyclerview)
        btnProduct = view.findViewById(R.id.tv_product)
    }

    /**
     * The adapter is created only here, so the button handler and onActivityResult both use the
     * instance built from this data.
     */
    override fun fillView(data: ApartmentStoreDetailBean) {
        adapter = ApartmentStorePuzzleAdapter(this, data)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Touching the list hides the keyboard, and returning false leaves the touch unconsumed so
        // scrolling and item taps still work.
        recyclerView.setOnTouchListener(View.OnTouchListener { _, _ ->
            hideInput()
            return@OnTouchListener false
        })

        btnProduct.setOnClickListener {
            // A null selection opens nothing; otherwise the selection goes to the share screen,
            // whose start method sends it as JSON.
            adapter.getSelectedData()?.let {
                ApartmentStorePuzzleShareActivity.start(this, it)
            }
        }
    }

    private fun hideInput() {
        val inputMethod : InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView gives null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        val view: View? = window.peekDecorView()
        if (view != null) {
            inputMethod.hideSoftInputFromWindow(view.windowToken, 0)                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three must hold: an OK result, the SELECT_IMAGE request code and a non-null intent.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_IMAGE
            && null != data
        ) {
            // The list is read from the data extra as a serializable ArrayList, and a missing
            // extra gives null.
            val selectedList = data.getSerializableExtra("data") as ArrayList<ImageSelectedItem>?
            if (null != selectedList && selectedList.isNotEmpty()) {
                // Reached only for a non-empty list, so a null or empty result leaves the
                // adapter's content as it was.
                adapter.updateData(selectedList)
            }
        }
    }
}
