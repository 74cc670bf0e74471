/*
 * Builds a Gson-mapped body holding a "customer" object and an optional "order" stage object.
 * Instances come only from the two static factories, because the constructor is private. One
 * factory sets both the customer id and name; the other sets only the name and leaves the id null.
 * Neither factory sets the order stage, so it stays null unless Gson fills it while reading JSON.
 */
package com.dralevia.page365.service.orders.model;

import com.google.gson.annotations.SerializedName;

public class OfflineOrderData
{
	@SerializedName("customer")
	private Customer customer;

	public static class Customer
	{
		public String getCustomerName()
		{
			return customerName;
		}

		@SerializedName("id")
		private Long customerId;
		@SerializedName("name")
		private String customerName;

		public Customer(Long customerId, String customerName)
		{
			this.customerId = customerId;
			this.customerName = customerName;
		}

		private Customer(String customerName)
		{
			this.customerName = customerName;
		}
	}


	public static class OrderStage
	{

		@SerializedName("stage")
		private String stage;
	}

	@SerializedName("order")
	private OrderStage order;

	private OfflineOrderData()
	{

	}

	public static OfflineOrderData createForCustomer(long customerId, String customerName)
	{
		OfflineOrderData data = new OfflineOrderData();
		Customer customer = new Customer(customerId, customerName);
		data.setCustomer(customer);
		return data;
	}

	public static OfflineOrderData createForCustomerName(String customerName)
	{
		OfflineOrderData data = new OfflineOrderData();
		Customer customer = new Customer(customerName);
		data.setCustomer(customer);
		return data;
	}

	public Customer getCustomer()
	{
		return customer;
	}

	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}

}
