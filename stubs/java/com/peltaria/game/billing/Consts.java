package com.peltaria.game.billing;

/**
 * Stand-in for the store's billing service: the codes its answers carry.
 */
public class Consts
{
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_ERROR
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
