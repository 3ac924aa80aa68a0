/*
 * Stand-in for the backend services (test code): log-in, registration, verification of an
 * existing customer, web log-in details and the forgotten-password mail; the account
 * operations of My Account (UpdateCustomerProfileFromCEP, ChangeWebPassword, UpdateCustomerDeviceToken),
 * the iCash wallet (GetLoyaltyCardDetails, InsertLoyaltyCard, GetICashHistoryWithSync, GetICashRechargeOption,
 * ICashRecharge_web, InsertReciptOnlineforICash, GetICashSettingDetail), the payment response capture (InsertResponseCapture,
 * UpdateResponseCapture) and GetQuestionAnswer, on the Customer table and the tables
 * CustomerImage, CustomerDeviceToken, LoyaltyCard, ICashLog, ICashReceipt, RechargeOption,
 * ICashSetting, ResponseCapture and QuestionAnswer; the profile photos at /Data/CustomerProfileImage/.
 */
package backend;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AccountOps {
	private AccountOps() {
	}

	/** The customer fields the handlers share (server-protocol "F"), in the order they are sent. */
	static final String[] F = { "CustomerSiteId", "SiteName", "CustomerId", "CustomerName", "Address1", "Address2",
			"Address3", "Address4", "City", "Latitude", "Longitude", "CreditLimit", "UserId", "Salesman", "PaymentType",
			"PaymentTermCode", "PaymentTermDescription", "SUBCHANNEL", "CHANNEL", "TotalOutstandingBalance",
			"CUSTOMER_STATUS", "CONTACTPERSONMOBILENO", "MOBILENO1", "MOBILENO2", "Website", "CustomerGrade",
			"CustomerType", "LandmarkId", "SalesmanlandmarkId", "Source", "BlaseCustId", "CountryId", "DOB",
			"AnniversaryDate", "EmpId" };

	/** {@code <name>} with the given Customer columns, each fields group in turn; "-X" leaves X out. */
	static String customer(String name, Map<String, Object> c, String[] base, String... more) {
		StringBuilder b = new StringBuilder();
		java.util.Set<String> skip = new java.util.HashSet<String>();
		for (String m : more)
			if (m.startsWith("-"))
				skip.add(m.substring(1));
		for (String f : base)
			if (!skip.contains(f))
				b.append(Xml.el(f, c.get(f)));
		for (String m : more)
			if (!m.startsWith("-"))
				b.append(Xml.el(m, c.get(m)));
		return Xml.wrap(name, b.toString());
	}

	static void register(final BackendServer s) {
		s.op("CheckCustomerLogin", r -> {
			String user = r.f("UserName", "");
			Map<String, Object> c = s.row("SELECT * FROM Customer WHERE WebLogin = 1 AND PASSCODE = ? AND PASSCODE <> ''"
					+ " AND (lower(EMAIL) = lower(?) OR MOBILENO1 = ? OR CustomerSiteId = ?)",
					r.f("Password", ""), user, user, user);
			if (c == null)
				return Xml.reply("CheckCustomerLogin", "Failure", "Invalid user name or password.", Xml.el("Count", 0));
			return Xml.reply("CheckCustomerLogin", "Success", "Login successful.", Xml.el("Count", 1),
					customer("Customer", c, F, "PASSCODE", "ImagePath", "CUSTPRICECLASS", "EMAIL", "CUSTOMER_VISITS",
							"RegionCode", "CustomerUpdStatus"));
		});

		s.op("CustomerLoginWithSocialMedia", r -> {
			Map<String, Object> c = s.row("SELECT * FROM Customer WHERE SocialId = ? AND SocialId <> ''"
					+ " AND lower(SocialIdType) = lower(?)", r.f("SocialId", ""), r.f("SocialIdType", ""));
			if (c == null)
				return Xml.reply("CustomerLoginWithSocialMedia", "Failure", "No customer is registered with this account.",
						Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
			return Xml.reply("CustomerLoginWithSocialMedia", "Success", "Login successful.", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", 1), customer("Customer", c, F, "-Latitude", "-Longitude", "-CreditLimit", "-UserId",
							"-TotalOutstandingBalance", "CustomerUpdStatus", "RegionCode", "EMAIL", "PASSCODE", "ImagePath"));
		});

		s.op("CustomerRegistration", r -> {
			String email = r.f("EMAIL", "");
			String socialId = r.f("SocialId", "");
			if (!email.isEmpty() && s.value("SELECT 1 FROM Customer WHERE WebLogin = 1 AND lower(EMAIL) = lower(?)", email) != null)
				return Xml.reply("CustomerRegistration", "Failure", "This email id is already registered.",
						Xml.el("CurrentTime", Xml.now()), Xml.el("Count", 0));
			if (!socialId.isEmpty() && s.value("SELECT 1 FROM Customer WHERE SocialId = ?", socialId) != null)
				return Xml.reply("CustomerRegistration", "Failure", "This account is already registered.",
						Xml.el("CurrentTime", Xml.now()), Xml.el("Count", 0));
			String landmark = r.f("LandmarkId", "");
			Map<String, Object> sl = s.row("SELECT SL.SalesmanLandmarkId, SL.SalesmanCode, L.VisitDay, L.LocationId,"
					+ " LO.LocationName FROM Landmark L LEFT JOIN SalesmanLandmark SL ON SL.LandmarkId = L.LandmarkId"
					+ " LEFT JOIN Location LO ON LO.LocationId = L.LocationId WHERE L.LandmarkId = ?", landmark);
			String visit = r.f("CUSTOMER_VISITS", sl == null ? "" : String.valueOf(sl.get("VisitDay")));
			String salesman = r.f("SALESMAN", sl == null || sl.get("SalesmanCode") == null ? "" : String.valueOf(sl.get("SalesmanCode")));
			String salesmanLandmark = sl == null || sl.get("SalesmanLandmarkId") == null ? "" : String.valueOf(sl.get("SalesmanLandmarkId"));
			String stamp = BackendServer.stamp();
			synchronized (s.db()) {
				long site = ((Number) s.value("SELECT max(CAST(CustomerSiteId AS INTEGER)) + 1 FROM Customer"
						+ " WHERE CustomerType <> 'Store'")).longValue();
				long customerId = ((Number) s.value("SELECT max(CAST(CustomerId AS INTEGER)) + 1 FROM Customer"
						+ " WHERE CustomerType <> 'Store'")).longValue();
				long userId = ((Number) s.value("SELECT max(CAST(UserId AS INTEGER)) + 1 FROM Customer")).longValue();
				String name = r.f("PARTY_NAME", r.f("CONTACTPERSONNAME", ""));
				s.exec("INSERT INTO Customer (CustomerSiteId, SiteName, CustomerId, CustomerName, Address1, Address2, Address3,"
						+ " Address4, City, UserId, Salesman, PaymentType, PaymentTermCode, PaymentTermDescription,"
						+ " CONTACTPERSONMOBILENO, MOBILENO1, CustomerType, LandmarkId, SalesmanlandmarkId, Source, BlaseCustId,"
						+ " CountryId, DOB, AnniversaryDate, EmpId, EMAIL, PASSCODE, CUSTPRICECLASS, CUSTOMER_VISITS, RegionCode,"
						+ " CustomerUpdStatus, PoBox, ContactPersonName, SocialId, SocialIdType, WebLogin, DeviceType, ModifiedDate)"
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						String.valueOf(site), name, String.valueOf(customerId), name, r.f("ADDRESS1", ""), r.f("ADDRESS2", ""),
						r.f("ADDRESS3", ""), r.f("ADDRESS4", ""), r.f("CITY", sl == null || sl.get("LocationName") == null ? "" : String.valueOf(sl.get("LocationName"))),
						String.valueOf(userId), salesman, r.f("PAYMENT_TYPE", "CASH"), r.f("PAYMENT_TERM_CODE", "IMM"),
						r.f("PAYMENT_TERM_DESCRIPTION", "Immediate"), r.f("CONTACTPERSONMOBILENO", r.f("MOBILENO1", "")),
						r.f("MOBILENO1", r.f("CONTACTPERSONMOBILENO", "")), r.f("CustomerType", "Individual"), landmark,
						salesmanLandmark, r.f("Source", "CEP"), String.valueOf(customerId), r.f("COUNTRY_CODE", "AE"),
						r.f("DOB", ""), r.f("AnniversaryDate", ""), String.valueOf(userId), email, r.f("PASSCODE", ""), "206",
						visit, r.f("REGION_CODE", ""), "N", r.f("PO_BOX_NUMBER", ""), r.f("CONTACTPERSONNAME", ""), socialId,
						r.f("SocialIdType", ""), 1, r.f("DeviceType", ""), stamp);
				return Xml.reply("CustomerRegistration", "Success", "Customer registered successfully.",
						Xml.el("CurrentTime", Xml.now()), Xml.el("Count", 1),
						Xml.wrap("CustomerSiteIdDco", Xml.el("OldSiteId", r.f("SiteId", "")), Xml.el("NewSiteId", site),
								Xml.el("EmpId", userId), Xml.el("USERID", userId)));
			}
		});

		s.op("VerifyCustomer", r -> {
			String invoice = r.f("LastInvoiceNumber", "");
			String mobile = r.f("MobileNumber", "");
			Map<String, Object> c = s.row("SELECT C.* FROM Customer C INNER JOIN Invoice I ON I.CustomerSiteId = C.CustomerSiteId"
					+ " WHERE I.InvoiceNumber = ? AND (C.MOBILENO1 = ? OR C.CONTACTPERSONMOBILENO = ? OR C.MOBILENO2 = ?)"
					+ " AND I.InvoiceDate = (SELECT max(InvoiceDate) FROM Invoice WHERE CustomerSiteId = C.CustomerSiteId)",
					invoice, mobile, mobile, mobile);
			if (c == null)
				return Xml.reply("VerifyCustomer", "Failure", "Invalid invoice number or mobile number.", Xml.el("Count", 0));
			if (((Number) c.get("WebLogin")).intValue() == 1)
				return Xml.reply("VerifyCustomer", "Failure", "You are already registered. Please login.", Xml.el("Count", 0));
			return Xml.reply("VerifyCustomer", "Success", "Customer verified.", Xml.el("Count", 1),
					customer("Customer", c, F, "CustomerUpdStatus", "RegionCode", "EMAIL", "PASSCODE", "ImagePath"));
		});

		// VerifiedExistingUserReg: gives a verified existing customer a web log-in.
		s.op("UpdateCustomerLoginDetails", r -> {
			String site = r.f("Site", "");
			String email = r.f("Email", "");
			String password = r.f("Password", "");
			synchronized (s.db()) {
				if (s.value("SELECT 1 FROM Customer WHERE CustomerSiteId = ? AND CustomerType <> 'Store'", site) == null)
					return Xml.reply("UpdateCustomerLoginDetails", "Failure", "Customer not found.", Xml.el("Count", 0));
				if (email.isEmpty() || password.isEmpty())
					return Xml.reply("UpdateCustomerLoginDetails", "Failure", "Email id and password are required.", Xml.el("Count", 0));
				if (s.value("SELECT 1 FROM Customer WHERE WebLogin = 1 AND lower(EMAIL) = lower(?) AND CustomerSiteId <> ?",
						email, site) != null)
					return Xml.reply("UpdateCustomerLoginDetails", "Failure", "This email id is already registered.", Xml.el("Count", 0));
				s.exec("UPDATE Customer SET EMAIL = ?, PASSCODE = ?, WebLogin = 1, CustomerUpdStatus = 'Y', ModifiedDate = ?"
						+ " WHERE CustomerSiteId = ?", email, password, BackendServer.stamp(), site);
				Map<String, Object> c = s.row("SELECT * FROM Customer WHERE CustomerSiteId = ?", site);
				return Xml.reply("UpdateCustomerLoginDetails", "Success", "Login details updated successfully.", Xml.el("Count", 1),
						customer("Customer", c, F, "EMAIL", "PASSCODE", "ImagePath"));
			}
		});

		s.op("ForgetPasswordforWeb", r -> {
			String email = r.f("email", "");
			Map<String, Object> c = s.row("SELECT * FROM Customer WHERE WebLogin = 1 AND lower(EMAIL) = lower(?)", email);
			if (c == null)
				return Xml.reply("ForgetPasswordforWeb", "Failure", "This email id is not registered.",
						Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
			s.exec("INSERT INTO OutgoingMail (ToAddress, Subject, Body, SentOn) VALUES (?,?,?,?)", c.get("EMAIL"),
					"Your password", "Dear " + c.get("CustomerName") + ", your password is " + c.get("PASSCODE") + ".",
					BackendServer.stamp());
			return Xml.reply("ForgetPasswordforWeb", "Success", "Your password has been sent to your email id.",
					Xml.el("ServerTime", Xml.now()), Xml.el("Count", 1));
		});
	}

	private static final String CARD = "SiteNo, CardNo, IsActivated, ActivatedOn, Balance, AvailableBalance, TotalBalance,"
			+ " MinReqAmount, ProofType, ProofValue";

	private static final String OPTION = "RechargeOptionId, Title, Amount, Bonus, IsActive, StartDate, EndDate, IsDefault,"
			+ " CreatedOn, CreatedBy, ModifiedOn, ModifiedBy";

	/** The gateway's answer fields UpdateResponseCapture stores (each a column of ResponseCapture). */
	private static final String[] GATEWAY = { "MerchTxnRef", "AccResponseCode", "Message", "Amount", "TransactionNo", "CardType",
			"AVSRequestCode", "AVSResultCode", "AcqAVSRespCode", "AcqCSCRespCode", "AuthorizeId", "BatchNo", "CSCResultCode",
			"Command", "Locale", "Merchant", "OrderInfo", "ReceiptNo", "SecureHash", "Version", "Title", "IPAddress" };

	static void registerMyAccount(final BackendServer s) {
		// ---------------------------------------------------------------- My Account
		s.op("UpdateCustomerProfileFromCEP", r -> {
			String site = r.f("SITE", "");
			String email = r.f("Email", "");
			synchronized (s.db()) {
				if (s.row("SELECT CustomerSiteId FROM Customer WHERE CustomerSiteId = ?", site) == null)
					return Xml.reply("UpdateCustomerProfileFromCEP", "Failure", "Customer not found.", Xml.el("Count", 0));
				if (!email.isEmpty() && s.row("SELECT CustomerSiteId FROM Customer WHERE lower(EMAIL) = lower(?) AND CustomerSiteId <> ?",
						email, site) != null)
					return Xml.reply("UpdateCustomerProfileFromCEP", "Failure", "This e-mail is already registered.", Xml.el("Count", 0));
				String now = BackendServer.stamp();
				s.exec("UPDATE Customer SET EMAIL = ?, MOBILENO1 = ?, Address1 = ?, Address2 = ?, Address3 = ?, Address4 = ?,"
						+ " CustomerName = ?, SiteName = ?, DOB = ?, AnniversaryDate = ?, RegionCode = ?, CUSTOMER_VISITS = ?,"
						+ " CustomerUpdStatus = 'Y', ModifiedDate = ? WHERE CustomerSiteId = ?", email, r.f("Phone", ""),
						r.f("Address1", ""), r.f("Address2", ""), r.f("Address3", ""), r.f("Address4", ""), r.f("SITE_NAME", ""),
						r.f("SITE_NAME", ""), date(r.f("DOB", "")), date(r.f("AnniversaryDate", "")), r.f("REGION_CODE", ""),
						r.f("CUSTOMER_VISITS", "").replaceFirst("^Visit Day : ", ""), now, site);
				Map<String, Object> area = s.row("SELECT k.LandmarkId, m.SalesmanLandmarkId, m.SalesmanCode, l.LocationName FROM Landmark k"
						+ " JOIN Location l ON l.LocationId = k.LocationId LEFT JOIN SalesmanLandmark m ON m.LandmarkId = k.LandmarkId"
						+ " WHERE k.LandmarkId = ?", r.f("LandmarkId", ""));
				if (area != null)
					s.exec("UPDATE Customer SET LandmarkId = ?, SalesmanlandmarkId = COALESCE(?, SalesmanlandmarkId),"
							+ " Salesman = COALESCE(?, Salesman), City = ? WHERE CustomerSiteId = ?", area.get("LandmarkId"),
							area.get("SalesmanLandmarkId"), area.get("SalesmanCode"), area.get("LocationName"), site);
				byte[] photo = RecipeOps.image(r.f("ImagePath", ""));
				if (photo != null) {
					s.exec("INSERT OR REPLACE INTO CustomerImage (CustomerSiteId, Data) VALUES (?, ?)", site, photo);
					s.exec("UPDATE Customer SET ImagePath = ? WHERE CustomerSiteId = ?", "../Data/CustomerProfileImage/" + site + ".png", site);
				}
				Map<String, Object> c = s.row("SELECT * FROM Customer WHERE CustomerSiteId = ?", site);
				return Xml.reply("UpdateCustomerProfileFromCEP", "Success", "Profile updated successfully.",
						Xml.el("ServerTime", Xml.now()), Xml.el("Count", 1), AccountOps.customer("Customer", c, AccountOps.F, "ImagePath",
								"CUSTPRICECLASS", "EMAIL", "CUSTOMER_VISITS", "RegionCode", "CustomerUpdStatus"));
			}
		});

		s.op("ChangeWebPassword", r -> {
			String site = r.f("SiteNo", "");
			String newPassword = r.f("NewPassword", "");
			synchronized (s.db()) {
				if (newPassword.isEmpty())
					return Xml.reply("ChangeWebPassword", "Failure", "Please enter New Password", Xml.el("Count", 0));
				int n = s.exec("UPDATE Customer SET PASSCODE = ?, ModifiedDate = ? WHERE CustomerSiteId = ? AND WebLogin = 1 AND PASSCODE = ?",
						newPassword, BackendServer.stamp(), site, r.f("OldPlassword", ""));
				if (n == 0)
					return Xml.reply("ChangeWebPassword", "Failure", "Old password is incorrect.", Xml.el("Count", 0));
				return Xml.reply("ChangeWebPassword", "Success", "Password changed successfully.", Xml.el("Count", 1));
			}
		});

		s.op("UpdateCustomerDeviceToken", r -> {
			String site = r.f("SITE", "");
			synchronized (s.db()) {
				if (s.row("SELECT CustomerSiteId FROM Customer WHERE CustomerSiteId = ?", site) == null)
					return Xml.reply("UpdateCustomerDeviceToken", "Failure", "Customer not found.");
				s.exec("INSERT OR REPLACE INTO CustomerDeviceToken (SITE, DeviceToken, IsActive, DeviceType, ModifiedDate)"
						+ " VALUES (?, ?, ?, ?, ?)", site, r.f("DeviceToken", ""), r.f("IsActive", "0").equals("1") ? 1 : 0,
						r.f("DeviceType", ""), BackendServer.stamp());
			}
			return Xml.reply("UpdateCustomerDeviceToken", "Success", "Device Info updated successfully.");
		});

		s.path("/Data/CustomerProfileImage/", r -> {
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			Object data = s.value("SELECT Data FROM CustomerImage WHERE CustomerSiteId = ?", name.replaceAll("\\..*$", ""));
			BackendServer.send(r.exchange, 200, "image/png", data instanceof byte[] ? (byte[]) data : s.placeholderImage());
			return null;
		});

		// ---------------------------------------------------------------- iCash
		s.op("GetLoyaltyCardDetails", r -> {
			Map<String, Object> card = s.row("SELECT " + CARD + ", IsRecharged, FirstRehargedOn, LastRecharedOn, c.CUSTPRICECLASS,"
					+ " c.SiteName AS SITE_NAME, c.EMAIL AS Email, c.MOBILENO1 AS PhoneNo FROM LoyaltyCard"
					+ " JOIN Customer c ON c.CustomerSiteId = SiteNo WHERE SiteNo = ?", r.f("Site", ""));
			if (card == null)
				return Xml.reply("GetLoyaltyCardDetails", "Failure", "No card found.");
			return Xml.reply("GetLoyaltyCardDetails", "Success", "Card details.", Xml.row("loyaltyCard", money(card)));
		});

		s.op("InsertLoyaltyCard", r -> {
			String site = r.f("SiteNo", "");
			String cardNo = r.f("CardNo", "").replace(" ", "");
			synchronized (s.db()) {
				if (s.row("SELECT CustomerSiteId FROM Customer WHERE CustomerSiteId = ?", site) == null)
					return Xml.reply("InsertLoyaltyCard", "Failure", "Customer not found.", Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
				if (!cardNo.matches("\\d{16}"))
					return Xml.reply("InsertLoyaltyCard", "Failure", "Please enter a valid card number.", Xml.el("ServerTime", Xml.now()),
							Xml.el("Count", 0));
				if (s.row("SELECT SiteNo FROM LoyaltyCard WHERE CardNo = ? AND SiteNo <> ?", cardNo, site) != null)
					return Xml.reply("InsertLoyaltyCard", "Failure", "This card is registered to another customer.",
							Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
				String now = BackendServer.stamp();
				// A new card starts empty; the balance only changes through recharges and payments.
				if (s.exec("UPDATE LoyaltyCard SET CardNo = ?, ProofType = ?, ProofValue = ?, ModifiedDate = ? WHERE SiteNo = ?", cardNo,
						r.f("ProofType", ""), r.f("ProofValue", ""), now, site) == 0)
					s.exec("INSERT INTO LoyaltyCard (SiteNo, CardNo, IsActivated, ActivatedOn, Balance, AvailableBalance, TotalBalance,"
							+ " MinReqAmount, ProofType, ProofValue, ModifiedDate) VALUES (?, ?, 'Active', ?, 0, 0, 0, 50, ?, ?, ?)", site,
							cardNo, now.replace(' ', 'T') + ".000", r.f("ProofType", ""), r.f("ProofValue", ""), now);
				Map<String, Object> card = s.row("SELECT " + CARD + " FROM LoyaltyCard WHERE SiteNo = ?", site);
				return Xml.reply("InsertLoyaltyCard", "Success", "Loyalty card saved successfully.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 1), Xml.row("LoyaltyCardDco", money(card)));
			}
		});

		s.op("GetICashHistoryWithSync", r -> {
			String now = Xml.now();
			List<Map<String, Object>> logs = s.query("SELECT TrxLogId, TrxCode, TrxType, Site, TotalAmount, Bonus, TrxDate FROM ICashLog"
					+ " WHERE Site = ? AND ModifiedDate >= ? ORDER BY TrxLogId", r.f("Site", ""), BackendServer.since(r.f("LastSyncDate")));
			return Xml.reply("GetICashHistoryWithSync", "Success", logs.isEmpty() ? "No updates." : "iCash history.",
					Xml.el("ServerTime", now), Xml.el("Count", logs.size()), Xml.wrap("iCashLogs", Xml.rows("ICashLogDco", logs)));
		});

		s.op("GetICashRechargeOption", r -> {
			String now = Xml.now();
			List<Map<String, Object>> options = s.query("SELECT " + OPTION + " FROM RechargeOption WHERE ModifiedDate >= ?"
					+ " ORDER BY Amount", BackendServer.since(r.f("LastSyncDate")));
			return Xml.reply("GetICashRechargeOption", "Success", options.isEmpty() ? "No recharge options." : "Recharge options.",
					Xml.el("CurrentTime", now), Xml.el("Count", options.size()), Xml.rows("ICashRechargeOptionDco", options));
		});

		s.op("GetICashSettingDetail", r -> {
			String since = BackendServer.since(r.f("LastSync"));
			List<Map<String, Object>> settings = s.query("SELECT ICashSettingsId, SettingsName, SettingsValue FROM ICashSetting"
					+ " WHERE ModifiedDate >= ? ORDER BY ICashSettingsId", since);
			List<Map<String, Object>> options = s.query("SELECT " + OPTION + " FROM RechargeOption WHERE ModifiedDate >= ?"
					+ " ORDER BY Amount", since);
			return Xml.reply("GetICashSettingDetail", "Success", "iCash settings.", Xml.wrap("iCashSettings",
					Xml.rows("ICashSettingsDco", settings)), Xml.wrap("iCashRechargeOption", Xml.rows("ICashRechargeOptionDco", options)));
		});

		s.op("ICashRecharge_web", r -> {
			List<Map<String, String>> receipts = r.list("Receipt");
			if (!s.isPaymentApproved())
				return Xml.reply("ICashRecharge_web", "Failure", "Payment was not approved.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 0));
			StringBuilder b = new StringBuilder();
			synchronized (s.db()) {
				for (Map<String, String> m : receipts) {
					String site = value(m, "SITE_NUMBER");
					if (s.row("SELECT SiteNo FROM LoyaltyCard WHERE SiteNo = ?", site) == null)
						return Xml.reply("ICashRecharge_web", "Failure", "No card found.", Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
					double amount = number(value(m, "AMOUNT"));
					int bonus = (int) number(value(m, "BonusAmount"));
					String old = value(m, "RECEIPT_NUMBER").isEmpty() ? value(m, "AppReceiptId") : value(m, "RECEIPT_NUMBER");
					String number = receipt(s, old, site, m, amount, bonus);
					String now = BackendServer.stamp();
					s.exec("UPDATE LoyaltyCard SET Balance = Balance + ?, AvailableBalance = AvailableBalance + ?, TotalBalance = TotalBalance + ?,"
							+ " IsRecharged = 'true', FirstRehargedOn = CASE FirstRehargedOn WHEN '' THEN ? ELSE FirstRehargedOn END,"
							+ " LastRecharedOn = ?, ModifiedDate = ? WHERE SiteNo = ?", amount, amount + bonus, amount + bonus,
							now.replace(' ', 'T'), now.replace(' ', 'T'), now, site);
					log(s, number, "Recharge", site, amount, bonus);
					b.append(Xml.wrap("ReceiptNumberDco", Xml.el("OldNumber", old), Xml.el("NewNumber", number)));
				}
			}
			return Xml.reply("ICashRecharge_web", "Success", "Your iCash has been recharged successfully.", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", receipts.size()), b.toString());
		});

		s.op("InsertReciptOnlineforICash", r -> {
			String site = r.f("SITE_NUMBER", "");
			double amount = number(r.f("iCashAmount", "0"));
			if (amount <= 0)
				amount = number(r.f("AMOUNT", "0"));
			synchronized (s.db()) {
				Map<String, Object> card = s.row("SELECT TotalBalance FROM LoyaltyCard WHERE SiteNo = ?", site);
				if (card == null)
					return Xml.reply("InsertReciptOnlineforICash", "Failure", "No card found.", Xml.el("ServerTime", Xml.now()),
							Xml.el("Count", 0));
				if (amount <= 0 || ((Number) card.get("TotalBalance")).doubleValue() < amount)
					return Xml.reply("InsertReciptOnlineforICash", "Failure", "Insufficient iCash balance.", Xml.el("ServerTime", Xml.now()),
							Xml.el("Count", 0));
				List<Map<String, String>> fields = r.list("InsertReciptOnlineforICash");
				Map<String, String> m = fields.isEmpty() ? null : fields.get(0);
				String old = r.f("RECEIPT_NUMBER", "").isEmpty() ? r.f("AppReceiptId", "") : r.f("RECEIPT_NUMBER", "");
				String number = receipt(s, old, site, m, amount, 0);
				s.exec("UPDATE LoyaltyCard SET Balance = max(Balance - ?, 0), AvailableBalance = AvailableBalance - ?,"
						+ " TotalBalance = TotalBalance - ?, ModifiedDate = ? WHERE SiteNo = ?", amount, amount, amount,
						BackendServer.stamp(), site);
				log(s, number, "Payment", site, -amount, 0);
				return Xml.reply("InsertReciptOnlineforICash", "Success", "Your payment was successful.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 1), Xml.wrap("hhReceipt", Xml.el("OldReceiptNumber", old), Xml.el("NewReceiptNumber", number)));
			}
		});

		// ---------------------------------------------------------------- payment response capture
		s.op("InsertResponseCapture", r -> {
			long id = s.insert("INSERT INTO ResponseCapture (UserId, OrderId, Type, CreatedOn) VALUES (?, ?, ?, ?)", r.f("UserId", ""),
					r.f("OrderId", ""), r.f("Type", ""), BackendServer.stamp());
			// The Message carries the new ResponseId, which UpdateResponseCapture names.
			return Xml.reply("InsertResponseCapture", "Success", String.valueOf(id), Xml.el("ServerTime", Xml.now()), Xml.el("Count", 1));
		});

		s.op("UpdateResponseCapture", r -> {
			List<Map<String, String>> fields = r.list("responseCaptureDco");
			Map<String, String> m = fields.isEmpty() ? null : fields.get(0);
			if (m == null)
				return Xml.reply("UpdateResponseCapture", "Failure", "No response.");
			StringBuilder sql = new StringBuilder("UPDATE ResponseCapture SET ");
			Object[] args = new Object[GATEWAY.length + 3];
			for (int i = 0; i < GATEWAY.length; i++) {
				sql.append(GATEWAY[i]).append(" = ?, ");
				args[i] = value(m, GATEWAY[i]);
			}
			sql.append("ModifiedDate = ? WHERE ResponseId = ? AND OrderId = ?");
			args[GATEWAY.length] = BackendServer.stamp();
			args[GATEWAY.length + 1] = value(m, "ResponseId");
			args[GATEWAY.length + 2] = value(m, "OrderId");
			if (s.exec(sql.toString(), args) == 0)
				return Xml.reply("UpdateResponseCapture", "Failure", "Response " + value(m, "ResponseId") + " not found.");
			return Xml.reply("UpdateResponseCapture", "Success", "Response updated successfully.");
		});

		s.op("GetQuestionAnswer", r -> {
			String now = Xml.now();
			List<Map<String, Object>> rows = s.query("SELECT QuestionId, Question, Answer FROM QuestionAnswer WHERE ModifiedDate >= ?"
					+ " ORDER BY QuestionId", BackendServer.since(r.f("LastSync")));
			return Xml.reply("GetQuestionAnswer", "Success", rows.isEmpty() ? "No updates." : "Questions.", Xml.el("ServerTime", now),
					Xml.el("Count", rows.size()), Xml.rows("QuestionAnswerDco", rows));
		});
	}

	/** The name the recipe lists show for a customer site (the site itself when unknown). */
	static String siteName(BackendServer s, String site) throws Exception {
		Object name = s.value("SELECT SiteName FROM Customer WHERE CustomerSiteId = ?", site);
		return name == null ? site : name.toString();
	}

	/** Stores a receipt and returns its new number. */
	private static String receipt(BackendServer s, String old, String site, Map<String, String> m, double amount, int bonus)
			throws Exception {
		long id = s.insert("INSERT INTO ICashReceipt (OldNumber, SiteNumber, ReceiptType, ReceiptMethod, Amount, Bonus, CardNumber,"
				+ " ReceiptDate, CreatedOn) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", old, site, value(m, "RECEIPT_TYPE"),
				value(m, "RECEIPT_METHOD"), amount, bonus, value(m, "CardNumber"), value(m, "RECEIPT_DATE"), BackendServer.stamp());
		return "RC" + id;
	}

	private static void log(BackendServer s, String code, String type, String site, double amount, int bonus) throws Exception {
		String now = BackendServer.stamp();
		s.exec("INSERT INTO ICashLog (TrxCode, TrxType, Site, TotalAmount, Bonus, TrxDate, ModifiedDate) VALUES (?, ?, ?, ?, ?, ?, ?)",
				code, type, site, format(amount), String.valueOf(bonus), now.replace(' ', 'T'), now);
	}

	/** Card amounts with two decimals (the app splits the balance at the dot). */
	private static Map<String, Object> money(Map<String, Object> card) {
		for (String k : new String[] { "Balance", "AvailableBalance", "TotalBalance", "MinReqAmount" })
			card.put(k, format(((Number) card.get(k)).doubleValue()));
		return card;
	}

	/** A date as the server keeps it (yyyy-MM-dd); the app sends yyyy-MM-dd or yyyy/MM/dd. */
	private static String date(String d) {
		return d.replace('/', '-');
	}

	private static String format(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A request value; "" for an absent field or the text "null" the app sends for a Java null. */
	private static String value(Map<String, String> m, String key) {
		String v = m == null ? null : m.get(key);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}
}
