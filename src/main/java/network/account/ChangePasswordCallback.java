/*
 * Carries a password change request as a CALLBACK_CHANGE_PASSWORD message that expects a
 * ChangePasswordResponse. setPasswords fills both fields, writeTo sends them, and readBody reads
 * them back in the same order.
 */
package network.account;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString(exclude = {"currentPassword", "newPassword"})
public class ChangePasswordCallback extends RespondingAction<ChangePasswordResponse> {

  @Getter
  private String currentPassword, newPassword;

  public ChangePasswordCallback() throws Exception {
    super(MessageKind.CALLBACK_CHANGE_PASSWORD, ChangePasswordResponse.class);
  }

  @Override
  public void readBody(ActionInputStream input) throws IOException {
    currentPassword = input.readUTF();
    // Must match the order writeTo uses: current password first, then the new one.
    newPassword = input.readUTF();
  }

  public ChangePasswordCallback setPasswords(String currentPassword, String newPassword) {
    this.currentPassword = currentPassword;
    this.newPassword = newPassword;
    return this;
  }

  @Override
  public void perform() {
    // After perform, both fields hold empty strings, so a later writeTo sends two empty strings.
    currentPassword = "";
    newPassword = "";
  }

  @Override
  public void writeTo(ActionOutputStream output) throws IOException {
    output.writeUTF(currentPassword);
    output.writeUTF(newPassword);
  }
}
