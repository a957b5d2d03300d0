/*
 * Holds server addresses, date patterns and relative API paths as static constants grouped in
 * nested classes. The four address sets share the same six field names and path layout and differ
 * at most in scheme and host. Pref has the same fields, but they are empty and non-final, so one
 * set's values can be assigned into it at run time. VerifiyWebservice reads Pref.ssoTicket when
 * its singleton is created.
 */
package com.mellerix.tccstore.task.Parament;

public class Service {
	
	/**
	 * Every field here is mutable and starts empty, so it must be assigned before any URL is built
	 * from it. VerifiyWebservice copies ssoTicket only once, at construction.
	 */
	public static class Pref {
		public static  String BaseService = "";
		 public static  String BaseUrl = "";
		 public static  String WebLoginPage = "";
		 public static  String WebLogout = "";
		 public static  String ssoTicket = "";
		 public static  String WebLogin = "";
	}
	
	/**
	 * In each set, every URL is the BaseUrl host followed by a fixed path, so moving to another
	 * host means changing all six fields together.
	 */
	public static class formalService {
		public static String BaseService = "https://store.example/storegateway/tccstore";
		public static String ssoTicket = "https://store.example/storegateway/login";
		public static String WebLogin = "https://store.example/ecsso/login";
		public static String WebLoginPage = "https://store.example/tccstore";
		public static String WebLogout = "https://store.example/ecsso/logout";
		public static String BaseUrl = "https://store.example";
	}
	
	
	public static class formalServiceSec {
		public static String BaseService = "https://203.0.113.10/storegateway/tccstore";
		public static String ssoTicket = "https://203.0.113.10/storegateway/login";
		public static String WebLogin = "https://203.0.113.10/ecsso/login";
		public static String WebLoginPage = "https://203.0.113.10/tccstore";
		public static String WebLogout = "https://203.0.113.10/ecsso/logout";
		public static String BaseUrl = "https://203.0.113.10";
	}
	
	/**
	 * The debug sets use plain http rather than https.
	 */
	public static class DebugService {
		public static String BaseService = "http://192.168.203.50/storegateway/tccstore";
		public static String ssoTicket = "http://192.168.203.50/storegateway/login";
		public static String WebLogin = "http://192.168.203.50/ecsso/login";
		public static String WebLoginPage = "http://192.168.203.50/tccstore";
		public static String WebLogout = "http://192.168.203.50/ecsso/logout";
		public static String BaseUrl = "http://192.168.203.50";
	}

	
	public static class DebugServiceSec {

		public static String BaseService = "http://192.168.203.50/storegateway/tccstore";
		public static String ssoTicket = "http://192.168.203.50/storegateway/login";
		public static String WebLogin = "http://192.168.203.50/ecsso/login";
		public static String WebLoginPage = "http://192.168.203.50/tccstore";
		public static String WebLogout = "http://192.168.203.50/ecsso/logout";
		public static String BaseUrl = "http://192.168.203.50";
	}
	

	/**
	 * These are written in java.text.SimpleDateFormat syntax. kk counts hours from 1 to 24, so
	 * midnight prints as 24, where the HH patterns print 00.
	 */
	public static final class Pattern {
		/**
		 * The digits in .000 are not pattern letters, so they are copied as they are and the
		 * milliseconds always appear as 000.
		 */
		public final static String db_date_pattern = "yyyy-MM-dd kk:mm:ss.000";
		public final static String date_pattern = "yyyy-MM-dd";
		public final static String duty_date_pattern = "yyyyMMdd";
		public final static String full_date_pattern = "yyyy-MM-dd kk:mm:ss";
		/**
		 * The quoted 'T' is a literal separator between the date and the time.
		 */
		public final static String webservice_date_pattern = "yyyy-MM-dd'T'HH:mm:ss";
		public final static String webservice_update_date_pattern = "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * These paths are relative to a base service URL. Entries that end in a slash take a value
	 * appended directly after them, which forms one more path segment.
	 */
	public static final class Api {

		/**
		 * Both password paths sit under ecsso, unlike the rest of this list.
		 */
		public static final String forgotPassword = "ecsso/forgotPassword";
		public static final String resetPassword = "ecsso/resetPassword";
		// 首頁資訊
		public static final String homeInfoNoLogin = "home";
		public static final String homeInfoLogin = "home/login";
		public static final String UseProduct = "banner/productusage";
		// 帳戶資訊
		public static final String Member = "member";
		// 註冊帳號
		public static final String registerAcc = "form/member";
		public static final String Balance = "member/customercredit/";
		public static final String AccountCredit = "member/credit/";

		public static final String Contract = "contract/customer/";
		public static final String SearchFactoryCode = "plant/query";
		public static final String GetPartner = "partner/query";
		public static final String PartnerSellItem = "partner/view/";
		public static final String PartnerRemark = "partner/comment/list/";
		public static final String ProductList = "partner/goods/list";
		public static final String ProductItem = "product/list";
		public static final String ProductBuy = "partner/goods/buy";
		public static final String AreaFactory = "plant/query2";

		public static final String PartnerPromote = "partner/";
		public static final String PartnerQty = "partner/mylist";
		public static final String AddPartnerEvaluate = "partner/comment/add";

		public static final String Sales = "sales/customer/";
		public static final String Security = "product/batchcheck";
		// 創建專賣店
		public static final String CreatePartner = "partner/apply";
		public static final String EditPartner = "partner/save";
		// 訂單狀態
		public static final String NewOrder = "order/list2/OPEN/";
		public static final String OldOrder = "order/list2/CLOSE/";

		// 最愛提貨廠代碼
		public static final String Favorites = "plant/preference";
		public static final String NewFavorites = "plant/preference/add";
		public static final String RemovFavoritese = "plant/preference/remove";
		public static final String Bonus = "order/countbonus/";
		public static final String AccountBonus = "member/bonuslist";
		public static final String AccountGolds = "member/goldlist";
		public static final String BonusAndGolds = "member/reward";
		
		public static final String BonusAction = "banner/bonus";
		public static final String GoldAction = "banner/reward";
		public static final String CreateOrder = "order/create";
		public static final String OrderCancel = "order/cancel/";
		public static final String Signed = "form/customer";
		
		//tcc消息列表
		public static final String GetAllNotify = "notify/query";
		public static final String GetTccNotify = "article/list";
				
		//  消息列表
		public static final String ActionMsg = "campaign/list";
		public static final String ActionClick = "campaign/view/";
		public static final String Banner = "banner/home";
		public static final String Approve = "partner/comment/create";
		public static final String RemoveCarPlate = "vehicle/preference/remove";
		public static final String SearchCarPlate = "vehicle/preference/list";
		public static final String NewCarPlate = "vehicle/preference/add";

	}

}
