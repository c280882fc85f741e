package com.evvitia.printing.paper.fragment;

/**
 * Stateless, so one shared instance serves every dialog's cancel action.
 */
final class CancelClickListener implements com.qmuiteam.qmui.widget.dialog.c.b {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void a(com.qmuiteam.qmui.widget.dialog.b dialogInterface, int it) {
        dialogInterface.dismiss();
    }
}
