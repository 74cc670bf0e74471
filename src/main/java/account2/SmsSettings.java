/*
 * Builds the JSON body that carries an SMS profile under sms_profile. Each static factory copies
 * three of the four settings from a PayoutSettings and replaces one with the caller's value. For
 * example, fromRefillAmount(settings, 500) keeps the stage-change, expiry and refill-enabled flags
 * and sets the refill amount to 500. Null Boolean flags in the source become false through its
 * getters.
 */
package account2;

import com.google.gson.annotations.SerializedName;

public class SmsSettings {
	public static class SmsProfile {
		@SerializedName("order_stage_change")
		private boolean orderStageChange;
		@SerializedName("order_expire")
		private boolean orderExpire;
		@SerializedName("auto_refill_enabled")
		private boolean autoRefillEnabled;
		@SerializedName("auto_refill_amount")
		private long autoRefillAmount;
		
		/**
		 * No-argument constructor for Gson when it builds a profile from JSON.
		 */
		public SmsProfile() {}
		
		public SmsProfile(
				boolean orderStageChange, boolean orderExpire, boolean autoRefillEnabled,
			    long autoRefillAmount
		) {
			this.orderStageChange = orderStageChange;
			this.orderExpire = orderExpire;
			this.autoRefillEnabled = autoRefillEnabled;
			this.autoRefillAmount = autoRefillAmount;
		}
	}
	
	public static SmsSettings fromRefillAmount(PayoutSettings settings, long refillAmount) {
		return new SmsSettings(
				settings.isOrderStageChange(), settings.isOrderExpire(),
				settings.isAutoRefillEnabled(), refillAmount
			);
	}
	
	/**
	 * Requires settings to carry an auto_refill_amount, since the Long is unboxed into the long
	 * parameter.
	 */
	public static SmsSettings fromRefillEnabled(PayoutSettings settings, boolean refillEnabled) {
		return new SmsSettings(
				settings.isOrderStageChange(), settings.isOrderExpire(),
				refillEnabled, settings.getAutoRefillAmount()
			);
	}
	
	public static SmsSettings fromOrderExpire(PayoutSettings settings, boolean orderExpire) {
		return new SmsSettings(
				settings.isOrderStageChange(), orderExpire,
				settings.isAutoRefillEnabled(), settings.getAutoRefillAmount()
			);
	}
	public static SmsSettings fromStageChange(PayoutSettings settings, boolean areStagesChanging) {
		return new SmsSettings(
				areStagesChanging, settings.isOrderExpire(),
				settings.isAutoRefillEnabled(), settings.getAutoRefillAmount()
			);
	}
	
	@SerializedName("sms_profile")
	private SmsProfile smsProfile;
	
	/**
	 * Private no-argument constructor lets Gson build an instance while callers must use the
	 * factories.
	 */
	private SmsSettings() {}
	
	private SmsSettings(
			boolean orderStageChange, boolean orderExpire, boolean autoRefillEnabled, long autoRefillAmount
	) {
		this.smsProfile = new SmsProfile(
				orderStageChange, orderExpire, autoRefillEnabled, autoRefillAmount
			);
	}
}
