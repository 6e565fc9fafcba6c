/*
 * Converts any Java array to a JSON array element by element, passing each element back through
 * JsonEasyMarshaler so nested arrays, enums and beans are handled recursively.
 */
package game.marshaler.json.v2.obmarshaler;

import game.marshaler.MarshalException;
import game.marshaler.UnmarshalException;
import game.marshaler.json.v2.JsonEasyMarshaler;

import java.lang.reflect.Array;

import org.json.JSONArray;

public class ArrayMarshaler  implements IObjectMarshaler{

	private JsonEasyMarshaler defMarshler;

	public ArrayMarshaler(JsonEasyMarshaler defMarshler) {
		this.defMarshler = defMarshler;
	}

	@Override
	public Object marshal(Object input) throws MarshalException {
		JSONArray json = new JSONArray();
		for (int i=0; i < Array.getLength(input); i++) {
			Object obj = Array.get(input, i);
			json.put(defMarshler.marshalObject(obj));
		}
		return json;
	}

	@Override
	public Object unmarshal(Object input, Class<?> obClass) throws UnmarshalException {
		JSONArray json = (JSONArray) input;
		
		int length = json.length();
		Object result = Array.newInstance(obClass.getComponentType(), length);
		for(int i=0; i<length; i++){
			
			try{
				// JSON null entries are skipped, so the slot keeps its default: [1,null,3] read
				// into int[] gives {1,0,3}; any other element failure is rethrown with its index.
				if(!json.isNull(i))
					Array.set(result, i, defMarshler.unmarshalObject(json.get(i), obClass.getComponentType()));
			} catch (Exception e) {
				throw new UnmarshalException("Invalid index ["+i+"]", e);
			}
		}
		
		return result;
	}
}
