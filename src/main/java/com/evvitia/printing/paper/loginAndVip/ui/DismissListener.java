/*
 * Stateless dialog-button listener whose click only closes the dialog it belongs to; the single
 * static instance can be shared across dialogs.
 */
package com.evvitia.printing.paper.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {
   public static final DismissListener instance = new DismissListener();

   @Override
   public final void onClick(QMUIDialog dialog, int index) {
      dialog.dismiss();
   }
}
