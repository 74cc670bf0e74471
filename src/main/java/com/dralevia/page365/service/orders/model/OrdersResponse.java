package com.dralevia.page365.service.orders.model;

import java.util.ArrayList;
import java.util.List;

import json.JsonKey;

public class OrdersResponse
{
	/**
	 * Starts as an empty list, so getOrders returns an empty list rather than null until something
	 * is assigned.
	 */
	@JsonKey("orders")
	private List<OrdersGson.Orders> orders = new ArrayList<>();

	public List<OrdersGson.Orders> getOrders()
	{
		return orders;
	}

	@JsonKey("meta")
	private OrdersMeta meta;

	/**
	 * Counts are primitive longs and the flag is a primitive boolean, so they read as 0 or false
	 * until set.
	 */
	public static class OrdersMeta
	{
		@JsonKey("orders_count")
		private long ordersCount;
		@JsonKey("view")
		private String viewMode;

		@JsonKey("expired_count")
		private long expiredCount;
		@JsonKey("voided_count")
		private long voidedCount;
		@JsonKey("draft_count")
		private long draftCount;
		@JsonKey("unpaid_count")
		private long unpaidCount;
		@JsonKey("paid_count")
		private long paidCount;
		@JsonKey("transferred_count")
		private long transferredCount;
		@JsonKey("shipped_count")
		private long shippedCount;
		@JsonKey("unread_orders_count")
		private long unreadOrdersCount;

		@JsonKey("kronos_orders_count")
		private long kronosOrdersCount;
		@JsonKey("tour_kronos")
		private boolean tourKronos;
	}
}
