/*
 * Receives a Result; ResultLoader.load returns instances of this type.
 */
package app.result;

public interface ResultCallback<T extends Object> {

    void onResult(Result<T> result);


}
