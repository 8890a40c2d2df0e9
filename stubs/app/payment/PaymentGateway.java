/*
 * Stand-in for the payment gateway, a billing service that is not rebuilt. It takes no money
 * and always answers unpaid; only test code may set answerPaid to make it answer paid.
 */
package payment;

public class PaymentGateway {

    public static boolean answerPaid = false;

    public static boolean pay(String mode, String reference) {
        return answerPaid;
    }
}
