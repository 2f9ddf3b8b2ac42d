// Stand-in for one of the GMA's listener sets (R8-renamed q90).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class q90 extends ListenerSet {
    public q90(Set<?> listeners) {
        super(listeners);
    }
}
