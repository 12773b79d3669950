package com.peltaria.game.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the store's billing service: the purchased items, kept in SQLite. Column "_id"
 * is the product id, "quantity" how many times it was bought.
 */
public class PurchaseDatabase
{
	private static final String DATABASE_NAME = "purchase.db";
	private static final String TABLE = "purchased";

	private final DatabaseHelper databaseHelper;
	private final SQLiteDatabase db;

	public PurchaseDatabase(Context context)
	{
		databaseHelper = new DatabaseHelper(context);
		db = databaseHelper.getWritableDatabase();
	}

	public void close()
	{
		databaseHelper.close();
	}

	public Cursor queryAllPurchasedItems()
	{
		return db.query(TABLE, new String[] { "_id", "quantity" }, null, null, null, null, null);
	}

	/** A PURCHASED notice adds one; other states change nothing. Returns the quantity now held. */
	public synchronized int updatePurchase(String productId, Consts.PurchaseState purchaseState)
	{
		if(purchaseState == Consts.PurchaseState.PURCHASED)
		{
			db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (_id, quantity) VALUES (?, 0)", new Object[] { productId });
			db.execSQL("UPDATE " + TABLE + " SET quantity = quantity + 1 WHERE _id = ?", new Object[] { productId });
		}
		return (int)DatabaseUtils.longForQuery(db,
				"SELECT IFNULL(SUM(quantity), 0) FROM " + TABLE + " WHERE _id = ?", new String[] { productId });
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE " + TABLE + " (_id TEXT PRIMARY KEY, quantity INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}
}
