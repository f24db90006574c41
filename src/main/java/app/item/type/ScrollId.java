/*
 * Catalogues every store scroll with its product id, icon key, label, bundle note and bonus text,
 * and Lombok's @Getter gives each field a getter. ScrollPurchaseScreen reads these getters to look
 * up a product, build its row and start a purchase. fromProductId turns a product id back into its
 * constant by scanning all values. Constants come in families that share one icon and one bonus
 * text and differ only in count, product id suffix, label and bundle note.
 */
package app.item.type;

import lombok.Getter;

/**
 * Scrolls sold in the Play Store, keyed by their product id. price holds the bundle note shown
 * beside the price and value the bonus the scroll gives.
 */
@Getter
public enum ScrollId {
    /**
     * Product ids follow kind.scroll.count; sizes 1, 3 and 5 carry an empty bundle note, while 10
     * and 25 add one and three free scrolls.
     */
    EXPERIENCE_SCROLL_1("experience.scroll.1", "consumable-0", "Experience Scroll", "", "125% Experience"),
    EXPERIENCE_SCROLL_3("experience.scroll.3", "consumable-0", "Experience Scroll x 3", "", "125% Experience"),
    EXPERIENCE_SCROLL_5("experience.scroll.5", "consumable-0", "Experience Scroll x 5", "", "125% Experience"),
    EXPERIENCE_SCROLL_10("experience.scroll.10", "consumable-0", "Experience Scroll x 10", "+ 1 free!", "125% Experience"),
    EXPERIENCE_SCROLL_25("experience.scroll.25", "consumable-0", "Experience Scroll x 25", "+ 3 free!", "125% Experience"),
    SKILL_SCROLL_1("skill.scroll.1", "consumable-3", "Skill Scroll", "", "125% Skill Training"),
    SKILL_SCROLL_3("skill.scroll.3", "consumable-3", "Skill Scroll x 3", "", "125% Skill Training"),
    SKILL_SCROLL_5("skill.scroll.5", "consumable-3", "Skill Scroll x 5", "", "125% Skill Training"),
    SKILL_SCROLL_10("skill.scroll.10", "consumable-3", "Skill Scroll x 10", "+ 1 free!", "125% Skill Training"),
    SKILL_SCROLL_25("skill.scroll.25", "consumable-3", "Skill Scroll x 25", "+ 3 free!", "125% Skill Training"),
    POTION_SCROLL_1("potion.scroll.1", "consumable-5", "Potion Scroll", "", "150% Potion Effectiveness"),
    POTION_SCROLL_3("potion.scroll.3", "consumable-5", "Potion Scroll x 3", "", "150% Potion Effectiveness"),
    POTION_SCROLL_5("potion.scroll.5", "consumable-5", "Potion Scroll x 5", "", "150% Potion Effectiveness"),
    POTION_SCROLL_10("potion.scroll.10", "consumable-5", "Potion Scroll x 10", "+ 1 free!", "150% Potion Effectiveness"),
    POTION_SCROLL_25("potion.scroll.25", "consumable-5", "Potion Scroll x 25", "+ 3 free!", "150% Potion Effectiveness"),
    CURRENCY_SCROLL_1("currency.scroll.1", "consumable-2", "Currency Scroll", "", "125% Currency Drops"),
    CURRENCY_SCROLL_3("currency.scroll.3", "consumable-2", "Currency Scroll x 3", "", "125% Currency Drops"),
    CURRENCY_SCROLL_5("currency.scroll.5", "consumable-2", "Currency Scroll x 5", "", "125% Currency Drops"),
    CURRENCY_SCROLL_10("currency.scroll.10", "consumable-2", "Currency Scroll x 10", "+ 1 free!", "125% Currency Drops"),
    CURRENCY_SCROLL_25("currency.scroll.25", "consumable-2", "Currency Scroll x 25", "+ 3 free!", "125% Currency Drops"),
    DROP_SCROLL_1("drop.scroll.1", "consumable-7", "Drop Rate Scroll", "", "125% Item Drop Rate"),
    DROP_SCROLL_3("drop.scroll.3", "consumable-7", "Drop Rate Scroll x 3", "", "125% Item Drop Rate"),
    DROP_SCROLL_5("drop.scroll.5", "consumable-7", "Drop Rate Scroll x 5", "", "125% Item Drop Rate"),
    DROP_SCROLL_10("drop.scroll.10", "consumable-7", "Drop Rate Scroll x 10", "+ 1 free!", "125% Item Drop Rate"),
    DROP_SCROLL_25("drop.scroll.25", "consumable-7", "Drop Rate Scroll x 25", "+ 3 free!", "125% Item Drop Rate"),
    /**
     * Gender, rename and hero slot scrolls come in one size only; HERO_SLOT_SCROLL's product id
     * still ends in .1 though its constant has no suffix.
     */
    GENDER_SCROLL_1("gender.scroll.1", "consumable-11", "Change Hero Gender Scroll", "", "Change Hero Gender"),
    RENAME_SCROLL_1("rename.scroll.1", "consumable-9", "Rename Hero Scroll", "", "Rename Hero"),
    HERO_SLOT_SCROLL("heroslot.scroll.1", "consumable-8", "Hero Slot Scroll", "", "+1 Hero Slot"),
    /**
     * Every supporter scroll shows +30 Days as its bonus whatever the count; the count lives only
     * in the label and product id.
     */
    SUPPORTER_SCROLL_1("supporter.scroll.1", "consumable-1", "Supporter Scroll", "", "+30 Days"),
    SUPPORTER_SCROLL_3("supporter.scroll.3", "consumable-1", "Supporter Scroll x 3", "", "+30 Days"),
    SUPPORTER_SCROLL_5("supporter.scroll.5", "consumable-1", "Supporter Scroll x 5", "", "+30 Days"),
    SUPPORTER_SCROLL_10("supporter.scroll.10", "consumable-1", "Supporter Scroll x 10", "+ 1 free!", "+30 Days");

    /**
     * Key looked up in the Play Store and matched by fromProductId; if two constants shared one,
     * the first in declaration order would always win.
     */
    private final String productId;
    /**
     * Icon key of the scroll family, such as consumable-0 for every experience scroll.
     */
    private final String icon;
    private final String label;
    /**
     * Not an amount: the bundle note shown beside the store price, empty for sizes with no free
     * extra.
     */
    private final String price;
    private final String value;

    ScrollId(String productId, String icon, String label, String price, String value) {
        this.productId = productId;
        this.icon = icon;
        this.label = label;
        this.price = price;
        this.value = value;
    }

    /**
     * Unknown product ids give null.
     */
    public static ScrollId fromProductId(String productId) {
        for (ScrollId scroll : values()) {
            // equals is called on the stored id, so a null argument does not throw; it matches
            // nothing and the method returns null.
            if (scroll.productId.equals(productId)) {
                return scroll;
            }
        }
        return null;
    }
}
