/*
 * Maps a bean class to a JSON object and back by reflection. On first use it scans the class's
 * public methods marked @Output or @Input and public fields marked @InputOutput into a name-keyed
 * table of accessors. Marshaling reads each accessor and hands the value to the owning
 * JsonEasyMarshaler; unmarshaling builds an instance with the public no-argument constructor and
 * feeds each present key back through that marshaler using the accessor's declared type. A "T" key
 * carries the class name, shortened by the marshaler's package prefix.
 */
package game.marshaler.json.v2.obmarshaler;

import game.marshaler.Input;
import game.marshaler.InputOutput;
import game.marshaler.MarshalException;
import game.marshaler.Output;
import game.marshaler.UnmarshalException;
import game.marshaler.json.v2.JsonEasyMarshaler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * default object marshaler
 * object is marshaled as a JSON object
 * {"T":class}
 * T is object class
 *
 */
public class DefaultObjectMarshaler implements IObjectMarshaler{

	private JsonEasyMarshaler defMarshler;
	private Class<?> obClass;
	/**
	 * Built lazily by initFields on the first marshal or unmarshal call; keys are JSON names, and
	 * a later entry with the same name replaces an earlier one.
	 */
	private Map<String, MarshalebleValue> fields;
	
	public DefaultObjectMarshaler(JsonEasyMarshaler defMarshler, Class<?> obClass) {
		this.defMarshler = defMarshler;
		this.obClass = obClass;
	}

	@Override
	public Object marshal(Object input) throws MarshalException {
		if(fields == null)
			initFields();
		JSONObject json = new JSONObject();
		for (MarshalebleValue entry : fields.values()) {
			// Properties that only have an @Input setter are write-only and are left out of the
			// output.
			if(entry instanceof MarshalebleProperty && ((MarshalebleProperty)entry).methodOutput == null)
				continue;
			try {
				json.put(entry.name, defMarshler.marshalObject(entry.getValue(input)));
			} catch (Exception e) {
				throw new MarshalException(e);
			} 
		}
		try {
			// Written after the fields, so a member named T is overwritten; with package
			// "game.model", class game.model.Foo is stored as "Foo", and a class outside that
			// package gets no T key.
			String packageName = defMarshler.getPackageName();
			// without a package name the full class name is stored
			if(packageName == null)
				json.put("T", input.getClass().getName());
			else if(input.getClass().getName().startsWith(packageName))
				json.put("T", input.getClass().getName().substring(packageName.length()+1));
		} catch (Exception e) {
			throw new MarshalException(e);
		}
		return json;
	}

	private void initFields() {
		fields = new HashMap<String, MarshalebleValue>();
		Method[] methods = obClass.getMethods();
		Field[] fldArr=obClass.getFields();
		for (Method method: methods) {
			Output o=getOutputAnnotation(method);
			if(o != null){
				String name = o.name();
				MarshalebleProperty prop = (MarshalebleProperty)fields.get(name);
				if(prop == null){
					prop = new MarshalebleProperty();
					prop.setName(name);
					fields.put(name, prop);
				}
				// The getter's return type always wins: it overwrites here, while the setter's
				// parameter type below is used only when no getter has set one yet.
				prop.setArgumentClass(method.getReturnType());
				prop.setMethodOutput(method);
			}
			
			Input i = getInputAnnotation(method);
			if(i != null){
				String name = i.name();
				MarshalebleProperty prop = (MarshalebleProperty)fields.get(name);
				if(prop == null){
					prop = new MarshalebleProperty();
					prop.setName(name);
					fields.put(name, prop);
				}
				prop.setMethodInput(method);
				if(prop.getArgumentClass() == null)
					prop.setArgumentClass(method.getParameterTypes()[0]);
			}
		}
		// Fields are scanned after methods, so an annotated field replaces any property entry with
		// the same JSON name.
		for(Field fld:fldArr){
		InputOutput[] io= getInputOutputAnnotation(fld);
		if(io!=null){
			for(InputOutput entry:io){
				String name = null;
				name=entry.name();
				// An empty annotation name falls back to the Java field name, so field age becomes
				// key "age".
				if(name.isEmpty())
					name = fld.getName();
				MarshalebleField fl= new MarshalebleField(fld);
				fl.setName(name);
				fl.setArgumentClass(fld.getType());
				fields.put(name, fl);
			}
			}
		}
	}
	
