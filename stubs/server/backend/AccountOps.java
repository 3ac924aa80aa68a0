/*
 * Stand-in for the backend services (test code): log-in, registration, verification of an
 * existing customer, web log-in details and the forgotten-password mail.
 */
package backend;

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
}
