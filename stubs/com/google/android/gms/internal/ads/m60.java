// Stand-in for one of the GMA's listener sets (R8-renamed m60).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class m60 extends ListenerSet {
    public m60(Set<?> listeners) {
        super(listeners);
    }
}
