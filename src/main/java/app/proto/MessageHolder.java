/*
 * Wraps one AdRequestInfoBuilder in a final field fixed at construction.
 */
package app.proto;

public final class MessageHolder {

    public final AdRequestInfoBuilder message;

    public MessageHolder(AdRequestInfoBuilder adRequestInfoBuilder) {
        this.message = adRequestInfoBuilder;
    }
}
