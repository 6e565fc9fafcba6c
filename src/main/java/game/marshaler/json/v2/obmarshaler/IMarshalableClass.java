package game.marshaler.json.v2.obmarshaler;

/**
 * A class that brings its own marshaler instead of the {@link DefaultObjectMarshaler}.
 */
public interface IMarshalableClass {

	public IObjectMarshaler getMarshaler();
}
