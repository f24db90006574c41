/*
 * Decodes the answer to a password change into one result code, read from the body as a single
 * byte.
 */
package network.account;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ChangePasswordResponse extends ResponseBody {

  public enum ChangePasswordResponseCode {
    SUCCESS,
    INCORRECT_PASSWORD,
    PASSWORD_TOO_SHORT,
    PASSWORD_TOO_LONG,
    PASSWORD_SAME_AS_EXISTING,
    SOMETHING_WENT_WRONG_SETTING_IT;

    /**
     * values() builds a new array on every call, so it is built once here and reused.
     */
    public static final ChangePasswordResponseCode[] codes = ChangePasswordResponseCode.values();
  }

  @Getter
  private ChangePasswordResponseCode changePasswordResponseCode;

  @Override
  public void handle() {
    changePasswordResponseCode = ChangePasswordResponseCode.SOMETHING_WENT_WRONG_SETTING_IT;
  }

  @Override
  public void readBody(ActionInputStream input) throws IOException {
    // The byte is the constant's ordinal, so reordering the enum changes what each byte means. A
    // negative byte, or one above 5, throws ArrayIndexOutOfBoundsException.
    changePasswordResponseCode = ChangePasswordResponseCode.codes[input.readByte()];
  }
}
