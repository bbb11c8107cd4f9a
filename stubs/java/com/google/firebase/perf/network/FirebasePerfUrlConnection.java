// Stand-in for Firebase Performance's URLConnection wrapper (com.google.firebase:firebase-perf, not
// rebuilt here): only the member the app calls. It hands the connection back as it is and records
// nothing.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
