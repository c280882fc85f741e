/*
 * Callback that receives the PaperModel of a clicked paper item.
 */
package com.evvitia.printing.paper.view;

import com.evvitia.printing.paper.entity.PaperModel;

public interface OnPaperClickListener {
    public void onPaperClick(PaperModel paper);
}
