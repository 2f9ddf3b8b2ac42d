/*
 * Defines the ad request message, whose field table starts with bitField0_ and lists session,
 * device, campaign, placement, configuration, signal, request-type and banner-size entries.
 * Loading the class creates DEFAULT_INSTANCE and registers it through b0_2.x. The method l then
 * dispatches on a code to return that instance, a fresh instance, an AdRequestInfoBuilder, the
 * field table, or a parser that is built once and reused.
 */
package app.proto;

import hd.a0_2;
import hd.b0_2;
import hd.e1_2;

public final class AdRequestInfo extends b0_2 {
    public static final AdRequestInfo DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;

    static {
        DEFAULT_INSTANCE = new AdRequestInfo();
        b0_2.x(AdRequestInfo.class, DEFAULT_INSTANCE);
    }

    /**
     * Reading the static hd.k_2.b forces class k_2 to initialize if it has not yet; the value read
     * is discarded.
     */
    public AdRequestInfo() {
        hd.j_2 unused = hd.k_2.b;
    }

    // Operation codes start at 1; code 0 is rejected.
    @Override
    public final Object l(int i) {
        if (i == 0) {
            throw null;
        }
        // With the shift by one, l(5) reaches case 4 and returns a new AdRequestInfoBuilder seeded
        // from DEFAULT_INSTANCE.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The names go to e1_2 in exactly this order, so inserting, dropping or reordering
                // an entry changes what e1_2 receives.
                return new e1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "sessionCounters_", "staticDeviceInfo_", "dynamicDeviceInfo_", "campaignState_", "impressionOpportunityId_", "placementId_", "requestImpressionConfiguration_", "scarSignal_", "", "", "adRequestType_", "bannerSize_"});
            case 3:
                return new AdRequestInfo();
            case 4:
                return new AdRequestInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                a0_2 parser = PARSER;
                // The check outside the lock skips synchronization once the parser exists; the
                // re-read inside keeps racing threads from each creating one.
                if (parser == null) {
                    synchronized (AdRequestInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new a0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
