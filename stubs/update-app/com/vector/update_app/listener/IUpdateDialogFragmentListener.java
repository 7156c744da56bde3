// Stand-in for update-app (com.qianwen:update-app), not served here: only what this app calls.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    /** The user closed the update dialog with its cancel button. */
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
