// Stand-in for the GMA's provider interface (javax.inject.Provider, R8-renamed nm1); zzb() is get().
package com.google.android.gms.internal.ads;

public interface nm1 {
    Object zzb();
}
