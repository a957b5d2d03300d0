package gateway;

/**
 * Account endpoints of the gateway stand-in.
 */
class AccountApi {

	AccountApi(Gateway gateway) {
	}
}
