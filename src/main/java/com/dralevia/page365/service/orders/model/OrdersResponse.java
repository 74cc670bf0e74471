/*
 * Maps a Gson-parsed orders listing: the "orders" array plus a "meta" object of counters per order
 * state and a view mode.
 */
package com.dralevia.page365.service.orders.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrdersResponse
{
	/**
	 * Starts as an empty list, so when the JSON has no "orders" key getOrders returns an empty
	 * list rather than null.
	 */
	@SerializedName("orders")
	private List<OrdersGson.Orders> orders = new ArrayList<>();

	public List<OrdersGson.Orders> getOrders()
	{
		return orders;
	}

	@SerializedName("meta")
	private OrdersMeta meta;

	/**
	 * The primitive long and boolean fields default to 0 and false when their keys are absent from
	 * the JSON.
	 */
	public static class OrdersMeta
	{
		@SerializedName("orders_count")
		private long ordersCount;
		@SerializedName("view")
		private String viewMode;

		@SerializedName("expired_count")
		private long expiredCount;
		@SerializedName("voided_count")
		private long voidedCount;
		@SerializedName("draft_count")
		private long draftCount;
		@SerializedName("unpaid_count")
		private long unpaidCount;
		@SerializedName("paid_count")
		private long paidCount;
		@SerializedName("transferred_count")
		private long transferredCount;
		@SerializedName("shipped_count")
		private long shippedCount;
		@SerializedName("unread_orders_count")
		private long unreadOrdersCount;

		@SerializedName("kronos_orders_count")
		private long kronosOrdersCount;
		@SerializedName("tour_kronos")
		private boolean tourKronos;
	}
}
