/*
 * Concrete sign-in callback receiver that inherits all dispatch behaviour unchanged.
 */
package app.signin;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
}
