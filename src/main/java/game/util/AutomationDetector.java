package game.util;

import app.ClientGame;

import dortaRix.KeepSessionAliveRequest;

import app.item.type.AutoUseAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AutomationDetector {
    private final ClientGame game;

    /**
     * One history per action, so attempts of different kinds never mix.
     */
    private final List<Long> foodTimestamps;
    private final List<Long> healthPotionTimestamps;
    private final List<Long> manaPotionTimestamps;

    public AutomationDetector(final ClientGame game) {
        this.game = game;

        foodTimestamps = new ArrayList<>();
        healthPotionTimestamps = new ArrayList<>();
        manaPotionTimestamps = new ArrayList<>();
    }

    /**
     * Records a timestamp for the provided autoUseAction in its timestamps list,
     * removing the oldest timestamp if the list is full.
     * If the recorded attempts follow each other at too regular intervals,
     * a request carrying the autoUseAction is sent.
     * @param autoUseAction the auto-use attempt to record
     */
    public void onAttempt(final AutoUseAction autoUseAction) {
        // Actions other than these three are not recorded.
        switch (autoUseAction) {
            case ATTEMPT_TO_EAT_FOOD:
                recordAttempt(autoUseAction, foodTimestamps);
                break;
            case ATTEMPT_TO_DRINK_HEALTH_POTION:
                recordAttempt(autoUseAction, healthPotionTimestamps);
                break;
            case ATTEMPT_TO_DRINK_MANA_POTION:
                recordAttempt(autoUseAction, manaPotionTimestamps);
                break;
        }
    }

    private void recordAttempt(final AutoUseAction autoUseAction, final List<Long> timestamps) {
        long currentTime = System.currentTimeMillis();
        if (!timestamps.isEmpty()) {
            long latestTime = timestamps.get(timestamps.size() - 1);
            // A clock set backwards gives a negative difference, so that attempt is ignored too.
            if (currentTime - latestTime < TimeUnit.SECONDS.toMillis(30))
            {
                // Attempts less than 30 seconds after the last recorded one are ignored
                return;
            }
        }
        // Drops the oldest entry first, so the window never holds more than 63.
        if (timestamps.size() == 63) timestamps.remove(0);
        timestamps.add(currentTime);
        // A full window holds 63 timestamps, giving 62 intervals. The first two only seed the
        // comparison, leaving 60 that are checked. Reaching 60 therefore means every interval
        // matched one of the two before it.
        if (timestamps.size() >= 63) {
            int  numInterval     = 0;
            long currentInterval = -1;
            long previousInterval = -1;

            // Counts intervals within 50 ms of one of the two preceding intervals;
            // a single irregular interval ends the check
            for (int i = 1; i < timestamps.size(); i++) {
                long  timestamp = timestamps.get(i), lastTimestamp = timestamps.get(i - 1);
                long interval = timestamp - lastTimestamp;

                if (currentInterval != -1) {
                    if (previousInterval != -1) {
                        // Comparing against two earlier intervals also catches alternating
                        // rhythms, such as 31000, 45000, 31000, 45000 ms.
                        if (Math.abs(interval - currentInterval) > 50 && Math.abs(interval - previousInterval) > 50) return;
                        numInterval++;
                    }
                    previousInterval = currentInterval;
                }

                currentInterval = interval;
            }

            // Example: eating every 30 s with jitter under 50 ms, over 63 attempts, sends the
            // request.
            if (numInterval >= 60) game.navigateTo(game.getService(KeepSessionAliveRequest.class).setClientInteractionType(autoUseAction));
        }
    }
}
