package game.marshaler.json.v2;

import game.marshaler.IMarshaler;
import game.marshaler.IUnmarshaler;
import game.marshaler.MarshalException;
import game.marshaler.UnmarshalException;
import game.marshaler.json.v2.obmarshaler.ArrayMarshaler;
import game.marshaler.json.v2.obmarshaler.BooleanMarshaler;
import game.marshaler.json.v2.obmarshaler.ByteMarshaler;
import game.marshaler.json.v2.obmarshaler.DefaultObjectMarshaler;
import game.marshaler.json.v2.obmarshaler.EnumMarshaler;
import game.marshaler.json.v2.obmarshaler.IMarshalableClass;
import game.marshaler.json.v2.obmarshaler.IObjectMarshaler;
import game.marshaler.json.v2.obmarshaler.IntegerMarshaler;
import game.marshaler.json.v2.obmarshaler.LongMarshaler;
import game.marshaler.json.v2.obmarshaler.StringMarshaler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON marshaler that performs object and json exchanges &
 * object and json byte array data exchanges
 * 
 * input and output fields of input objects are getting by reflective mechanism
 * annotation used: 
 * 		{@link InputOutput}
 * 		{@link Input}
 * 		{@link Output}
 * 
 * if type of property or field argument marked with interface {@link IMarshalableClass}
 * get {@link IObjectMarshaler} from marshaler of this object
 * unless {@link DefaultObjectMarshaler} is used
 * 
 * if objects is null there is no output
 * array is marshaled as a JSON array
 * 
 */
public class JsonEasyMarshaler implements IMarshaler, IUnmarshaler{

	private Map<Class<?>, IObjectMarshaler> classesDetails;
	private String packageName;
	ArrayMarshaler arrMarshaler;
	EnumMarshaler enumMarshaler;
	
	public JsonEasyMarshaler() {
		classesDetails = new HashMap<Class<?>, IObjectMarshaler>();
		arrMarshaler = new ArrayMarshaler(this);
		enumMarshaler = new EnumMarshaler();
	
		classesDetails.put(Integer.class, new IntegerMarshaler());
		classesDetails.put(Integer.TYPE, new IntegerMarshaler());
		classesDetails.put(String.class, new StringMarshaler());
		classesDetails.put(Long.class, new LongMarshaler());
		classesDetails.put(Long.TYPE, new LongMarshaler());
		classesDetails.put(Boolean.class, new BooleanMarshaler());
		classesDetails.put(Boolean.TYPE, new BooleanMarshaler());
		classesDetails.put(Byte.class, new ByteMarshaler());
		classesDetails.put(Byte.TYPE, new ByteMarshaler());
	}
	
	/**
	 * marshal input object (generally bean class)
	 * to JSON object
	 * @param ob
	 * @return
	 * @throws MarshalException
	 */
	public JSONObject marshal(Object ob) throws MarshalException {
		return (JSONObject) marshalObject(ob);
	}
	
	/**
	 * serialize to UTF-8 bytes array
	 * @param ob
	 * @return
	 * @throws MarshalException
	 */
	public byte[] jsonToBytes(JSONObject ob) throws MarshalException{
		try {
			return jsonToString(ob).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new MarshalException(e);
		}
	}
	
	/**
	 * serialize to string
	 * @param ob
	 * @return
	 */
	public String jsonToString(JSONObject ob){
		return ob.toString();
	}
	
	/**
	 * return deserialized string
	 * @param bytes
	 * @return
	 * @throws UnmarshalException
	 */
	public String bytesToString(byte[] bytes) throws UnmarshalException{
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnmarshalException("Invalid input data:", e);
		}
	}
	
	/**
	 * resturn JsonObject from string
	 * @param jsonStr
	 * @return
	 * @throws UnmarshalException
	 */
	public JSONObject stringToJson(String jsonStr) throws UnmarshalException{
		try {
			return new JSONObject(jsonStr);		
		} catch (Exception e) {
			throw new UnmarshalException("Error was accured while converting String to Json", e);
		}
	}

	public Object marshalObject(Object ob) throws MarshalException {
		if(ob == null)
			return null;
		
		if(ob.getClass().isArray())
			return arrMarshaler.marshal(ob);
		
		if(ob.getClass().isEnum())
			return enumMarshaler.marshal(ob);
		
		IObjectMarshaler marsh = classesDetails.get(ob.getClass());
		if(marsh == null && (ob instanceof IMarshalableClass)){
			marsh = ((IMarshalableClass) ob).getMarshaler();
			classesDetails.put(ob.getClass(), marsh);
		}
		if(marsh == null){
			marsh = new DefaultObjectMarshaler(this, ob.getClass());
			classesDetails.put(ob.getClass(), marsh);
		}
		return marsh.marshal(ob);
	}
	
	public Object unmarshal(Object input) throws UnmarshalException {
		return unmarshalObject(input, getObjectClass((JSONObject) input) );
	}
	
	public Object unmarshalObject(Object input, Class<?> obClass) throws UnmarshalException {
		if(input == null)
			return null;
		
		if(obClass.isArray())
			return arrMarshaler.unmarshal(input, obClass);
		
		if(obClass.isEnum())
			return enumMarshaler.unmarshal(input, obClass);
		
		IObjectMarshaler marsh = classesDetails.get(obClass);
		if(marsh == null && (IMarshalableClass.class.isAssignableFrom(obClass))){
			Object tmpObject;
			try {
				tmpObject = obClass.getConstructor().newInstance();
			} catch (Exception e) {
				throw new UnmarshalException(e);
			}
			marsh = ((IMarshalableClass) tmpObject).getMarshaler();
			classesDetails.put(obClass, marsh);
		}
		if(marsh == null){
			obClass = getObjectClass((JSONObject) input);
			marsh = new DefaultObjectMarshaler(this, obClass);
			classesDetails.put(obClass, marsh);
		}
		
		return marsh.unmarshal(input, obClass);
	}
	
	private Class<?> getObjectClass(JSONObject json) throws UnmarshalException{
		String cName;
		try {
			cName = json.getString("T");
		} catch (JSONException e) {
			throw new UnmarshalException(e);
		}
		if(packageName != null)
			cName = packageName+"."+cName;
		try {
			return Class.forName(cName);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException(e);
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public Object deserialize(byte[] data) throws UnmarshalException {
		return deserialize(bytesToString(data));
	}

	/**
	 * return object deserialized from JSON string
	 * @param data
	 * @return
	 * @throws UnmarshalException
	 */
	public Object deserialize(String data) throws UnmarshalException {
		return unmarshal(stringToJson(data));
	}

	@Override
	public byte[] serialize(Object ob) throws MarshalException {
		return jsonToBytes(marshal(ob));
	}
}
