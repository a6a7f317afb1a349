/*
 * Custom tab view for the contract page's tab strip. It inflates a label, a count badge and an
 * indicator bar, fills them from a tab bean, and switches the colours and the indicator background
 * when the indicator library calls onSelected or onDeselected. The scroll progress callbacks leave
 * the look unchanged, so a tab only changes when it is selected or deselected.
 */
package cydetec.link.lease.puzu.contract.adapter.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cydetec.lease.common.util.UIUtils
import com.zeus.ui.indicator.IZeusTab
import cydetec.link.lease.R
import cydetec.link.lease.puzu.contract.bean.ContractTabBean

class PuzuContractTabView : RelativeLayout, IZeusTab {
    private var indicator: View? = null
    private var tabNameTv: TextView? = null
    private var countTv: TextView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Starts in the deselected look, with the sub text colour and no indicator background. This is
     * the same state onDeselected restores, so a tab stays plain until it is selected.
     */
    private fun initView() {
        inflate(context, R.layout.view_tab_layout, this)
        tabNameTv = findViewById(R.id.view_tab_layout_tab_label)
        countTv = findViewById(R.id.view_tab_layout_tab_count)
        indicator = findViewById(R.id.view_tab_layout_indicate)
        gravity = Gravity.CENTER_VERTICAL
        tabNameTv?.setTextColor(UIUtils.getColor(R.color.main_text_sub))
        indicator?.setBackgroundDrawable(null)
    }

    fun initData(tabBean: ContractTabBean.TabsBean) {
        tabNameTv?.text = tabBean.name
        setTabRedDotNum(tabBean.nums)
    }

    /**
     * Shows the badge only for positive counts and caps its text: 5 shows "5" and 150 shows "99+".
     * A count of 0 or a negative count hides the badge without keeping its space.
     */
    fun setTabRedDotNum(num: Int){
        if (num > 0){
            countTv?.visibility = View.VISIBLE
            if (num > 99){
                countTv?.text = "99+"
            }else{
                countTv?.text = num.toString()
            }

        }else{
            countTv?.visibility = View.GONE
        }
    }

    override fun onSelected(position: Int, count: Int) {
        tabNameTv?.setTextColor(UIUtils.getColor(R.color.main_color))
        indicator?.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.main_color_solid_corner_bg))
    }

    override fun onDeselected(position: Int, count: Int) {
        tabNameTv?.setTextColor(UIUtils.getColor(R.color.main_text_sub))
        indicator?.setBackgroundDrawable(null)
    }

    override fun onEnter(position: Int, percent: Float, count: Int, toLeft: Boolean) {
    }

    override fun onLeave(position: Int, percent: Float, count: Int, toLeft: Boolean) {
    }
}
