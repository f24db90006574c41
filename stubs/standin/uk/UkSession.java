// Stand-in for the game server's side of one uk client connection (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.uk.UkGameServer.Account;
import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.ActionSecurity;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteResponse.JoinPartyResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdResponse.AddFriendResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname.AddFriendByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordResponse.ChangePasswordFailure;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroResponse.CreateHeroResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeResponse.HandshakeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyResponse.InvitePlayerToPartyResult;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginResponse.LoginResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.myaccount.MyAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.removefriend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroResponse.RenameHeroResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeResponse.RequestEmailAddressChangeFailureType;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeResponse.RequestRecoveryCodeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationResponse.ResendEmailVerificationCodeFailureType;
import uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailResponse.VerifyEmailFailureType;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeResponse.SubmitRecoveryCodeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.command.ChatMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEmoteCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureWarpedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.action.command.FriendCameOnlineCommand;
import uk.co.solrotix.mirage.shared.network.action.command.FriendWentOfflineCommand;
import uk.co.solrotix.mirage.shared.network.action.command.HighScoreListCommand;
import uk.co.solrotix.mirage.shared.network.action.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberConnectionStatusCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberRankChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerDesynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerEnteredChatChannelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerJoinedPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftChatChannelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerResynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.RemovePartyInviteCommand;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.network.action.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.network.action.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.network.action.request.MenuPingRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerPushRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.action.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.WhisperMessageRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.AccountDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroAppearanceDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroStatsDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.DurationType;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.PartyRank;
import uk.co.solrotix.mirage.shared.statics.Punishment;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.WeaponHanded;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;
import uk.co.solrotix.mirage.shared.validation.NameValidator;
import uk.co.solrotix.mirage.shared.world.WarpData;

/**
 * One client connection. Frames are read exactly as the client's Connection writes them: a short
 * ActionId ordinal, then the action's own body (for a request that wants an answer, its response
 * key first). Answers go back through RespondingAction.respond, commands through Action.send.
 */
class UkSession implements Runnable {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final UkGameServer server;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    private boolean handshaken;
    private Account account;
    /** The hero in the realm, null while in the menus. */
    private Hero hero;
    /**
     * How the hero travels to the map its client is loading (the hero already stands there, but
     * the map's creatures are sent once the client says the map is loaded); null otherwise.
     */
    MapTravelType transition;
    /** The chat channels the hero has joined (the map's channel, it is always in). */
    private final Set<ChatChannel> channels = EnumSet.noneOf(ChatChannel.class);

