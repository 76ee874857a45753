// Stand-in for New Relic's HttpInstrumentation (com.newrelic.agent.android.instrumentation), which
// the android-agent 7.8.2 AAR no longer has: a pass-through that measures nothing.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * Wraps URL connections for monitoring; here each connection is returned as it is.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
