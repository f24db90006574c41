/*
 * IllegalArgumentException built from a message key and its arguments, both stored in a
 * MessageBuilder at construction; getMessage returns the English text and getLocalizedMessage the
 * localized text.
 */
package galleBex;

import text.message.MessageBuilder;
import text.message.MessagePart;

public class LocalizedIllegalArgumentException extends IllegalArgumentException {
    private final MessageBuilder messageHelper;

    public LocalizedIllegalArgumentException(MessagePart messageKey, Object... args) {
        super();
        messageHelper = new MessageBuilder(this);
        messageHelper.add(messageKey, args);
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