	private Output getOutputAnnotation(Method m){
			for(Annotation a : m.getAnnotations()) {
				if(Output.class.isInstance(a)){
					return (Output) a;
				} 
			}
		return null;
	}
	
	private Input getInputAnnotation(Method m){
		for(Annotation a : m.getAnnotations()) {
			if(Input.class.isInstance(a)){
				return (Input) a;
			} 
		}
	return null;
}
	private InputOutput[] getInputOutputAnnotation(Field fl){
		for(Annotation a : fl.getAnnotations()) {
			if(InputOutput.class.isInstance(a)){
				InputOutput ant = (InputOutput)a;
				InputOutput[] antArr ={ant};
				return antArr;
			} 
		}
	return null;
}

	@Override
	public Object unmarshal(Object input, Class<?> obClass) throws UnmarshalException {
		if(fields == null)
			initFields();
		try {
			// The instance comes from the obClass argument, which shadows the field, while
			// accessors come from the class given to the constructor; the argument class needs a
			// public no-argument constructor.
			Object result = obClass.getConstructor().newInstance();
			JSONObject json = (JSONObject)input;
			
			for (MarshalebleValue entry : fields.values()) {
				// Keys missing from the JSON leave the new instance's default value in place.
				if(!json.has(entry.getName()))
					continue;
				entry.setValue(result, defMarshler.unmarshalObject(json.opt(entry.getName()), entry.argumentClass));
			}
			return result;
		} catch (Exception e) {
			throw new UnmarshalException(e);
		} 
		
	}
	
	
	public class MarshalebleField extends MarshalebleValue{
		Field field;

		public MarshalebleField(Field field) {
			super();
			this.field = field;
		}
		

		@Override
		public void setValue(Object ob, Object value) throws MarshalException {
			try {
				field.set(ob, value);
			} catch (Exception e) {
				throw new MarshalException(e);
			}
		}

		@Override
		public Object getValue(Object input) throws MarshalException{
			try {
				return field.get(input);
			} catch (Exception e) {
				throw new MarshalException(e);
			}
		}

	}
	
	public class MarshalebleProperty extends MarshalebleValue{
		Method methodInput;
		Method methodOutput;
	
		
		
		public void setMethodInput(Method methodInput) {
			this.methodInput = methodInput;
		}

		public void setMethodOutput(Method methodOutput) {
			this.methodOutput = methodOutput;
		}

		@Override
		public void setValue(Object ob, Object value) throws MarshalException {
			try {
				// A property without an @Input setter is ignored when reading JSON.
				if(methodInput == null)
					return;
				methodInput.invoke(ob, value);
			} catch (Exception e) {
				throw new MarshalException(e);
			}
		}

		@Override
		public Object getValue(Object input) throws MarshalException{
			try {
				return methodOutput.invoke(input, new Object[]{});
			} catch (Exception e) {
				throw new MarshalException(e);
			}
		}

	}
	
	/**
	 * Common base for field and property accessors, holding the JSON name and the declared type
	 * used to pick a marshaler when reading.
	 */
	public abstract class MarshalebleValue{
		
		private String name;
		private Class<?> argumentClass;
		


		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Class<?> getArgumentClass() {
			return argumentClass;
		}

		public void setArgumentClass(Class<?> argClass) {
			this.argumentClass = argClass;
		}

		//abstract methods
		public abstract Object getValue(Object ob) throws MarshalException;
		public abstract void setValue(Object ob, Object value) throws MarshalException;
	}
}
