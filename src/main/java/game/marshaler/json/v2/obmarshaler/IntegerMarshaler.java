/*
 * Passes Integer and int values through unchanged in both directions, as the JSON library stores
 * them directly.
 */
package game.marshaler.json.v2.obmarshaler;

public class IntegerMarshaler implements IObjectMarshaler{

	public IntegerMarshaler() {
	}

	@Override
	public Object marshal(Object input) {
		return input;
	}

	@Override
	public Object unmarshal(Object input, Class<?> obClass) {
		return input;
	}

}
