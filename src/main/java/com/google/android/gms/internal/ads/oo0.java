/*
 * Provides one shared instance, a, whose zza casts its argument to zzci and calls zze on it,
 * letting any RemoteException propagate.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzci;

public final class oo0 implements kt0 {
    public static final oo0 a = new oo0();

    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzci) obj).zze();
    }
}
