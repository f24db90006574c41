/*
 * Rename-hero message that carries a hero id and a new name, written as an int then a UTF string,
 * and answered with a RenameHeroResponse.
 */
package heroes;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RenameHeroCallback
    extends RespondingAction<RenameHeroResponse> {

  @Getter
  private String name;

  @Getter
  @ToString.Include(rank = 1)
  private int heroId;

  public RenameHeroCallback() throws Exception {
    super(MessageKind
      .CALLBACK_RENAME_HERO, RenameHeroResponse
      .class);
  }

  @Override
  public void readBody(ActionInputStream ais) throws IOException {
    heroId = ais.readInt();
    name = ais.readUTF();
  }

  public RenameHeroCallback setHeroAndName(int heroId, String name) {
    this.heroId = heroId;
    this.name = name;
    return this;
  }

  @Override
  public void perform() {
    this.heroId = -1;
    this.name = null;
  }

  @Override
  public void writeTo(ActionOutputStream aos) throws IOException {
    aos.writeInt(heroId);
    aos.writeUTF(name);
  }

}
