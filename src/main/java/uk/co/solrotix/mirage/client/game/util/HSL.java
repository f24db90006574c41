/*
 * Mutable HSL conversion for libGDX colours: the constructor turns RGB into HSL and toRGB builds a
 * new Color back. The fields are public, so callers can change h, s or l between the two steps.
 */
package uk.co.solrotix.mirage.client.game.util;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue, saturation and lightness, each from 0 to 1. Alpha is carried through
 * unchanged.
 */
public class HSL {

    public float h;
    public float s;
    public float l;
    public float a;

    public HSL(Color color) {
        float max = Math.max(color.r, Math.max(color.g, color.b));
        float min = Math.min(color.r, Math.min(color.g, color.b));

        l = (max + min) / 2f;
        a = color.a;

        if (max == min) {
            // Grey: no hue and no saturation.
            h = 0f;
            s = 0f;
            return;
        }

        float d = max - min;
        // Example: r 1, g 0.5, b 0 gives l 0.5 and d 1; l is not above 0.5, so s = 1 / (1 + 0) =
        // 1.
        s = l > 0.5f ? d / (2f - max - min) : d / (max + min);

        if (max == color.r) {
            // Each branch puts the hue in its sixth of the wheel, and +6 lifts a negative result
            // when g < b. For (1, 0.5, 0) this gives 0.5, then 0.5 / 6 = 0.083.
            h = (color.g - color.b) / d + (color.g < color.b ? 6f : 0f);
        } else if (max == color.g) {
            h = (color.b - color.r) / d + 2f;
        } else {
            h = (color.r - color.g) / d + 4f;
        }
        h /= 6f;
    }

    public Color toRGB() {
        if (s == 0f) {
            return new Color(l, l, l, a);
        }

        float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
        float p = 2f * l - q;

        // Red, green and blue sample the hue a third of a turn apart.
        return new Color(hueToRGB(p, q, h + 1f / 3f), hueToRGB(p, q, h), hueToRGB(p, q, h - 1f / 3f), a);
    }

    private static float hueToRGB(float p, float q, float t) {
        // One wrap is enough because h lies from 0 to 1 and is shifted by at most a third.
        if (t < 0f) {
            t += 1f;
        }
        if (t > 1f) {
            t -= 1f;
        }
        if (t < 1f / 6f) {
            return p + (q - p) * 6f * t;
        }
        if (t < 1f / 2f) {
            return q;
        }
        if (t < 2f / 3f) {
            return p + (q - p) * (2f / 3f - t) * 6f;
        }
        return p;
    }
}
