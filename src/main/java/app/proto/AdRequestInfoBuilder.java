/*
 * Builder returned by AdRequestInfo.l and stored by MessageHolder.
 */
package app.proto;

import hd.b0_2;
import hd.z_2;

public final class AdRequestInfoBuilder extends z_2 {
    public AdRequestInfoBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
