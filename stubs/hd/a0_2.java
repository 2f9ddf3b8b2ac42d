// Stand-in for protobuf-lite's default-instance based parser (renamed hd.a0_2); nothing here parses.
package hd;

public final class a0_2 {
}
