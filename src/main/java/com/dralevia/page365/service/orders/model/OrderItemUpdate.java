/*
 * Wraps one order item under the JSON key "order_item" for Gson; of() is the factory, while the
 * public no-argument constructor leaves the item null.
 */
package com.dralevia.page365.service.orders.model;

import com.google.gson.annotations.SerializedName;

public class OrderItemUpdate
{
	@SerializedName("order_item")
	private OrderDetailResponse.Item orderItem;

	private OrderItemUpdate(OrderDetailResponse.Item orderItem)
	{
		this.orderItem = orderItem;
	}

	public static OrderItemUpdate of(OrderDetailResponse.Item orderItem)
	{
		return new OrderItemUpdate(orderItem);
	}

	public OrderItemUpdate()
	{
	}
}
