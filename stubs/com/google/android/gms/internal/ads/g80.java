// Stand-in for one of the GMA's listener sets (R8-renamed g80).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class g80 extends ListenerSet {
    public g80(Set<?> listeners) {
        super(listeners);
    }
}
