/*
 * Part of the device stand-in (see Device): the platform creates a dialog, installing its
 * content, before it calls onPrepareDialog, and prepares it again at each showing; Robolectric's
 * showDialog does neither, so this shadow shows dialogs as the platform does. Registered for
 * every run in robolectric.properties.
 */
package device;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

@Implements(Activity.class)
public class DeviceActivityShadow extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        ReflectionHelpers.setField(this, "lastShownDialogId", id);
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(real, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialog == null) {
                return false;
            }
            dialog.create();
            dialogs.put(id, dialog);
        }
        ReflectionHelpers.callInstanceMethod(real, "onPrepareDialog", ClassParameter.from(int.class, id),
                ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
        dialog.show();
        return true;
    }
}
