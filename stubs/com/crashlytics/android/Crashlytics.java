/*
 * Stand-in (stubs/) for Crashlytics, which no registry here serves: a crash-report service, not
 * rebuilt. It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
