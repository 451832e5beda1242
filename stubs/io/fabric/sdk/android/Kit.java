/*
 * Stand-in (stubs/) for the Fabric SDK, which no registry here serves: a crash-report service,
 * not rebuilt. A kit here reports nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
