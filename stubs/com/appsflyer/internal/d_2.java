// Stand-in for GMA provider helpers that R8 moved into an AppsFlyer-named class: listener pairs and listener sets.
package com.appsflyer.internal;

import com.google.android.gms.internal.ads.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class d_2 {
    /** The listener built from a and b, on ex's executor; codes 3, 5 and 6 hand it on as a one-element set. */
    public static nm1 l(nm1 a, bf0 ex, nm1 b, int code) {
        return () -> {
            s90 pair = new s90(Arrays.asList(a.zzb(), b.zzb()), (Executor) ex.zzb());
            return code == 3 || code == 5 || code == 6 ? Collections.singleton(pair) : pair;
        };
    }

    /** The listener a on the executor that executor provides. */
    public static nm1 m(nm1 a, nm1 executor, int code) {
        return () -> new s90(a.zzb(), (Executor) executor.zzb());
    }

    /** The listener set that code names, over set; codes without one hand on the set itself. */
    public static nm1 n(om1 set, int code) {
        return () -> {
            Set<Object> s = set.zzb();
            return switch (code) {
                case 21 -> new u50(s);
                case 22 -> new i60(s);
                case 23 -> new m60(s);
                case 24 -> new t60(s);
                case 28 -> new l70(s);
                default -> s;
            };
        };
    }

    public static nm1 A(om1 set, int code) {
        return () -> {
            Set<Object> s = set.zzb();
            return switch (code) {
                case 0 -> new g80(s);
                case 5 -> new q90(s);
                case 6 -> new w90(s);
                case 7 -> new z90(s);
                default -> throw new IllegalArgumentException("code " + code);
            };
        };
    }
}
