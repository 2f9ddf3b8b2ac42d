// Stand-in for one of the GMA's listener sets (R8-renamed l70).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class l70 extends ListenerSet {
    public l70(Set<?> listeners) {
        super(listeners);
    }
}
