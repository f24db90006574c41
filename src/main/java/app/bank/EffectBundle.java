package app.bank;

import app.dto.BaseStats;

import java.util.ArrayList;

/**
 * An effect with its timing, stack data and stat entries.
 */
public class EffectBundle {

  public int type;
  public float magnitude;

  public long startTime;
  public long endTime;

  public int stackCount;
  public int maxStack;

  public ArrayList<BaseStats> entries;

  public EffectBundle(int type, float magnitude, long startTime, long endTime, int stackCount,
                      int maxStack, ArrayList<BaseStats> entries) {
    this.type = type;
    this.magnitude = magnitude;
    this.startTime = startTime;
    this.endTime = endTime;
    this.stackCount = stackCount;
    this.maxStack = maxStack;
    // The list is copied, so later changes to the caller's list do not reach the bundle; a null
    // list throws here.
    this.entries = new ArrayList<>();
    this.entries.addAll(entries);
  }

  /**
   * Removes an entry from the bundle.
   * Non-stackable entries are removed directly; otherwise the count of the first entry
   * with the same instance id is lowered, and that entry is removed once it reaches zero.
   */
  public void remove(BaseStats s) {

    if (s == null) {
      return;
    }

    if (!s.isStackable() && entries.contains(s)) {
      entries.remove(s);
      return;
    }

    BaseStats bs = null;
    // Only the first entry with a matching instance id is touched.
    for (BaseStats entry : entries) {
      if (entry.getInstanceId() != s.getInstanceId()) {
        continue;
      }
      // Counts are subtracted, not cleared: an entry of 5 hit by a removal of 3 keeps 2, and a
      // second removal of 3 drops it at -1.
      entry.setCount(entry.getCount() - s.getCount());
      if (entry.getCount() <= 0) {
        bs = entry;
      }
      break;
    }

    if (bs == null) {
      return;
    }

    entries.remove(bs);

  }

  /**
   * Adds or refreshes a stat group inside the bundle.
   */
  public void add(BaseStats s) {

    if (s == null) {
      return;
    }

    // A non-stackable entry that is not present yet is added as it is.
    if (!s.isStackable() && !entries.contains(s)) {
      entries.add(s);
      return;
    }

    // findAny on this sequential stream stops at the first match, so only that entry's count is
    // overwritten with the new one.
    boolean bo = entries
      .stream()
      .filter(entry -> entry.getInstanceId() == s.getInstanceId())
      .map(entry -> {
        entry.setCount(s.getCount());
        return entry;
      })
      .findAny()
      .isPresent();

    if (!bo) {
      entries.add(s);
    }

  }

}