    UkSession(UkGameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public void run() {
        try {
            while (true) {
                ActionId actionId = ActionId.forOrdinal[in.readShort()];
                Action action = actionId.getActionClass().getDeclaredConstructor().newInstance();
                action.read(in);
                synchronized (server) {
                    if (actionId.getActionSecurity().compareTo(clearance()) > 0) {
                        System.out.println("Ignoring " + actionId + ": not allowed before " + actionId.getActionSecurity());
                    } else {
                        handle(action);
                    }
                }
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            synchronized (server) {
                leaveRealm();
                server.sessions.remove(this);
            }
            close();
        }
    }

    /** What this connection may do so far, against each action's ActionSecurity. */
    private ActionSecurity clearance() {
        return hero != null ? ActionSecurity.IN_GAME : account != null ? ActionSecurity.LOGGED_IN
                : handshaken ? ActionSecurity.HANDSHAKE : ActionSecurity.INSECURE;
    }

    private void handle(Action action) throws IOException {
        if (action instanceof HandshakeCallback) {
            HandshakeCallback handshake = (HandshakeCallback) action;
            int comparison = compareVersions(server.version, handshake.getVersion());
            HandshakeResponseCode code = comparison > 0 ? HandshakeResponseCode.NEW_VERSION_AVAILABLE
                    : comparison < 0 ? HandshakeResponseCode.CLIENT_NEWER_THAN_SERVER
                    : server.patch.equals(handshake.getPatch()) ? HandshakeResponseCode.CORRECT_VERSION
                    : HandshakeResponseCode.NEW_PATCH_AVAILABLE;
            // with a patch out the client may carry on over this connection
            handshaken = code == HandshakeResponseCode.CORRECT_VERSION || code == HandshakeResponseCode.NEW_PATCH_AVAILABLE;
            handshake.getResponse().build(code);
            respond(handshake);
        } else if (action instanceof CreateAccountCallback) {
            CreateAccountCallback create = (CreateAccountCallback) action;
            boolean successful = EmailAddressValidator.validateEmailAddress(create.getEmail(), 50)
                    && create.getPassword().trim().length() >= 3
                    && server.account(create.getEmail()) == null;
            if (successful) {
                server.createAccount(create.getEmail(), create.getPassword());
            }
            create.getResponse().build(successful);
            respond(create);
        } else if (action instanceof LoginCallback) {
            login((LoginCallback) action);
        } else if (action instanceof RequestRecoveryCodeCallback) {
            requestRecoveryCode((RequestRecoveryCodeCallback) action);
        } else if (action instanceof SubmitRecoveryCodeCallback) {
            submitRecoveryCode((SubmitRecoveryCodeCallback) action);
        } else if (action instanceof GetAccountCallback) {
            GetAccountCallback getAccount = (GetAccountCallback) action;
            getAccount.getResponse().build(accountDTO());
            respond(getAccount);
        } else if (action instanceof CreateHeroCallback) {
            createHero((CreateHeroCallback) action);
        } else if (action instanceof DeleteHeroCallback) {
            DeleteHeroCallback delete = (DeleteHeroCallback) action;
            Hero deleted = ownHero(delete.getHeroId());
            delete.getResponse().build(deleted != null && account.heroes.remove(deleted));
            respond(delete);
        } else if (action instanceof RenameHeroCallback) {
            renameHero((RenameHeroCallback) action);
        } else if (action instanceof MenuPingRequest) {
            // keeps the menu session alive; nothing to answer
        } else if (action instanceof EnterRealmRequest) {
            enterRealm(((EnterRealmRequest) action).getHeroId());
        } else if (action instanceof PingCallback) {
            respond((PingCallback) action);
        } else if (action instanceof GetAppearanceCallback) {
            GetAppearanceCallback getAppearance = (GetAppearanceCallback) action;
            Hero looked = server.hero(getAppearance.getCreatureId());
            if (looked != null) {
                getAppearance.getResponse().build(appearance(looked.dto.getHeroAppearanceDTO()));
                respond(getAppearance);
            }
        } else if (action instanceof PlayerMoveRequest) {
            move((PlayerMoveRequest) action);
        } else if (action instanceof MapTransitionCompletedCallback) {
            completeTransition((MapTransitionCompletedCallback) action);
        } else if (action instanceof PlayerPushRequest) {
            push((PlayerPushRequest) action);
        } else if (action instanceof PlayerFaceDirectionRequest) {
            hero.dto.setDirection(((PlayerFaceDirectionRequest) action).getDirection());
            sendToMap(new CreatureDirectionChangedCommand().build(hero.dto.getHeroId(), hero.dto.getDirection()));
        } else if (action instanceof InvitePlayerToPartyCallback) {
            invite((InvitePlayerToPartyCallback) action);
        } else if (action instanceof AcceptPartyInviteCallback) {
            acceptInvitation((AcceptPartyInviteCallback) action);
        } else if (action instanceof RejectPartyInvitationRequest) {
            RejectPartyInvitationRequest reject = (RejectPartyInvitationRequest) action;
            withdrawInvitation(server.parties.get(reject.getPartyId()), reject.getHeroId());
        } else if (action instanceof RemovePlayerFromPartyRequest) {
            int removed = ((RemovePlayerFromPartyRequest) action).getHeroId();
            if (hero.party != null && (removed == hero.dto.getHeroId() || hero.party.isLeader(hero.dto.getHeroId()))) {
                removeFromParty(hero.party, removed);
            }
        } else if (action instanceof PromotePlayerToPartyLeaderRequest) {
            promote(((PromotePlayerToPartyLeaderRequest) action).getHeroId());
        } else if (action instanceof PunishPlayerCallback) {
            PunishPlayerCallback punish = (PunishPlayerCallback) action;
            punish.getResponse().build(punish(punish));
            respond(punish);
        } else if (action instanceof RevokePunishmentCallback) {
            RevokePunishmentCallback revoke = (RevokePunishmentCallback) action;
            revoke.getResponse().build(revoke(revoke.getViolationId(), revoke.getComment()));
            respond(revoke);
        } else if (action instanceof GetCriminalRecordCallback) {
            GetCriminalRecordCallback record = (GetCriminalRecordCallback) action;
            List<ViolationDTO> found = new ArrayList<>();
            // a hero sees its own record; moderators see anyone's
            if (record.getHeroId() == hero.dto.getHeroId() || hero.dto.getAdmin().isModerator()) {
                for (ViolationDTO violation : server.violations) {
                    if (server.violators.get(violation.getViolationId()) == record.getHeroId()) {
                        found.add(violation);
                    }
                }
            }
            record.getResponse().build(found, hero.dto.getAdmin());
            respond(record);
        } else if (action instanceof GetModerationLogsCallback) {
            GetModerationLogsCallback logs = (GetModerationLogsCallback) action;
            List<ViolationDTO> found = new ArrayList<>();
            if (hero.dto.getAdmin().isModerator()) {
                found.addAll(server.violations);
                Collections.reverse(found);
            }
            logs.getResponse().build(found);
            respond(logs);
        } else if (action instanceof GetHighScoresRequest) {
            send(new HighScoreListCommand().build(server.highScores(((GetHighScoresRequest) action).getHighScoresType())));
        } else if (action instanceof GetPlayerStatsCallback) {
            GetPlayerStatsCallback stats = (GetPlayerStatsCallback) action;
            HeroDTO dto = hero.dto;
            HeroStatsDTO s = dto.getHeroStatsDTO();
            // the hero's own stats; no item, spell or supporter bonuses are kept by the stand-in
            stats.getResponse().build(stats(dto), 0f, 0f, 0, UkGameServer.stamina(dto.getVocation(), s.getLevel()),
                    UkGameServer.spirit(dto.getVocation(), s.getLevel()), s.getDefence(), s.getDistance(), s.getMelee(), s.getMagic(),
                    0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0, 0, 0f, 0f, 0f, 0f, 0f, 0f);
            respond(stats);
        } else if (action instanceof MyAccountCallback) {
            MyAccountCallback myAccount = (MyAccountCallback) action;
            myAccount.getResponse().build(account.emailVerified, account.email, account.newEmail == null ? "" : account.newEmail);
            respond(myAccount);
        } else if (action instanceof ChangePasswordCallback) {
            changePassword((ChangePasswordCallback) action);
        } else if (action instanceof RequestEmailAddressChangeCallback) {
            requestEmailChange((RequestEmailAddressChangeCallback) action);
        } else if (action instanceof ResendEmailVerificationCallback) {
            ResendEmailVerificationCallback resend = (ResendEmailVerificationCallback) action;
            if (account.emailVerified && account.newEmail == null) {
                resend.getResponse().buildFailure(ResendEmailVerificationCodeFailureType.ALREADY_VERIFIED);
            } else if (System.currentTimeMillis() - account.verificationCodeSentAt < server.verificationCodeInterval) {
                resend.getResponse().buildFailure(ResendEmailVerificationCodeFailureType.REQUESTED_TOO_RECENTLY);
            } else {
                resend.getResponse().buildSuccess(sendVerificationCode());
            }
            respond(resend);
        } else if (action instanceof VerifyEmailCallback) {
            verifyEmail((VerifyEmailCallback) action);
        } else if (action instanceof CancelEmailAddressChangeCallback) {
            CancelEmailAddressChangeCallback cancel = (CancelEmailAddressChangeCallback) action;
            cancel.getResponse().build(account.newEmail != null);
            account.newEmail = null;
            account.verificationCode = null;
            respond(cancel);
        } else if (action instanceof EquipItemCallback) {
            EquipItemCallback equip = (EquipItemCallback) action;
            equip.getResponse().build(equip(hero.item(equip.getItemIdToEquip())));
            respond(equip);
        } else if (action instanceof UnequipItemCallback) {
            UnequipItemCallback unequip = (UnequipItemCallback) action;
            ItemDTO item = hero.item(unequip.getItemIdToUnequip());
            boolean worn = item != null && item.getItemLocation() == ItemLocation.EQUIPPED.ordinal();
            if (worn) {
                item.setItemLocation(ItemLocation.INVENTORY.ordinal());
            }
            unequip.getResponse().build(worn);
            respond(unequip);
        } else if (action instanceof DrinkItemCallback) {
            drink((DrinkItemCallback) action);
        } else if (action instanceof DestroyItemCallback) {
            DestroyItemCallback destroy = (DestroyItemCallback) action;
            ItemDTO item = hero.item(destroy.getItemToDestroyId());
            boolean destroyed = item != null && destroy.getStacksToDestroy() > 0 && destroy.getStacksToDestroy() <= item.getStacks();
            if (destroyed) {
                takeStacks(item, destroy.getStacksToDestroy());
            }
            destroy.getResponse().build(destroyed, hero.carried());
            respond(destroy);
        } else if (action instanceof AddFriendByNameCallback) {
            AddFriendByNameCallback add = (AddFriendByNameCallback) action;
            Hero friend = server.heroNamed(add.getHeroName().trim());
            AddFriendResponseCode code = addFriend(friend);
            add.getResponse().build(code, code == AddFriendResponseCode.SUCCESSFUL ? friendDTO(friend) : null);
            respond(add);
        } else if (action instanceof AddFriendByIdCallback) {
            AddFriendByIdCallback add = (AddFriendByIdCallback) action;
            Hero friend = server.hero(add.getHeroId());
            AddFriendResponseCode code = addFriend(friend);
            add.getResponse().build(code, code == AddFriendResponseCode.SUCCESSFUL ? friendDTO(friend) : null);
            respond(add);
        } else if (action instanceof RemoveFriendCallback) {
            RemoveFriendCallback remove = (RemoveFriendCallback) action;
            hero.friends.remove(Integer.valueOf(remove.getFriendToRemoveId()));
            respond(remove);
        } else if (action instanceof GetPlayerDetailsCallback) {
            GetPlayerDetailsCallback details = (GetPlayerDetailsCallback) action;
            Hero looked = server.hero(details.getTargetEntityId());
            UkSession lookedSession = looked == null ? null : server.sessionOf(looked.dto.getHeroId());
            details.getResponse().build(looked != null, appearance(looked == null ? hero.dto.getHeroAppearanceDTO() : looked.dto.getHeroAppearanceDTO()),
                    looked == null ? 0 : looked.dto.getHeroStatsDTO().getLevel(),
                    lookedSession != null && lookedSession.isOn(hero.dto.getMapId()),
                    looked != null && hero.friends.contains(looked.dto.getHeroId()), false,
                    "", false);
            respond(details);
        } else if (action instanceof ChatMessageRequest) {
            chat((ChatMessageRequest) action);
        } else if (action instanceof PlayerJoinChatChannelRequest) {
            joinChannel(((PlayerJoinChatChannelRequest) action).getChatChannel());
        } else if (action instanceof PlayerLeaveChatChannelRequest) {
            leaveChannel(((PlayerLeaveChatChannelRequest) action).getChatChannel());
        } else if (action instanceof WhisperMessageRequest) {
            whisper((WhisperMessageRequest) action);
        } else if (action instanceof GetPlayerBasicsByNameCallback) {
            GetPlayerBasicsByNameCallback lookUp = (GetPlayerBasicsByNameCallback) action;
            Hero found = server.heroNamed(lookUp.getPlayerName());
            lookUp.getResponse().build(found != null, found == null ? -1 : found.dto.getHeroId(),
                    found == null ? lookUp.getPlayerName() : found.dto.getName(), found == null ? Vocation.NONE : found.dto.getVocation());
            respond(lookUp);
        } else if (action instanceof ChatCommandCallback) {
            // the client runs its own commands; the server knows none of the rest
            ChatCommandCallback command = (ChatCommandCallback) action;
            command.getResponse().build(Collections.singletonList(new ChatCommandResponse.CommandResponseMessage()
                    .build(ChatMessageType.INFO_NOTIFICATION, "Unknown command: " + command.getCommand().split(" ")[0])));
            respond(command);
        } else if (action instanceof PlayerEmoteRequest) {
            hero.emote = ((PlayerEmoteRequest) action).getEmote();
            CreatureEmoteCommand emote = new CreatureEmoteCommand().build(hero.dto.getHeroId(), hero.emote);
            send(emote);
            sendToMap(emote);
        } else if (action instanceof PlayerSetAppearanceRequest) {
            setAppearance((PlayerSetAppearanceRequest) action);
        } else if (server.combat.handle(this, action) || server.loot.handle(this, action)) {
            // combat, loot, food, consumables and hotkeys
        } else if (action instanceof UnhandledClientExceptionRequest) {
            System.out.println("Client reported: " + ((UnhandledClientExceptionRequest) action).getStackTrace());
        } else if (server.dealings.serve(this, action)) {
            // bank, shop, trade, enchanter, creature details and the store (Dealings)
        } else {
            System.out.println("The stand-in does not serve " + action.getActionId() + " yet");
        }
    }

    // ---- menu ------------------------------------------------------------------------------

    private void login(LoginCallback login) throws IOException {
        Account found = server.account(login.getEmail());
        long now = System.currentTimeMillis();
        if (!EmailAddressValidator.validateEmailAddress(login.getEmail(), 50)) {
            login.getResponse().build(LoginResponseCode.INVALID_EMAIL_ADDRESS);
        } else if (found == null || !found.password.equals(login.getPassword())) {
            login.getResponse().build(LoginResponseCode.INVALID_CREDENTIALS);
        } else if (found.bannedUntil == 0 || found.bannedUntil > now) {
            login.getResponse().build(LoginResponseCode.BANNED, found.bannedUntil == 0 ? -1 : found.bannedUntil - now, found.banRule);
        } else if (isOnline(found)) {
            login.getResponse().build(LoginResponseCode.ALREADY_ONLINE);
        } else {
            account = found;
            login.getResponse().build(LoginResponseCode.SUCCESSFUL);
        }
        respond(login);
    }

    private boolean isOnline(Account candidate) {
        for (UkSession session : server.sessions) {
            if (session != this && session.account == candidate) {
                return true;
            }
        }
        return false;
    }

    private void requestRecoveryCode(RequestRecoveryCodeCallback request) throws IOException {
        Account found = server.account(request.getEmail());
        long now = System.currentTimeMillis();
        if (found == null) {
            request.getResponse().build(RequestRecoveryCodeResponseCode.UNKNOWN_EMAIL);
        } else if (found.recoveryCode != null && now - found.recoveryCodeSentAt < TimeUnit.DAYS.toMillis(1)) {
            request.getResponse().build(RequestRecoveryCodeResponseCode.ALREADY_SENT_TODAY);
        } else {
            found.recoveryCode = String.format("%06d", RANDOM.nextInt(1000000));
            found.recoveryCodeSentAt = now;
            found.recoveryAttempts = 0;
            server.mail(found.email, "Recovery code: " + found.recoveryCode);
            request.getResponse().build(RequestRecoveryCodeResponseCode.NEW_CODE_SENT);
        }
        respond(request);
    }

    private void submitRecoveryCode(SubmitRecoveryCodeCallback submit) throws IOException {
        Account found = server.account(submit.getEmail());
        if (found == null || found.recoveryCode == null) {
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.INVALID_DETAILS);
        } else if (found.recoveryAttempts >= 3) {
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.TOO_MANY_ATTEMPTS);
        } else if (!found.recoveryCode.equals(submit.getRecoveryCode().trim())) {
            found.recoveryAttempts++;
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.INVALID_DETAILS);
        } else {
            found.password = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
            found.recoveryCode = null;
            server.mail(found.email, "New password: " + found.password);
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.NEW_PASSWORD_EMAILED);
        }
        respond(submit);
    }

    private AccountDTO accountDTO() {
        AccountDTO accountDTO = new AccountDTO();
        accountDTO.setAccountId(account.id);
        accountDTO.setName(account.email);
        Set<HeroDTO> heroDTOs = new HashSet<>();
        for (Hero each : account.heroes) {
            heroDTOs.add(each.dto);
        }
        accountDTO.setHeroDTOs(heroDTOs);
        return accountDTO;
    }

    private void createHero(CreateHeroCallback create) throws IOException {
        String name = NameValidator.normalise(create.getName());
        CreateHeroResponseCode code;
        if (account.heroes.size() >= UkGameServer.FREE_HERO_SLOTS) {
            code = CreateHeroResponseCode.TOO_MANY_HEROES;
        } else if (name == null || name.length() < 3) {
            code = CreateHeroResponseCode.NAME_TOO_SHORT;
        } else if (name.length() > 12) {
            code = CreateHeroResponseCode.NAME_TOO_LONG;
        } else if (!NameValidator.validateName(name)) {
            code = CreateHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
        } else if (server.heroNamed(name) != null) {
            code = CreateHeroResponseCode.NAME_ALREADY_IN_USE;
        } else {
            server.createHero(account, name, create.getVocation(), create.getGender());
            code = CreateHeroResponseCode.CREATION_SUCCESSFUL;
        }
        create.getResponse().build(code);
        respond(create);
    }

    private void renameHero(RenameHeroCallback rename) throws IOException {
        Hero renamed = ownHero(rename.getHeroId());
        String name = NameValidator.normalise(rename.getName());
        Hero holder = name == null ? null : server.heroNamed(name);
        RenameHeroResponseCode code;
        if (name == null || name.length() < 3) {
            code = RenameHeroResponseCode.TOO_SHORT;
        } else if (name.length() > 12) {
            code = RenameHeroResponseCode.TOO_LONG;
        } else if (renamed == null || !NameValidator.validateName(name)) {
            // the protocol has no code for someone else's hero; it is refused like a bad name
            code = RenameHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
        } else if (holder != null && holder != renamed) {
            code = RenameHeroResponseCode.NAME_ALREADY_IN_USE;
        } else {
            renamed.dto.setName(name);
            renamed.dto.setNameLocked(false);
            code = RenameHeroResponseCode.SUCCESSFUL;
        }
        rename.getResponse().build(code);
        respond(rename);
    }

    private Hero ownHero(int heroId) {
        for (Hero each : account.heroes) {
            if (each.dto.getHeroId() == heroId) {
                return each;
            }
        }
        return null;
    }

    // ---- realm -----------------------------------------------------------------------------

    private void enterRealm(int heroId) throws IOException {
        Hero entering = ownHero(heroId);
        if (entering == null || entering.dto.isNameLocked() || hero != null) {
            System.out.println("Refusing to let hero " + heroId + " enter the realm");
            return;
        }
        hero = entering;
        HeroDTO dto = hero.dto;

        send(joinedMap(hero, MapTravelType.WARP, Direction.NONE));
        sendCreatures(dto.getMapId());
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(dto.getMapId())) {
                send(joinedMap(other.hero, MapTravelType.NORMAL, Direction.NONE));
                other.sendQuietly(joinedMap(hero, MapTravelType.WARP, Direction.NONE));
            }
        }

        StatsComponent stats = stats(dto);
        Party party = hero.party;
        List<FriendDTO> friends = new ArrayList<>();
        for (int friendId : hero.friends) {
            if (server.hero(friendId) != null) {
                friends.add(friendDTO(server.hero(friendId)));
            }
        }
        // online before the party goes out with the command, so the hero sees himself online too
        partyConnection(ConnectionStatus.ONLINE);
        send(new EnteredRealmCommand().build(dto.getHeroId(), dto.getMapId(), server.realmTime(), stats,
                friends, hero.carried(), stats.getCapacity(), dto.getCurrency(), hero.items,
                party == null ? -1 : party.id, party == null ? Collections.emptyList() : party.members.values(),
                party == null ? Collections.emptyList() : party.invitations.values(), 0f));
        tellFriendsOf(new FriendCameOnlineCommand().build(dto.getHeroId()));
        send(server.dealings.store.status(hero));
    }

    /** The server's living creatures on the map, to a client that has just loaded it. */
    private void sendCreatures(int mapId) throws IOException {
        for (Npc npc : server.map(mapId).npcs) {
            if (npc.health > 0) {
                send(npc.joinedMap(MapTravelType.NORMAL));
            }
        }
        server.loot.showBags(this, mapId);
    }

    private void leaveRealm() {
        if (hero == null) {
            return;
        }
        for (ChatChannel channel : new ArrayList<>(channels)) {
            leaveChannel(channel);
        }
        server.dealings.left(this);
        partyConnection(ConnectionStatus.DISCONNECTED);
        server.combat.left(hero);
        tellFriendsOf(new FriendWentOfflineCommand().build(hero.dto.getHeroId()));
        if (transition == null) {
            // mid-transition the heroes on the new map have not been shown this one yet
            sendToMap(new CreatureLeftMapCommand().build(hero.dto.getHeroId(), MapTravelType.WARP, Direction.NONE));
        }
        hero.emote = Emote.NONE;
        hero = null;
        transition = null;
    }

    /**
     * Accepted when it starts where the server has the hero and ends on a free tile of its map. A
     * step off an edge with a map beyond it, or onto a warp tile, takes the hero where the map says.
     */
    private void move(PlayerMoveRequest move) throws IOException {
        if (transition != null) {
            // sent before the client locked its input for the transition; the hero is elsewhere now
            return;
        }
        HeroDTO dto = hero.dto;
        MapGrid map = server.map(dto.getMapId());
        int[] to = step(move.getFromX(), move.getFromY(), move.getDirection());
        boolean fromHere = move.getFromX() == dto.getGridX() && move.getFromY() == dto.getGridY();
        if (fromHere && !map.contains(to[0], to[1]) && move.getDirection() != Direction.NONE && map.neighbour(move.getDirection()) != -1) {
            MapGrid next = server.map(map.neighbour(move.getDirection()));
            int[] arrival = map.arrival(move.getDirection(), to[0], to[1], next);
            if (next.isWalkable(arrival[0], arrival[1])) {
                startTransition(next.id, arrival[0], arrival[1], move.getDirection(), MapTravelType.NORMAL);
                return;
            }
        }
        if (!fromHere || move.getDirection() == Direction.NONE || !map.isWalkable(to[0], to[1]) || server.npcAt(map, to[0], to[1]) != null) {
            send(new PlayerMoveRejectedCommand().build(dto.getGridX(), dto.getGridY()));
            return;
        }
        WarpData warp = map.warp(to[0], to[1]);
        if (warp != null && warp.map != -1 && warp.map != map.id) {
            startTransition(warp.map, warp.x, warp.y, warp.direction, MapTravelType.WARP);
            return;
        }
        if (warp != null) {
            CreatureWarpedCommand warped = new CreatureWarpedCommand().build(dto.getHeroId(), move.getFromX(), move.getFromY(),
                    warp.direction, warp.x, warp.y, MapTravelType.WARP);
            dto.setGridX(warp.x);
            dto.setGridY(warp.y);
            dto.setDirection(warp.direction);
            send(warped);
            sendToMap(warped);
            return;
        }
        dto.setGridX(to[0]);
        dto.setGridY(to[1]);
        dto.setDirection(move.getDirection());
        sendToMap(new CreatureMovedCommand().build(dto.getHeroId(), move.getFromX(), move.getFromY(), move.getDirection()));
    }

    /**
     * The hero leaves its map for another: the others on the old map see it go, it is placed on
     * the new map, and its client is told to load that map (it answers with
     * MapTransitionCompletedCallback once loaded).
     */
    private void startTransition(int mapId, int x, int y, Direction direction, MapTravelType travelType) throws IOException {
        HeroDTO dto = hero.dto;
        sendToMap(new CreatureLeftMapCommand().build(dto.getHeroId(), travelType,
                travelType == MapTravelType.NORMAL ? direction : Direction.NONE));
        dto.setMapId(mapId);
        dto.setGridX(x);
        dto.setGridY(y);
        dto.setDirection(direction);
        transition = travelType;
        send(new MapTransitionStartedCommand().build(mapId, x, y, direction, travelType));
    }

    /**
     * The client has loaded the new map and cleared its creatures: it is sent its hero and the
     * others on the map, the others see the hero arrive, and the answer hands over the hero.
     */
    private void completeTransition(MapTransitionCompletedCallback completed) throws IOException {
        if (transition == null) {
            System.out.println("Ignoring a map transition nobody started");
            return;
        }
        HeroDTO dto = hero.dto;
        MapTravelType travelType = transition;
        transition = null;
        send(joinedMap(hero, MapTravelType.NORMAL, Direction.NONE));
        sendCreatures(dto.getMapId());
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(dto.getMapId())) {
                send(joinedMap(other.hero, MapTravelType.NORMAL, Direction.NONE));
                other.sendQuietly(joinedMap(hero, travelType, travelType == MapTravelType.NORMAL ? dto.getDirection() : Direction.NONE));
            }
        }
        completed.getResponse().build(dto.getHeroId(), travelType, stats(dto));
        respond(completed);
    }

    /**
     * A push moves the player in front of the hero one tile further on, outside towns and safe
     * tiles, when that tile is free. The pushed player's client waits for the server's move of its
     * own hero (desynchronised until it is sent).
     */
    private void push(PlayerPushRequest push) throws IOException {
        HeroDTO dto = hero.dto;
        MapGrid map = server.map(dto.getMapId());
        int[] at = step(push.getFromX(), push.getFromY(), push.getDirection());
        int[] to = step(at[0], at[1], push.getDirection());
        UkSession pushed = heroAt(dto.getMapId(), at[0], at[1]);
        if (transition != null || pushed == null || push.getFromX() != dto.getGridX() || push.getFromY() != dto.getGridY()
                || map.mapType == MapType.TOWN || map.isSafe(dto.getGridX(), dto.getGridY()) || map.isSafe(at[0], at[1])
                || !map.isWalkable(to[0], to[1]) || map.warp(to[0], to[1]) != null || heroAt(dto.getMapId(), to[0], to[1]) != null
                || server.npcAt(map, to[0], to[1]) != null) {
            return;
        }
        HeroDTO pushedDto = pushed.hero.dto;
        pushed.sendQuietly(new PlayerDesynchronizedCommand());
        pushedDto.setGridX(to[0]);
        pushedDto.setGridY(to[1]);
        CreatureMovedCommand moved = new CreatureMovedCommand().build(pushedDto.getHeroId(), at[0], at[1], push.getDirection());
        send(moved);
        sendToMap(moved);
        pushed.sendQuietly(new PlayerResynchronizedCommand());
    }

    // ---- moderation ------------------------------------------------------------------------

    /**
     * A moderator punishes a hero for breaking a rule: the punishment is recorded and takes
     * effect (a ban or a name-lock also puts the hero out of the realm).
     */
    private boolean punish(PunishPlayerCallback punish) {
        Hero punished = server.hero(punish.getHeroId());
        if (!hero.dto.getAdmin().isModerator() || punished == null || punish.getRule() == null || punish.getPunishment() == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long expiry = punish.getDurationType() == DurationType.FOREVER ? -1 : now + durationMillis(punish.getDuration(), punish.getDurationType());
        ViolationDTO violation = new ViolationDTO();
        violation.setViolationId(server.violations.size() + 1);
        violation.setOccurance(now);
        violation.setPunishedHeroName(punished.dto.getName());
        violation.setPunishmentType(punish.getPunishment());
        violation.setRule(punish.getRule());
        violation.setReason(punish.getComment());
        violation.setExpiry(punish.getPunishment() == Punishment.WARNING || punish.getPunishment() == Punishment.NAMELOCK ? 0 : expiry);
        violation.setModeratorName(hero.dto.getName());
        server.violations.add(violation);
        server.violators.put(violation.getViolationId(), punished.dto.getHeroId());

        UkSession punishedSession = server.sessionOf(punished.dto.getHeroId());
        switch (punish.getPunishment()) {
            case BAN:
                punished.account.bannedUntil = expiry == -1 ? 0 : expiry;
                punished.account.banRule = punish.getRule();
                if (punishedSession != null) {
                    punishedSession.close();
                }
                break;
            case NAMELOCK:
                punished.dto.setNameLocked(true);
                if (punishedSession != null) {
                    punishedSession.close();
                }
                break;
            case MUTE:
                punished.mutedUntil = expiry == -1 ? 0 : expiry;
                break;
            default:
                break;
        }
        if (punishedSession != null && punish.getPunishment() != Punishment.BAN && punish.getPunishment() != Punishment.NAMELOCK) {
            punishedSession.sendQuietly(new ChatNotificationCommand().build(ChatMessageType.MODERATOR_NOTIFICATION,
                    "You have been given a " + violation.getPunishmentLabel() + " for breaking rule " + punish.getRule().name + ".", ChatChannel.ALL));
        }
        return true;
    }

    private static long durationMillis(int duration, DurationType type) {
        switch (type) {
            case MINUTES: return TimeUnit.MINUTES.toMillis(duration);
            case HOURS: return TimeUnit.HOURS.toMillis(duration);
            case DAYS: return TimeUnit.DAYS.toMillis(duration);
            case WEEKS: return TimeUnit.DAYS.toMillis(7L * duration);
            default: return TimeUnit.DAYS.toMillis(30L * duration);
        }
    }

    /** A moderator takes a punishment back, with a comment; what it did is undone. */
    private boolean revoke(int violationId, String comment) {
        if (!hero.dto.getAdmin().isModerator() || violationId < 1 || violationId > server.violations.size()) {
            return false;
        }
        ViolationDTO violation = server.violations.get(violationId - 1);
        if (violation.isRevoked()) {
            return false;
        }
        violation.setRevoked(true);
        violation.setRevokerName(hero.dto.getName());
        violation.setRevokerComment(comment);
        violation.setRevokedTime(System.currentTimeMillis());
        Hero punished = server.hero(server.violators.get(violationId));
        if (punished != null) {
            switch (violation.getPunishmentType()) {
                case BAN:
                    punished.account.bannedUntil = -1;
                    break;
                case NAMELOCK:
                    punished.dto.setNameLocked(false);
                    break;
                case MUTE:
                    punished.mutedUntil = -1;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // ---- my account ------------------------------------------------------------------------

    private void changePassword(ChangePasswordCallback change) throws IOException {
        String password = change.getNewPassword();
        if (password.trim().length() < 3) {
            change.getResponse().build(false, ChangePasswordFailure.PASSWORD_TOO_SHORT);
        } else if (password.length() > 50) {
            change.getResponse().build(false, ChangePasswordFailure.PASSWORD_TOO_LONG);
        } else if (password.equals(account.password)) {
            change.getResponse().build(false, ChangePasswordFailure.PASSWORD_SAME_AS_EXISTING);
        } else {
            account.password = password;
            change.getResponse().build(true);
        }
        respond(change);
    }

    /** A new address takes effect once the code mailed to it is given back. */
    private void requestEmailChange(RequestEmailAddressChangeCallback request) throws IOException {
        String email = request.getNewEmail().trim();
        if (!EmailAddressValidator.validateEmailAddress(email, 50)) {
            request.getResponse().buildFailure(RequestEmailAddressChangeFailureType.INVALID_EMAIL_ADDRESS);
        } else if (email.equalsIgnoreCase(account.email)) {
            request.getResponse().buildFailure(RequestEmailAddressChangeFailureType.ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT);
        } else if (server.account(email) != null) {
            request.getResponse().buildFailure(RequestEmailAddressChangeFailureType.TAKEN_BY_ANOTHER_ACCOUNT);
        } else if (System.currentTimeMillis() - account.verificationCodeSentAt < server.verificationCodeInterval) {
            request.getResponse().buildFailure(RequestEmailAddressChangeFailureType.TOO_MANY_VERIFICATION_CODE_REQUESTS_RECENTLY);
        } else {
            account.newEmail = email;
            request.getResponse().buildSuccess(sendVerificationCode());
        }
        respond(request);
    }

    /** Mails a new code to the address being verified (the new one, during a change); returns that address. */
    private String sendVerificationCode() {
        String to = account.newEmail != null ? account.newEmail : account.email;
        // five characters, as the client's code field takes them: two letters and three digits
        account.verificationCode = "" + (char) ('A' + RANDOM.nextInt(26)) + (char) ('A' + RANDOM.nextInt(26))
                + String.format("%03d", RANDOM.nextInt(1000));
        account.verificationCodeSentAt = System.currentTimeMillis();
        server.mail(to, "Verification code: " + account.verificationCode);
        return to;
    }

    private void verifyEmail(VerifyEmailCallback verify) throws IOException {
        if (account.emailVerified && account.newEmail == null) {
            verify.getResponse().build(false, account.email, VerifyEmailFailureType.ALREADY_VERIFIED);
        } else if (account.verificationCode == null || !account.verificationCode.equals(verify.getVerificationCode().trim())) {
            verify.getResponse().build(false, account.email, VerifyEmailFailureType.INVALID_CODE);
        } else {
            if (account.newEmail != null) {
                server.changeEmail(account, account.newEmail);
                account.newEmail = null;
            }
            account.emailVerified = true;
            account.verificationCode = null;
            verify.getResponse().build(true, account.email, null);
        }
        respond(verify);
    }

    // ---- items -----------------------------------------------------------------------------

    /**
     * An item in the inventory that has a slot is worn; whatever was worn in that slot (both hands
     * for a two-handed weapon) goes back to the inventory.
     */
    private boolean equip(ItemDTO item) {
        if (item == null || item.getItemLocation() != ItemLocation.INVENTORY.ordinal()
                || item.getItemDefinitionDTO().getEquipmentSlotType() == EquipmentSlot.NONE) {
            return false;
        }
        EquipmentSlot slot = item.getItemDefinitionDTO().getEquipmentSlotType();
        boolean twoHanded = item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO
                && ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getWeaponHanded() == WeaponHanded.TWO_HANDED;
        for (ItemDTO worn : hero.items) {
            EquipmentSlot wornSlot = worn.getItemDefinitionDTO().getEquipmentSlotType();
            if (worn.getItemLocation() == ItemLocation.EQUIPPED.ordinal() && (wornSlot == slot
                    || (twoHanded && (wornSlot == EquipmentSlot.LEFT_HAND || wornSlot == EquipmentSlot.RIGHT_HAND)))) {
                worn.setItemLocation(ItemLocation.INVENTORY.ordinal());
            }
        }
        item.setItemLocation(ItemLocation.EQUIPPED.ordinal());
        return true;
    }

    /** A potion from the inventory gives its health and mana, up to the hero's most. */
    private void drink(DrinkItemCallback drink) throws IOException {
        ItemDTO item = hero.item(drink.getItemId());
        HeroDTO dto = hero.dto;
        if (item == null || !(item.getItemDefinitionDTO() instanceof PotionDefinitionDTO)) {
            drink.getResponse().build(false);
        } else {
            PotionDefinitionDTO potion = (PotionDefinitionDTO) item.getItemDefinitionDTO();
            int level = dto.getHeroStatsDTO().getLevel();
            dto.setHealth(Math.min(dto.getHealth() + potion.getHealth(), UkGameServer.maxHealth(dto.getVocation(), level)));
            dto.setMana(Math.min(dto.getMana() + potion.getMana(), UkGameServer.maxMana(dto.getVocation(), level)));
            takeStacks(item, 1);
            drink.getResponse().build(true, hero.carried(), dto.getHealth(), dto.getMana());
        }
        respond(drink);
    }

    /** Takes stacks off an item; the last stack gone, the item is gone. */
    private void takeStacks(ItemDTO item, int stacks) {
        item.setStacks(item.getStacks() - stacks);
        if (item.getStacks() <= 0) {
            hero.items.remove(item);
        }
    }

    // ---- friends ---------------------------------------------------------------------------

    private AddFriendResponseCode addFriend(Hero friend) {
        if (friend == null || friend == hero) {
            return AddFriendResponseCode.FRIEND_NOT_FOUND;
        }
        if (!hero.friends.contains(friend.dto.getHeroId())) {
            if (hero.friends.size() >= UkGameServer.MAX_FRIENDS) {
                return AddFriendResponseCode.TOO_MANY_FRIENDS;
            }
            hero.friends.add(friend.dto.getHeroId());
        }
        return AddFriendResponseCode.SUCCESSFUL;
    }

    private FriendDTO friendDTO(Hero friend) {
        FriendDTO dto = new FriendDTO();
        dto.setFriendHeroId(friend.dto.getHeroId());
        dto.setFriendHeroName(friend.dto.getName());
        dto.setFriendVocation(friend.dto.getVocation());
        dto.setOnline(server.sessionOf(friend.dto.getHeroId()) != null);
        return dto;
    }

    /** Everyone in the realm with this hero on their friends list hears it come or go. */
    private void tellFriendsOf(Action notice) {
        for (UkSession session : server.sessions) {
            if (session != this && session.hero != null && session.hero.friends.contains(hero.dto.getHeroId())) {
                session.sendQuietly(notice);
            }
        }
    }

    // ---- party -----------------------------------------------------------------------------

    /**
     * A hero with no party who invites another starts a party and leads it; in a party only its
     * leader invites. The invited hero and the party's members are told of the invitation once:
     * the leader of a new party by the response, which holds it.
     */
    private void invite(InvitePlayerToPartyCallback invite) throws IOException {
        Hero invited = server.heroNamed(invite.getPlayerName());
        UkSession invitedSession = invited == null ? null : server.sessionOf(invited.dto.getHeroId());
        Party party = hero.party;
        InvitePlayerToPartyResult result;
        if (invitedSession == null) {
            result = InvitePlayerToPartyResult.NOT_ONLINE;
        } else if (invited == hero || (party != null && !party.isLeader(hero.dto.getHeroId()))) {
            result = InvitePlayerToPartyResult.BAD_REQUEST;
        } else if (invited.party != null) {
            result = InvitePlayerToPartyResult.ALREADY_IN_PARTY;
        } else if (party != null && party.invitations.containsKey(invited.dto.getHeroId())) {
            result = InvitePlayerToPartyResult.ALREADY_INVITED;
        } else if (party != null && party.members.size() + party.invitations.size() >= Party.MAX_MEMBERS) {
            result = InvitePlayerToPartyResult.TOO_MANY_INVITES;
        } else {
            boolean newParty = party == null;
            if (newParty) {
                party = server.newParty();
                party.join(hero, PartyRank.LEADER);
            }
            PartyInvitation invitation = new PartyInvitation(party.id, Party.descriptor(invited), party.leader());
            party.invitations.put(invited.dto.getHeroId(), invitation);
            if (newParty) {
                invite.getResponse().build(InvitePlayerToPartyResult.SUCCESS_NEW_PARTY, party.id,
                        new Hashtable<>(party.members), new Hashtable<>(party.invitations));
            } else {
                invite.getResponse().build(InvitePlayerToPartyResult.SUCCESS);
            }
            respond(invite);
            if (!newParty) {
                server.sendToParty(party, new PlayerInvitedToPartyCommand().build(invitation));
            }
            invitedSession.sendQuietly(new PlayerInvitedToPartyCommand().build(invitation));
            return;
        }
        invite.getResponse().build(result);
        respond(invite);
    }

    private void acceptInvitation(AcceptPartyInviteCallback accept) throws IOException {
        Party party = server.parties.get(accept.getPartyId());
        int heroId = hero.dto.getHeroId();
        if (hero.party != null) {
            accept.getResponse().build(JoinPartyResponseCode.ALREADY_IN_A_PARTY);
        } else if (party == null) {
            accept.getResponse().build(JoinPartyResponseCode.PARTY_DOES_NOT_EXIST);
        } else if (!party.invitations.containsKey(heroId)) {
            accept.getResponse().build(JoinPartyResponseCode.NOT_INVITED_TO_PARTY);
        } else if (party.members.size() >= Party.MAX_MEMBERS) {
            accept.getResponse().build(JoinPartyResponseCode.PARTY_IS_FULL);
        } else {
            party.invitations.remove(heroId);
            PartyMember member = party.join(hero, PartyRank.MEMBER);
            accept.getResponse().build(JoinPartyResponseCode.JOINED, party.members.values(), party.invitations.values());
            respond(accept);
            PlayerJoinedPartyCommand joined = new PlayerJoinedPartyCommand().build(party.id, member);
            for (int memberId : party.memberIds()) {
                UkSession session = server.sessionOf(memberId);
                if (session != null && session != this) {
                    session.sendQuietly(joined);
                }
            }
            return;
        }
        respond(accept);
    }

    /** The invited hero turns an invitation down, or the leader takes it back. */
    private void withdrawInvitation(Party party, int invitedId) {
        PartyInvitation invitation = party == null ? null : party.invitations.get(invitedId);
        if (invitation == null || (invitedId != hero.dto.getHeroId() && !party.isLeader(hero.dto.getHeroId()))) {
            return;
        }
        party.invitations.remove(invitedId);
        RemovePartyInviteCommand removed = new RemovePartyInviteCommand().build(invitation);
        server.sendToParty(party, removed);
        UkSession invitedSession = server.sessionOf(invitedId);
        if (invitedSession != null) {
            invitedSession.sendQuietly(removed);
        }
        if (party.members.size() < 2 && party.invitations.isEmpty()) {
            disband(party);
        }
    }

    /**
     * A member leaves or is removed: every member hears it, the removed one included. A leader who
     * leaves hands the lead to the member who joined next; a party of one is disbanded.
     */
    private void removeFromParty(Party party, int heroId) {
        PartyMember member = party.members.get(heroId);
        if (member == null) {
            return;
        }
        server.sendToParty(party, new PlayerLeftPartyCommand().build(party.id, member));
        party.members.remove(heroId);
        server.hero(heroId).party = null;
        if (member.getPartyRank() == PartyRank.LEADER && !party.members.isEmpty()) {
            PartyMember next = party.members.values().iterator().next();
            next.setPartyRank(PartyRank.LEADER);
            server.sendToParty(party, new PartyMemberRankChangedCommand().build(next.getHeroDescriptor().getHeroId(), PartyRank.LEADER));
        }
        if (party.members.size() < 2 && (party.invitations.isEmpty() || party.members.isEmpty())) {
            disband(party);
        }
    }

    /** The last member leaves too, and the invitations still out are taken back. */
    private void disband(Party party) {
        for (PartyInvitation invitation : party.invitations.values()) {
            UkSession invitedSession = server.sessionOf(invitation.getHeroDescriptor().getHeroId());
            if (invitedSession != null) {
                invitedSession.sendQuietly(new RemovePartyInviteCommand().build(invitation));
            }
        }
        party.invitations.clear();
        for (PartyMember member : party.members.values()) {
            server.sendToParty(party, new PlayerLeftPartyCommand().build(party.id, member));
            server.hero(member.getHeroDescriptor().getHeroId()).party = null;
        }
        party.members.clear();
        server.parties.remove(party.id);
    }

    private void promote(int heroId) {
        Party party = hero.party;
        if (party == null || !party.isLeader(hero.dto.getHeroId()) || !party.members.containsKey(heroId) || heroId == hero.dto.getHeroId()) {
            return;
        }
        party.members.get(hero.dto.getHeroId()).setPartyRank(PartyRank.MEMBER);
        party.members.get(heroId).setPartyRank(PartyRank.LEADER);
        server.sendToParty(party, new PartyMemberRankChangedCommand().build(hero.dto.getHeroId(), PartyRank.MEMBER));
        server.sendToParty(party, new PartyMemberRankChangedCommand().build(heroId, PartyRank.LEADER));
    }

    /** A member who enters or leaves the realm stays in the party; the others see it come and go. */
    private void partyConnection(ConnectionStatus status) {
        Party party = hero.party;
        if (party == null) {
            return;
        }
        party.members.get(hero.dto.getHeroId()).setConnectionStatus(status);
        PartyMemberConnectionStatusCommand changed = new PartyMemberConnectionStatusCommand().build(hero.dto.getHeroId(), status);
        for (int memberId : party.memberIds()) {
            UkSession session = server.sessionOf(memberId);
            if (session != null && session != this) {
                session.sendQuietly(changed);
            }
        }
    }

    // ---- chat ------------------------------------------------------------------------------

    /** A line said on the map goes to everyone on it, one said on a channel to its members; the speaker sees it too. */
    private void chat(ChatMessageRequest request) throws IOException {
        ChatChannel channel = request.getChatChannel();
        if (hero.mutedUntil == 0 || hero.mutedUntil > System.currentTimeMillis()) {
            send(new ChatNotificationCommand().build(ChatMessageType.MODERATOR_NOTIFICATION, "You are muted.", channel));
            return;
        }
        ChatMessageCommand said = new ChatMessageCommand().build(hero.dto.getHeroId(), request.getMessage(), channel, false);
        if (channel == ChatChannel.MAP) {
            send(said);
            sendToMap(said);
        } else if (channel == ChatChannel.PARTY_CHAT && hero.party != null) {
            server.sendToParty(hero.party, said);
        } else if (channels.contains(channel)) {
            for (UkSession member : members(channel)) {
                member.sendQuietly(said);
            }
        } else {
            System.out.println("Ignoring a line for " + channel + ", which " + hero.dto.getName() + " has not joined");
        }
    }

    /** The sessions in the realm whose heroes have joined the channel, this one included if it has. */
    private List<UkSession> members(ChatChannel channel) {
        List<UkSession> members = new ArrayList<>();
        for (UkSession session : server.sessions) {
            if (session.hero != null && session.channels.contains(channel)) {
                members.add(session);
            }
        }
        return members;
    }

    private PlayerEnteredChatChannelCommand entered(ChatChannel channel) {
        HeroDTO dto = hero.dto;
        return new PlayerEnteredChatChannelCommand().build(dto.getHeroId(), dto.getName(), dto.getVocation(), dto.getAdmin(), channel);
    }

    /** The joiner is sent the channel's players (itself among them), and they are sent the joiner. */
    private void joinChannel(ChatChannel channel) throws IOException {
        if (channel.adminType == null || channel.adminType.ordinal() > hero.dto.getAdmin().ordinal() || !channels.add(channel)) {
            return;
        }
        for (UkSession member : members(channel)) {
            if (member != this) {
                send(member.entered(channel));
                member.sendQuietly(entered(channel));
            }
        }
        send(entered(channel));
    }

    private void leaveChannel(ChatChannel channel) {
        if (!channels.contains(channel)) {
            return;
        }
        PlayerLeftChatChannelCommand left = new PlayerLeftChatChannelCommand().build(hero.dto.getHeroId(), channel);
        for (UkSession member : members(channel)) {
            member.sendQuietly(left);
        }
        channels.remove(channel);
    }

    /** A whisper reaches the hero whispered to, in a room named after the whisperer, and comes back to the whisperer in the other's room. */
    private void whisper(WhisperMessageRequest request) throws IOException {
        HeroDTO dto = hero.dto;
        for (UkSession session : server.sessions) {
            if (session.hero != null && session.hero.dto.getHeroId() == request.getCreatureId()) {
                session.sendQuietly(new WhisperMessageCommand().build(dto.getHeroId(), dto.getHeroId(), dto.getName(), dto.getVocation(),
                        request.getMessage(), false));
                send(new WhisperMessageCommand().build(request.getCreatureId(), dto.getHeroId(), dto.getName(), dto.getVocation(),
                        request.getMessage(), false));
                return;
            }
        }
        Hero whispered = server.hero(request.getCreatureId());
        send(new WhisperNotificationCommand().build(request.getCreatureId(),
                (whispered == null ? "That player" : whispered.dto.getName()) + " is not online.", ChatMessageType.INFO_NOTIFICATION));
    }

    /** The hero's new look is kept, and everyone on its map sees it, its own client included. */
    private void setAppearance(PlayerSetAppearanceRequest request) throws IOException {
        HeroAppearanceDTO dto = hero.dto.getHeroAppearanceDTO();
        dto.setBackSprite(request.getBackSprite());
        dto.setBodySprite(request.getBodySprite());
        dto.setHeadSprite(request.getHeadSprite());
        dto.bodyColour = request.getBodyColour();
        dto.headColour = request.getHeadColour();
        CreatureAppearanceChangedCommand changed = new CreatureAppearanceChangedCommand().build(hero.dto.getHeroId(), appearance(dto));
        send(changed);
        sendToMap(changed);
    }

    /** The tile one step from (x, y) in this direction; north is +1 y. */
    private static int[] step(int x, int y, Direction direction) {
        switch (direction) {
            case NORTH: return new int[]{x, y + 1};
            case EAST: return new int[]{x + 1, y};
            case SOUTH: return new int[]{x, y - 1};
            case WEST: return new int[]{x - 1, y};
            default: return new int[]{x, y};
        }
    }

    Hero hero() {
        return hero;
    }

    /** Whether this session's hero stands on the map, with the map loaded on its client. */
    boolean isOn(int mapId) {
        return hero != null && transition == null && hero.dto.getMapId() == mapId;
    }

    private UkSession heroAt(int mapId, int x, int y) {
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(mapId) && other.hero.dto.getGridX() == x && other.hero.dto.getGridY() == y) {
                return other;
            }
        }
        return null;
    }

    private static CreatureJoinedMapCommand joinedMap(Hero hero, MapTravelType travelType, Direction direction) {
        HeroDTO dto = hero.dto;
        int level = dto.getHeroStatsDTO().getLevel();
        CreatureDataComponent data = new CreatureDataComponent().load(CreatureType.PLAYER, dto.getHeroId(), dto.getName(),
                dto.getDirection(), Liquid.BLOOD,
                EngineConstants.BASE_PLAYER_SPEED + level * EngineConstants.PLAYER_SPEED_PER_LEVEL_INCREMENT,
                dto.getVocation(), dto.getAdmin(), dto.getGender());
        GridPositionComponent position = new GridPositionComponent();
        position.load(dto.getGridX(), dto.getGridY());
        VitalsComponent vitals = new VitalsComponent();
        vitals.load(dto.getHealth(), UkGameServer.maxHealth(dto.getVocation(), level), dto.getMana(),
                UkGameServer.maxMana(dto.getVocation(), level), dto.getNourishment());
        EmoteComponent emote = new EmoteComponent();
        emote.load(hero.emote);
        return new CreatureJoinedMapCommand().buildPlayer(data, appearance(dto.getHeroAppearanceDTO()), position, vitals, emote,
                PvpSkullStatus.NONE, travelType, direction);
    }

    static CreatureAppearanceComponent appearance(HeroAppearanceDTO dto) {
        CreatureAppearanceComponent appearance = new CreatureAppearanceComponent();
        appearance.load(dto.getBodySprite(), dto.getSkinSprite(), dto.getHeadSprite(), dto.getBackSprite(),
                dto.bodyColour, dto.skinColour, dto.headColour, dto.backColour, dto.scale);
        return appearance;
    }

    static StatsComponent stats(HeroDTO dto) {
        HeroStatsDTO s = dto.getHeroStatsDTO();
        return new StatsComponent().load(s.getLevel(), UkGameServer.stamina(dto.getVocation(), s.getLevel()),
                UkGameServer.spirit(dto.getVocation(), s.getLevel()), s.getExp(), s.getMelee(), s.getMeleeExp(),
                s.getDistance(), s.getDistanceExp(), s.getDefence(), s.getDefenceExp(), s.getMagic(), s.getMagicExp());
    }

    /** Compares dotted versions number by number: "0.6.0" is newer than "0.5.59". */
    static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    // ---- wire ------------------------------------------------------------------------------

    void respond(RespondingAction<?> action) throws IOException {
        action.respond(out);
        out.flush();
    }

    void send(Action action) throws IOException {
        action.send(out);
        out.flush();
    }

    /** Sends to another session; a broken connection there is that session's business. */
    void sendQuietly(Action action) {
        try {
            send(action);
        } catch (IOException e) {
            close();
        }
    }

    /** Sends to every other hero on this hero's map. */
    private void sendToMap(Action action) {
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(hero.dto.getMapId())) {
                other.sendQuietly(action);
            }
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
