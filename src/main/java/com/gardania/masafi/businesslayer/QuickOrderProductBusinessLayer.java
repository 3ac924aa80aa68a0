/*
 * Reads and writes tblQuickOrderProducts rows, which link an order ID and a product ID to an item
 * count, and prices them against tblAllPriceWithSync and tblProductsPackages. Every method takes
 * the MyApplication.object lock, opens the database through a new DatabaseHelper, runs its SQL and
 * closes the handle in a finally block, so calls from different threads run one at a time. Text is
 * put into SQL literals only after escapeSql doubles its quotes, while the upsert binds values as
 * statement parameters. Exceptions are printed and swallowed, so callers get an empty, zero or
 * default result in place of an error.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.CatalogueDetailsDO;
import com.gardania.masafi.dataobjects.QuickOrderDO;
import com.gardania.masafi.utils.StringUtils;

import java.util.ArrayList;

public class QuickOrderProductBusinessLayer {

	Context context;

	public QuickOrderProductBusinessLayer(Context context) {
		super();
		this.context = context;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds one QuickOrderDO per row of the given order, reading columns 0, 1 and 2 by position,
	 * so this depends on SELECT * returning OrderID, ProductID and NoOfItem in that order. The
	 * list is created after the query, so a failure while opening or querying returns null, while
	 * no matching rows returns an empty list.
	 */
	public ArrayList<QuickOrderDO> getQuickOrderDetails(String OrderID) {
		SQLiteDatabase objSqliteDB = null;
		ArrayList<QuickOrderDO> quicklistDetails = null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				String query = "SELECT * FROM tblQuickOrderProducts WHERE OrderID = '"+escapeSql(OrderID)+"'";
				DictionaryEntry[][] resultDB = DatabaseHelper.get(query);

				quicklistDetails = new ArrayList<QuickOrderDO>();
				QuickOrderDO quickDO;
				if (resultDB != null) {
					for (int i = 0; i < resultDB.length; i++) {
						quickDO = new QuickOrderDO();
						quickDO.OrderID = resultDB[i][0].value.toString();
						quickDO.ProductID = resultDB[i][1].value.toString();
						quickDO.NoOfItem = StringUtils.str2Int(resultDB[i][2].value.toString());
						quicklistDetails.add(quickDO);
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
		return quicklistDetails;
	}

	/**
	 * Sets NoOfItem on every row with this product ID, whatever order it belongs to, and writes
	 * the quantity as a quoted text literal. It returns the length of the array DatabaseHelper.get
	 * gives back, or 0 when that array is null or an exception occurs.
	 */
	public int updateQuantity(String quantity, String productId) {
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				String query = "UPDATE tblQuickOrderProducts SET NoOfItem = '"+escapeSql(quantity)+"' WHERE ProductID = '"+escapeSql(productId)+"'";
				DictionaryEntry[][] resultDB = DatabaseHelper.get(query);

				if (resultDB != null) {
					return resultDB.length;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
		return 0;

	}

	/**
	 * Removes every row for the product across all orders. The return value follows the same rule
	 * as updateQuantity.
	 */
	public int deleteFromQuickOrder(String productId) {
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				String query = "DELETE FROM tblQuickOrderProducts WHERE ProductID = '"+escapeSql(productId)+"'";
				DictionaryEntry[][] resultDB = DatabaseHelper.get(query);

				if (resultDB != null) {
					return resultDB.length;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}	
		}
		return 0;

	}

	/**
	 * Upserts by product ID: a COUNT of matching rows picks between update and insert, so this
	 * method never adds a second row for a product that is already present.
	 */
	public void insertQuickOrderProductDetails(QuickOrderDO objSelectedProductDO) {
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			try {				
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				String strSelectRec = "SELECT COUNT(*) from tblQuickOrderProducts WHERE ProductID = ?";
				SQLiteStatement stmtSelectRec = objSqliteDB.compileStatement(strSelectRec);
				SQLiteStatement stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblQuickOrderProducts (OrderID, ProductID, NoOfItem) VALUES(?,?,?)");
				SQLiteStatement stmtUpdate = objSqliteDB.compileStatement("UPDATE tblQuickOrderProducts SET OrderID = ?, ProductID = ?, NoOfItem = ? WHERE ProductID = ?");

				stmtSelectRec.bindString(1, objSelectedProductDO.ProductID);

				// Any non-zero count, duplicates included, takes the update path, which rewrites
				// every matching row with the new order ID and count.
				if (stmtSelectRec.simpleQueryForLong() != 0) {
					stmtUpdate.bindString(1, objSelectedProductDO.OrderID);
					stmtUpdate.bindString(2, objSelectedProductDO.ProductID);
					// NoOfItem is bound as text, so concatenating with an empty string turns the
					// int 3 into "3".
					stmtUpdate.bindString(3, "" + objSelectedProductDO.NoOfItem);
					stmtUpdate.bindString(4, objSelectedProductDO.ProductID);
					stmtUpdate.execute();
				}
				else {			
					stmtInsert.bindString(1, objSelectedProductDO.OrderID);
					stmtInsert.bindString(2, objSelectedProductDO.ProductID);
					stmtInsert.bindString(3, "" + objSelectedProductDO.NoOfItem);
					stmtInsert.execute();
				}

				stmtSelectRec.close();
				stmtInsert.close();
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
	 * Looks up package and price data by item code, joining the price table twice on the same
	 * ITEMCODE. The loop copies each row into one object, so when several rows match, the last
	 * row's values win. No match returns an object whose fields are left untouched. A failure
	 * before the object is created returns null.
	 */
	public CatalogueDetailsDO getProductDetails(String productId){
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			DictionaryEntry[][] resultDB = null;
			CatalogueDetailsDO cddo = null;
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();
				String query = "SELECT P.Quantity,P.Unit,P.ItemDesc,P.ItemCode,P.UnitPerCase,AP.DISCOUNT,AP.PRICECASES FROM tblProductsPackages P INNER JOIN tblAllPriceWithSync PR ON PR.ITEMCODE = P.ItemCode inner join tblAllPriceWithSync AP on AP.ITEMCODE = PR.ITEMCODE WHERE P.ItemCode = '"+escapeSql(productId)+"'";
				resultDB = DatabaseHelper.get(query);
				cddo = new CatalogueDetailsDO();
				if (resultDB != null) {
					for (int i = 0; i < resultDB.length; i++) {
						cddo.Quantity = resultDB[i][0].value.toString();
						cddo.Unit = resultDB[i][1].value.toString();
						cddo.ItemDesc = resultDB[i][2].value.toString();
						cddo.ItemCode = resultDB[i][3].value.toString();
						cddo.UnitPerCase = resultDB[i][4].value.toString();
						cddo.Discount	=  resultDB[i][5].value.toString();
						cddo.PRICECASES = resultDB[i][6].value.toString();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return cddo;
		}
	}

	/**
	 * Sums NoOfItem times PRICECASES as integers over every quick-order row that has a price row,
	 * with no order filter. For example, rows (3, 20) and (2, 15) give 60 + 30 = 90.
	 */
	public int getTotal() {
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			int total = 0;
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();
				String query = "SELECT P.NoOfItem,PR.PRICECASES FROM tblQuickOrderProducts P INNER JOIN tblAllPriceWithSync PR ON PR.ITEMCODE = P.ProductID";
				DictionaryEntry[][] resultDB = DatabaseHelper.get(query);
				if(resultDB != null) {
					for(int i=0; i<resultDB.length; i++) {
						total = total + ((StringUtils.str2Int(resultDB[i][0].value.toString()))*(StringUtils.str2Int(resultDB[i][1].value.toString())));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(objSqliteDB!=null){
					objSqliteDB.close();
				}
			}
			return total;
		}
	}

	/**
	 * Totals one order in float. Each unit is priced as PRICECASES divided by UnitPerCase, then
	 * multiplied by NoOfItem. A product counts only if it has rows in both the price and the
	 * package tables. For example, 24 / 12 * 5 gives 10.0.
	 */
	public float getTotal1(String orderId) {
		float total = 0;
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			try {
				String noofitem,priceper,unitpercase;
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();
				String query = "SELECT P.UnitPerCase,PR.PRICECASES,Q.NoOfItem FROM tblQuickOrderProducts Q inner join tblAllPriceWithSync PR ON PR.ITEMCODE = Q.ProductID inner join tblProductsPackages P on P.ItemCode = Q.ProductID WHERE Q.OrderID = '"+escapeSql(orderId)+"'";
				DictionaryEntry[][] resultDB = DatabaseHelper.get(query);
				if(resultDB != null) {
					for(int i=0; i<resultDB.length; i++) {
						unitpercase = resultDB[i][0].value.toString();
						priceper = resultDB[i][1].value.toString();
						noofitem = resultDB[i][2].value.toString();
						// The division runs first, in float, so a unit price such as 25 / 12 keeps
						// its fraction rather than being truncated.
						total += StringUtils.getFloat(priceper) / StringUtils.getFloat(unitpercase) * StringUtils.getInt(noofitem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(objSqliteDB!=null){
					objSqliteDB.close();
				}
			}
			return total;
		}
	}
}
