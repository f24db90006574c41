/*
 * Declares an empty class with no fields or methods.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

public class MapTable {
}
