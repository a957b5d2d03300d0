package gateway;

/**
 * SignIn endpoints of the gateway stand-in.
 */
class SignInApi {

	SignInApi(Gateway gateway) {
	}
}
