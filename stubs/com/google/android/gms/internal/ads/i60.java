// Stand-in for one of the GMA's listener sets (R8-renamed i60).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class i60 extends ListenerSet {
    public i60(Set<?> listeners) {
        super(listeners);
    }
}
