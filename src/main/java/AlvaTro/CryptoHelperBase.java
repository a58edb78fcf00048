package AlvaTro;

// A DER element, by default an empty SEQUENCE.
class CryptoHelperBase extends SetElement {
	public CryptoHelperBase() {
		tag = 0x30;
	}
}
