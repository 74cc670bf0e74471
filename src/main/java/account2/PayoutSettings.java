/*
 * Gson-mapped payout and notification settings for an account, with nested records for plan prices
 * and credit totals. Boolean flags are read through getters that turn a missing or null value into
 * false, while Long values are returned as parsed and may be null. SmsSettings reads these getters
 * to rebuild a full SMS profile.
 */
package account2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PayoutSettings {
	public static class PlanItem {
		/**
		 * Shared zero-amount, zero-price item; its fields have no setters, so every user sees the
		 * same unchanging values.
		 */
		public static final PlanItem EMPTY = new PlanItem(0, 0);

		@SerializedName("amount")
		private Long amount;

		@SerializedName("price")
		private Long price;

		private PlanItem(int amount, int price) {
			this.amount = (long) amount;
			this.price = (long) price;
		}

		public Long getAmount() {
			return amount;
		}

		public Long getPrice() {
			return price;
		}

		/**
		 * No-argument constructor for Gson; both fields stay null until filled from JSON.
		 */
		public PlanItem(){}
	}
	public static class CreditSummary {
		@SerializedName("monthly")
		private Long monthly;

		@SerializedName("total")
		private Long total;

		public Long getMonthly() {
			return monthly;
		}

		public Long getTotal() {
			return total;
		}
	}

	@SerializedName("account_id")
	private Long accountId;

	@SerializedName("order_stage_change")
	private Boolean orderStageChange;

	@SerializedName("order_expire")
	private Boolean orderExpire;

	@SerializedName("auto_refill_enabled")
	private Boolean autoRefillEnabled;

	@SerializedName("auto_refill_amount")
	private Long autoRefillAmount;

	@SerializedName("no_discount")
	private Boolean noDiscount;

	@SerializedName("credit")
	private CreditSummary credit;

	@SerializedName("plan_list")
	private List<PlanItem> planList = new ArrayList<>();

	public Long getAutoRefillAmount() {
		return autoRefillAmount;
	}

	public CreditSummary getCredit() {
		return credit;
	}

	public boolean isOrderExpire() {
		// Null-safe unboxing: an absent order_expire key gives false instead of throwing on
		// unboxing.
		return orderExpire != null && orderExpire;
	}

	public List<PlanItem> getPlanList() {
		return planList;
	}

	public Long getSentAmount() {
		return sentAmount;
	}

	public boolean isAutoRefillEnabled() {
		return this.autoRefillEnabled != null && this.autoRefillEnabled;
	}

	public boolean isOrderStageChange() {
		return this.orderStageChange != null && this.orderStageChange;
	}

	@SerializedName("sent_amount")
	private Long sentAmount;
}
