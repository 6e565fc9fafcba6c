/*
 * Writes a byte as is and reads it back by narrowing an Integer.
 */
package game.marshaler.json.v2.obmarshaler;

public class ByteMarshaler implements IObjectMarshaler{

	@Override
	public Object unmarshal(Object input, Class<?> obClass) {
		return ((Integer)input).byteValue();
	}

	@Override
	public Object marshal(Object input) {
		return input;
	}
	

}
