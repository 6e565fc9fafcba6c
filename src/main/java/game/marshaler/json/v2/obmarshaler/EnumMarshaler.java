package game.marshaler.json.v2.obmarshaler;

import game.marshaler.UnmarshalException;

/**
 * Writes an enum constant as its toString text and reads it back with Enum.valueOf on the target
 * class, wrapping any failure.
 */
public class EnumMarshaler implements IObjectMarshaler{

	@Override
	public Object marshal(Object input) {
		return input.toString();
	}

	@Override
	public Object unmarshal(Object input, Class<?> obClass) throws UnmarshalException{
		try {
			return Enum.valueOf((Class<Enum>)obClass, (String)input);
		} catch (Exception e) {
			throw new UnmarshalException(e);
		}
	}
	

}
