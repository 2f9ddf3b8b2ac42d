// Stand-in for the GMA client callback com.google.android.gms.ads.internal.client.zzci.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface zzci {
    void zze() throws RemoteException;
}
