/*
 * Builds the request parameters for the store's HTTP calls, with one static factory per request,
 * and each call returns a new container that the caller owns. Most factories return a raw List of
 * Apache BasicNameValuePair entries in the order they are added; getTickets, getContractList and
 * getContractFactory3 return the project's RequestParams instead. No state is shared between
 * calls, so they can run in any order. Optional arguments are added only when non-null, while the
 * others are added whatever their value.
 */
package com.mellerix.tccstore.task.Parament;

import com.google.gson.Gson;
import com.mellerix.tccstore.net.AsyncHttp.RequestParams;
import com.mellerix.tccstore.task.LoadData.Order;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Net_Parameters {

	public static List getLogin(String id, String password) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("username", id));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	public static List getTicket(String mticket) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tgt", mticket));
		return params;
	}

	/**
	 * Sends the same single tgt pair as getTicket, but wrapped in RequestParams for the async
	 * client rather than as a name-value list.
	 */
	public static RequestParams getTickets(String mticket) {
		RequestParams params = new RequestParams();
		params.put("tgt", mticket);
		return params;
	}

	public static RequestParams getContractList(String ContractID, String mticket) {
		RequestParams params = new RequestParams();
		params.put("contract_id", ContractID);
		return params;
	}

	public static List getContractFactory(String customer_id, String ContractID) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("contract_id", ContractID));
		params.add(new BasicNameValuePair("customer_id", customer_id));
		return params;
	}

	/**
	 * Customer and delivery code are always sent; contract_id is appended only for a non-null
	 * contractID, so a null contract gives exactly two pairs.
	 */
	public static List getContractGeneralFactory(String customer_id, String deliveryPlaces, String contractID) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("delivery_code", deliveryPlaces));
		params.add(new BasicNameValuePair("customer_id", customer_id));
		if (contractID != null) {
			params.add(new BasicNameValuePair("contract_id", contractID));			
		}
		return params;
	}
	public static RequestParams getContractFactory3(String ContractID) {
		RequestParams params = new RequestParams();
		params.put("contract_id", ContractID);
		return params;
	}

	/**
	 * Each location filter and contract_id is optional and skipped when null, while customer_id is
	 * always added last. With every optional argument null, the list holds customer_id alone.
	 */
	public static List getNoContractFactory(String customer_id, String province, String city, String district,
			String salesarea_id, String contract_id) {
		List params = new ArrayList();
		if (province != null) {
			params.add(new BasicNameValuePair("province", province));			
		}
		if (city != null) {
			params.add(new BasicNameValuePair("city", city));			
		}
		if (district != null) {
			params.add(new BasicNameValuePair("district", district));			
		}
		if (salesarea_id != null) {
			params.add(new BasicNameValuePair("salesarea_id", salesarea_id));			
		}
		if (contract_id != null) {
			params.add(new BasicNameValuePair("contract_id", contract_id));			
		}
		params.add(new BasicNameValuePair("customer_id", customer_id));
		return params;
	}

	/**
	 * customer_id comes first and is always present; plant_id, contract_id and delivery_id follow
	 * only when non-null. The delivery argument goes out as delivery_id here, but as delivery_code
	 * in getContractGeneralFactory and getSearch.
	 */
	public static List getContractProduct(String Customerid, String ContractID, String Plant_id, String delivery) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("customer_id", Customerid));
		if (Plant_id != null) {
			params.add(new BasicNameValuePair("plant_id", Plant_id));
		}
		if (ContractID != null) {
			params.add(new BasicNameValuePair("contract_id", ContractID));

		}
		if (delivery != null) {
			params.add(new BasicNameValuePair("delivery_id", delivery));
		}
		return params;
	}

	/**
	 * Serializes the whole Order to JSON with a new Gson and sends it as one field named Order. By
	 * Gson's default, null fields of the order are left out of that JSON.
	 */
	public static List getOrder(Order mOrder) {
		List params = new ArrayList();
		Gson gson = new Gson();
		params.add(new BasicNameValuePair("Order", gson.toJson(mOrder)));
		return params;
	}

	public static List getProductNumber(String lotno, String areacode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("lotno", lotno));
		params.add(new BasicNameValuePair("areacode", areacode));
		return params;
	}

	public static List getCustomer_Code(String customer_code) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("customer_code", customer_code));
		return params;
	}

	/**
	 * All three ids are added unconditionally, unlike getFavoritesList, where contract_id is
	 * optional.
	 */
	public static List getFavorites(String customer_id, String delivery_id,String plant_id) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("customer_id", customer_id));
		params.add(new BasicNameValuePair("delivery_id", delivery_id));
		params.add(new BasicNameValuePair("plant_id", plant_id));
		return params;
	}

	/**
	 * The fixed flag preference=y is always sent next to customer_id.
	 */
	public static List getFavoritesList(String customer_id,String contract_id) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("customer_id", customer_id));
		params.add(new BasicNameValuePair("preference", "y"));
		if (contract_id != null) {
			params.add(new BasicNameValuePair("contract_id", contract_id));
		}
		return params;
	}

	public static List getForgotPasswordAcc(String mAcc) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("account", mAcc));
		return params;
	}

	public static List getResetPassword(String oldPwd, String newPwd) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("old_password", oldPwd));
		params.add(new BasicNameValuePair("new_password", newPwd));
		return params;
	}

	/**
	 * province.matches("") is true only for the empty string, so province is added when it is
	 * non-empty. A null province throws NullPointerException rather than being skipped, unlike the
	 * null checks in the other factories.
	 */
	public static List getRegisterData(String name, String email, String phone, String province) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("phone", phone));
		if (!province.matches("")) {
			params.add(new BasicNameValuePair("province", province));
		}
		return params;
	}

	/**
	 * The product id is sent under goods_id and the unit under uom.
	 */
	public static List getBuyRecord(String product_id, String qty, String uint) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("goods_id", product_id));
		params.add(new BasicNameValuePair("quantity", qty));
		params.add(new BasicNameValuePair("uom", uint));
		return params;
	}

	/**
	 * goods_id is always sent, and each of province, city and district is added only when
	 * non-null. Callers can therefore narrow the query by as many location levels as they know.
	 */
	public static List getPartner(String product, String Province, String City, String District) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("goods_id", product));
		if (Province != null) {
			params.add(new BasicNameValuePair("province", Province));
		}
		if (City != null) {
			params.add(new BasicNameValuePair("city", City));
		}
		if (District != null) {
			params.add(new BasicNameValuePair("district", District));
		}

		return params;
	}

	/**
	 * Takes the same optional location filters as getPartner, but the list starts with the fixed
	 * flag division=Y instead of a product id.
	 */
	public static List getPartnerAddr(String Province, String City, String District) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("division", "Y"));
		if (Province != null) {
			params.add(new BasicNameValuePair("province", Province));
		}
		if (City != null) {
			params.add(new BasicNameValuePair("city", City));
		}
		if (District != null) {
			params.add(new BasicNameValuePair("district", District));
		}

		return params;
	}

	/**
	 * Like getPartnerAddr, but the leading fixed flag is allpartner=y.
	 */
	public static List getAllPartner(String Province, String City, String District) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("allpartner", "y"));
		if (Province != null) {
			params.add(new BasicNameValuePair("province", Province));
		}
		if (City != null) {
			params.add(new BasicNameValuePair("city", City));
		}
		if (District != null) {
			params.add(new BasicNameValuePair("district", District));
		}

		return params;
	}

	public static List getEvaluate(String partner_id, String rate, String message) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("partner_id", partner_id));
		params.add(new BasicNameValuePair("rate", rate));
		params.add(new BasicNameValuePair("message", message));
		return params;
	}

	/**
	 * customer_id and delivery_code are always sent; contract_id is added only when non-null.
	 */
	public static List getSearch(String customer_id, String delivery_code, String contract_id) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("customer_id", customer_id));
		params.add(new BasicNameValuePair("delivery_code", delivery_code));
		if (contract_id != null) {
			params.add(new BasicNameValuePair("contract_id", contract_id));
		}
		
		return params;
	}

	public static List getLicensePlate(String Plate) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("vehicle", Plate));
		return params;
	}

}
