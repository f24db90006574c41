package message.settarget;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * 타겟 고유번호와 그 타겟의 적대 상태를 보내고,
 * 응답으로 타겟 설정이 적용되었는지를 받는다.
 */
@ToString
public class SetTargetCallback extends RespondingAction<SetTargetResponse> {

    /**
     * 바인딩할 타겟 고유번호
     */
    @Getter private int targetEntityId;

    @Getter private TargetStatus targetStatus;                  // 타겟의 적대 설정 상태
    /**
     * Wire values are these ordinals, so reordering or inserting constants changes what each byte
     * means.
     */
    public enum TargetStatus {NEUTRAL, AGGRESSIVE, NONE;        // 타겟의 적대 설정 상태
        /**
         * Cached because values() returns a new array on each call.
         */
        public static final TargetStatus[] VALUES = values();
    }

    /**
     * default 생성자
     */
    public SetTargetCallback() throws Exception {
        super(MessageKind.CALLBACK_SET_TARGET, SetTargetResponse.class);
    }


    /**
     * Body의 내용을 읽어들여 필드에 값을 채운다.
     * @param b 입력 스트림
     */
    @Override
    public void readBody(ActionInputStream b) throws IOException {
        targetEntityId = b.readInt();
        // The byte must be an ordinal written by writeTo. Anything outside 0..2 fails the read
        // instead of being mapped.
        int status = b.readByte();
        if (status < 0 || status >= TargetStatus.VALUES.length) {
            throw new IOException("Invalid target status: " + status);
        }
        targetStatus = TargetStatus.VALUES[status];
    }

    /**
     * 바인딩할 타겟 고유번호와 그 타겟의 적대 상태를 받아 해당 필드들을 채운다.
     */
    public SetTargetCallback setTarget(int targetEntityId, TargetStatus targetStatus) {
        this.targetEntityId = targetEntityId;
        this.targetStatus = targetStatus;
        return this;
    }

    @Override
    public void perform(){
        targetEntityId = 0;
    }

    /**
     * 목적지 스트림에 실제 메시지의 본문을 다 작성한다.
     * @param f 출력 스트림
     */
    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // Wire order is the int id, then one status byte. readBody reads them in the same order.
        // targetStatus must be set first.
        f.writeInt(targetEntityId);
        f.writeByte(targetStatus.ordinal());
    }
}
