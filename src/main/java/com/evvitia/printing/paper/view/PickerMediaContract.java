/*
 * Activity-result contract that starts PickerMediaActivity with the options and their picker data
 * as extras, then wraps the returned list in a PickerMediaResult. The request code is stored in a
 * field by createIntent and read back by parseResult, so a result carries the code of the most
 * recent launch.
 */
package com.evvitia.printing.paper.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvitia.printing.paper.activity.PickerMediaActivity;
import com.evvitia.printing.paper.entity.PickerMediaParameter;
import com.evvitia.printing.paper.entity.PickerMediaResult;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    /**
     * Keeps the default when options are null.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter options) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (options != null) {
            requestCode = options.getRequestCode();
            intent.putExtra("PickerMediaOptions", options);

            intent.putExtra("PickerMedia", options.getPickerData());

        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        if (resultCode == PickerMediaParameter.RESULT_OK) {
            if (intent != null) {
                // The returned list is read under the same key the options were sent with.
                ArrayList list = intent.getParcelableArrayListExtra("PickerMediaOptions");
                if (list != null && list.size() > 0) {
                    result.addData(list);
                }
            }
        }
        return result;
    }
}
