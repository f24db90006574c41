/*
 * Holds one sign tile: its grid cell, a main icon and up to four lines, each with text, an icon
 * and a wrap value. MapData builds one for every tile covered by a sign rectangle, so several
 * tiles can share identical content. Any of the string fields may be null, because MapData reads
 * each one with a null default. The fields are final, and the getters return them unchanged.
 */
package uk.co.solrotix.mirage.shared.world;

public class SignData {

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getMainIcon() {
        return mainIcon;
    }

    public String getLineOneIcon() {
        return lineOneIcon;
    }

    public String getLineOne() {
        return lineOne;
    }

    public String getLineOneWrap() {
        return lineOneWrap;
    }

    public String getLineTwoIcon() {
        return lineTwoIcon;
    }

    public String getLineTwo() {
        return lineTwo;
    }

    public String getLineTwoWrap() {
        return lineTwoWrap;
    }

    public String getLineThreeIcon() {
        return lineThreeIcon;
    }

    public String getLineThree() {
        return lineThree;
    }

    public String getLineThreeWrap() {
        return lineThreeWrap;
    }

    public String getLineFourIcon() {
        return lineFourIcon;
    }

    public String getLineFour() {
        return lineFour;
    }

    public String getLineFourWrap() {
        return lineFourWrap;
    }

    private final int x;
    private final int y;
    private final String mainIcon;
    private final String lineOne;
    private final String lineOneIcon;
    private final String lineOneWrap;
    private final String lineTwo;
    private final String lineTwoIcon;
    private final String lineTwoWrap;
    private final String lineThree;
    private final String lineThreeIcon;
    private final String lineThreeWrap;
    private final String lineFour;
    private final String lineFourIcon;
    private final String lineFourWrap;

    /**
     * The parameters go per line in the order text, icon, wrap, with the main icon ahead of line
     * one. Passing them in the getters' icon-first order would put the icons and texts into the
     * wrong fields.
     */
    public SignData(int x, int y, String mainIcon, String lineOne, String lineOneIcon, String lineOneWrap, String lineTwo, String lineTwoIcon, String lineTwoWrap, String lineThree, String lineThreeIcon, String lineThreeWrap, String lineFour, String lineFourIcon, String lineFourWrap) {
        this.x = x;
        this.y = y;
        this.mainIcon = mainIcon;
        this.lineOne = lineOne;
        this.lineOneIcon = lineOneIcon;
        this.lineOneWrap = lineOneWrap;
        this.lineTwo = lineTwo;
        this.lineTwoIcon = lineTwoIcon;
        this.lineTwoWrap = lineTwoWrap;
        this.lineThree = lineThree;
        this.lineThreeIcon = lineThreeIcon;
        this.lineThreeWrap = lineThreeWrap;
        this.lineFour = lineFour;
        this.lineFourIcon = lineFourIcon;
        this.lineFourWrap = lineFourWrap;
    }
}
