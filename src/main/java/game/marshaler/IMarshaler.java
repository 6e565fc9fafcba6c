package game.marshaler;

public interface IMarshaler {

	/**
	 * Serialize an object to byte array
	 * @param ob
	 * @return
	 * @throws MarshalException
	 */
	public byte[] serialize(Object ob) throws MarshalException;
}
