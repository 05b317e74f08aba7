/*
 * A partner request error whose message is always its own class name.
 */
package unified.vpn.sdk;

public final class EmptyBaseUrlException extends PartnerRequestException {

    public EmptyBaseUrlException() {
        super("EmptyBaseUrlException");
    }
}
