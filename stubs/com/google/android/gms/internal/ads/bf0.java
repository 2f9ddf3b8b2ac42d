// Stand-in for the GMA's shared-executor provider (R8-renamed bf0); it provides the background executor.
package com.google.android.gms.internal.ads;

public final class bf0 implements nm1 {
    @Override
    public Object zzb() {
        return ew.f;
    }
}
