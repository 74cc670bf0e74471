package account2;

import app.json.JsonKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Seller profile as read from JSON; wrapper-typed fields stay null when their key is absent.
 */
public class SellerProfile {
	@JsonKey("id")
	private Long id;
	
	@JsonKey("enabled")
	private Boolean enabled;
	
	@JsonKey("profile_type")
	private String profileType;
	
	@JsonKey("kyc_state")
	private String kycState;
	
	@JsonKey("logs")
	private List<Object> logs = new ArrayList<Object>();
	
	@JsonKey("can_verify_docs")
	private boolean canVerifyDocs;
	
	@JsonKey("can_verify_kyc")
	private boolean canVerifyKyc;
	
	@JsonKey("docs_state")
	private String docsState;
	
	@JsonKey("bank_accounts")
	private List<BankAccountSummary> bankAccounts = new ArrayList<>();
	
	@JsonKey("bank_account")
	private BankAccountDetail bankAccount;
	
	@JsonKey("description")
	private String description;
	
	@JsonKey("business_type")
	private String businessType;
	
	@JsonKey("product_type")
	private String productType;
	
	@JsonKey("shop_url")
	private String shopUrl;
	
	@JsonKey("return_policy")
	private String returnPolicy;
	
	@JsonKey("passbook")
	private String passbook;
	
	@JsonKey("id_card")
	private String idCard;
	
	@JsonKey("company_cert")
	private String companyCert;
	
	@JsonKey("bank_statement")
	private String bankStatement;
	
	@JsonKey("company_regis_doc")
	private String companyRegisDoc;
	
	@JsonKey("shareholder")
	private String shareholder;
	
	@JsonKey("vat_regis")
	private String vatRegis;
	
	@JsonKey("additional_document_name")
	private String additionalDocumentName;
	
	@JsonKey("additional_document")
	private String additionalDocument;
	
	@JsonKey("withdrawal_free")
	private Boolean withdrawalFree;
	
	@JsonKey("credit")
	private PayoutSettings.CreditSummary credit;
	
	@JsonKey("sum_hold_amount")
	private Double sumHoldAmount;
	
	@JsonKey("sum_amount")
	private Double sumAmount;
	
	@JsonKey("no_pending")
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
	
	public Long getId() {
		// Maps a missing id to 0, so 0 cannot be told apart from an absent id.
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
	 * Single linked account, keyed by "no" for the number.
	 */
	public static class BankAccountDetail {
		@JsonKey("id")
		private long id;
		
		@JsonKey("no")
		private String number;
		
		@JsonKey("name")
		private String name;
		
		@JsonKey("owner")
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
	 * Entry in the bank_accounts list; it carries a full_name that the detail type lacks.
	 */
	public static class BankAccountSummary {
		@JsonKey("id")
		private long id;
		@JsonKey("name")
		private String name;
		@JsonKey("no")
		private String number;
		@JsonKey("full_name")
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
