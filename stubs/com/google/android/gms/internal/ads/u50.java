// Stand-in for one of the GMA's listener sets (R8-renamed u50).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class u50 extends ListenerSet {
    public u50(Set<?> listeners) {
        super(listeners);
    }
}
