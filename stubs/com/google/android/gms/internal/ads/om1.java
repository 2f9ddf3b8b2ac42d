// Stand-in for the GMA's Dagger SetFactory (R8-renamed om1): one set of single values and collections' elements.
package com.google.android.gms.internal.ads;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class om1 implements nm1 {
    static int c;
    private final List<?> single, collections;

    om1(List<?> single, List<?> collections) {
        this.single = single;
        this.collections = collections;
    }

    @Override
    public Set<Object> zzb() {
        Set<Object> set = new LinkedHashSet<>();
        for (Object p : single) set.add(gv0.c1(((nm1) p).zzb()));
        for (Object p : collections) set.addAll((Collection<?>) ((nm1) p).zzb());
        return Collections.unmodifiableSet(set);
    }
}
