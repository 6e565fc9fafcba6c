/*
 * Sample bean whose public fields, including a nested request, a byte array and an enum, are all
 * marked for marshaling.
 */
package game.marshaler.json.test;

import game.marshaler.InputOutput;

public class RequestSimple {

	@InputOutput()
	public int age;
	@InputOutput()
	public RequestSimple subrequest;
	@InputOutput()
	public String test;
	@InputOutput()
	public byte[] array = new byte[]{2,4,5};
	
	
	@InputOutput()
	public RqState state = RqState.OK;
	
	public enum RqState{
		OK,
	}
}
