// Stand-in for one of the GMA's listener sets (R8-renamed w90).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class w90 extends ListenerSet {
    public w90(Set<?> listeners) {
        super(listeners);
    }
}
