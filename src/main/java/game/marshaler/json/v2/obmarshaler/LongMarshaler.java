/*
 * Writes a long as its decimal string and parses it back, so 5L becomes "5" and then 5L again.
 */
package game.marshaler.json.v2.obmarshaler;

public class LongMarshaler implements IObjectMarshaler{

	@Override
	public Object marshal(Object input) {
		return input.toString();
	}

	@Override
	public Object unmarshal(Object input, Class<?> obClass) {
		return Long.parseLong((String)input);
	}

}
