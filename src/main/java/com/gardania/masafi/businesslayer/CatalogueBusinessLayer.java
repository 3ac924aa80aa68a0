/*
 * Reads and writes product catalogue rows and per-customer like flags in the app database. Each
 * method takes the shared MyApplication.object lock, opens the database through DatabaseHelper and
 * closes it in finally. String values placed into SQL text go through escapeSql, while inserts and
 * updates use compiled statements with bound parameters. getProductDetails joins products,
 * categories, prices and images into two parallel lists. insertItems writes products keyed by
 * ItemCode, and the remaining methods read or set one counter or like flag for one item, or count
 * customer item rows. Exceptions are printed and swallowed, so failures show up as null, zero or
 * rows left unchanged.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.PriceDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.Vector;

public class CatalogueBusinessLayer {

	/**
	 * Used to build DatabaseHelper and to read values from MasafiPreferences.
	 */
	Context context;

	public CatalogueBusinessLayer(Context context) {
		this.context = context;
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil, which ends up inside the literal as 'O''Neil'. A null
		// stays null, and string concatenation then writes it into the query as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null only if an exception comes before the result object is created at the
	 * ProductDetailDO line; after that it returns that object, whose vecItemDOs and vecPriceDOs
	 * may be empty. Index i of both vectors always comes from the same result row.
	 */
	public ProductDetailDO getProductDetails(String classId) {
		SQLiteDatabase objSqliteDB = null;
		ProductDetailDO objProductDetailDO = null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				DictionaryEntry[][] objDictionaryEntry = null;
				String strQuery = "";
				// When the customer price class preference is set, it picks the pricing key. It is
				// joined into the SQL unquoted, so it must be a valid SQL literal by itself. When
				// the preference is empty, the fixed key 206 is used.
				if(!MasafiPreferences.getCUSTPRICECLASS(context).toString().equalsIgnoreCase("")){
				strQuery = "SELECT DISTINCT P.*, PR.*,PI.ImagePath,C.Name, PR.PRICECASES as ITEMPRICE FROM tblProductsPackages P"
						+ " INNER JOIN tblCategories C ON lower(C.CODE) = lower(P.CATEGORY)  INNER JOIN tblAllPriceWithSync PR ON PR.ItemCode = P.ItemCode"
						+ " LEFT OUTER JOIN tblProductImages PI ON PI.ItemCode = P.ItemCode"
						+ " WHERE C.Type = '"
						+ escapeSql(classId) + "' COLLATE NOCASE and PR.CUSTOMERPRICINGKEY= "+MasafiPreferences.getCUSTPRICECLASS(context)+" ORDER BY P.Brand DESC";
				}else{
					strQuery = "SELECT DISTINCT P.*, PR.*,PI.ImagePath,C.Name, PR.PRICECASES as ITEMPRICE FROM tblProductsPackages P"
							+ " INNER JOIN tblCategories C ON lower(C.CODE) = lower(P.CATEGORY)  INNER JOIN tblAllPriceWithSync PR ON PR.ItemCode = P.ItemCode"
							+ " LEFT OUTER JOIN tblProductImages PI ON PI.ItemCode = P.ItemCode"
							+ " WHERE C.Type = '"
							+ escapeSql(classId) + "' COLLATE NOCASE and PR.CUSTOMERPRICINGKEY= 206 ORDER BY P.Brand DESC";
				}

				LogUtils.info("SQL QUERY", strQuery);
				// Entries are read by column position. The indexes assume P.* yields the 25
				// columns of insertItems' column list at 0–24 and PR.* fills 25–32. That puts
				// ImagePath at 33, C.Name at 34 and ITEMPRICE at 35, so a schema change in either
				// table shifts every index below.
				objDictionaryEntry = DatabaseHelper.get(strQuery);
				objProductDetailDO = new ProductDetailDO();
				if (objDictionaryEntry != null) {
					for (int i = 0; i < objDictionaryEntry.length; i++) {
						ItemDO objItemDO = new ItemDO();
						PriceDO objPriceDO = new PriceDO();

						objItemDO.ItemCode = objDictionaryEntry[i][0].value
								.toString();
						objItemDO.ItemDesc = objDictionaryEntry[i][1].value
								.toString();
						objItemDO.GroupId = objDictionaryEntry[i][2].value
								.toString();
						objItemDO.CompanyId = objDictionaryEntry[i][3].value
								.toString();
						objItemDO.Brand = objDictionaryEntry[i][4].value
								.toString();
						objItemDO.Category = objDictionaryEntry[i][5].value
								.toString();
						objItemDO.UOM = objDictionaryEntry[i][6].value
								.toString();
						objItemDO.CaseBarCode = objDictionaryEntry[i][7].value
								.toString();
						objItemDO.UnitBarCode = objDictionaryEntry[i][8].value
								.toString();
						objItemDO.ItemType = objDictionaryEntry[i][9].value
								.toString();
						objItemDO.UnitPerCase = objDictionaryEntry[i][10].value
								.toString();
						objItemDO.PricingKey = objDictionaryEntry[i][11].value
								.toString();
						objItemDO.ItemBatchCode = objDictionaryEntry[i][12].value
								.toString();
						objItemDO.ItemId = objDictionaryEntry[i][13].value
								.toString();
						objItemDO.PricePerUnit = objDictionaryEntry[i][14].value
								.toString();
						objItemDO.PRICECASES = objDictionaryEntry[i][15].value
								.toString();
						objItemDO.ProductTitle = objDictionaryEntry[i][17].value
								.toString();
						objItemDO.Quantity = objDictionaryEntry[i][18].value
								.toString();
						objItemDO.Unit = objDictionaryEntry[i][19].value
								.toString();
						objItemDO.Alias = objDictionaryEntry[i][20].value
								.toString();
						objItemDO.HeaderAlias = objDictionaryEntry[i][21].value
								.toString();
						// A null or non-numeric LikeNo throws here. That ends the loop through the
						// outer catch and returns only the items added before this row.
						objItemDO.LikeNo = Integer
								.valueOf(objDictionaryEntry[i][22].value
										.toString());
						// ShareNo is copied only when present; otherwise ItemDO keeps its default
						// value.
						if (objDictionaryEntry[i][24].value != null) {
							objItemDO.ShareNo = objDictionaryEntry[i][24].value
									.toString();
						}
						// This value is replaced further down by ITEMPRICE from index 35.
						objPriceDO.PRICECASES = objDictionaryEntry[i][28].value
								.toString();
						objPriceDO.ENDDATE = objDictionaryEntry[i][29].value
								.toString();
						objPriceDO.STARTDATE = objDictionaryEntry[i][30].value
								.toString();
						objPriceDO.DISCOUNT = objDictionaryEntry[i][31].value
								.toString();
						objPriceDO.IsExpired = objDictionaryEntry[i][32].value
								.toString();

						// Prefer the product image path, fall back to the item's own gallery
						if (objDictionaryEntry[i][33] != null
								&& objDictionaryEntry[i][33].value != null) {
							objItemDO.ImageGallery = objDictionaryEntry[i][33].value
									.toString();
						} else {
							objItemDO.ImageGallery = objDictionaryEntry[i][16].value
									.toString();
						}

						objItemDO.CategoryName = objDictionaryEntry[i][34].value
								.toString();
						// The aliased ITEMPRICE column, which is PR.PRICECASES, is written into
						// both the price and the item. It overrides the values taken from indexes
						// 15 and 28 above.
						objPriceDO.PRICECASES = objDictionaryEntry[i][35].value
								.toString();
						objItemDO.PRICECASES = objDictionaryEntry[i][35].value
								.toString();

						// Rows with an empty Alias are skipped for both vectors at once, which
						// keeps the item and price vectors the same length and aligned.
						if (!objItemDO.Alias.equalsIgnoreCase("")) {
							objProductDetailDO.vecItemDOs.add(objItemDO);
							objProductDetailDO.vecPriceDOs.add(objPriceDO);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
		return objProductDetailDO;
	}

	/**
	 * For each item, counts the existing rows with its ItemCode. A count of 0 inserts a new row;
	 * otherwise every matching row is updated. The three statements are compiled once and rebound
	 * per item. There is no transaction, so an exception leaves earlier items written and skips
	 * the rest.
	 */
	public void insertItems(Vector<ItemDO> vecItem) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// Returns the number of product rows whose ItemCode equals the bound code.
				// simpleQueryForLong reads that single value.
				SQLiteStatement stmtCount = objSqliteDB
						.compileStatement("SELECT COUNT(*) from tblProductsPackages"
								+ " WHERE ItemCode = ?");

				String InsertCommand = "INSERT INTO tblProductsPackages"
						+ " (ItemCode,ItemDesc,GroupId,CompanyId,Category,Brand,UOM,CaseBarCode,"
						+ "UnitBarCode,ItemType,UnitPerCase,PricingKey," +
						"ItemBatchCode,ItemId,PricePerUnit,PRICECASES,ImageGallery,ProductTitle,Quantity,Unit,Alias,HeaderAlias,LikeNo,CommentNo,ShareNo)"
						+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?,?,?,?)";

				SQLiteStatement stmtInst = objSqliteDB
						.compileStatement(InsertCommand);

				// The string variable is reused for the update SQL. stmtInst was already compiled
				// from the previous text, so reassigning it does not change that statement.
				InsertCommand = "UPDATE tblProductsPackages"
						+ " SET ItemCode = ?,ItemDesc = ?,"
						+ "GroupId = ?,CompanyId = ?,Category = ?,Brand = ?,UOM = ?,"
						+ "CaseBarCode = ?,UnitBarCode = ?,ItemType = ?,UnitPerCase = ?,PricingKey = ?,"
						+ "ItemBatchCode = ?,ItemId = ?,PricePerUnit = ?,PRICECASES = ?,ImageGallery = ?, ProductTitle = ?,Quantity = ?,Unit = ?,Alias = ?,HeaderAlias = ?,LikeNo =?  WHERE ItemCode = ?";
				SQLiteStatement stmtUpdate = objSqliteDB
						.compileStatement(InsertCommand);

				for (int i = 0; i < vecItem.size(); i++) {
					ItemDO objItemDO = vecItem.get(i);
					stmtCount.bindString(1, objItemDO.ItemCode);
					long counter = stmtCount.simpleQueryForLong();

					if (counter == 0) // insert
					{
						stmtInst.bindString(1, objItemDO.ItemCode);
						stmtInst.bindString(2, objItemDO.ItemDesc);
						stmtInst.bindString(3, objItemDO.GroupId);
						stmtInst.bindString(4, objItemDO.CompanyId);
						stmtInst.bindString(5, objItemDO.Category);
						stmtInst.bindString(6, objItemDO.Brand);
						stmtInst.bindString(7, objItemDO.UOM);
						stmtInst.bindString(8, objItemDO.CaseBarCode);
						stmtInst.bindString(9, objItemDO.UnitBarCode);
						stmtInst.bindString(10, objItemDO.ItemType);
						stmtInst.bindString(11, objItemDO.UnitPerCase);
						stmtInst.bindString(12, objItemDO.PricingKey);
						stmtInst.bindString(13, objItemDO.ItemBatchCode);
						stmtInst.bindString(14, objItemDO.ItemId);
						stmtInst.bindString(15, objItemDO.PricePerUnit);
						stmtInst.bindString(16, objItemDO.PRICECASES);
						// ImageGallery, Quantity, Unit, Alias and HeaderAlias come from
						// itemDescriptionDO, so that object and its fields must be non-null or
						// bindString throws. Slot 18, the ProductTitle column, is bound to
						// Category.
						stmtInst.bindString(17,
								objItemDO.itemDescriptionDO.ImagePath);
						stmtInst.bindString(18, objItemDO.Category);
						stmtInst.bindString(19,
								objItemDO.itemDescriptionDO.Quantity);
						stmtInst.bindString(20, objItemDO.itemDescriptionDO.Unit);
						stmtInst.bindString(21,
								objItemDO.itemDescriptionDO.Alias);
						stmtInst.bindString(22,
								objItemDO.itemDescriptionDO.HeaderAlias);
						stmtInst.bindLong(23, objItemDO.LikeNo);
						stmtInst.execute();
					} else { // update

						stmtUpdate.bindString(1, objItemDO.ItemCode);
						stmtUpdate.bindString(2, objItemDO.ItemDesc);
						stmtUpdate.bindString(3, objItemDO.GroupId);
						stmtUpdate.bindString(4, objItemDO.CompanyId);
						stmtUpdate.bindString(5, objItemDO.Category);
						stmtUpdate.bindString(6, objItemDO.Brand);
						stmtUpdate.bindString(7, objItemDO.UOM);
						stmtUpdate.bindString(8, objItemDO.CaseBarCode);
						stmtUpdate.bindString(9, objItemDO.UnitBarCode);
						stmtUpdate.bindString(10, objItemDO.ItemType);
						stmtUpdate.bindString(11, objItemDO.UnitPerCase);
						stmtUpdate.bindString(12, objItemDO.PricingKey);
						stmtUpdate.bindString(13, objItemDO.ItemBatchCode);
						stmtUpdate.bindString(14, objItemDO.ItemId);
						stmtUpdate.bindString(15, objItemDO.PricePerUnit);
						stmtUpdate.bindString(16, objItemDO.PRICECASES);
						stmtUpdate.bindString(17,
								objItemDO.itemDescriptionDO.ImagePath);
						stmtUpdate.bindString(18, objItemDO.Category);
						stmtUpdate.bindString(19,
								objItemDO.itemDescriptionDO.Quantity);
						stmtUpdate.bindString(20, objItemDO.itemDescriptionDO.Unit);
						stmtUpdate.bindString(21,
								objItemDO.itemDescriptionDO.Alias);
						stmtUpdate.bindString(22,
								objItemDO.itemDescriptionDO.HeaderAlias);
						stmtUpdate.bindLong(23, objItemDO.LikeNo);
						// The 24th placeholder is the WHERE ItemCode, bound to the same code as
						// slot 1, so the row keeps its key.
						stmtUpdate.bindString(24, objItemDO.ItemCode);
						stmtUpdate.execute();
					}
				}
				stmtInst.close();
				stmtCount.close();
				stmtUpdate.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * type is spliced into the SQL text as a column name, so it must name a column of
	 * tblProductsPackages. count is bound as text. If no row has the given ItemCode, nothing
	 * changes.
	 */
	public void updateCount(String count, String type, String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				String UpdateCommand = "UPDATE tblProductsPackages SET " + type
						+ " = ?  WHERE ItemCode = ?";

				SQLiteStatement stmtUpdate = objSqliteDB
						.compileStatement(UpdateCommand);

				stmtUpdate.bindString(1, count);
				stmtUpdate.bindString(2, ItemCode);
				stmtUpdate.execute();

				stmtUpdate.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}
	
	/**
	 * Sets IsLike, bound as an integer, only on the row for this item at the customer site stored
	 * in MasafiPreferences.
	 */
	public void updateLikeCount(int count, String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				String UpdateCommand = "UPDATE tblCustomerItemDetail SET IsLike = ?  WHERE ItemCode = ?  AND CustomerSite =?";

				SQLiteStatement stmtUpdate = objSqliteDB
						.compileStatement(UpdateCommand);

				stmtUpdate.bindLong(1, count);
				stmtUpdate.bindString(2, ItemCode);
				stmtUpdate.bindString(3, MasafiPreferences.getCustomerSiteId(context));
				
				stmtUpdate.execute();

				stmtUpdate.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * Reads the column named by type from the first returned row and converts it with
	 * StringUtils.str2Int. Returns 0 when get returns null, the value is null, or any exception is
	 * caught, including an empty result indexed at [0][0].
	 */
	public int getCount(String type, String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			int count = 0;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				DictionaryEntry[][] objdic = DatabaseHelper
						.get("SELECT "
								+ type
								+ " FROM tblProductsPackages"
								+ " WHERE ItemCode = '"
								+ escapeSql(ItemCode)
								+ "'");

				if (objdic != null && objdic[0][0].value != null) {
					count = StringUtils.str2Int(objdic[0][0].value.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return count;
		}
	}
	
	/**
	 * Same lookup as getCount, with the column fixed to LikeNo.
	 */
	public int getCountLikes(String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			int count = 0;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				DictionaryEntry[][] objdic = DatabaseHelper
						.get("SELECT LikeNo"
								+ " FROM tblProductsPackages"
								+ " WHERE ItemCode = '"
								+ escapeSql(ItemCode)
								+ "'");

				if (objdic != null && objdic[0][0].value != null) {
					count = StringUtils.str2Int(objdic[0][0].value.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return count;
		}
	}
	
	/**
	 * Reads IsLike for this item at the customer site taken from MasafiPreferences. The site id is
	 * also escaped, because it is placed inside a quoted literal. Returns 0 when there is no value
	 * or on error.
	 */
	public int getLikeStatus(String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			int count = 0;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				DictionaryEntry[][] objdic = DatabaseHelper
						.get("SELECT IsLike"
								+ " FROM tblCustomerItemDetail"
								+ " WHERE ITEMCODE = '"
								+ escapeSql(ItemCode)
								+ "' AND CustomerSite ='"+escapeSql(MasafiPreferences.getCustomerSiteId(context))+"'");

				if (objdic != null && objdic[0][0].value != null) {
					count = StringUtils.str2Int(objdic[0][0].value.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return count;
		}
	}
	
	/**
	 * Runs the same LikeNo query as getCountLikes and gives the same result for the same ItemCode.
	 */
	public int getLikeCountBasedOnItem(String ItemCode) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			int count = 0;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				DictionaryEntry[][] objdic = DatabaseHelper
						.get("SELECT LikeNo"
								+ " FROM tblProductsPackages"
								+ " WHERE ItemCode = '"
								+ escapeSql(ItemCode)
								+"'");

				if (objdic != null && objdic[0][0].value != null) {
					
						count = StringUtils.str2Int(objdic[0][0].value.toString());
						
					}
				

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return count;
		}
	}
	
	/**
	 * Counts the rows of tblCustomerItemDetail through the cursor's getCount, which loads every
	 * column of every row instead of asking SQLite for a count. Returns 0 on error.
	 */
	public int getNOOfItems() {
		SQLiteDatabase sqLiteDatabase = null;
		 int count=0;
		 synchronized (MyApplication.object) {
         Cursor cs = null;
             try {
            	 DatabaseHelper helper = new DatabaseHelper(context);
            	 sqLiteDatabase = helper.openDataBase();
	                String query = "select * from tblCustomerItemDetail";
	                cs = sqLiteDatabase.rawQuery(query, null);
	                count=cs.getCount();
	            } catch (Exception exe) {
	                exe.printStackTrace();
	    }
         finally {
                // The cursor stays null if opening the database failed, hence the null check
                // before closing it.
                if (!(cs == null) && !cs.isClosed()) {
                    cs.close();
                }
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                
			}
        }
		return count;
	
	}
}
