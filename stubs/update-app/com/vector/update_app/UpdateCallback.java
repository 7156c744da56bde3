// Stand-in for update-app (com.qianwen:update-app), not served here: only what this app calls.
package com.vector.update_app;

/**
 * The steps of UpdateAppManager.checkNewApp, all supplied by the app: onBefore before the request,
 * onAfter when it has answered, parseJson on the reply, then hasNewApp or noNewApp.
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected abstract void onBefore();

    protected abstract void onAfter();

    protected abstract void noNewApp(String error);
}
