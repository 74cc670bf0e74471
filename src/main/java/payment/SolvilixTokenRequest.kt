package payment

/** The card token body (CreditCardVerificationFragment) is the one PaymentSettingsApi sends. */
typealias SolvilixTokenRequest = solvilix.SolvilixToken
