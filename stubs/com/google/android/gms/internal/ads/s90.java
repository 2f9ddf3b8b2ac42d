// Stand-in for the GMA's listener-and-executor pair (R8-renamed s90).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class s90 {
    final Object a;
    final Executor b;

    public s90(Object listener, Executor executor) {
        a = listener;
        b = executor;
    }
}
