// Stand-in for update-app (com.qianwen:update-app), not served here: only what this app calls.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
