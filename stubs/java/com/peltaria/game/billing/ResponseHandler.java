package com.peltaria.game.billing;

import android.content.Context;

/**
 * Stand-in for the store's billing service: passes its answers to the registered observer
 * through the observer's Handler.
 */
public class ResponseHandler
{
	private static PurchaseObserver purchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		purchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer)
	{
		if(purchaseObserver == observer)
			purchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported)
	{
		final PurchaseObserver observer = purchaseObserver;
		if(observer != null)
		{
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = purchaseObserver;
		if(observer != null)
		{
			observer.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = purchaseObserver;
		if(observer != null)
		{
			observer.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * The one path by which a store's purchase notice reaches the game: recorded in
	 * PurchaseDatabase, then passed to the observer. The stand-in never calls it; only test
	 * code does, to stand for the store.
	 */
	public static synchronized void purchaseResponse(Context context, final Consts.PurchaseState purchaseState,
			final String productId, final long purchaseTime, final String developerPayload)
	{
		PurchaseDatabase db = new PurchaseDatabase(context);
		final int quantity = db.updatePurchase(productId, purchaseState);
		db.close();

		final PurchaseObserver observer = purchaseObserver;
		if(observer != null)
		{
			observer.post(new Runnable() {
				public void run() {
					observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
				}
			});
		}
	}
}
