-- Stand-in for the backend services (test code): the server's own tables and seed data.
-- Loaded from the class path as /seed.sql into a fresh SQLite file at each start, statement by
-- statement (a statement ends with ';' at the end of a line; lines starting with '--' are skipped).
-- Times are local 'yyyy-MM-dd HH:mm:ss'; ModifiedDate drives the sync operations.

-- ---------------------------------------------------------------- catalogue
CREATE TABLE Category (Code TEXT PRIMARY KEY, Name TEXT NOT NULL DEFAULT '', Icon TEXT NOT NULL DEFAULT '',
 Type TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO Category (Code, Name, Icon, Type) VALUES
 ('WTR', 'Water', '../img/cat_water.png', 'Water'),
 ('JUC', 'Juice', '../img/cat_juice.png', 'Juice'),
 ('WWP', 'Wet Wipe', '../img/cat_wetwipe.png', 'Wet Wipe'),
 ('HYG', 'Hygiene', '../img/cat_hygiene.png', 'Hygiene'),
 ('CSD', 'Sparkling Juice', '../img/cat_csd.png', 'CSD'),
 ('PRM', 'Promotions', '../img/cat_promo.png', 'Promotional');

CREATE TABLE Item (ItemCode TEXT PRIMARY KEY, ItemDesc TEXT NOT NULL DEFAULT '', GroupId TEXT NOT NULL DEFAULT '',
 CompanyId TEXT NOT NULL DEFAULT '', Brand TEXT NOT NULL DEFAULT '', Category TEXT NOT NULL DEFAULT '',
 UOM TEXT NOT NULL DEFAULT '', CaseBarCode TEXT NOT NULL DEFAULT '', UnitBarCode TEXT NOT NULL DEFAULT '',
 ItemType TEXT NOT NULL DEFAULT '', UnitPerCase TEXT NOT NULL DEFAULT '1', PricingKey TEXT NOT NULL DEFAULT '',
 ItemBatchCode TEXT NOT NULL DEFAULT '', ItemId TEXT NOT NULL DEFAULT '', PricePerUnit TEXT NOT NULL DEFAULT '0',
 PRICECASES TEXT NOT NULL DEFAULT '0', ImageGallery TEXT NOT NULL DEFAULT '', ProductTitle TEXT NOT NULL DEFAULT '',
 Quantity TEXT NOT NULL DEFAULT '', Unit TEXT NOT NULL DEFAULT '', Alias TEXT NOT NULL DEFAULT '',
 HeaderAlias TEXT NOT NULL DEFAULT '', SECONDARY_UOM TEXT NOT NULL DEFAULT '', CommentNo TEXT NOT NULL DEFAULT '0',
 ShareNo TEXT NOT NULL DEFAULT '0', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO Item (ItemCode, ItemDesc, GroupId, CompanyId, Brand, Category, UOM, CaseBarCode, UnitBarCode, ItemType,
 UnitPerCase, PricingKey, ItemBatchCode, ItemId, PricePerUnit, PRICECASES, ImageGallery, ProductTitle, Quantity, Unit,
 Alias, HeaderAlias, SECONDARY_UOM) VALUES
 ('W05L24', 'Drinking Water 500ml x 24', '10', '1', 'Spring', 'WTR', 'CS', '6290000000011', '6290000000012', 'FG', '24', 'P1', 'B1', '1001', '0.50', '12.00', '../img/W05L24.png', 'Water', '500', 'ml', 'Water 500ml', 'Case of 24', 'EA'),
 ('W15L12', 'Drinking Water 1.5L x 12', '10', '1', 'Spring', 'WTR', 'CS', '6290000000021', '6290000000022', 'FG', '12', 'P1', 'B1', '1002', '1.00', '12.00', '../img/W15L12.png', 'Water', '1.5', 'L', 'Water 1.5L', 'Case of 12', 'EA'),
 ('W5GAL', 'Drinking Water 5 Gallon', '11', '1', 'Spring', 'WTR', 'EA', '6290000000031', '6290000000032', 'FG', '1', 'P1', 'B1', '1003', '7.00', '7.00', '../img/W5GAL.png', 'Water', '5', 'Gallon', 'Water 5 Gallon', 'Bottle', 'EA'),
 ('J02L06', 'Orange Juice 2L x 6', '20', '1', 'Fruity', 'JUC', 'CS', '6290000000041', '6290000000042', 'FG', '6', 'P2', 'B2', '2001', '4.50', '27.00', '../img/J02L06.png', 'Juice', '2', 'L', 'Orange Juice 2L', 'Case of 6', 'EA'),
 ('J200M24', 'Apple Juice 200ml x 24', '20', '1', 'Fruity', 'JUC', 'CS', '6290000000051', '6290000000052', 'FG', '24', 'P2', 'B2', '2002', '1.25', '30.00', '../img/J200M24.png', 'Juice', '200', 'ml', 'Apple Juice 200ml', 'Case of 24', 'EA'),
 ('WW80', 'Wet Wipes 80 sheets x 12', '30', '1', 'Soft', 'WWP', 'CS', '6290000000061', '6290000000062', 'FG', '12', 'P3', 'B3', '3001', '5.00', '60.00', '../img/WW80.png', 'Wet Wipe', '80', 'sheets', 'Wet Wipes 80', 'Case of 12', 'EA'),
 ('HS500', 'Hand Sanitiser 500ml x 12', '40', '1', 'Clean', 'HYG', 'CS', '6290000000071', '6290000000072', 'FG', '12', 'P4', 'B4', '4001', '6.00', '72.00', '../img/HS500.png', 'Hygiene', '500', 'ml', 'Hand Sanitiser 500ml', 'Case of 12', 'EA'),
 ('SJ330', 'Sparkling Juice 330ml x 24', '50', '1', 'Fizz', 'CSD', 'CS', '6290000000081', '6290000000082', 'FG', '24', 'P5', 'B5', '5001', '1.50', '36.00', '../img/SJ330.png', 'CSD', '330', 'ml', 'Sparkling Juice 330ml', 'Case of 24', 'EA'),
 ('PRW05', 'Promo Water 500ml x 24 + 6 free', '60', '1', 'Spring', 'PRM', 'CS', '6290000000091', '6290000000092', 'FG', '30', 'P6', 'B6', '6001', '0.40', '12.00', '../img/PRW05.png', 'Promotional', '500', 'ml', 'Water 500ml Promo', '24 + 6 free', 'EA');

CREATE TABLE ItemImage (ItemCode TEXT NOT NULL, ImagePath TEXT NOT NULL DEFAULT '');
INSERT INTO ItemImage (ItemCode, ImagePath) SELECT ItemCode, ImageGallery FROM Item;

-- One row per item and price class; 206 is the class the app uses for guests.
CREATE TABLE Price (ITEMCODE TEXT NOT NULL, CUSTOMERPRICINGKEY TEXT NOT NULL, PRICECASES TEXT NOT NULL DEFAULT '0',
 SellingPrice TEXT NOT NULL DEFAULT '0', ENDDATE TEXT NOT NULL DEFAULT '2030-12-31T00:00:00',
 STARTDATE TEXT NOT NULL DEFAULT '2014-01-01T00:00:00', DISCOUNT TEXT NOT NULL DEFAULT '0',
 IsExpired TEXT NOT NULL DEFAULT 'false', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00',
 PRIMARY KEY (ITEMCODE, CUSTOMERPRICINGKEY));
INSERT INTO Price (ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, SellingPrice) SELECT ItemCode, '206', PRICECASES, PRICECASES FROM Item;
INSERT INTO Price (ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, SellingPrice, DISCOUNT) SELECT ItemCode, '207', PRICECASES, PRICECASES, '0' FROM Item;
UPDATE Price SET PRICECASES = '11.00', SellingPrice = '11.00', DISCOUNT = '1' WHERE ITEMCODE = 'W05L24' AND CUSTOMERPRICINGKEY = '207';

-- Likes of products by customer site.
CREATE TABLE ItemLike (ItemCode TEXT NOT NULL, CustomerSite TEXT NOT NULL, SiteName TEXT NOT NULL DEFAULT '',
 IsLike INTEGER NOT NULL DEFAULT 0, CustomerImage TEXT NOT NULL DEFAULT '',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00', PRIMARY KEY (ItemCode, CustomerSite));
INSERT INTO ItemLike (ItemCode, CustomerSite, SiteName, IsLike) VALUES ('W5GAL', '900002', 'Old Customer', 1);

-- ---------------------------------------------------------------- locations, areas, salesmen
CREATE TABLE Location (LocationId TEXT PRIMARY KEY, LocationName TEXT NOT NULL DEFAULT '',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO Location (LocationId, LocationName) VALUES ('1', 'Dubai'), ('2', 'Sharjah'), ('3', 'Abu Dhabi');

-- LandmarkName carries a five-character suffix (the app strips the last five characters).
CREATE TABLE Landmark (LandmarkId TEXT PRIMARY KEY, LandmarkName TEXT NOT NULL DEFAULT '', LocationId TEXT NOT NULL,
 VisitDay TEXT NOT NULL DEFAULT 'Monday', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
-- Area names are in capitals: the map pick of My Account matches the geocoder's area in capitals.
INSERT INTO Landmark (LandmarkId, LandmarkName, LocationId, VisitDay) VALUES
 ('101', 'AL BARSHA-D0101', '1', 'Sunday'),
 ('102', 'JUMEIRAH-D0102', '1', 'Tuesday'),
 ('103', 'DEIRA-D0103', '1', 'Wednesday'),
 ('104', 'AL WASL-D0104', '1', 'Thursday'),
 ('201', 'AL NAHDA-S0201', '2', 'Monday'),
 ('202', 'AL MAJAZ-S0202', '2', 'Thursday'),
 ('301', 'KHALIDIYA-A0301', '3', 'Saturday'),
 ('302', 'AL REEM-A0302', '3', 'Tuesday');

CREATE TABLE Salesman (SalesmanCode TEXT PRIMARY KEY, SalesmanName TEXT NOT NULL DEFAULT '', PhoneNumber TEXT NOT NULL DEFAULT '');
INSERT INTO Salesman (SalesmanCode, SalesmanName, PhoneNumber) VALUES
 ('S01', 'Ahmed Karim', '0501110001'), ('S02', 'Ravi Menon', '0501110002'), ('S03', 'Omar Said', '0501110003');

CREATE TABLE SalesmanLandmark (SalesmanLandmarkId TEXT PRIMARY KEY, SalesmanCode TEXT NOT NULL, LandmarkId TEXT NOT NULL);
INSERT INTO SalesmanLandmark (SalesmanLandmarkId, SalesmanCode, LandmarkId) VALUES
 ('5101', 'S01', '101'), ('5102', 'S01', '102'), ('5103', 'S02', '103'),
 ('5201', 'S02', '201'), ('5202', 'S02', '202'), ('5301', 'S03', '301'), ('5302', 'S03', '302');
INSERT INTO SalesmanLandmark (SalesmanLandmarkId, SalesmanCode, LandmarkId) VALUES ('5104', 'S01', '104');

-- ---------------------------------------------------------------- customers and stores
-- One table for customer sites: web customers (WebLogin = 1 once they have a log-in) and the
-- stores shown on the map (CustomerType 'Store').
CREATE TABLE Customer (CustomerSiteId TEXT PRIMARY KEY, SiteName TEXT NOT NULL DEFAULT '', CustomerId TEXT NOT NULL DEFAULT '',
 CustomerName TEXT NOT NULL DEFAULT '', Address1 TEXT NOT NULL DEFAULT '', Address2 TEXT NOT NULL DEFAULT '',
 Address3 TEXT NOT NULL DEFAULT '', Address4 TEXT NOT NULL DEFAULT '', City TEXT NOT NULL DEFAULT '',
 Latitude TEXT NOT NULL DEFAULT '0', Longitude TEXT NOT NULL DEFAULT '0', CreditLimit TEXT NOT NULL DEFAULT '0',
 UserId TEXT NOT NULL DEFAULT '', Salesman TEXT NOT NULL DEFAULT '', PaymentType TEXT NOT NULL DEFAULT 'CASH',
 PaymentTermCode TEXT NOT NULL DEFAULT 'IMM', PaymentTermDescription TEXT NOT NULL DEFAULT 'Immediate',
 SUBCHANNEL TEXT NOT NULL DEFAULT 'Home', CHANNEL TEXT NOT NULL DEFAULT 'HOD', TotalOutstandingBalance TEXT NOT NULL DEFAULT '0',
 CUSTOMER_STATUS TEXT NOT NULL DEFAULT 'A', CONTACTPERSONMOBILENO TEXT NOT NULL DEFAULT '', MOBILENO1 TEXT NOT NULL DEFAULT '',
 MOBILENO2 TEXT NOT NULL DEFAULT '', Website TEXT NOT NULL DEFAULT '', CustomerGrade TEXT NOT NULL DEFAULT 'B',
 CustomerType TEXT NOT NULL DEFAULT 'Individual', LandmarkId TEXT NOT NULL DEFAULT '', SalesmanlandmarkId TEXT NOT NULL DEFAULT '',
 Source TEXT NOT NULL DEFAULT '', BlaseCustId TEXT NOT NULL DEFAULT '', CountryId TEXT NOT NULL DEFAULT 'AE',
 DOB TEXT NOT NULL DEFAULT '', AnniversaryDate TEXT NOT NULL DEFAULT '', EmpId TEXT NOT NULL DEFAULT '',
 EMAIL TEXT NOT NULL DEFAULT '', PASSCODE TEXT NOT NULL DEFAULT '', ImagePath TEXT NOT NULL DEFAULT '',
 CUSTPRICECLASS TEXT NOT NULL DEFAULT '206', CUSTOMER_VISITS TEXT NOT NULL DEFAULT '', RegionCode TEXT NOT NULL DEFAULT '',
 CustomerUpdStatus TEXT NOT NULL DEFAULT '', PoBox TEXT NOT NULL DEFAULT '', ContactPersonName TEXT NOT NULL DEFAULT '',
 SocialId TEXT NOT NULL DEFAULT '', SocialIdType TEXT NOT NULL DEFAULT '', WebLogin INTEGER NOT NULL DEFAULT 0,
 DeviceType TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
-- The registered customer: logs in with test@example.com / secret1 (or Facebook id 100001).
INSERT INTO Customer (CustomerSiteId, SiteName, CustomerId, CustomerName, Address1, Address2, Address3, Address4, City,
 Latitude, Longitude, CreditLimit, UserId, Salesman, SUBCHANNEL, CHANNEL, CONTACTPERSONMOBILENO, MOBILENO1, LandmarkId,
 SalesmanlandmarkId, Source, BlaseCustId, DOB, AnniversaryDate, EmpId, EMAIL, PASSCODE, ImagePath, CUSTPRICECLASS,
 CUSTOMER_VISITS, RegionCode, CustomerUpdStatus, SocialId, SocialIdType, WebLogin) VALUES
 ('900001', 'Test Customer', '800001', 'Test Customer', 'Villa 12', 'Street 4', 'Al Barsha', 'Dubai', 'Dubai',
 '25.1100', '55.2000', '500', '700001', 'S01', 'Home', 'HOD', '0501234567', '0501234567', '101',
 '5101', 'CEP', '800001', '1985-05-10', '2010-02-14', '700001', 'test@example.com', 'secret1', '../Data/CustomerProfileImage/900001.png', '207',
 'Sunday', 'DXB', 'Y', '100001', 'Facebook', 1);
-- The existing customer: has an invoice (INV1001) but no web log-in; mobile 0507654321.
INSERT INTO Customer (CustomerSiteId, SiteName, CustomerId, CustomerName, Address1, Address2, Address3, Address4, City,
 Latitude, Longitude, UserId, Salesman, SUBCHANNEL, CHANNEL, CONTACTPERSONMOBILENO, MOBILENO1, LandmarkId,
 SalesmanlandmarkId, Source, BlaseCustId, EmpId, CUSTPRICECLASS, CUSTOMER_VISITS, RegionCode, WebLogin) VALUES
 ('900002', 'Old Customer', '800002', 'Old Customer', 'Flat 301', 'Tower B', 'Al Nahda', 'Sharjah', 'Sharjah',
 '25.3000', '55.3700', '700002', 'S02', 'Home', 'HOD', '0507654321', '0507654321', '201',
 '5201', 'BLASE', '800002', '700002', '206', 'Monday', 'SHJ', 0);
-- Stores (shown on the map).
INSERT INTO Customer (CustomerSiteId, SiteName, CustomerId, CustomerName, Address1, Address2, Address3, Address4, City,
 Latitude, Longitude, Salesman, PaymentType, SUBCHANNEL, CHANNEL, MOBILENO1, CustomerType, LandmarkId, SalesmanlandmarkId, Source) VALUES
 ('950001', 'Barsha Mart', '850001', 'Barsha Mart', 'Shop 1', 'Al Barsha Mall', 'Al Barsha', 'Dubai', 'Dubai', '25.1125', '55.1960', 'S01', 'CREDIT', 'Retail', 'Store', '043330001', 'Store', '101', '5101', 'ERP'),
 ('950002', 'Deira Grocery', '850002', 'Deira Grocery', 'Shop 7', 'Naif Road', 'Deira', 'Dubai', 'Dubai', '25.2710', '55.3070', 'S02', 'CREDIT', 'Retail', 'Store', '043330002', 'Store', '103', '5103', 'ERP'),
 ('950003', 'Nahda Supermarket', '850003', 'Nahda Supermarket', 'Shop 3', 'Al Nahda Street', 'Al Nahda', 'Sharjah', 'Sharjah', '25.3030', '55.3720', 'S02', 'CREDIT', 'Retail', 'Store', '065550003', 'Store', '201', '5201', 'ERP'),
 ('950004', 'Khalidiya Market', '850004', 'Khalidiya Market', 'Shop 9', 'Corniche Road', 'Khalidiya', 'Abu Dhabi', 'Abu Dhabi', '24.4700', '54.3500', 'S03', 'CREDIT', 'Retail', 'Store', '026660004', 'Store', '301', '5301', 'ERP');

CREATE TABLE Invoice (InvoiceNumber TEXT PRIMARY KEY, CustomerSiteId TEXT NOT NULL, Amount TEXT NOT NULL DEFAULT '0',
 InvoiceDate TEXT NOT NULL DEFAULT '');
INSERT INTO Invoice (InvoiceNumber, CustomerSiteId, Amount, InvoiceDate) VALUES
 ('INV1001', '900002', '84.00', '2014-03-02 10:00:00'),
 ('INV1002', '900001', '60.00', '2014-03-05 10:00:00');

-- ---------------------------------------------------------------- orders
-- Status: E pending, S on the way (tracked), D delivered, CA cancelled, T temporary (awaiting payment).
CREATE TABLE WebOrder (OrderNo INTEGER PRIMARY KEY AUTOINCREMENT, SiteNumber TEXT NOT NULL, OrderDate TEXT NOT NULL,
 OrderType TEXT NOT NULL DEFAULT 'CEP_Order', AppOrderType TEXT NOT NULL DEFAULT '', AppOrderId TEXT NOT NULL DEFAULT '',
 OldNumber TEXT NOT NULL DEFAULT '', SalesmanName TEXT NOT NULL DEFAULT '', CreatedBy TEXT NOT NULL DEFAULT '',
 ExpectedDeliveryDate TEXT NOT NULL DEFAULT '', ExpectedDeliveryTime TEXT NOT NULL DEFAULT '', Note TEXT NOT NULL DEFAULT '',
 Status TEXT NOT NULL DEFAULT 'E', CancelReason TEXT NOT NULL DEFAULT '', CreatedOn TEXT NOT NULL DEFAULT '',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
CREATE TABLE WebOrderLine (OrderItemId INTEGER PRIMARY KEY AUTOINCREMENT, OrderNo INTEGER NOT NULL, LineNumber INTEGER NOT NULL,
 ItemCode TEXT NOT NULL, Quantity TEXT NOT NULL DEFAULT '1', SecondaryQuantity TEXT NOT NULL DEFAULT '',
 UnitPrice TEXT NOT NULL DEFAULT '0', Discount TEXT NOT NULL DEFAULT '0', CurrencyCode TEXT NOT NULL DEFAULT 'AED',
 DeliveredQuantity TEXT NOT NULL DEFAULT '0', ActualShipDate TEXT NOT NULL DEFAULT '');
INSERT INTO WebOrder (OrderNo, SiteNumber, OrderDate, SalesmanName, CreatedBy, ExpectedDeliveryDate, ExpectedDeliveryTime, Status, CreatedOn, ModifiedDate) VALUES
 (500001, '900001', '2014-03-01 09:30:00', 'Ahmed Karim', '900001', '2014-03-02', '09:00to 12:00', 'D', '2014-03-01 09:30:00', '2014-03-02 12:00:00'),
 (500002, '900001', '2014-03-10 11:00:00', 'Ahmed Karim', '900001', '2014-03-11', '12:00to 15:00', 'S', '2014-03-10 11:00:00', '2014-03-11 08:00:00'),
 (500003, '900001', '2014-03-12 18:15:00', 'Ahmed Karim', '900001', '2014-03-16', '09:00to 12:00', 'E', '2014-03-12 18:15:00', '2014-03-12 18:15:00'),
 (500004, '900002', '2014-03-01 10:00:00', 'Ravi Menon', '900002', '2014-03-02', '09:00to 12:00', 'D', '2014-03-01 10:00:00', '2014-03-02 10:00:00');
INSERT INTO WebOrderLine (OrderNo, LineNumber, ItemCode, Quantity, UnitPrice, DeliveredQuantity, ActualShipDate) VALUES
 (500001, 1, 'W05L24', '3', '11.00', '3', '2014-03-02T10:00:00'),
 (500001, 2, 'J02L06', '1', '27.00', '1', '2014-03-02T10:00:00'),
 (500002, 1, 'W5GAL', '4', '7.00', '0', ''),
 (500003, 1, 'W15L12', '2', '12.00', '0', ''),
 (500003, 2, 'SJ330', '1', '36.00', '0', ''),
 (500004, 1, 'W5GAL', '12', '7.00', '12', '2014-03-02T10:00:00');

-- ---------------------------------------------------------------- mail, CEP, uploads, payments
-- Mails the server would send (ForgetPasswordforWeb); tests read them here.
CREATE TABLE OutgoingMail (MailId INTEGER PRIMARY KEY AUTOINCREMENT, ToAddress TEXT NOT NULL, Subject TEXT NOT NULL,
 Body TEXT NOT NULL, SentOn TEXT NOT NULL);
CREATE TABLE CepDeviceInfo (DeviceUDID TEXT PRIMARY KEY, DeviceType TEXT NOT NULL DEFAULT '', GCMKey TEXT NOT NULL DEFAULT '',
 Email TEXT NOT NULL DEFAULT '', MobileNo TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL);
-- One row per touch point (Parameter) of an AddCustomerLog; Attributes = the remaining Param pairs as Name=Value;...
CREATE TABLE CepCustomerLog (LogId INTEGER PRIMARY KEY AUTOINCREMENT, Email TEXT NOT NULL DEFAULT '', MobileNo TEXT NOT NULL DEFAULT '',
 UDID TEXT NOT NULL DEFAULT '', DeviceType TEXT NOT NULL DEFAULT '', Channel TEXT NOT NULL DEFAULT '', ParamId TEXT NOT NULL DEFAULT '',
 TrackTime TEXT NOT NULL DEFAULT '', Screen TEXT NOT NULL DEFAULT '', TouchPointName TEXT NOT NULL DEFAULT '',
 Attributes TEXT NOT NULL DEFAULT '', ReceivedOn TEXT NOT NULL);
CREATE TABLE Upload (UploadId INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT NOT NULL DEFAULT '', FileName TEXT NOT NULL DEFAULT '',
 Path TEXT NOT NULL, Size INTEGER NOT NULL DEFAULT 0, UploadedOn TEXT NOT NULL);
-- Every visit of the payment page; Approved 1 only when a test set the billing stand-in to pay.
CREATE TABLE Payment (PaymentId INTEGER PRIMARY KEY AUTOINCREMENT, OrderInfo TEXT NOT NULL DEFAULT '', Amount TEXT NOT NULL DEFAULT '',
 MerchTxnRef TEXT NOT NULL DEFAULT '', Approved INTEGER NOT NULL DEFAULT 0, ResponseCode TEXT NOT NULL DEFAULT '',
 ReturnUrl TEXT NOT NULL DEFAULT '', CreatedOn TEXT NOT NULL);

-- ---------------------------------------------------------------- recurring orders (RecurringOps)
-- OrderId is also the order number the app shows and sends back; RecurringType 1 Weekly,
-- 2 In two weeks, 3 Monthly; ORDER_DATE is the first delivery (date and start of the time slot).
CREATE TABLE RecurringOrder (OrderId INTEGER PRIMARY KEY AUTOINCREMENT, SiteNumber TEXT NOT NULL, LOCATION TEXT NOT NULL DEFAULT '',
 ORDER_DATE TEXT NOT NULL DEFAULT '', SALESMANNAME TEXT NOT NULL DEFAULT '', IsActive INTEGER NOT NULL DEFAULT 1,
 RecurringType TEXT NOT NULL DEFAULT '1', RecurringDay TEXT NOT NULL DEFAULT '', ExpectedDeliveryDate TEXT NOT NULL DEFAULT '',
 ExpectedDeliveryTime TEXT NOT NULL DEFAULT '', CreatedOn TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
CREATE TABLE RecurringOrderItem (OrderItemId INTEGER PRIMARY KEY AUTOINCREMENT, OrderId INTEGER NOT NULL, LINE_NUMBER INTEGER NOT NULL,
 ITEM_CODE TEXT NOT NULL, ORDER_QUANTITY TEXT NOT NULL DEFAULT '1', SECONDARY_QUANTITY TEXT NOT NULL DEFAULT '2');
INSERT INTO RecurringOrder (OrderId, SiteNumber, LOCATION, ORDER_DATE, SALESMANNAME, IsActive, RecurringType, RecurringDay,
 ExpectedDeliveryDate, ExpectedDeliveryTime, CreatedOn, ModifiedDate) VALUES
 (600001, '900001', 'Dubai', '2014-03-16T09:00:00', 'Ahmed Karim', 1, '1', 'Sunday', '2014-03-16', '09:00to 12:00', '2014-03-12 18:30:00', '2014-03-12 18:30:00'),
 (600002, '900001', 'Dubai', '2014-03-18T12:00:00', 'Ahmed Karim', 0, '2', 'Tuesday,Thursday', '2014-03-18', '12:00to 15:00', '2014-03-13 09:00:00', '2014-03-13 09:00:00');
INSERT INTO RecurringOrderItem (OrderId, LINE_NUMBER, ITEM_CODE, ORDER_QUANTITY, SECONDARY_QUANTITY) VALUES
 (600001, 1, 'W5GAL', '2', '2'),
 (600001, 2, 'W05L24', '1', '2'),
 (600002, 1, 'J02L06', '1', '2');

-- ---------------------------------------------------------------- My Account, iCash (AccountOps2)
-- Profile photos posted with UpdateCustomerProfileFromCEP (served at /Data/CustomerProfileImage/<site>.png).
CREATE TABLE CustomerImage (CustomerSiteId TEXT PRIMARY KEY, Data BLOB NOT NULL);
CREATE TABLE CustomerDeviceToken (SITE TEXT PRIMARY KEY, DeviceToken TEXT NOT NULL DEFAULT '', IsActive INTEGER NOT NULL DEFAULT 1,
 DeviceType TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL);
-- One iCash card per customer site. Balance: money paid in; TotalBalance (= AvailableBalance): with bonuses, less payments.
CREATE TABLE LoyaltyCard (SiteNo TEXT PRIMARY KEY, CardNo TEXT NOT NULL UNIQUE, IsActivated TEXT NOT NULL DEFAULT 'Active',
 ActivatedOn TEXT NOT NULL DEFAULT '', Balance REAL NOT NULL DEFAULT 0, AvailableBalance REAL NOT NULL DEFAULT 0,
 TotalBalance REAL NOT NULL DEFAULT 0, MinReqAmount REAL NOT NULL DEFAULT 50, ProofType TEXT NOT NULL DEFAULT '',
 ProofValue TEXT NOT NULL DEFAULT '', IsRecharged TEXT NOT NULL DEFAULT 'false', FirstRehargedOn TEXT NOT NULL DEFAULT '',
 LastRecharedOn TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO LoyaltyCard (SiteNo, CardNo, IsActivated, ActivatedOn, Balance, AvailableBalance, TotalBalance, MinReqAmount, ProofType,
 ProofValue, IsRecharged, FirstRehargedOn, LastRecharedOn, ModifiedDate) VALUES
 ('900001', '4000123412341234', 'Active', '2014-01-15T10:00:00.000', 150, 175, 175, 50, 'Emirates ID', '784-1985-1234567-1',
 'true', '2014-01-15T10:00:00', '2014-03-01T09:00:00', '2014-03-02 11:00:00');
-- Receipts of recharges (ICashRecharge_web) and of payments made with iCash (InsertReciptOnlineforICash); number = 'RC' || ReceiptId.
CREATE TABLE ICashReceipt (ReceiptId INTEGER PRIMARY KEY AUTOINCREMENT, OldNumber TEXT NOT NULL DEFAULT '', SiteNumber TEXT NOT NULL,
 ReceiptType TEXT NOT NULL DEFAULT '', ReceiptMethod TEXT NOT NULL DEFAULT '', Amount REAL NOT NULL DEFAULT 0,
 Bonus INTEGER NOT NULL DEFAULT 0, CardNumber TEXT NOT NULL DEFAULT '', ReceiptDate TEXT NOT NULL DEFAULT '', CreatedOn TEXT NOT NULL);
INSERT INTO ICashReceipt (ReceiptId, OldNumber, SiteNumber, ReceiptType, ReceiptMethod, Amount, Bonus, CardNumber, ReceiptDate, CreatedOn) VALUES
 (700001, 'APP1', '900001', 'iCash', 'Credit Card', 100, 10, '4000123412341234', '2014-01-15', '2014-01-15 10:00:00'),
 (700002, 'APP2', '900001', 'iCash', 'Credit Card', 100, 15, '4000123412341234', '2014-03-01', '2014-03-01 09:00:00'),
 (700003, 'APP3', '900001', 'Payment', 'iCash', 50, 0, '4000123412341234', '2014-03-02', '2014-03-02 11:00:00');
-- The iCash history: TrxType Recharge or Payment; TotalAmount negative for payments; Bonus a whole number.
CREATE TABLE ICashLog (TrxLogId INTEGER PRIMARY KEY AUTOINCREMENT, TrxCode TEXT NOT NULL, TrxType TEXT NOT NULL, Site TEXT NOT NULL,
 TotalAmount TEXT NOT NULL DEFAULT '0', Bonus TEXT NOT NULL DEFAULT '0', TrxDate TEXT NOT NULL,
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO ICashLog (TrxCode, TrxType, Site, TotalAmount, Bonus, TrxDate, ModifiedDate) VALUES
 ('RC700001', 'Recharge', '900001', '100.00', '10', '2014-01-15T10:00:00', '2014-01-15 10:00:00'),
 ('RC700002', 'Recharge', '900001', '100.00', '15', '2014-03-01T09:00:00', '2014-03-01 09:00:00'),
 ('RC700003', 'Payment', '900001', '-50.00', '0', '2014-03-02T11:00:00', '2014-03-02 11:00:00');
CREATE TABLE RechargeOption (RechargeOptionId INTEGER PRIMARY KEY, Title TEXT NOT NULL DEFAULT '', Amount INTEGER NOT NULL,
 Bonus INTEGER NOT NULL DEFAULT 0, IsActive TEXT NOT NULL DEFAULT 'true', StartDate TEXT NOT NULL DEFAULT '2014-01-01T00:00:00',
 EndDate TEXT NOT NULL DEFAULT '2030-12-31T00:00:00', IsDefault TEXT NOT NULL DEFAULT 'false',
 CreatedOn TEXT NOT NULL DEFAULT '2014-01-01T00:00:00', CreatedBy TEXT NOT NULL DEFAULT 'admin',
 ModifiedOn TEXT NOT NULL DEFAULT '2014-01-01T00:00:00', ModifiedBy TEXT NOT NULL DEFAULT 'admin',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO RechargeOption (RechargeOptionId, Title, Amount, Bonus, IsDefault) VALUES
 (1, 'AED 50', 50, 0, 'false'),
 (2, 'AED 100 + 10 bonus', 100, 10, 'true'),
 (3, 'AED 200 + 25 bonus', 200, 25, 'false'),
 (4, 'AED 500 + 75 bonus', 500, 75, 'false');
CREATE TABLE ICashSetting (ICashSettingsId INTEGER PRIMARY KEY, SettingsName TEXT NOT NULL, SettingsValue TEXT NOT NULL DEFAULT '',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO ICashSetting (ICashSettingsId, SettingsName, SettingsValue) VALUES
 (1, 'MinRechargeAmount', '50'),
 (2, 'MaxRechargeAmount', '1000'),
 (3, 'SupportNumber', '600000000'),
 (4, 'SupportEmail', 'icash@example.com');
-- Payment gateway answers: InsertResponseCapture opens a row, UpdateResponseCapture fills the gateway's fields.
CREATE TABLE ResponseCapture (ResponseId INTEGER PRIMARY KEY AUTOINCREMENT, UserId TEXT NOT NULL DEFAULT '', OrderId TEXT NOT NULL DEFAULT '',
 Type TEXT NOT NULL DEFAULT '', MerchTxnRef TEXT NOT NULL DEFAULT '', AccResponseCode TEXT NOT NULL DEFAULT '', Message TEXT NOT NULL DEFAULT '',
 Amount TEXT NOT NULL DEFAULT '', TransactionNo TEXT NOT NULL DEFAULT '', CardType TEXT NOT NULL DEFAULT '', AVSRequestCode TEXT NOT NULL DEFAULT '',
 AVSResultCode TEXT NOT NULL DEFAULT '', AcqAVSRespCode TEXT NOT NULL DEFAULT '', AcqCSCRespCode TEXT NOT NULL DEFAULT '',
 AuthorizeId TEXT NOT NULL DEFAULT '', BatchNo TEXT NOT NULL DEFAULT '', CSCResultCode TEXT NOT NULL DEFAULT '', Command TEXT NOT NULL DEFAULT '',
 Locale TEXT NOT NULL DEFAULT '', Merchant TEXT NOT NULL DEFAULT '', OrderInfo TEXT NOT NULL DEFAULT '', ReceiptNo TEXT NOT NULL DEFAULT '',
 SecureHash TEXT NOT NULL DEFAULT '', Version TEXT NOT NULL DEFAULT '', Title TEXT NOT NULL DEFAULT '', IPAddress TEXT NOT NULL DEFAULT '',
 CreatedOn TEXT NOT NULL, ModifiedDate TEXT NOT NULL DEFAULT '');
CREATE TABLE QuestionAnswer (QuestionId INTEGER PRIMARY KEY, Question TEXT NOT NULL, Answer TEXT NOT NULL DEFAULT '',
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
INSERT INTO QuestionAnswer (QuestionId, Question, Answer) VALUES
 (1, 'How do I top up my iCash card?', 'Open iCash and choose Top Up.'),
 (2, 'When is my order delivered?', 'On the visit day of your area, in the time slot you chose.');

-- ---------------------------------------------------------------- hydration meter (HydrationOps)
-- HydrationId = <site>_<yyyyMMdd> as the app makes it; Target in litres, ServingSize and Consumed in ml;
-- Notification as the request sends it (0 = OFF, 15/30/45 minutes, 1-4 hours). The seed rows are the
-- registered customer's two days before the start day, so the app has no long gap to fill.
CREATE TABLE Hydration (HydrationId TEXT PRIMARY KEY, SITE TEXT NOT NULL, ConsumptionDate TEXT NOT NULL, Target TEXT NOT NULL DEFAULT '1',
 Consumed TEXT NOT NULL DEFAULT '0', ServingSize TEXT NOT NULL DEFAULT '200', Units TEXT NOT NULL DEFAULT 'Ltr',
 Notification TEXT NOT NULL DEFAULT '0', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
CREATE TABLE HydrationLog (HydrationLogId TEXT PRIMARY KEY, HydrationId TEXT NOT NULL, ConsumedTime TEXT NOT NULL DEFAULT '',
 AmountConsumed TEXT NOT NULL DEFAULT '0');
INSERT INTO Hydration (HydrationId, SITE, ConsumptionDate, Target, Consumed, ServingSize, Units, Notification) VALUES
 ('900001_' || strftime('%Y%m%d', 'now', 'localtime', '-2 days'), '900001', date('now', 'localtime', '-2 days'), '2', '1600', '200', 'Ltr', '0'),
 ('900001_' || strftime('%Y%m%d', 'now', 'localtime', '-1 days'), '900001', date('now', 'localtime', '-1 days'), '2', '1000', '200', 'Ltr', '0');
INSERT INTO HydrationLog (HydrationLogId, HydrationId, ConsumedTime, AmountConsumed)
 SELECT HydrationId || '_1', HydrationId, ConsumptionDate || 'T20:00:00', Consumed FROM Hydration;

-- ---------------------------------------------------------------- recipes (RecipeOps)
CREATE TABLE Recipe (RecipeId INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT NOT NULL, PreparationTime TEXT NOT NULL DEFAULT '',
 CookTime TEXT NOT NULL DEFAULT '', Yield TEXT NOT NULL DEFAULT '', Ingredients TEXT NOT NULL DEFAULT '', Method TEXT NOT NULL DEFAULT '',
 CustomerSite TEXT NOT NULL DEFAULT '', RecipeImage TEXT NOT NULL DEFAULT '', AppId TEXT NOT NULL DEFAULT '',
 ShareNo INTEGER NOT NULL DEFAULT 0, CreatedOn TEXT NOT NULL DEFAULT '', ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00');
-- Photos posted with ImportRecipes (served at /Data/CustomerRecipeImage/<RecipeId>.png; the seed recipes get the placeholder).
CREATE TABLE RecipeImage (RecipeId INTEGER PRIMARY KEY, Data BLOB NOT NULL);
CREATE TABLE RecipeLike (RecipeId INTEGER NOT NULL, CustomerSite TEXT NOT NULL, IsLike INTEGER NOT NULL DEFAULT 0,
 ModifiedDate TEXT NOT NULL DEFAULT '2014-01-01 00:00:00', PRIMARY KEY (RecipeId, CustomerSite));
CREATE TABLE RecipeComment (CommentId INTEGER PRIMARY KEY AUTOINCREMENT, RecipeId INTEGER NOT NULL, CustomerSite TEXT NOT NULL,
 Comments TEXT NOT NULL, CommentTime TEXT NOT NULL, CreatedOn TEXT NOT NULL);
INSERT INTO Recipe (RecipeId, Title, PreparationTime, CookTime, Yield, Ingredients, Method, CustomerSite, RecipeImage, AppId, ShareNo, CreatedOn) VALUES
 (1, 'Mint Lemonade', '00:10', '00:00', '4', '1 L chilled water, 4 lemons, a bunch of mint, 4 tbsp sugar, ice',
 'Squeeze the lemons. Crush the mint with the sugar, add the juice and the water, stir and serve over ice.', '900002',
 '../Data/CustomerRecipeImage/1.png', '1393840000000', 2, '2014-03-03 10:00:00'),
 (2, 'Cucumber Cooler', '00:15', '00:00', '2', '500 ml water, 1 cucumber, 1 lime, a pinch of salt',
 'Blend the cucumber with the water, strain, add lime juice and salt and chill for an hour.', '900001',
 '../Data/CustomerRecipeImage/2.png', '1393926400000', 0, '2014-03-04 10:00:00'),
 (3, 'Iced Green Tea', '00:05', '00:10', '4', '1 L water, 4 green tea bags, honey, lemon slices',
 'Boil the water, steep the tea for three minutes, stir in honey, cool and serve with lemon over ice.', '900002',
 '../Data/CustomerRecipeImage/3.png', '1394012800000', 1, '2014-03-05 10:00:00');
INSERT INTO RecipeLike (RecipeId, CustomerSite, IsLike, ModifiedDate) VALUES
 (1, '900002', 1, '2014-03-03 12:00:00'),
 (1, '900001', 1, '2014-03-04 08:00:00'),
 (3, '900002', 1, '2014-03-05 12:00:00');
INSERT INTO RecipeComment (RecipeId, CustomerSite, Comments, CommentTime, CreatedOn) VALUES
 (1, '900002', 'Very refreshing on a hot day.', '2014-03-03T12:05:00', '2014-03-03 12:05:00'),
 (3, '900001', 'Great with a little ginger too.', '2014-03-06T09:30:00', '2014-03-06 09:30:00');

-- ---------------------------------------------------------------- feedback, news, ads (InfoOps)
CREATE TABLE Feedback (FeedbackId TEXT NOT NULL, RatingCount INTEGER NOT NULL, Site TEXT NOT NULL DEFAULT '', Comment TEXT NOT NULL DEFAULT '',
 CreatedOn TEXT NOT NULL);
-- ImagePath / MediaPath: a path on this server; the feeds send it as an absolute URL.
CREATE TABLE News (NewsId INTEGER PRIMARY KEY, Title TEXT NOT NULL, HTMLContent TEXT NOT NULL DEFAULT '', ImagePath TEXT NOT NULL DEFAULT '',
 SortOrder INTEGER NOT NULL DEFAULT 0, IsActive INTEGER NOT NULL DEFAULT 1);
INSERT INTO News (NewsId, Title, HTMLContent, ImagePath, SortOrder) VALUES
 (1, 'New 5 Gallon bottles in every area', '<p>Our 5 Gallon bottles are now delivered in every area on your visit day.</p>', '/Data/News/1.png', 1),
 (2, 'Stay hydrated this summer', '<p>Use the Hydration Meter to set a daily goal and get drink-water reminders.</p>', '/Data/News/2.png', 2),
 (3, 'Top up iCash and get a bonus', '<p>Every iCash top-up of AED 100 or more earns bonus credit.</p>', '/Data/News/3.png', 3);
CREATE TABLE Ad (AdId INTEGER PRIMARY KEY, Type TEXT NOT NULL DEFAULT 'Image', MediaPath TEXT NOT NULL DEFAULT '', Title TEXT NOT NULL DEFAULT '',
 SortOrder INTEGER NOT NULL DEFAULT 0, IsActive INTEGER NOT NULL DEFAULT 1);
INSERT INTO Ad (AdId, Type, MediaPath, Title, SortOrder) VALUES
 (1, 'Image', '/Data/Ads/1.png', 'Order water from your phone', 1),
 (2, 'Image', '/Data/Ads/2.png', 'Recurring orders: never run dry', 2);
