/*
 * Bridges the game's shop to an in-app billing service. init builds the handler, purchase
 * observer, billing service, purchase database and catalog adapter, and registers the observer; it
 * must run before buy or onDestroy, which use those fields. buy turns a game stock ID into a
 * catalog entry and requests it. The observer turns the purchased item key back into a stock ID,
 * applies the stock and shows a confirmation that carries the listener buy saved. Purchases are
 * refused until onBillingSupported(true) sets the shared supported flag.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.game.billing.BillingService;
import com.peltaria.game.billing.Consts;
import com.peltaria.game.billing.PurchaseDatabase;
import com.peltaria.game.billing.PurchaseObserver;
import com.peltaria.game.billing.ResponseHandler;

import java.util.HashSet;
import java.util.Set;

public class AccountMarket implements IAccount {
	public static final String RESTORING_TRANSACTIONS = "Restoring transactions";

	public static final String MSG_DIALOG_BILLING_NOT_SUPPORTED = "The Market billing service is not available at this time.  "
			+ "You can continue to use this app but you won't be "
			+ "able to make purchases.";
	
	public static final String MSG_DIALOG_CANNOT_CONNECT = "This app cannot connect to Market. Your version "
			+ "of Market may be out of date. You can continue to use this "
			+ "app but you won't be able to make purchases.";
	private static final String TAG = "BillingService";
	
	/**
	 * Listener saved by buy and handed, once, to the purchase-complete dialog; it is then cleared,
	 * so later purchase callbacks show the dialog without it.
	 */
	private OnResultListener result;
	private int stockID;
	private enum Managed { MANAGED, UNMANAGED }
	/**
	 * key is the product ID sent to the billing service and matched in callbacks; name is the
	 * adapter's row label; managed decides whether an owned row is disabled.
	 */
	private static class CatalogEntry {
		public String key;
		public String name;
		public Managed managed;
		public CatalogEntry(String k, String n, Managed m) {
			key = k;
			name = n;
			managed = m;
		}
	}
    /**
     * Array order is a contract: stockID2EntryIndex returns these indices and entryKey2StockID
     * switches on them, so moving an entry breaks both mappings. Every entry is UNMANAGED, so
     * CatalogAdapter.isEnabled returns true for every row.
     */
    private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
    	new CatalogEntry("a001", "1000 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a002", "2200 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a003", "4000 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a004", "10000 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a005", "15000 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a006", "31000 cookies", Managed.UNMANAGED),
    	new CatalogEntry("a007", "open all maps", Managed.UNMANAGED),
    	new CatalogEntry("a008", "get all characters", Managed.UNMANAGED),
    	new CatalogEntry("a009", "get all background skin", Managed.UNMANAGED),
    	new CatalogEntry("a010", "get all time skin", Managed.UNMANAGED),
    	new CatalogEntry("a011", "get set items", Managed.UNMANAGED),
    };	
    private PurchaseDatabase purchaseDatabase;
    private Handler handler;
    private Cursor ownedItemsCursor;
	private MarketPurchaseObserver purchaseObserver;
	private BillingService billingService;  
	/**
	 * Filled on the handler's thread from the background query and shared by reference with
	 * catalogAdapter.
	 */
	private Set<String> ownedItems = new HashSet<String>();
    private CatalogAdapter catalogAdapter;
    /**
     * Preference key set true after a successful restore; restoreDatabase reads it to decide
     * whether to restore again.
     */
    private static final String DB_INITIALIZED = "db_initialized";
    private String payloadContents = null;
    private Activity activity;
    private boolean started = false;
    
	/**
	 * Set only by onBillingSupported; buy checks it.
	 */
	private boolean supported;
	@Override
	public boolean init(Activity act) {
		started = true;
		// Reset on every init, so purchases stay blocked until the billing service answers again.
		supported = false;
		activity = act;
        handler = new Handler();
        purchaseObserver = new MarketPurchaseObserver(handler);
        billingService = new BillingService();  
        billingService.setContext(activity);  
        purchaseDatabase = new PurchaseDatabase(activity);
        catalogAdapter = new CatalogAdapter(activity, CATALOG);        
        ResponseHandler.register(purchaseObserver);            
        if (!billingService.checkBillingSupported()) {
            new DialogConfirm().start(MSG_DIALOG_CANNOT_CONNECT);
        }  	
        
        initializeOwnedItems();
        
        onStart();
		return false;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		ResponseHandler.unregister(purchaseObserver);
        purchaseDatabase.close();
        billingService.unbind();  
	}
	
	/**
	 * Maps a game stock ID to a CATALOG index. Cookie packs run in reverse, so 46 gives 5 ("a006")
	 * and 51 gives 0 ("a001"). Any unlisted ID gives -1.
	 */
	private int stockID2EntryIndex(int stockID) {
		switch(stockID) {
		// cookie packs
		case 46: return 5;
		case 47: return 4;
		case 48: return 3;
		case 49: return 2;
		case 50: return 1;
		case 51: return 0;
		
		// unlock-all items
		case 32: return 6;
		case 33: return 7;
		case 34: return 8;
		case 35: return 9;
		
		case 53: return 10;
		
		default: return -1;
		}
	}
	/**
	 * Inverse of stockID2EntryIndex. For example, "a003" is found at index 2 and gives 49, and 49
	 * maps back to 2. If no key matches, the loop leaves entryIndex at CATALOG.length (11), which
	 * falls to the default -1.
	 */
	private int entryKey2StockID(String itemId) {
		int entryIndex = 0;
		for(int i=0; i<CATALOG.length; ++i, ++entryIndex) {
			if(CATALOG[i].key.equals(itemId)) {
				break;
			}
		}
		switch(entryIndex) {
		case 0 : return 51;
		case 1 : return 50;
		case 2 : return 49;
		case 3 : return 48;
		case 4 : return 47;
		case 5 : return 46;
		
		case 6 : return 32;
		case 7 : return 33;
		case 8 : return 34;
		case 9 : return 35;
		
		case 10 : return 53;
		
		default: return -1;
		}
	}
	private CatalogEntry getCatalogEntry(int stockID) {
		int entryIndex = stockID2EntryIndex(stockID);
		// Rejects the -1 returned for unknown stock IDs.
		if(entryIndex >= 0 && entryIndex < CATALOG.length) {
			return CATALOG[entryIndex];
		}
		
		return null;
	}
	private boolean isBillingSupported(){
		return supported;
	}
	@Override
	public boolean buy(int stockID, OnResultListener result) {
        if (isBillingSupported()) {
        	CatalogEntry entry = getCatalogEntry(stockID);
        	if(entry != null) {
	        	this.stockID = stockID;
	        	this.result = result;
	            // A refused request leaves this.result set until some later PURCHASED callback
	            // consumes it.
	            if (!billingService.requestPurchase(entry.key, entry.key)) {  
	                new DialogConfirm().start(MSG_DIALOG_BILLING_NOT_SUPPORTED);
	            } 
        	} else {
        		new DialogConfirm().start("Unvalid items!!!");
        	}
        } else {
            Log.i(TAG, "Can't purchase on this device");
        	new DialogConfirm().start("Can't purchase on this device");
        }
    	
		return false;
	}

    /**
     * Restores only while the flag is unset. The flag is written only on a RESULT_OK restore
     * response, so a failed restore is attempted again on the next call.
     */
    private void restoreDatabase() {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        
        // Initialize the DB first
        if (!initialized) {
            billingService.restoreTransactions();
        }          
    }
    
    private void initializeOwnedItems() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInitializeOwnedItems();
            }
        }).start();
    }    

    /**
     * Runs on the worker thread. It collects the "_id" column into a local set and closes the
     * cursor in finally, even when getColumnIndexOrThrow throws. It then posts the merge to the
     * handler, so ownedItems and the adapter are only touched on that thread. A null cursor posts
     * nothing.
     */
    private void doInitializeOwnedItems() {
        Cursor cursor = purchaseDatabase.queryAllPurchasedItems();
        if (cursor == null) {
            return;
        }
        
        final Set<String> ownedItems = new HashSet<String>();
        try {
            int productIdCol = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        } finally {
            cursor.close();
        }
 
        handler.post(new Runnable() {
            @Override
            public void run() {
                // addAll merges rather than replaces, so repeated loads accumulate item IDs.
                AccountMarket.this.ownedItems.addAll(ownedItems);
                catalogAdapter.setOwnedItems(AccountMarket.this.ownedItems);
            }
        });        
    }  
	/**
	 * Rows are added in CATALOG order, so a row position equals its catalog index, which isEnabled
	 * relies on.
	 */
	private static class CatalogAdapter extends ArrayAdapter<String> {
        private CatalogEntry[] mCatalog;
        private Set<String> mOwnedItems = new HashSet<String>();
        
        public CatalogAdapter(Context context, CatalogEntry[] catalog) {
            super(context, android.R.layout.simple_spinner_item);
            mCatalog = catalog;
            for (CatalogEntry element : catalog) {
                add(element.name);
            }
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
        }
        
        public void setOwnedItems(Set<String> ownedItems) {
            // Keeps the caller's set by reference; notifyDataSetChanged makes the spinner query
            // isEnabled again.
            mOwnedItems = ownedItems;
            notifyDataSetChanged();
        }
        
        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            CatalogEntry entry = mCatalog[position];
            // Only MANAGED entries that are already owned are disabled.
            if (entry.managed == Managed.MANAGED &&
                mOwnedItems.contains(entry.key)) return false;
            return true;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            // Greys out the dropdown row so it matches isEnabled.
            view.setEnabled(isEnabled(position));
            return view;
        }    

    }  
    
    private class MarketPurchaseObserver extends PurchaseObserver {

		public MarketPurchaseObserver(Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			// Writes the outer flag that buy checks.
			AccountMarket.this.supported = supported;
			if (!supported) {
				new DialogConfirm().start(MSG_DIALOG_BILLING_NOT_SUPPORTED);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Only PURCHASED states are handled; all other states are ignored.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				int stockID = entryKey2StockID(itemId);
				// Rejects the -1 that entryKey2StockID returns for an unknown key.
				if(stockID > 0) {
					GameRscMgr.StockRsc stock = PregameMgr.instance().getGameRscMgr().getStockRsc(stockID);
					if(stock == null) {
						Log.w(TAG, "Account : Stock is null, stockID : "+stockID);
					} else {					
						// The stock is applied only when its resource exists, so a missing
						// resource grants nothing and shows no dialog.
						PregameUtil.instance().applyStock(stockID);
						
						DialogConfirm dlg = new DialogConfirm();
						dlg.setDialogType(-1);
						if(result != null) {	
							dlg.start("You have purchased ["+stock.getName()+"]", result);
							result = null;
						} else {
							dlg.start("You have purchased ["+stock.getName()+"]");
						}
					}
				} else {
					Log.w(TAG, "Account : ItemId is fail, ItemId : "+itemId);
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
			} else {
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
            // Only RESULT_OK marks the database initialized; commit writes the preference
            // synchronously.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // record the fact that the DB is initialized
            	SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            }
		}
	}

}
