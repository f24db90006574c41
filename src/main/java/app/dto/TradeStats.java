/*
 * Trade statistics message: id, level and experience, then a count and total pair for each of
 * trades, wins, losses and streak, every count an int followed by a long. There is no stream
 * constructor, so callers create the object and then call readFrom.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.Getter;

public class TradeStats implements Message {

	private int id = -1;

	/**
	 * Not part of the wire format; readFrom and writeTo leave it untouched.
	 */
	private CharacterData character = null;

	@Getter
	private int level = 1;
	private long experience = 0;

	/**
	 * Each int count is paired with a long total, and writeTo must emit the pairs in the same
	 * order readFrom consumes them.
	 */
	private int trades = 0;
	private long tradeValue = 0;

	private int wins = 0;
	private long winValue = 0;

	private int losses = 0;
	private long lossValue = 0;

	private int streak = 0;
	private long streakValue = 0;

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		id = b.readInt();

		level = b.readInt();
		experience = b.readLong();

		trades = b.readInt();
		tradeValue = b.readLong();

		wins = b.readInt();
		winValue = b.readLong();

		losses = b.readInt();
		lossValue = b.readLong();

		streak = b.readInt();
		streakValue = b.readLong();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(id);

		f.writeInt(level);
		f.writeLong(experience);

		f.writeInt(trades);
		f.writeLong(tradeValue);

		f.writeInt(wins);
		f.writeLong(winValue);

		f.writeInt(losses);
		f.writeLong(lossValue);

		f.writeInt(streak);
		f.writeLong(streakValue);
	}

}
