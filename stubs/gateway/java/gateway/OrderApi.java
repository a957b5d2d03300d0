package gateway;

/**
 * Order endpoints of the gateway stand-in.
 */
class OrderApi {

	OrderApi(Gateway gateway) {
	}
}
