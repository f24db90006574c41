package app.network;

/**
 * A message that also carries its own handling step.
 */
public abstract class ResponseBody implements Message {

	public abstract void handle();

}
