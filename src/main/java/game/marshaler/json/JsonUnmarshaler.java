/*
 * Rebuilds an object from UTF-8 JSON bytes. deserialize decodes the bytes to a string and parses
 * it into a JSONObject. jsonToObject then reads the "T" field as a class name relative to
 * packageName, creates that class through its public no-argument constructor, and fills it through
 * public methods annotated with Input. getObject converts each value by its declared ParameterType
 * and recurses for arrays and nested objects. packageName must be set before any call, since it
 * prefixes every class name that is loaded.
 */
package game.marshaler.json;

import game.marshaler.IUnmarshaler;
import game.marshaler.Input;
import game.marshaler.ParameterType;
import game.marshaler.UnmarshalException;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used for deserialization.
 * Class converts byte array, String and JsonObject to Object from specified package.
 * 
 * Example of usage:
 * 
 * byte[] ob = ...
 * 
 * JsonUnmarshaler  um = new JsonUnmarshaler();
 * um.setPackageName("game.actions.http.response");
 * 
 * Object result = um.deserialize(ob);
 * 
 *
 */
public class JsonUnmarshaler implements IUnmarshaler 
{
	/**
	 * All objects that were created by this class
	 * should have a path that begins from this.
	 */
	private String packageName;	
	
	@Override
	public Object deserialize(byte[] data) throws UnmarshalException
	{		
		return jsonToObject(stringToJson(bytesToString(data)));
	}
	
	public String bytesToString(byte[] data)
		throws UnmarshalException
	{
		try
		{
			return new String(data, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new UnmarshalException("Invalid input data:", e);
		}
	}

	public JSONObject stringToJson(String data)
		throws UnmarshalException
	{
		try
		{
			return new JSONObject(data);
		}
		catch(Exception e)
		{
			throw new UnmarshalException("Error was accured while converting String to Json", e);
		}
	}

	public Object jsonToObject(JSONObject json) throws UnmarshalException
	{
		String className;
		try
		{
			// A missing "T" key makes get throw and a non-string value fails the cast; both end as
			// "Class is not specified."
			className = (String)json.get("T");
		}
		catch(Exception e)
		{
			throw new UnmarshalException("Class is not specified.", e);
		}
		
		if(className==null)
		{
			throw new UnmarshalException("Class is not specified.");
		}
		
		Object result;		
		try
		{	
			// For example, packageName "game.actions.http.response" with T "Login" loads
			// game.actions.http.response.Login. A failure in loading, construction or filling is
			// wrapped in one UnmarshalException.
			Class obClass = Class.forName(packageName+"."+className);
	    	result = obClass.getConstructor().newInstance();
	    	addChildsToObject(result, json);
		}
		catch(Exception e)
		{
			throw new UnmarshalException(e);
		}
	    
		return result;
	}
	
	private void addChildsToObject(Object ob, JSONObject json) throws UnmarshalException
	{
		Class obClass = ob.getClass();	
		Method[] methods = obClass.getMethods();
					
		for(Method m : methods)
		{
			Annotation[] annotations = m.getAnnotations();
			for(Annotation annotation : annotations)
			{	
				if(annotation instanceof Input)
				{	
					Input inputAnnotation = (Input)annotation;	
				
					// opt returns null for an absent key, so that setter is skipped and the field
					// keeps its constructor value; an explicit JSON null still reaches getObject
					// and is passed on as null.
					Object jsonArray = json.opt(inputAnnotation.name());
				
					if(jsonArray!=null)
					{
						try
						{	
							// The setter's first parameter type guides getObject: its component
							// type gives the array element class, and it names the enum class.
							m.invoke(ob, getObject(jsonArray, inputAnnotation.type(), m.getParameterTypes()[0]));
						}
						catch(Exception e)
						{
						
							throw new UnmarshalException("Parameter ["+inputAnnotation.name()+"] cant be initialized for object ["+ob.getClass().getName()+"].", e);
						}
					}
					
					// Only the first Input annotation found on a method is used.
					break;					
				}
			}
					
			
		}
	}
	
	private Object getObject(Object json, ParameterType elementType, Class methodInput) 
		throws UnmarshalException
	{	
		Object result;
		
		if(json==null || json == JSONObject.NULL)
		{	
			result = null;
		}
		else if(json instanceof JSONArray)
		{
			JSONArray jsonArray = (JSONArray)json;
			
			int size = jsonArray.length();
			
			// The setter parameter must be an array of a reference type, since a primitive array
			// fails the Object[] cast.
			Class objectType = methodInput.getComponentType();			
			Object[] array = (Object[])Array.newInstance(objectType, size);
			
			for(int i=0; i<size; i++)
			{
				try
				{
					if(jsonArray.get(i)!=null)
					{
						array[i] = getObject(jsonArray.get(i), elementType, objectType);
					}
				}
				catch(Exception e)
				{
					throw new UnmarshalException("Invalid index ["+i+"]", e);
				}
			}
			result = array;
		}
		else if(elementType==ParameterType.STRING)
		{
			result = json;		
		}
		else if(elementType==ParameterType.BOOLEAN)
		{		
			result = json;
		}
		else if(elementType==ParameterType.INT)
		{		
			// STRING, BOOLEAN and INT values pass through as org.json parsed them, so invoke must
			// accept that type for the setter.
			result = json;
		}
		else if(elementType==ParameterType.OBJECT)
		{	
			result = jsonToObject((JSONObject)json);
		}		
		else if(elementType==ParameterType.LONG)
		{	
			// LONG values travel as strings, matching JsonMarshaler, which writes them with
			// toString; "42" becomes 42L.
			result = Long.parseLong((String)json);
		}
		else if(elementType==ParameterType.ENUM)
		{	
			Object enumObject;
			try
			{
				// ENUM values hold the constant's name, so "RED" maps to the constant RED of the
				// setter's enum type.
				enumObject = Enum.valueOf(methodInput,(String)json);
			}
			catch(Exception e)
			{
				throw new UnmarshalException(e);
			}
			
			result = enumObject;
		}
		else
		{
			throw new UnmarshalException("Unsupported type: "+elementType);
		}
		
		return result;
	}
	
	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
}
