/*
 * Groups seven empty final classes under one abstract base, BankSlotData, so any of them can be
 * held as that type; they are separate from the same-named top-level classes in this package.
 */
package app.components;

public interface BankSlots {

    public final class AbilityButton extends BankSlotData {}

    public final class Account extends BankSlotData {}

    public  final class SpareSlot extends  BankSlotData {}

   public  final class FileLocator extends BankSlotData {}

   public final class DrawableDefaults extends BankSlotData {}

   public  final class DrawBatch extends BankSlotData {}

   public  final class GameScreen extends BankSlotData {}

     abstract class BankSlotData {}
}
