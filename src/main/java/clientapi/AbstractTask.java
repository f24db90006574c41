/*
 * Base for a unit of work started by one no-argument execute call.
 */
package clientapi;

public abstract class AbstractTask {

    public abstract void execute();

}
