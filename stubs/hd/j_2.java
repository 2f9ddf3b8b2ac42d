// Stand-in for protobuf-lite's ByteString (renamed hd.j_2): immutable bytes.
package hd;

public abstract class j_2 {
}
