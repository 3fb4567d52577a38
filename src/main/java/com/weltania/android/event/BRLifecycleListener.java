package com.weltania.android.event;

import android.app.Application;

/** Activity lifecycle callbacks that a channel registers. */
public interface BRLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
