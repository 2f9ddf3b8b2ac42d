// Stand-in for protobuf-lite's MapEntryLite (renamed hd.r0_2): the key and value types and value default of a map field.
package hd;

public final class r0_2 {
    public r0_2(d2_2 keyType, d2_2 valueType, Object defaultValue) {
    }
}
