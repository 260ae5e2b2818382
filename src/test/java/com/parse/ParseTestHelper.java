/*
 * Shuts Parse down, ignoring any failure so that both plugin resets still run.
 */
package com.parse;

/** Clears Parse's static state, so that the next test's Application can initialize it again. */
public class ParseTestHelper {

    public static void reset() {
        try {
            Parse.destroy();
        } catch (Throwable ignored) {
        }
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
