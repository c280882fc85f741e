/*
 * Handles taps in the line color popup's grid. When the adapter's selectPosition accepts the
 * tapped position, the tapped color is pushed into the popup's OpacityBar.
 */
package com.evvitia.printing.paper.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.adapter.ColorAdapter
import com.evvitia.printing.paper.view.OpacityBar

internal class LineColorClickListener(
    private val adapter: ColorAdapter,
    private val popupView: View
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter parameter is ignored here; selection and lookup use the adapter given to the
        // constructor.
        if (this.adapter.selectPosition(position)) {
            popupView.findViewById<OpacityBar>(R.id.ob_color).setColor(this.adapter.getItem(position))
        }
    }
}
