/*
 * Runnable that hands the ColorPalette colors to the given adapter's setList when it runs.
 */
package com.evvitia.printing.paper.activity

import com.evvitia.printing.paper.adapter.ColorAdapter
import com.evvitia.printing.paper.util.ColorPalette

internal class BgAdapterRefresher(private val adapter: ColorAdapter) : Runnable {

    override fun run() {
        adapter.setList(ColorPalette.getColors())
    }

}
