package codec.bson;

/**
 * An object that is identified by an integer number.
 *
 */
public interface Numbered {
	/**
	 * No range or uniqueness rule is imposed here; implementations decide.
	 */
	int getNumber();
}
