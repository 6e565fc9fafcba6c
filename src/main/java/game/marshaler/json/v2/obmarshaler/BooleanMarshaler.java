/*
 * Passes Boolean values through unchanged in both directions, because the JSON library holds
 * booleans directly.
 */
package game.marshaler.json.v2.obmarshaler;

public class BooleanMarshaler implements IObjectMarshaler{

	public BooleanMarshaler() {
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
