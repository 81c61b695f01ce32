// Stands in for the Enlightened code editor's HighlightingDefinition: colour rules for one language.
package xyz.iridiumion.enlightened.editor;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightingDefinition {

    private final Pattern[] patterns;
    private final int[] colors;

    /** Rule i colours every match of patterns[i] with colors[i]; later rules paint over earlier ones. */
    public HighlightingDefinition(Pattern[] patterns, int[] colors) {
        this.patterns = patterns;
        this.colors = colors;
    }

    /** Replaces the colouring this definition put on the text with a fresh one. */
    void apply(Spannable text) {
        for (Span old : text.getSpans(0, text.length(), Span.class)) {
            text.removeSpan(old);
        }
        for (int i = 0; i < patterns.length; i++) {
            Matcher m = patterns[i].matcher(text);
            while (m.find()) {
                if (m.end() > m.start()) {
                    text.setSpan(new Span(colors[i]), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private static class Span extends ForegroundColorSpan {
        Span(int color) {
            super(color);
        }
    }
}
