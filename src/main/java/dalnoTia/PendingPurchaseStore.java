/*
 * Keeps a set of store purchases in a local JSON file until they are removed, and resends them to
 * the game server. Every public method and save first triggers the one-time lazy load, so the
 * mapper, file and set are never used before they exist. Recording a valid purchase saves the set
 * at once and then tries to send everything pending. Sending happens only while the game screen is
 * shown and the server connection is up. Otherwise nothing is sent, and the set stays for a later
 * call.
 */
package dalnoTia;

import app.dto.GooglePlayStorePurchaseDTO;

import actions.dispatch.ServerConnection;

import app.billing.ProductSet;

import app.ClientGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PendingPurchaseStore {
   private final ClientGame game;
   private ObjectMapper mapper;
   private FileHandle file;
   private ProductSet pending;
   private boolean loaded;

   public PendingPurchaseStore(ClientGame game) {
      this.game = game;
      this.loaded = false;
   }

   /**
    * Loads first so that a save before any read never serializes a null set.
    */
   private void save() {
      if (!this.loaded) {
         this.load();
      }

      if (this.isStorageAvailable()) {
         try {
            String data = this.mapper.writeValueAsString(this.pending);
            // Passing false overwrites the file, so it always holds the whole current set rather
            // than appended copies.
            this.file.writeString(data, false);
         } catch (JsonProcessingException e) {
         }
      }

   }

   private boolean isStorageAvailable() {
      return Gdx.files.isLocalStorageAvailable();
   }

   public void load() {
      if (!this.loaded) {
         // The flag is set before any work, so later calls, including those from save and the
         // public methods, skip loading entirely.
         this.loaded = true;
         // Unknown JSON properties are ignored, so a file with extra fields still loads.
         this.mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
         this.file = Gdx.files.local("pending-purchase-updates.json");
         // Without local storage the set lives only in memory. With storage but no file, or with a
         // file that fails to read or parse, the store also starts empty.
         if (!this.isStorageAvailable()) {
            this.pending = new ProductSet();
         } else if (this.file.exists()) {
            try {
               this.pending = this.mapper.readValue(this.file.file(), ProductSet.class);
            } catch (IOException e) {
               this.pending = new ProductSet();
            }
         } else {
            this.pending = new ProductSet();
         }

      }
   }

   // Resends stored purchases to the server; returns how many were pending.
   public int processPendingPurchases() {
      if (!this.loaded) {
         this.load();
      }

      if (!this.pending.hasProducts()) {
         return 0;
      } else {
         // Both checks must pass. For example, on a menu screen or with a null or closed
         // connection, the method returns 0 and keeps every purchase stored.
         if (this.game.getGameScreen() != null && this.game.getScreen().equals(this.game.getGameScreen())) {
            ServerConnection serverConnection = this.game.getConnection();
            if (serverConnection != null && serverConnection.isConnected()) {
               ArrayList<GooglePlayStorePurchaseDTO> products = this.pending.getProducts();
               Iterator<GooglePlayStorePurchaseDTO> iterator = products.iterator();

               while(iterator.hasNext()) {
                  GooglePlayStorePurchaseDTO product = iterator.next();
                  if (!product.isValid()) {
                     this.pending.removeProduct(product);
                  }

                  serverConnection.sendAction(serverConnection.getService(evvanor.EvvaNorUpdateCallback.class).withGooglePlayStorePurchaseDTO(product));
               }

               return products.size();
            }
         }

         return 0;
      }
   }

   /**
    * Null input, or a purchase not found in the set, leaves the file untouched. Only an actual
    * removal rewrites it.
    */
   public void removePurchase(GooglePlayStorePurchaseDTO purchase) {
      if (!this.loaded) {
         this.load();
      }

      if (purchase != null && this.pending.removeProduct(purchase)) {
         this.save();
      }

   }

   public void recordPurchase(GooglePlayStorePurchaseDTO purchase) {
      if (!this.loaded) {
         this.load();
      }

      // The purchase is written to disk before the send attempt, so it still exists if sending
      // cannot happen now.
      if (purchase != null && purchase.isValid()) {
         this.pending.addProduct(purchase);
         this.save();
         this.processPendingPurchases();
      }

   }
}
