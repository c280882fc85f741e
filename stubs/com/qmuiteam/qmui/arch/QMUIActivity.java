// Stand-in for QMUI's arch module QMUIActivity (com.qmuiteam:qmui-arch, not served): the activity base.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
