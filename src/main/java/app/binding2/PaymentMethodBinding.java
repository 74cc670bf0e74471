/*
 * Holds typed references to a payment form on a ConstraintLayout root. The form has a pay button,
 * two Flow helpers, a QR code image, a scroll view, an info text and three TextInputLayout fields.
 * bind resolves the nine children in declaration order and builds the holder only when all are
 * present. A missing child ends the chain and raises an exception naming its resource ID.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class PaymentMethodBinding implements ViewBinding
{
    public final AppCompatButton payButton;
    /**
     * Flow helpers are children of the ConstraintLayout like any other view, so they are looked up
     * and stored the same way.
     */
    public final Flow flowPayment;
    public final Flow flowQrCode;
    public final ImageView qrCodeImage;
    public final NestedScrollView scrollView;
    private final ConstraintLayout root;
    public final TextView infoText;
    /**
     * These three input layouts are bound from tilPaymentMethod, tilPaymentMethodName and
     * tilPaymentMethodNumber, in that order.
     */
    public final TextInputLayout paymentMethodLayout;
    public final TextInputLayout paymentMethodNameLayout;
    public final TextInputLayout paymentMethodNumberLayout;

    private PaymentMethodBinding( ConstraintLayout root, AppCompatButton payButton, Flow flowPayment, Flow flowQrCode, ImageView qrCodeImage, NestedScrollView scrollView, TextView infoText, TextInputLayout paymentMethodLayout, TextInputLayout paymentMethodNameLayout, TextInputLayout paymentMethodNumberLayout ) {
        this.root = root;
        this.payButton = payButton;
        this.flowPayment = flowPayment;
        this.flowQrCode = flowQrCode;
        this.qrCodeImage = qrCodeImage;
        this.scrollView = scrollView;
        this.infoText = infoText;
        this.paymentMethodLayout = paymentMethodLayout;
        this.paymentMethodNameLayout = paymentMethodNameLayout;
        this.paymentMethodNumberLayout = paymentMethodNumberLayout;
    }

    public static PaymentMethodBinding bind( View rootView ) {
        // Each nested check runs only if the previous one succeeded, and i always carries the ID
        // being checked. For example, if button, flow and flowQrCode are found but imageViewQrCode
        // is not, i still holds imageViewQrCode when control falls through to the throw.
        int i = R.id.button;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById( rootView,  i );
        if ( appCompatButton != null ) {
            i = R.id.flow;
            Flow flow = (Flow) ViewBindings.findChildViewById( rootView,  i );
            if ( flow != null ) {
                i = R.id.flowQrCode;
                Flow flow2 = (Flow) ViewBindings.findChildViewById( rootView,  i );
                if ( flow2 != null ) {
                    i = R.id.imageViewQrCode;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById( rootView,  i );
                    if ( imageView != null ) {
                        i = R.id.scrollView;
                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById( rootView,  i );
                        if ( nestedScrollView != null ) {
                            i = R.id.textView1;
                            TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  i );
                            if ( textView != null ) {
                                i = R.id.tilPaymentMethod;
                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById( rootView,  i );
                                if ( textInputLayout != null ) {
                                    i = R.id.tilPaymentMethodName;
                                    TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById( rootView,  i );
                                    if ( textInputLayout2 != null ) {
                                        i = R.id.tilPaymentMethodNumber;
                                        TextInputLayout textInputLayout3 = (TextInputLayout) ViewBindings.findChildViewById( rootView,  i );
                                        if ( textInputLayout3 != null ) {
                                            // The root gets no ID lookup. It is cast here, so a
                                            // root that is not a ConstraintLayout fails with
                                            // ClassCastException only after every child has been
                                            // found.
                                            return new PaymentMethodBinding( (ConstraintLayout) rootView, appCompatButton, flow, flow2, imageView, nestedScrollView, textView, textInputLayout, textInputLayout2, textInputLayout3 );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name of the single missing child, resolved through
        // the root's Resources.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
