/*
 * A mutable holder for the nick, phone and address strings that AddressSaveTask sends.
 */
package unnamed;

public final class AddressForm {
	public String nick;
	public String phone;
	public String address;
}
