/*
 * Gson-mapped seller profile: identity, verification state, uploaded document fields, bank
 * accounts and balance figures, each bound to its JSON key. Most getters hand back the parsed
 * value unchanged, so a missing key reads as null. The exceptions are getId, which turns a null id
 * into 0, and the list fields, which start as empty lists. Two nested records cover the single
 * bank_account object and the entries of bank_accounts.
 */
package account2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SellerProfile {
	@SerializedName("id")
	private Long id;
	
	@SerializedName("enabled")
	private Boolean enabled;
	
	@SerializedName("profile_type")
	private String profileType;
	
	@SerializedName("kyc_state")
	private String kycState;
	
	/**
	 * Holds raw Object entries, so Gson keeps each log in a generic form rather than a typed
	 * record.
	 */
	@SerializedName("logs")
	private List<Object> logs = new ArrayList<Object>();
	
	/**
	 * Primitive boolean, so an absent key leaves false rather than null.
	 */
	@SerializedName("can_verify_docs")
	private boolean canVerifyDocs;
	
	@SerializedName("can_verify_kyc")
	private boolean canVerifyKyc;
	
	@SerializedName("docs_state")
	private String docsState;
	
	/**
	 * Starts as an empty list so an absent bank_accounts key still gives a usable list.
	 */
	@SerializedName("bank_accounts")
	private List<BankAccountSummary> bankAccounts = new ArrayList<>();
	
	@SerializedName("bank_account")
	private BankAccountDetail bankAccount;
	
	@SerializedName("description")
	private String description;
	
	@SerializedName("business_type")
	private String businessType;
	
	@SerializedName("product_type")
	private String productType;
	
	@SerializedName("shop_url")
	private String shopUrl;
	
	@SerializedName("return_policy")
	private String returnPolicy;
	
	@SerializedName("passbook")
	private String passbook;
	
	@SerializedName("id_card")
	private String idCard;
	
	@SerializedName("company_cert")
	private String companyCert;
	
	@SerializedName("bank_statement")
	private String bankStatement;
	
	@SerializedName("company_regis_doc")
	private String companyRegisDoc;
	
	@SerializedName("shareholder")
	private String shareholder;
	
	@SerializedName("vat_regis")
	private String vatRegis;
	
	@SerializedName("additional_document_name")
	private String additionalDocumentName;
	
	@SerializedName("additional_document")
	private String additionalDocument;
	
	@SerializedName("withdrawal_free")
	private Boolean withdrawalFree;
	
	/**
	 * Reuses the payout credit record, so monthly and total are read the same way in both
	 * responses.
	 */
	@SerializedName("credit")
	private PayoutSettings.CreditSummary credit;
	
	@SerializedName("sum_hold_amount")
	private Double sumHoldAmount;
	
	@SerializedName("sum_amount")
	private Double sumAmount;
	
	@SerializedName("no_pending")
	private Boolean noPending;

	public String getAdditionalDocument() {
		return additionalDocument;
	}
	
	public String getAdditionalDocumentName() {
		return additionalDocumentName;
	}
	
	public List<BankAccountSummary> getBankAccounts() {
		return bankAccounts;
	}
	
	public String getBankStatement() {
		return bankStatement;
	}
	public String getBusinessType() {
		return businessType;
	}
	public String getCompanyCert() {
		return companyCert;
	}
	public String getCompanyRegisDoc() {
		return companyRegisDoc;
	}
	public String getDescription() {
		return description;
	}
	public String getDocsState() {
		return docsState;
	}
	
	/**
	 * A null id is reported as 0; the conditional unboxes to long and reboxes, so callers never
	 * get null here.
	 */
	public Long getId() {
		return id == null ? 0 : id;
	}
	
	public String getIdCard() {
		return idCard;
	}

	public BankAccountDetail getBankAccount() {
		return bankAccount;
	}

	public String getKycState() {
		return kycState;
	}
	public String getPassbook() {
		return passbook;
	}
	public String getProductType() {
		return productType;
	}
	public String getProfileType() {
		return profileType;
	}
	public String getReturnPolicy() {
		return returnPolicy;
	}
	public String getShareholder() {
		return shareholder;
	}
	
	public String getShopUrl() {
		return shopUrl;
	}
	
	public String getVatRegis() {
		return vatRegis;
	}
	
	/**
	 * Record for the single bank_account object; the JSON key "no" maps to number, and the
	 * primitive id is 0 when absent.
	 */
	public static class BankAccountDetail {
		@SerializedName("id")
		private long id;
		
		@SerializedName("no")
		private String number;
		
		@SerializedName("name")
		private String name;
		
		@SerializedName("owner")
		private String owner;
		
		public String getNumber() {
			return number;
		}
		public String getName() {
			return name;
		}
		public long getId() {
			return id;
		}
		public String getOwner() {
			return owner;
		}
	}
	
	/**
	 * Entry of the bank_accounts list; unlike the detail record it carries full_name where the
	 * detail has owner.
	 */
	public static class BankAccountSummary {
		@SerializedName("id")
		private long id;
		@SerializedName("name")
		private String name;
		@SerializedName("no")
		private String number;
		@SerializedName("full_name")
		private String fullName;
		
		public String getFullName() {
			return fullName;
		}
		public long getId() {
			return id;
		}
		
		public String getNumber() {
			return number;
		}
	}
}
