package com.evvitia.printing.paper.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Stateless action that only closes the dialog, so one shared instance serves every caller.
 */
final class DismissListener implements c.b {
   public static final DismissListener instance = new DismissListener();

   @Override
   public final void a(b dialog, int index) {
      dialog.dismiss();
   }
}
