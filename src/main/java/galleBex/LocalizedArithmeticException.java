/*
 * ArithmeticException whose text comes from a MessageBuilder holding the fixed arithmetic error
 * entry: getMessage gives the English form and getLocalizedMessage the localized one.
 */
package galleBex;

import text.message.ErrorMessage;
import text.message.MessageBuilder;

public class LocalizedArithmeticException extends ArithmeticException {
    private final MessageBuilder messageHelper;

    public LocalizedArithmeticException() {
        super();
        messageHelper = new MessageBuilder(this);
        messageHelper.add(ErrorMessage.ARITHMETIC_EXCEPTION);
    }

    @Override
    public String getLocalizedMessage() {
        return messageHelper.getMessage();
    }

    @Override
    public String getMessage() {
        return messageHelper.getEnglishMessage();
    }
}
