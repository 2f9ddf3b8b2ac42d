package app.proto;

import hd.b0_2;
import hd.z_2;

/**
 * Builder type that BannerSize.l hands out, seeded with a default instance.
 */
public final class BannerSizeBuilder extends z_2 {
    public BannerSizeBuilder(b0_2 defaultInstance) {
        super(defaultInstance);
    }
}
