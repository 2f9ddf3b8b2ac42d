// Stand-in for one of the GMA's listener sets (R8-renamed z90).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class z90 extends ListenerSet {
    public z90(Set<?> listeners) {
        super(listeners);
    }
}
