package game.marshaler;

public interface IUnmarshaler {

	/**
	 * create object from serialized data
	 * @param data
	 * @return
	 * @throws UnmarshalException
	 */
	public Object deserialize(byte[] data) throws UnmarshalException;
}
