package gateway;

/**
 * Partner endpoints of the gateway stand-in.
 */
class PartnerApi {

	PartnerApi(Gateway gateway) {
	}
}
