// Stand-in for a GMA-internal ad-parameters class (named adparams.AdParameters by the decompiler): positional parts.
package adparams;

import java.util.Arrays;
import java.util.List;

public final class AdParameters {
    public final List<Object> parts;

    public AdParameters(Object... parts) {
        this.parts = Arrays.asList(parts);
    }
}
