/*
 * Dialog action that only dismisses the dialog it is attached to; the single INSTANCE can be
 * shared by any dialog that adds it.
 */
package com.evvitia.printing.paper.fragment;

final class CancelClickListener implements com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialogInterface, int it) {
        dialogInterface.dismiss();
    }
}
