/*
 * Runnable for the line color grid that hands the ColorPalette colors to the adapter's setList.
 */
package com.evvitia.printing.paper.activity

import com.evvitia.printing.paper.adapter.ColorAdapter
import com.evvitia.printing.paper.util.ColorPalette

internal class LineAdapterRefresher(private val adapter: ColorAdapter) : Runnable {
    override fun run() {
        adapter.setList(ColorPalette.getColors())
    }
}
