/*
 * Reply to a rename-hero request, decoding a short wire code into a RenameHeroResponseCode.
 */
package heroes;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RenameHeroResponse extends ResponseBody {

  /**
   * The wire code is the constant's ordinal, so reordering or inserting constants changes what
   * received codes mean.
   */
  public enum RenameHeroResponseCode {
    SUCCESSFUL,
    NAME_ALREADY_IN_USE,
    ILLEGAL_PHRASE_IN_NAME,
    TOO_SHORT,
    TOO_LONG;

    public static final RenameHeroResponseCode[] VALUES = values();
  }

  @Getter
  private RenameHeroResponseCode renameHeroResponseCode;

  @Override
  public void handle() {
    renameHeroResponseCode = null;
  }

  @Override
  public void readBody(ActionInputStream ais) throws IOException {
    final int code = ais.readShort();
    // Example: 1 maps to NAME_ALREADY_IN_USE, while -1 or 5 falls outside the five constants and
    // fails here.
    if (code < 0 || code >= RenameHeroResponseCode.VALUES.length) {
      throw new IOException("Unknown rename hero response code: " + code);
    }
    renameHeroResponseCode = RenameHeroResponseCode.VALUES[code];
  }
}
