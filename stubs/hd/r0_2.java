// Stand-in for protobuf-lite's MapEntryLite (renamed hd.r0_2): the key and value types and value default of a map field.
package hd;

public final class r0_2 {
    public final d2_2 keyType;
    public final d2_2 valueType;
    public final Object defaultValue;

    public r0_2(d2_2 keyType, d2_2 valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
