package game.marshaler;

/**
 * How a marked value travels in JSON.
 */
public enum ParameterType {
	STRING,
	BOOLEAN,
	INT,
	LONG,
	OBJECT,
	ENUM
}
