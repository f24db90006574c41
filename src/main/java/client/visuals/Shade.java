package client.visuals;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue, saturation and brightness (lightness), each from 0 to 1, so its brightness can
 * be changed without changing its hue. Alpha is carried through unchanged.
 */
public class Shade {

    public float hue;
    public float saturation;
    public float brightness;
    public float alpha;

    public Shade(Color color) {
        float max = Math.max(color.r, Math.max(color.g, color.b));
        float min = Math.min(color.r, Math.min(color.g, color.b));

        brightness = (max + min) / 2f;
        alpha = color.a;

        if (max == min) {
            // Grey: no hue and no saturation.
            hue = 0f;
            saturation = 0f;
            return;
        }

        float d = max - min;
        saturation = brightness > 0.5f ? d / (2f - max - min) : d / (max + min);

        if (max == color.r) {
            hue = (color.g - color.b) / d + (color.g < color.b ? 6f : 0f);
        } else if (max == color.g) {
            hue = (color.b - color.r) / d + 2f;
        } else {
            hue = (color.r - color.g) / d + 4f;
        }
        hue /= 6f;
    }

    public Color toColor() {
        if (saturation == 0f) {
            return new Color(brightness, brightness, brightness, alpha);
        }

        float q = brightness < 0.5f ? brightness * (1f + saturation) : brightness + saturation - brightness * saturation;
        float p = 2f * brightness - q;

        return new Color(hueToChannel(p, q, hue + 1f / 3f), hueToChannel(p, q, hue), hueToChannel(p, q, hue - 1f / 3f), alpha);
    }

    private static float hueToChannel(float p, float q, float t) {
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
