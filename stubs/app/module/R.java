// Stand-in for the resource class R that the Android build generates for package app.module from
// the app's res/ folder; this desktop build has no Android resources. It holds only the id that
// app.module.ResourceIds reads, with a value in the app's resource-id range (0x7f......).
package app.module;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int stacking_card_layout_item_holder = 0x7f0a0001;

        private id() {
        }
    }
}
