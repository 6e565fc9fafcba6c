package game.marshaler.json.v2.obmarshaler;

import game.marshaler.MarshalException;
import game.marshaler.UnmarshalException;

/**
 * Each marshaller must implement this interface.
 * Objects are converted to and from JSON values
 *
 */
public interface IObjectMarshaler {

	public Object marshal(Object ob) throws MarshalException;
	public Object unmarshal(Object json, Class<?> obClass) throws UnmarshalException;
	
}
