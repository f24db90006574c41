/*
 * Keeps the set of recent Play Store transactions in a local JSON file so they survive restarts.
 * The constructor loads the file, drops entries older than 30 days, and rewrites the file if
 * anything was dropped. addTransaction saves the file again only when the set actually changes.
 * When local storage is unavailable, no history is created and adding transactions does nothing.
 */
package uk.co.solrotix.mirage.client.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import lombok.Data;
import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.shared.store.MirageTransaction;

public class TransactionTracker {

    private static final Logger log = LoggerFactory.getLogger(TransactionTracker.class);

    private ObjectMapper objectMapper;
    private FileHandle file;

    @Getter
    private TransactionHistory transactionHistory;

    public TransactionTracker() {

        if (Gdx.files.isLocalStorageAvailable()) {

            objectMapper = new ObjectMapper();
            file = Gdx.files.local("transaction-history.json");

            if (file.exists()) {
                log.info("Previous play store transactions found");
                try {
                    // If the file cannot be read or parsed, the tracker starts with an empty
                    // history, and that history replaces the file on the next save.
                    transactionHistory = objectMapper.readValue(file.file(), TransactionHistory.class);
                } catch (IOException e) {
                    log.error("Unable to read play store transaction history", e);
                    transactionHistory = new TransactionHistory();
                }

                // The file is rewritten only if pruning removed at least one entry.
                if (transactionHistory.removeOldTransactions()) {
                    persist();
                }

            } else {
                log.info("No previous play store transactions found");
                transactionHistory = new TransactionHistory();
            }
        }

        else {
            log.warn("Local storage is not available, not persisting play store transactions");
        }
    }

    public void addTransaction(MirageTransaction transaction) {

        // The history is null only when local storage was unavailable at construction.
        if (this.transactionHistory == null) {
            return;
        }

        // Returns false for a transaction that is too old or already in the set by equals, so
        // nothing is written.
        if (!transactionHistory.addTransaction(transaction)) {
            return;
        }

        persist();
    }

    private void persist() {

        if (this.transactionHistory == null) {
            return;
        }

        try {
            // Passing false overwrites the file with the full set rather than appending to it.
            file.writeString(objectMapper.writeValueAsString(transactionHistory), false);
        } catch (JsonProcessingException e) {
            log.error("Unable to persist play store transaction history", e);
        }
    }

    public HashSet<MirageTransaction> getTransactions() {
        return transactionHistory.getPersistedMirageTransactions();
    }

    @Data
    public static class TransactionHistory {

        private HashSet<MirageTransaction> persistedMirageTransactions;

        public TransactionHistory() {
            this.persistedMirageTransactions = new HashSet<>();
        }

        // Transactions older than 30 days are not kept
        public boolean addTransaction(MirageTransaction transaction) {

            // The cutoff is 30 days: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms. That exceeds the
            // int maximum, so the 1000L literal keeps the product a long. A purchase exactly at
            // the cutoff is rejected.
            if (transaction.getPurchaseTime().getTime() <= (System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 30))) {
                return false;
            } else {
                return persistedMirageTransactions.add(transaction);
            }
        }

        /**
         * Returns true if any entry was removed. Removal goes through the iterator to avoid a
         * ConcurrentModificationException.
         */
        public boolean removeOldTransactions() {

            Iterator<MirageTransaction> iterator = persistedMirageTransactions.iterator();
            boolean modified = false;

            while (iterator.hasNext()) {

                MirageTransaction transaction = iterator.next();

                if (transaction.getPurchaseTime().getTime() <= (System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 30))) {
                    iterator.remove();
                    modified = true;
                }
            }

            return modified;
        }
    }
}
