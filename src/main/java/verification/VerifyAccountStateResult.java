package verification;

/**
 * A verification state as the presenter hands it to the view after loading or changing it
 * (ProfileState).
 */
public interface VerifyAccountStateResult extends VerifyAccountState {
}
