// Stand-in for protobuf-lite's literal ByteString (renamed hd.k_2); b is the empty ByteString.
package hd;

public final class k_2 extends j_2 {
    public static final k_2 b = new k_2();

    k_2() {
    }
}
