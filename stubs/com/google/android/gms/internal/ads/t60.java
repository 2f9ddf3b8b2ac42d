// Stand-in for one of the GMA's listener sets (R8-renamed t60).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class t60 extends ListenerSet {
    public t60(Set<?> listeners) {
        super(listeners);
    }
}
