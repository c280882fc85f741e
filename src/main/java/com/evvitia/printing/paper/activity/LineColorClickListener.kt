package com.evvitia.printing.paper.activity

import android.view.View
import com.chad.library.a.a.a
import com.chad.library.a.a.c.d_2
import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.adapter.ColorAdapter
import com.evvitia.printing.paper.view.OpacityBar

/**
 * Tap handler for the line palette: a newly selected swatch is pushed into the popup's OpacityBar
 * rather than applied to the preview.
 */
internal class LineColorClickListener(
    private val adapter: ColorAdapter,
    private val popupView: View
) : d_2 {

    override fun c(adapter: a<*, *>, view: View, position: Int) {
        // Uses this.adapter, the ColorAdapter captured at construction, not the parameter of the
        // same name.
        if (this.adapter.selectItem(position)) {
            popupView.findViewById<OpacityBar>(R.id.ob_color).setColor(this.adapter.getItem(position))
        }
    }
}
