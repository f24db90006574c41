/*
 * Provides three static pass-throughs, each forwarding its arguments unchanged to one Android call
 * and returning that call's result. The class keeps no state, so calls may come in any order.
 */
package bank.deposit.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static wrappers around drawable inflation calls.
 */
public class DrawableInflater {
    public static void inflateDrawable(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws IOException, XmlPullParserException {
        // IOException and XmlPullParserException from inflation reach the caller unchanged.
        drawable.inflate(res, parser, attrs, t);
    }

    public static int getChangingConfigurations(TypedArray array) {
        // The result is a bitmask of configuration changes that may alter the array's values.
        return array.getChangingConfigurations();
    }

    public static Drawable createDrawableFromXml(Resources res, XmlPullParser parser, AttributeSet attr, Resources.Theme t) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(res, parser, attr, t);
    }
}
