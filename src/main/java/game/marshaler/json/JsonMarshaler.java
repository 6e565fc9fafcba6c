package game.marshaler.json;

import game.marshaler.IMarshaler;
import game.marshaler.MarshalException;
import game.marshaler.Output;
import game.marshaler.ParameterType;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class is used for serialization.
 * This class is used for converting any Object from package and its subpackages to
 * json, bytes and String.
 * 
 * Example of usage:
 * Object ob - one of the possible Object
 * 
 * JsonMarshaler jm = new JsonMarshaler();
 * jm.setPackageName("game.actions.http.request");
 * 
 * byte[] data = jm.serialize(ob);
 * 
 * 
 *
 */
public class JsonMarshaler implements IMarshaler
{
	/**
	 * Name of package that is processed by this object.
	 */
	private String packageName;
	
	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	@Override
	public byte[] serialize(Object ob) 
		throws MarshalException
	{		
		return objectToBytes(ob);
	}
	
	
	/**
	 * Inserts all childs of object [ob] to jsonObject.
	 * Recursively searches all subobjects and processes theams.
	 * @param ob : - object for which should bet created JSONObject with childs.
	 * @return - JSONObject - result json.
	 * @throws MarshalException 
	 */
	public JSONObject objectToJson(Object ob) throws MarshalException
	{
		// A null object yields a null result rather than an empty JSON object.
		JSONObject obJson = new JSONObject();
		
		if(ob==null)
		{
			obJson = null;
		}
		else
		{		
			String className = ob.getClass().getName();		
			// The package name must be set before serializing, and only classes whose full name
			// begins with it are accepted.
			if(!className.startsWith(packageName))
				throw new MarshalException("Class ["+className+"] can't be parsed. Only classes from packege ["+packageName+"] are supported.");
			
			try
			{
				// "T" stores the class name relative to the package, skipping the dot. For package
				// "game.actions.http.request", class "game.actions.http.request.sub.Login" gives
				// "sub.Login". The unmarshaler rebuilds the full name as package + "." + T.
				obJson.put("T", ob.getClass().getName().substring(packageName.length()+1));
			}
			catch(Exception e)
			{
				throw new MarshalException(e);
			}
			
			Class obClass = ob.getClass();	
			// Public methods, inherited ones included, are scanned. Only those carrying Output
			// become fields.
			Method[] methods = obClass.getMethods();
						
			for(Method m : methods)
			{
				Output outputAnnotation = getOutputAnnotation(m);
				if(outputAnnotation!=null)
				{			
					String parameterName = outputAnnotation.name();
					try
					{
						// Annotated methods are called with no arguments, so they must be
						// parameterless getters.
						Object parameterObject = m.invoke(ob);	
						ParameterType childObjectType = outputAnnotation.type();
						Object childJsonOb = createJsonObject(parameterObject, childObjectType);
						
						// In org.json, putting a null value removes the key, so null getters leave
						// no entry.
						obJson.put(parameterName, childJsonOb);
					}
					catch(Exception e)
					{	
						// Any failure, including one deep in a nested object, is reported under
						// this element's name.
						throw new MarshalException("Element "+parameterName+" can't be serialized.", e);
					}
				}
			}
		}
		
		return obJson;		
	}
	
	/**
	 * Converts JSONObject to String. 
	 */
	public String jsonToString(JSONObject json)
	{
		return json.toString();
	}
	
	/**
	 * Converts Json to array of bytes.
	 * First method converts json to string and this string converts to byte[].
	 * Encoding of data is used UTF-8.
	 * @param json - json that should bet converted.
	 * @return - byte[] - result array of bytes.
	 * @throws MarshalException 
	 */
	public byte[] jsonToBytes(JSONObject json) 
		throws MarshalException
	{
		try
		{
			return jsonToString(json).getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new MarshalException(e);
		}		
	}

	public byte[] objectToBytes(Object ob) throws MarshalException 
	{
		return jsonToBytes(objectToJson(ob));
	}
	
	private Object createJsonObject(Object ob, ParameterType elementType) 
		throws MarshalException
	{
		if(elementType==null)
		{
			throw new MarshalException("ParameterType is not specified.");
		}
		
		Object o;
		
		if(ob==null)
		{
			o = null;
		}
		else if(ob.getClass().isArray())
		{
			o = createJsonArray(ob, elementType);
		}
		else if(elementType==ParameterType.STRING)
		{
			o = ob;		
		}
		else if(elementType==ParameterType.BOOLEAN)
		{		
			o = ob;
		}
		else if(elementType==ParameterType.INT)
		{		
			o = ob;
		}
		else if(elementType==ParameterType.OBJECT)
		{	
			o = objectToJson(ob);
		}
		else if(elementType==ParameterType.ENUM)
		{	
			// The unmarshaler restores enums with Enum.valueOf, so toString must return the
			// constant's name.
			o = ob.toString();
		}
		else if(elementType==ParameterType.LONG)
		{
			// Longs are written as strings. The unmarshaler parses them back with Long.parseLong.
			o = ob.toString();
		}
		else
		{
			throw new MarshalException("Element type "+elementType.name()+" is not supported.");
		}
		
		return o;
	}
	
	private JSONArray createJsonArray(Object array, ParameterType elementType) 
		throws MarshalException
	{
		if(elementType==null)
		{
			throw new MarshalException("ParameterType is not specified for array.");
		}
		
		JSONArray jsonArray = new JSONArray();
		
		for(int i=0; i<Array.getLength(array); i++)
		{	
			Object ob = Array.get(array, i);
			
			// Nested object arrays become nested JSON arrays with the same element type. Primitive
			// arrays arrive here boxed, element by element.
			if(ob instanceof Object[])
			{
				jsonArray.put(createJsonArray(ob, elementType));
			}
			else
			{
				jsonArray.put(createJsonObject(ob, elementType));
			}
		}
		
		return jsonArray;
	}
	
	/**
	 * Returns Output annotation of method or null if method hasn't
	 * Output annotation.
	 */
	private Output getOutputAnnotation(Method method)
	{
		Output outputAnnotation = null;
		
		Annotation[] annotations = method.getAnnotations();
		for(Annotation annotation : annotations)
		{	
			// Only the first Output annotation on a method is used.
			if(annotation instanceof Output)
			{	
				outputAnnotation = (Output)annotation;	
				break;					
			}
		}
				
		return outputAnnotation;
	}
}
