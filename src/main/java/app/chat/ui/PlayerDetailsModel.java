/*
 * A Lombok `@Data` holder of one player's chat-panel details. Text and enum fields default to
 * empty or `NONE`, while `adminPrivileges` and `previousGameTable` start as null.
 */
package app.chat.ui;

import app.input.base.GameTable;

import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.item.type.SkullStatus;

import lombok.Data;

@Data
public class PlayerDetailsModel {
    private int heroId;
    private String name = "";
    private CharacterClass vocation = CharacterClass.NONE;
    private boolean onMap;
    private boolean friend;
    private boolean online;
    private boolean supporter;
    private SkullStatus pvpSkullStatus = SkullStatus.NONE;
    private String location = "";
    private AdminPrivileges adminPrivileges;
    private GameTable previousGameTable;
}
