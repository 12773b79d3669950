package com.peltaria.game.billing;

import android.content.Context;

/**
 * Stand-in for the store's billing service. There is no store here, so every purchase is
 * answered as not paid: billing is reported supported, a purchase request is accepted and then
 * answered RESULT_USER_CANCELED, and nothing is ever granted.
 */
public class BillingService
{
	/** one purchase request */
	public class RequestPurchase
	{
		public final String productId;
		public final String developerPayload;

		RequestPurchase(String productId, String developerPayload)
		{
			this.productId = productId;
			this.developerPayload = developerPayload;
		}
	}

	/** one restore request */
	public class RestoreTransactions
	{
	}

	public void setContext(Context context)
	{
	}

	/** The answer reaches the observer's onBillingSupported later, as the store's would. */
	public boolean checkBillingSupported()
	{
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	/** Accepted, then answered as not paid. */
	public boolean requestPurchase(String productId, String developerPayload)
	{
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId, developerPayload),
				Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	/** There is nothing to restore. */
	public boolean restoreTransactions()
	{
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind()
	{
	}
}
